/*
 * Fills the activity's two ARouter-wired service fields: inject casts the target to
 * CoolectDetailActivity, then resolves payService and shareIncomeService by building and
 * navigating their route paths. Before that it looks up a SerializationService and keeps it in a
 * field.
 */
package com.zenvedex.mobile.magazine.activity;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CoolectDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type, so this injector works only
    // for that activity.
    CoolectDetailActivity substitute = (CoolectDetailActivity)target;
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
    substitute.shareIncomeService = (ShareIncomeService) ARouter.getInstance().build("/share_income/shareIncomeServiceImpl").navigation();
  }
}
