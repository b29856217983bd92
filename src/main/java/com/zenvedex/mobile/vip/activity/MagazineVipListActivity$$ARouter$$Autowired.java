/*
 * Run by ARouter.getInstance().inject on a MagazineVipListActivity: it casts the target and fills
 * its package-private payService field with the provider found at route /pay/payServiceImpl, so
 * that field is set only after the inject call.
 */
package com.zenvedex.mobile.vip.activity;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MagazineVipListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MagazineVipListActivity substitute = (MagazineVipListActivity)target;
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
