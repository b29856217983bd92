/*
 * Fills the payService field of a ReadGoodBookActivity with the object ARouter returns for the
 * /pay/payServiceImpl route. inject casts its target to that activity, so an object of any other
 * type throws ClassCastException.
 */
package com.zenvedex.mobile.vip.activity;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReadGoodBookActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
      ReadGoodBookActivity substitute = (ReadGoodBookActivity)target;
      substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
