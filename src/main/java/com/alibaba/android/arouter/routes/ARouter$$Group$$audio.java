/*
 * Adds the "audio" group's single route to ARouter's path table when the router loads this group
 * through IRouteGroup.loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.listenbook.activity.AudioPlayActivity;

import java.util.Map;

public class ARouter$$Group$$audio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps mixed case while the RouteMeta path is lowercased; null leaves the
    // parameter-type map unset.
    atlas.put("/audio/AudioPlayActivity", RouteMeta.build(RouteType.ACTIVITY, AudioPlayActivity.class, "/audio/audioplayactivity", "audio", null, -1, -2147483648));
  }
}
