/*
 * Fills the fragment's payService field when ARouter injects it: it fetches the serialization
 * service, then resolves the route "/pay/payServiceImpl" and casts the result to PayService.
 */
package com.zenvedex.mobile.magazine.fragment;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ArticleFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ArticleFragment substitute = (ArticleFragment)target;
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
