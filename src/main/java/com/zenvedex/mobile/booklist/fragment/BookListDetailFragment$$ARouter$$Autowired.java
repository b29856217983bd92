/*
 * Fills the fragment's @Autowired service fields when ARouter.inject is called on it. Each field
 * is resolved by building a route from the same path as its annotation and casting the navigation
 * result.
 */
package com.zenvedex.mobile.booklist.fragment;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookListDetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a BookListDetailFragment, or this cast throws ClassCastException.
    BookListDetailFragment substitute = (BookListDetailFragment)target;
    substitute.payService = (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
    substitute.shareIncomeService = (ShareIncomeService) ARouter.getInstance().build("/share_income/shareIncomeServiceImpl").navigation();
  }
}
