/*
 * Registers DailySignActivity as the single route in ARouter's "dailysign" group, added to the
 * router's map when loadInto runs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.dailysign.DailySignActivity;

import java.util.Map;

public class ARouter$$Group$$dailysign implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority -1, extra -2147483648, and no parameter-type map.
    atlas.put("/dailysign/DailySignActivity", RouteMeta.build(RouteType.ACTIVITY, DailySignActivity.class, "/dailysign/dailysignactivity", "dailysign", null, -1, -2147483648));
  }
}
