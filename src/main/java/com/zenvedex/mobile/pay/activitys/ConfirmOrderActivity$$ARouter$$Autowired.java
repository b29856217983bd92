/*
 * Wires the dependencies of ConfirmOrderActivity when ARouter injects it. It looks up the
 * serialization service, then fills payService from the "/pay/payServiceImpl" route.
 */
package com.zenvedex.mobile.pay.activitys;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConfirmOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ConfirmOrderActivity, or this cast throws ClassCastException.
    ConfirmOrderActivity substitute = (ConfirmOrderActivity)target;
    substitute.payService = (PayService)ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
