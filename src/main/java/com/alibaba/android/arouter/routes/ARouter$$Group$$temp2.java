/*
 * Registers CommentDetailActivity, a class from the magazine package, as the single route of
 * ARouter's "temp2" group via loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.magazine.activity.CommentDetailActivity;

import java.util.Map;

public class ARouter$$Group$$temp2 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key's last part begins with a lowercase "c"; the stored path is fully lowercase.
    atlas.put("/temp2/commentDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CommentDetailActivity.class, "/temp2/commentdetailactivity", "temp2", null, -1, -2147483648));
  }
}
