/*
 * Registers the login, phone-binding and bind-success screens as ARouter's "login" group; loadInto
 * writes three Activity entries into the router's shared path map and the class holds no state
 * itself.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.main.activity.BindPhoneActivity;
import com.zenvedex.mobile.main.activity.BindSuccessActivity;
import com.zenvedex.mobile.main.activity.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys here start the class part with a lowercase letter, e.g. "/login/bindPhoneActivity" for
    // BindPhoneActivity, while the RouteMeta path is fully lowercased.
    atlas.put("/login/bindPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/login/bindphoneactivity", "login", null, -1, -2147483648));
    atlas.put("/login/bindSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, BindSuccessActivity.class, "/login/bindsuccessactivity", "login", null, -1, -2147483648));
    atlas.put("/login/loginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, -2147483648));
  }
}
