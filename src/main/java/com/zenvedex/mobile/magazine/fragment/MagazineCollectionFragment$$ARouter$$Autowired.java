/*
 * Gives a MagazineCollectionFragment its payment service by asking ARouter for the object routed
 * at /pay/payServiceImpl and casting it to PayService, through ARouter's ISyringe hook.
 */
package com.zenvedex.mobile.magazine.fragment;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MagazineCollectionFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MagazineCollectionFragment substitute = (MagazineCollectionFragment)target;
    // The target must be a MagazineCollectionFragment, or the cast throws ClassCastException. Any
    // payService already set on it is replaced.
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
