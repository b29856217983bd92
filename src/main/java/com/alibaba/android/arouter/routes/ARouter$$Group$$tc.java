/*
 * Registers the six training-camp screens as ARouter's "tc" group; when the router loads the group
 * it passes its shared path map to loadInto, which adds one Activity RouteMeta per key. Every key
 * here has the form "/tc/" followed by the exact class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvedex.training_camp.activity.MyCertificateActivity;
import com.zenvedex.training_camp.activity.TrainingCampActivity;
import com.zenvedex.training_camp.activity.TrainingCampIntroductionActivity;
import com.zenvedex.training_camp.activity.TrainingCampListActivity;
import com.zenvedex.training_camp.activity.TrainingDetailActivity;
import com.zenvedex.training_camp.activity.WorkActivity;

import java.util.Map;

public class ARouter$$Group$$tc implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // These classes come from com.zenvedex.training_camp, outside the com.zenvedex.mobile packages
    // that the other groups use.
    atlas.put("/tc/MyCertificateActivity", RouteMeta.build(RouteType.ACTIVITY, MyCertificateActivity.class, "/tc/mycertificateactivity", "tc", null, -1, -2147483648));
    // Entries follow the same pattern as the first: mixed-case key, lowercased path in the
    // RouteMeta, group "tc", null parameter-type map, priority -1 and extra -2147483648.
    atlas.put("/tc/TrainingCampActivity", RouteMeta.build(RouteType.ACTIVITY, TrainingCampActivity.class, "/tc/trainingcampactivity", "tc", null, -1, -2147483648));
    atlas.put("/tc/TrainingCampIntroductionActivity", RouteMeta.build(RouteType.ACTIVITY, TrainingCampIntroductionActivity.class, "/tc/trainingcampintroductionactivity", "tc", null, -1, -2147483648));
    atlas.put("/tc/TrainingCampListActivity", RouteMeta.build(RouteType.ACTIVITY, TrainingCampListActivity.class, "/tc/trainingcamplistactivity", "tc", null, -1, -2147483648));
    atlas.put("/tc/TrainingDetailActivity", RouteMeta.build(RouteType.ACTIVITY, TrainingDetailActivity.class, "/tc/trainingdetailactivity", "tc", null, -1, -2147483648));
    // A put with an existing key would replace the earlier entry; the six keys here are all
    // distinct.
    atlas.put("/tc/WorkActivity", RouteMeta.build(RouteType.ACTIVITY, WorkActivity.class, "/tc/workactivity", "tc", null, -1, -2147483648));
  }
}
