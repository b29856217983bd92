/*
 * Declares the splash-ad view and presenter pair: the presenter loads and holds the ad and routes
 * each navigation, and the view displays the ad and carries out the navigation with the ad it is
 * handed.
 */
package com.zenvedex.mobile.adv;

import android.content.Context;

import com.zenvedex.mobile.base.BaseContract;

public interface AdvContract {
    interface AdvView extends BaseContract.BaseView {
        void showAdvertisement(AdvDataBean advDataBean);

        void goToAdvWebView(AdvDataBean advDataBean);
        void goToNextPage();
        void goHomeToTarget(AdvDataBean advDataBean);

    }

    interface AdvPresenter extends BaseContract.BasePresenter<AdvView> {
        void getAdvertisement(Context context);
        void goToHomePage();
        void skipToHomePage();

        void goToAdvWebView();
        void goHomeToTarget();
    }

}
