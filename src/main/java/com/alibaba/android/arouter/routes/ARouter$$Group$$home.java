/*
 * Registers ListenBookActivity under "/home/ListenBookActivity" as the only entry of ARouter's
 * "home" group, written into the router's map by loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.listenbook.activity.ListenBookActivity;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The class lives in the listenbook package, but its route belongs to the "home" group.
    atlas.put("/home/ListenBookActivity", RouteMeta.build(RouteType.ACTIVITY, ListenBookActivity.class, "/home/listenbookactivity", "home", null, -1, -2147483648));
  }
}
