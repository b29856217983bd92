/*
 * Registers the two "bookList" Activity routes with ARouter; the router calls loadInto with its
 * shared path map, and each put adds or replaces one entry keyed by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.booklist.activity.BookListActivity;
import com.zenvedex.mobile.booklist.activity.BookListDetailActivity;

import java.util.Map;

public class ARouter$$Group$$bookList implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key's group segment is "bookList" but the group stored in RouteMeta is lowercase
    // "booklist".
    atlas.put("/bookList/BookListActivity", RouteMeta.build(RouteType.ACTIVITY, BookListActivity.class, "/booklist/booklistactivity", "booklist", null, -1, -2147483648));
    atlas.put("/bookList/BookListDetailActivity", RouteMeta.build(RouteType.ACTIVITY, BookListDetailActivity.class, "/booklist/booklistdetailactivity", "booklist", null, -1, -2147483648));
  }
}
