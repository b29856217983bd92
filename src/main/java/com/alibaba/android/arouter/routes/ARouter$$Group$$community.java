/*
 * Fills ARouter's path table with the four screens of the "community" group when the router loads
 * that group; loadInto only writes into the map it is given and the class keeps no state.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.community.activity.CircleBaseListActivity;
import com.zenvedex.mobile.community.activity.CommunityActivity;
import com.zenvedex.mobile.community.activity.MyCircleActivity;
import com.zenvedex.mobile.community.activity.OtherHomeActivity;

import java.util.Map;

public class ARouter$$Group$$community implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry here uses the same argument order: route type, target class, lowercased path,
    // group "community", a null parameter-type map, priority -1 and extra -2147483648
    // (Integer.MIN_VALUE).
    atlas.put("/community/CircleBaseListActivity", RouteMeta.build(RouteType.ACTIVITY, CircleBaseListActivity.class, "/community/circlebaselistactivity", "community", null, -1, -2147483648));
    atlas.put("/community/CommunityActivity", RouteMeta.build(RouteType.ACTIVITY, CommunityActivity.class, "/community/communityactivity", "community", null, -1, -2147483648));
    atlas.put("/community/MyCircleActivity", RouteMeta.build(RouteType.ACTIVITY, MyCircleActivity.class, "/community/mycircleactivity", "community", null, -1, -2147483648));
    atlas.put("/community/OtherHomeActivity", RouteMeta.build(RouteType.ACTIVITY, OtherHomeActivity.class, "/community/otherhomeactivity", "community", null, -1, -2147483648));
  }
}
