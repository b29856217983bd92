/*
 * Registers the five routes of ARouter's "share_income" group: four screens started as Activities
 * and one service entry of type PROVIDER. The router passes its shared path map to loadInto, and
 * each put adds or replaces the entry for one path key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.mobile.share.income.activity.InComeDetailActivity;
import com.zenvedex.mobile.share.income.activity.IncomeRankActivity;
import com.zenvedex.mobile.share.income.activity.ShareEarnActivity;
import com.zenvedex.mobile.share.income.activity.ShareEarnVipActivity;
import com.zenvedex.mobile.share.income.impl.ShareIncomeServiceImpl;

import java.util.Map;

public class ARouter$$Group$$share_income implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the class's "InCome" capitalisation while the RouteMeta path is
    // "/share_income/incomedetailactivity".
    atlas.put("/share_income/InComeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, InComeDetailActivity.class, "/share_income/incomedetailactivity", "share_income", null, -1, -2147483648));
    atlas.put("/share_income/IncomeRankActivity", RouteMeta.build(RouteType.ACTIVITY, IncomeRankActivity.class, "/share_income/incomerankactivity", "share_income", null, -1, -2147483648));
    atlas.put("/share_income/ShareEarnActivity", RouteMeta.build(RouteType.ACTIVITY, ShareEarnActivity.class, "/share_income/shareearnactivity", "share_income", null, -1, -2147483648));
    atlas.put("/share_income/ShareEarnVipActivity", RouteMeta.build(RouteType.ACTIVITY, ShareEarnVipActivity.class, "/share_income/shareearnvipactivity", "share_income", null, -1, -2147483648));
    // A PROVIDER route gives back a service instance instead of starting a screen; this key starts
    // its last part with a lowercase "s".
    atlas.put("/share_income/shareIncomeServiceImpl", RouteMeta.build(RouteType.PROVIDER, ShareIncomeServiceImpl.class, "/share_income/shareincomeserviceimpl", "share_income", null, -1, -2147483648));
  }
}
