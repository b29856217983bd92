/*
 * Registers ManuScriptActivity as the sole route in ARouter's "temp1" group, which loadInto writes
 * into the router's shared path map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;

import java.util.Map;

public class ARouter$$Group$$temp1 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/temp1/manuscriptActivity" differs in case from the class name ManuScriptActivity.
    atlas.put("/temp1/manuscriptActivity", RouteMeta.build(RouteType.ACTIVITY, ManuScriptActivity.class, "/temp1/manuscriptactivity", "temp1", null, -1, -2147483648));
  }
}
