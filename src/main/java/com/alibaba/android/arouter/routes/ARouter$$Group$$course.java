/*
 * Maps the four "course" paths to their Activity classes in ARouter's shared route map. The router
 * calls loadInto when it loads the group, and each put replaces any entry already under the same
 * key, so a repeated key would keep only the last class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialListActivity;
import com.zenvedex.mobile.coursespecial.activity.InterViewDetailActivity;
import com.zenvedex.mobile.coursespecial.activity.InterViewListActivity;

import java.util.Map;

public class ARouter$$Group$$course implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep mixed case, e.g. "/course/CourseSpecialDetailActivity", while the RouteMeta
    // records "/course/coursespecialdetailactivity".
    atlas.put("/course/CourseSpecialDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CourseSpecialDetailActivity.class, "/course/coursespecialdetailactivity", "course", null, -1, -2147483648));
    atlas.put("/course/CourseSpecialListActivity", RouteMeta.build(RouteType.ACTIVITY, CourseSpecialListActivity.class, "/course/coursespeciallistactivity", "course", null, -1, -2147483648));
    atlas.put("/course/InterViewDetailActivity", RouteMeta.build(RouteType.ACTIVITY, InterViewDetailActivity.class, "/course/interviewdetailactivity", "course", null, -1, -2147483648));
    atlas.put("/course/InterViewListActivity", RouteMeta.build(RouteType.ACTIVITY, InterViewListActivity.class, "/course/interviewlistactivity", "course", null, -1, -2147483648));
  }
}
