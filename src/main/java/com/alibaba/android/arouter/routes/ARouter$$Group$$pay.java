/*
 * Registers the payment service implementation in ARouter's "pay" group; unlike the screen routes,
 * this entry is a provider the router creates as a service object rather than an Activity it
 * starts.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.pay.impl.PayServiceImpl;

import java.util.Map;

public class ARouter$$Group$$pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pay/payServiceImpl", RouteMeta.build(RouteType.PROVIDER, PayServiceImpl.class, "/pay/payserviceimpl", "pay", null, -1, -2147483648));
  }
}
