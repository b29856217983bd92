/*
 * Drives a scroll-linked toolbar over a banner header. It holds one activity's toolbar views and
 * swaps their icons and title between an expanded look and a collapsed look as the content
 * scrolls. Callers configure it through chained setters, then call setAppCompatActivity and build;
 * build looks up the views and wires the left and right clicks to a ToolbarCallback, after which
 * change is fed the scroll offset. The single shared instance drops the activity and its views
 * when that activity is destroyed. It also carries two fragment-switching helpers that work on the
 * fragment managers they are given.
 */
package com.zenvedex.mobile.component;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ms.banner.Banner;
import com.zenvedex.mobile.R;

public class CollapsingBannerToolBar {

    /********
     * 布局样式
     */
    int toolbarLeftImageExpanded;
    /**
     * Resource ids for the two icons in each state. The expanded pair is applied in build and
     * expand, and the collapsed pair in collapsing.
     */
    int toolbarLeftImageCollapsinged;
    int toolbarRightImageExpanded;
    int toobarRightImageCollapsinged;
    int toolbarLeftColorExpand;
    int toolbarLeftColorCollapsing;
    /**
     * expandTitle is shown while expanded, and toolbarTitle once fully collapsed; build also sets
     * toolbarTitle as the initial text.
     */
    private String expandTitle;
    private String toolbarTitle;

    /********
     * 逻辑
     ************/
    private ToolbarCallback toolbarCallback;

    /*********
     * 依赖的布局
     ********/
    TextView toolbar_title;
    ImageView toolbar_left;
    ImageView toolbar_right;
    Banner expandBanner;
    FrameLayout toolbar;
    /***********
     * 参数
     *******/
    int height;

    private AppCompatActivity appCompatActivity;


    /**
     * One instance for the whole app, so configuration set for one screen stays in place for the
     * next until it is overwritten.
     */
    private static CollapsingBannerToolBar mCollapsingToolBar;

    private CollapsingBannerToolBar() {

    }

    public static CollapsingBannerToolBar getInstance() {
        synchronized (CollapsingBannerToolBar.class) {
            if (mCollapsingToolBar == null) {
                mCollapsingToolBar = new CollapsingBannerToolBar();
            }
        }
        return mCollapsingToolBar;
    }

    public CollapsingBannerToolBar setToolbarLeftColorExpand(int toolbarLeftColorExpand) {
        this.toolbarLeftColorExpand = toolbarLeftColorExpand;
        return this;
    }

    public CollapsingBannerToolBar setToolbarLeftColorCollapsing(int toolbarLeftColorCollapsing) {
        this.toolbarLeftColorCollapsing = toolbarLeftColorCollapsing;
        return this;
    }

    /**
     * Needs build to have run for the current activity, because the view fields are null before
     * build and after that activity is destroyed.
     */
    public void collapsing() {
        toolbar_left.setImageResource(toolbarLeftImageCollapsinged);
        toolbar_right.setImageResource(toobarRightImageCollapsinged);
        toolbar_title.setText(toolbarTitle);
    }

