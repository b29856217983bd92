/*
 * Registers CollectionActivity as the single route in ARouter's "me" group, added to the router's
 * path map by loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.main.activity.CollectionActivity;

import java.util.Map;

public class ARouter$$Group$$me implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key uses "collectionActivity" with a lowercase c, unlike the class name.
    atlas.put("/me/collectionActivity", RouteMeta.build(RouteType.ACTIVITY, CollectionActivity.class, "/me/collectionactivity", "me", null, -1, -2147483648));
  }
}
