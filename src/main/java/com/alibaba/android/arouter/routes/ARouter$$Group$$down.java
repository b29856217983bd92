/*
 * Registers the batch-download screen as the only route in ARouter's "down" group; loadInto puts
 * it into the router's shared path map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.download.activity.DownloadBatchActivity;

import java.util.Map;

public class ARouter$$Group$$down implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.ACTIVITY means navigating to this path starts the Activity class.
    atlas.put("/down/DownloadBatchActivity", RouteMeta.build(RouteType.ACTIVITY, DownloadBatchActivity.class, "/down/downloadbatchactivity", "down", null, -1, -2147483648));
  }
}