    /**
     * dy is used as an absolute offset, so it must be the accumulated scroll distance, not a
     * per-event delta.
     */
    public void change(RecyclerViewScrollListener.Direction direction, int dy) {

        // The toolbar background fades in over the first 215 px of scroll
        float persent = dy * 1.0f / 215;
        // Offsets beyond 215 are clamped so the background stays fully opaque white. For example,
        // dy 107 gives about 0.498, an alpha that casts to 126 and a half-transparent white.
        if (persent > 1) {
            persent = 1;
        }

        float alpha = persent * 255;


        Log.d("CollapsingBannerToolBar", persent + " persent" + " " + alpha + " alpha");

        toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));

        // Only a fully opaque background, reached at a dy of 215 or more, switches to the
        // collapsed look. Anything less restores the expanded look on every call.
        if (persent == 1) {
            collapsing();
        } else {
            expand();
        }



    }

    public void expand() {
        toolbar_left.setImageResource(toolbarLeftImageExpanded);
        toolbar_right.setImageResource(toolbarRightImageExpanded);
        toolbar_title.setText(expandTitle);
    }

    public CollapsingBannerToolBar setToolbarLeftImageExpanded(int toolbarLeftImageExpanded) {
        this.toolbarLeftImageExpanded = toolbarLeftImageExpanded;
        return this;
    }

    public CollapsingBannerToolBar setToolbarLeftImageCollapsinged(int toolbarLeftImageCollapsinged) {
        this.toolbarLeftImageCollapsinged = toolbarLeftImageCollapsinged;
        return this;
    }

    public CollapsingBannerToolBar setToolbarRightImageExpanded(int toolbarRightImageExpanded) {
        this.toolbarRightImageExpanded = toolbarRightImageExpanded;
        return this;
    }

    public CollapsingBannerToolBar setToobarRightImageCollapsinged(int toobarRightImageCollapsinged) {
        this.toobarRightImageCollapsinged = toobarRightImageCollapsinged;
        return this;
    }

    public CollapsingBannerToolBar setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
        return this;
    }

    public CollapsingBannerToolBar setAppCompatActivity(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
        if (appCompatActivity != null) {
            // On ON_DESTROY the observer removes itself and releases the views, so the singleton
            // drops its references to that activity.
            appCompatActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        releaseActivity(source);
                    }
                }
            });
        }
        return this;
    }

    private void releaseActivity(LifecycleOwner owner) {
        // A newer activity may be set on the shared instance before the old one is destroyed. This
        // identity check keeps the old activity's destroy from clearing the new activity's views.
        if (appCompatActivity != owner) {
            return;
        }
        appCompatActivity = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_left = null;
        toolbar_right = null;
    }

    public CollapsingBannerToolBar setExpandTitle(String expandTitle) {
        this.expandTitle = expandTitle;
        return this;
    }

    private String toolBarLeft;

    public CollapsingBannerToolBar setToolBarLeft(String toolBarLeft) {
        this.toolBarLeft = toolBarLeft;
        return this;
    }

    public CollapsingBannerToolBar setToolbarCallback(ToolbarCallback toolbarCallback) {
        this.toolbarCallback = toolbarCallback;
        return this;
    }

    boolean mIsCanEixt;

    public void build() {
        if (appCompatActivity == null) {
            return;
        }

        // Views are looked up by fixed ids, so the activity layout must contain toolbar,
        // toolbar_title, toolbar_left and toolbar_right.
        toolbar = appCompatActivity.findViewById(R.id.toolbar);

        toolbar_title = appCompatActivity.findViewById(R.id.toolbar_title);
        toolbar_title.setText(toolbarTitle);
        toolbar_left = appCompatActivity.findViewById(R.id.toolbar_left);
        toolbar_right = appCompatActivity.findViewById(R.id.toolbar_right);

        toolbar_left.setImageResource(toolbarLeftImageExpanded);
        toolbar_right.setImageResource(toolbarRightImageExpanded);

        // The right button is shown only when a callback is already set at build time. Setting a
        // callback later still gets its clicks but leaves the button's visibility unchanged.
        if (toolbarCallback != null) {
            toolbar_right.setVisibility(View.VISIBLE);
        } else {
            toolbar_right.setVisibility(View.GONE);
        }
        setListener();


    }

    private void setListener() {
        toolbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback field is read at click time, so a callback replaced after build
                // still receives clicks.
                if (toolbarCallback != null) {
                    toolbarCallback.onToolbarLeftClick();
                }
            }
        });

        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarCallback != null) {
                    toolbarCallback.onToolbarRightClick();
                }
            }
        });
    }

    private void setText() {
        if (!TextUtils.isEmpty(toolbarTitle)) {
            toolbar_title.setText(toolbarTitle);
        }
    }



    /********
     * fragment管理
     ****************/

    public void changeFragment(Fragment fragment, int containerViewId, Fragment showFragment) {
        FragmentTransaction fragmentTransaction = fragment.getChildFragmentManager().beginTransaction();
        // A fragment that is already added is not added again, and the commit then carries an
        // empty transaction. A new fragment goes onto the back stack under its class name.
        if (!showFragment.isAdded()) {
            //如果未被添加,须加入管理，并显示出来
            fragmentTransaction.add(containerViewId, showFragment).addToBackStack(showFragment.getClass().getName());
        }

        fragmentTransaction.commit();
    }

    public void turnToFragment(FragmentManager mChildFragmentManager, Class<? extends Fragment> tClass
            , String fragmentMark, Bundle bundle, int containerViewId) {
        mIsCanEixt = false;


        FragmentTransaction fragmentTransaction = mChildFragmentManager.beginTransaction();
        Fragment showFragment;
        boolean isAlreadyExistFragment = true;
        // Reuses a fragment already registered under fragmentMark; otherwise it creates one
        // through its no-argument constructor with an empty arguments Bundle.
        showFragment = mChildFragmentManager.findFragmentByTag(fragmentMark);

        if (null == showFragment) {
            try {
                showFragment = tClass.newInstance();
                showFragment.setArguments(new Bundle());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            isAlreadyExistFragment = false;
        }
        // An already-added fragment ends the call here, and the transaction started above is never
        // committed.
        if (showFragment.isAdded()) {
            return;
        }
        if (bundle != null && !bundle.isEmpty()) {
            // Extra arguments are merged into the existing Bundle, so keys from earlier calls stay
            // unless they are overwritten.
            showFragment.getArguments().putAll(bundle);
        }
       fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,android.R.anim.fade_in, android.R.anim.fade_out);

        // Only a newly created fragment needs the tag, because a reused one was found by that tag.
        if (isAlreadyExistFragment) {
            fragmentTransaction.replace(containerViewId, showFragment);
        } else {
            fragmentTransaction.replace(containerViewId, showFragment, fragmentMark);
        }
        //加入到管理
        fragmentTransaction.addToBackStack(fragmentMark);
        fragmentTransaction.commit();

    }

    /******************
     * 回调
     */

    public interface ToolbarCallback {
        void onToolbarLeftClick();

        void onToolbarRightClick();
    }
}
