/*
 * Adds the book-details screen to ARouter's route map under "/detailbook/BookDetailsActivity" when
 * the "detailbook" group is loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.detailbook.activity.BookDetailsActivity;

import java.util.Map;

public class ARouter$$Group$$detailbook implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookup uses the mixed-case key; the RouteMeta records the lowercased path
    // "/detailbook/bookdetailsactivity".
    atlas.put("/detailbook/BookDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, BookDetailsActivity.class, "/detailbook/bookdetailsactivity", "detailbook", null, -1, -2147483648));
  }
}
