/*
 * Fades a view out or in with an AlphaAnimation and sets its visibility at the matching end of the
 * fade. One hide and one show animation are kept in static fields, so a new call of the same kind
 * cancels the previous one, even if that one ran on a different view.
 */
package com.zenvedex.mobile.vip.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimaitonUtils {

    private static AlphaAnimation mHideAnimation;
    private static AlphaAnimation mShowAnimation;

    //隐藏动画
    public static void setHideAnimation(final View view, int duration) {
        if (null == view || duration < 0) return;
        // Clearing the listener before cancel stops the earlier view from being set to GONE by its
        // end callback if the cancel ends that animation.
        if (mHideAnimation != null) {
            mHideAnimation.setAnimationListener(null);
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        // Fill-after keeps the view at alpha 0 after the fade instead of letting it snap back to
        // opaque.
        mHideAnimation.setFillAfter(true);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                animation.setAnimationListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(mHideAnimation);

    }

    //显示动画
    public static void setShowAnimation(final View view, int duration) {
        if (null == view || duration < 0) return;
        if (mShowAnimation != null) mShowAnimation.cancel();
        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(duration);
        mShowAnimation.setFillAfter(true);
        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set when the fade starts, so a GONE view reappears while its alpha
                // is still 0.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(mShowAnimation);
    }

}
