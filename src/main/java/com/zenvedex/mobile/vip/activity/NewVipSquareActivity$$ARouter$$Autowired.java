/*
 * Fills the activity's payService and shareIncomeService fields when ARouter.inject is called on a
 * NewVipSquareActivity, using one ARouter path lookup for each field. The target is cast without a
 * check, so passing any other object throws ClassCastException.
 */
package com.zenvedex.mobile.vip.activity;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewVipSquareActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewVipSquareActivity substitute = (NewVipSquareActivity)target;
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
    substitute.shareIncomeService = (ShareIncomeService) ARouter.getInstance().build("/share_income/shareIncomeServiceImpl").navigation();
  }
}
