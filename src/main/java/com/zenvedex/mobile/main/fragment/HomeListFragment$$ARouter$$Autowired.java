/*
 * Injects the fragment's PayService field. inject first looks up ARouter's SerializationService,
 * then casts the target to HomeListFragment and assigns the service that ARouter builds from the
 * "/pay/payServiceImpl" route.
 */
package com.zenvedex.mobile.main.fragment;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeListFragment substitute = (HomeListFragment)target;
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
