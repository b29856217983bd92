/*
 * Registers the three Activity routes of ARouter's "magazine" group; when the router loads that
 * group it passes its shared path map to loadInto, which adds one RouteMeta per screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.magazine.activity.AllMagazineActivity;
import com.zenvedex.mobile.magazine.activity.CoolectDetailActivity;
import com.zenvedex.mobile.magazine.activity.MagazineCataloguesActivity;

import java.util.Map;

public class ARouter$$Group$$magazine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/magazine/AllMagazineActivity", RouteMeta.build(RouteType.ACTIVITY, AllMagazineActivity.class, "/magazine/allmagazineactivity", "magazine", null, -1, -2147483648));
    // The key spells the class name exactly as CoolectDetailActivity; the stored path is its
    // lowercase form.
    atlas.put("/magazine/CoolectDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CoolectDetailActivity.class, "/magazine/coolectdetailactivity", "magazine", null, -1, -2147483648));
    atlas.put("/magazine/MagazineCataloguesActivity", RouteMeta.build(RouteType.ACTIVITY, MagazineCataloguesActivity.class, "/magazine/magazinecataloguesactivity", "magazine", null, -1, -2147483648));
  }
}
