/*
 * Sets the payService field of a CourseSpecialListActivity to the object ARouter returns for
 * "/pay/payServiceImpl". ARouter finds this class by name when the activity calls
 * ARouter.getInstance().inject(this) in onCreate.
 */
package com.zenvedex.mobile.coursespecial.activity;

import cn.britenor.provider.service.PayService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseSpecialListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast is unchecked; a target that is not a CourseSpecialListActivity throws
    // ClassCastException.
    CourseSpecialListActivity substitute = (CourseSpecialListActivity)target;
    substitute.payService = (cn.britenor.provider.service.PayService)ARouter.getInstance().build("/pay/payServiceImpl").navigation();
  }
}
