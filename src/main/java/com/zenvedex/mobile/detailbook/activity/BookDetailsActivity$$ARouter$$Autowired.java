/*
 * Fills BookDetailsActivity's service fields when ARouter injects into it. inject casts the target
 * and assigns payService and shareIncomeService from the services registered at the two route
 * paths, after first looking up the SerializationService. Both target fields are package-private,
 * so this class can assign them directly.
 */
package com.zenvedex.mobile.detailbook.activity;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookDetailsActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookDetailsActivity substitute = (BookDetailsActivity)target;
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
    substitute.shareIncomeService = (ShareIncomeService) ARouter.getInstance().build("/share_income/shareIncomeServiceImpl").navigation();
  }
}
