/*
 * Fills a MagazineCataloguesActivity's payService field when ARouter injects into it, and looks up
 * the serialization service first.
 */
package com.zenvedex.mobile.magazine.activity;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MagazineCataloguesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MagazineCataloguesActivity substitute = (MagazineCataloguesActivity)target;
    // The service is found by its route path and then cast, so that route must resolve to a
    // PayService.
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
