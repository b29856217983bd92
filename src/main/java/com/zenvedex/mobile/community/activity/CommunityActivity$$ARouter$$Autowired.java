/*
 * Fills a CommunityActivity's payService field by resolving the "/pay/payServiceImpl" route
 * through ARouter. It also fetches the SerializationService into a field first. The target is cast
 * directly, so passing any other type throws ClassCastException.
 */
package com.zenvedex.mobile.community.activity;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommunityActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommunityActivity substitute = (CommunityActivity)target;
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
