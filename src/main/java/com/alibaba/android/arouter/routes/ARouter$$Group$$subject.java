/*
 * Registers SubjectDetailsActivity, which lives in the find package, as the single route of
 * ARouter's "subject" group, added to the router's map by loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.find.activity.SubjectDetailsActivity;

import java.util.Map;

public class ARouter$$Group$$subject implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its case; the stored path is lowercased.
    atlas.put("/subject/SubjectDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, SubjectDetailsActivity.class, "/subject/subjectdetailsactivity", "subject", null, -1, -2147483648));
  }
}
