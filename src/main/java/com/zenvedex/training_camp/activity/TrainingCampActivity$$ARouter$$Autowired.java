/*
 * Fills the activity's two service fields when inject is called with a TrainingCampActivity, which
 * the activity does at the start of initEventAndData. It resolves each service by router path
 * through the ARouter singleton, and the cast fails on any other target type.
 */
package com.zenvedex.training_camp.activity;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TrainingCampActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TrainingCampActivity substitute = (TrainingCampActivity)target;
    substitute.shareIncomeService = (ShareIncomeService) ARouter.getInstance().build("/share_income/shareIncomeServiceImpl").navigation();
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
