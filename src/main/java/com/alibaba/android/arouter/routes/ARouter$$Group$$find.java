/*
 * Adds ReadRecommendActivity as the one route of ARouter's "find" group; the router fills its path
 * map through loadInto when the group is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.find.activity.ReadRecommendActivity;

import java.util.Map;

public class ARouter$$Group$$find implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path and group are lowercase copies of the key's parts.
    atlas.put("/find/ReadRecommendActivity", RouteMeta.build(RouteType.ACTIVITY, ReadRecommendActivity.class, "/find/readrecommendactivity", "find", null, -1, -2147483648));
  }
}
