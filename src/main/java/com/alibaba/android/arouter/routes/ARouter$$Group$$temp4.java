/*
 * Registers PersonInfoActivity as the single route of ARouter's "temp4" group, which loadInto adds
 * to the router's shared path map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.main.activity.PersonInfoActivity;

import java.util.Map;

public class ARouter$$Group$$temp4 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key uses "personInfoActivity" with a lowercase p; the stored path is all lowercase.
    atlas.put("/temp4/personInfoActivity", RouteMeta.build(RouteType.ACTIVITY, PersonInfoActivity.class, "/temp4/personinfoactivity", "temp4", null, -1, -2147483648));
  }
}
