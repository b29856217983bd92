/*
 * Registers PrivacyOrServerActivity as the only route of ARouter's "temp3" group, added to the
 * router's path map when loadInto runs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.main.activity.PrivacyOrServerActivity;

import java.util.Map;

public class ARouter$$Group$$temp3 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key starts the class part in lowercase; the RouteMeta path is
    // "/temp3/privacyorserveractivity".
    atlas.put("/temp3/privacyOrServerActivity", RouteMeta.build(RouteType.ACTIVITY, PrivacyOrServerActivity.class, "/temp3/privacyorserveractivity", "temp3", null, -1, -2147483648));
  }
}
