/*
 * Registers ChooseCouponActivity under the "coupon" group so ARouter can resolve
 * "/coupon/ChooseCouponActivity" once this group is loaded into its path map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.coupon.exchange.activity.ChooseCouponActivity;

import java.util.Map;

public class ARouter$$Group$$coupon implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path key keeps its case; the stored path is lowercased.
    atlas.put("/coupon/ChooseCouponActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseCouponActivity.class, "/coupon/choosecouponactivity", "coupon", null, -1, -2147483648));
  }
}
