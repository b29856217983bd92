/*
 * Registers RulesUseActivity, a class from the coupon exchange package, as the only route of
 * ARouter's "rule" group, written into the router's map by loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.coupon.exchange.activity.RulesUseActivity;

import java.util.Map;

public class ARouter$$Group$$rule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority -1 and extra -2147483648 match the entries of the other groups.
    atlas.put("/rule/RulesUseActivity", RouteMeta.build(RouteType.ACTIVITY, RulesUseActivity.class, "/rule/rulesuseactivity", "rule", null, -1, -2147483648));
  }
}
