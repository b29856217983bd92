/*
 * inject looks up the SerializationService into a field. It then casts target to
 * BookListDetailActivity, so any other type throws ClassCastException. Finally it sets payService
 * from the "/pay/payServiceImpl" route.
 */
package com.zenvedex.mobile.booklist.activity;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookListDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookListDetailActivity substitute = (BookListDetailActivity)target;
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
