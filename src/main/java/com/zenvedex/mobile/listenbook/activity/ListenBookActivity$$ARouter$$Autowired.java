/*
 * Injects the dependencies of a ListenBookActivity: inject casts the target, so any other type
 * throws ClassCastException, then assigns payService from the "/pay/payServiceImpl" route.
 * ListenBookActivity.onCreate triggers it through ARouter.inject.
 */
package com.zenvedex.mobile.listenbook.activity;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ListenBookActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ListenBookActivity substitute = (ListenBookActivity)target;
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
