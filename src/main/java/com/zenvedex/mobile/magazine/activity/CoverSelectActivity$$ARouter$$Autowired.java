/*
 * Sets CoverSelectActivity's payService field to whatever ARouter returns for the
 * "/pay/payServiceImpl" route; ARouter runs inject when the activity calls
 * ARouter.getInstance().inject(this).
 */
package com.zenvedex.mobile.magazine.activity;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CoverSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CoverSelectActivity substitute = (CoverSelectActivity)target;
    // The casts throw ClassCastException if target isn't a CoverSelectActivity or the route
    // doesn't yield a PayService.
    substitute.payService = (cn.britenor.provider.service.PayService)ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
