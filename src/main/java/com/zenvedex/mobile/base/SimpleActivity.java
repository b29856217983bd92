/*
 * Base activity that locks portrait orientation, inflates the subclass layout, registers itself
 * with the application's activity list, styles the status bar and starts the audio play service.
 * On every resume it reattaches the mini player and lowers brightness in night mode. Subclasses
 * supply getLayout and initEventAndData, which runs after the content view and status bar are set,
 * so it can look up views. A state switcher puts a registered content view or a lazily built
 * network-error, load-failure or empty view in the same parent slot. Long vertical swipes hide or
 * show the mini player.
 */
package com.zenvedex.mobile.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import cn.britenor.library.core.BaseApplication;
import cn.britenor.library.core.utils.SystemUtil;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.audio.MiniViewManager;
import com.zenvedex.mobile.base_module.R;
import com.zenvedex.mobile.common.CommonData;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.AudioPlayService;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class SimpleActivity extends SupportActivity {
    protected Activity mContext;
    /**
     * Minimum vertical travel, in MotionEvent pixels between finger down and finger up, before a
     * swipe toggles the mini player.
     */
    static final private int SCROLL_DISTANCE = 100;
    /**
     * y1 holds the ACTION_DOWN position and y2 the ACTION_UP position of the same gesture.
     */
    float y1, y2;
    public ImmersionBar mImmersionBar;

    /**
     * Bound on the first successful showSkeleton call and reused afterwards.
     */
    private SkeletonScreen commonSkeletonScreen;
    /**
     * These placeholder views are built the first time changeShowView requests their state, then
     * reused for the activity's lifetime.
     */
    protected View networkErrView;
    protected View loadFailView;
    protected View noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout is set before initEventAndData so subclass setup can find its views.
        setContentView(getLayout());
        mContext = this;
        // Paired with removeActivity in onDestroy.
        BaseApplication.getInstance().addActivity(this);
        initImmersionBar();
        initEventAndData();
        Intent intent = new Intent(this, AudioPlayService.class);
        // Runs on every onCreate; for a service that is already running, Android delivers another
        // start command instead of creating a second instance.
        startService(intent);//启动播放服务
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).
                fitsSystemWindows(true).
                statusBarColor(R.color.res_color_C1).
                statusBarDarkFont(true, 0.2f).
                init();

    }

    protected boolean isNeedBaseStatusColor() {
        return true;
    }

    protected abstract int getLayout();

    protected abstract void initEventAndData();

    @Override
    protected void onResume() {
        super.onResume();
        // The shared mini player is attached to whichever activity comes to the foreground, so
        // this runs on each resume rather than once.
        setMiniView();
        initLight();
    }

    protected void initLight(){
        if (CommonData.isNightMode){
            // Brightness changes only when night mode is on; with the flag off this method leaves
            // brightness as it is.
            SystemUtil.changeAppBrightness(self(),0);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
    }

    public boolean isLogin() {
        return UserInfo.isLogin();
    }

    public void setMiniView() {
        if (needShowMiniView()){
            // The bottom offset from getDefaultPadding, 0 unless overridden, is set before init so
            // the mini view is laid out with it.
            MiniViewManager.getInstance().setLayoutBottomParams(getDefaultPadding());
            // android.R.id.content is the frame holding this activity's layout, so the mini view
            // sits over the subclass content.
            MiniViewManager.getInstance().setDecodeView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).setContext(this).init();
        }
    }
    /**
     * Subclasses return false to keep the mini player off this screen.
     */
    protected boolean needShowMiniView(){
        return true;
    }

    protected Activity self() {
        return this;
    }

    protected int getDefaultPadding() {
        return 0;
    }

    /**
     * 登陆未登陆跳转登陆页
     */
    protected void intentLoginActivity() {
        JumpHelper.openLoginActivity();
    }
    /**
     * 显示骨架屏
     */
    protected void showSkeleton(){
        if (commonSkeletonScreen == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.base_view_stub_skeleton);
            // Layouts without the stub get no skeleton; the screen stays null, so each later call
            // repeats this lookup.
            if (viewStub == null){
                return;
            }
            // A ViewStub can be inflated only once, which is why the bound screen is cached and
            // later calls just show it again.
            viewStub.inflate();
            commonSkeletonScreen = Skeleton.bind(findViewById(R.id.skeletonView))
                    .load(R.layout.base_item_skeleton_news)
                    .duration(1000)
                    .color(R.color.base_half_transparent_white)
                    .angle(0)
                    .show();
        } else {
            commonSkeletonScreen.show();
        }
    }
    /**
     * 关闭骨架屏
     */
    protected void hideSkeleton() {
        // Does nothing if showSkeleton never bound a screen.
        if (commonSkeletonScreen != null) {
            commonSkeletonScreen.hide();
        }
    }

    //-------------------------当数据异常的时候，切换布局

    private final int NORMAL = 1120;    //一切正常，显示替换View
    /**
     * changeShowView takes one of these codes; any other value reaches the default branch and
     * leaves the display unchanged.
     */
    private final int ERR = 1121;  //网络异常
    private final int FAIL = 1122; //加载失败
    private final int EMPTY = 1123;//空数据

    /**
     * The normal content view; until it is set, changeShowView does nothing.
     */
    private View replaceView;

    protected void setReplaceView(View replaceView) {
        this.replaceView = replaceView;
        // The content view starts as the shown view, so the first switch swaps away from it.
        currentView = replaceView;
    }
    View getReplaceView() {
        return replaceView;
    }
    private View currentView;

    /**
     * Starts as NORMAL, so requesting NORMAL before any other state returns early.
     */
    private int nowView = NORMAL;
    /**
     * Retry hook called from the error and failure views; empty here, so subclasses override it to
     * fetch again.
     */
    public void reloadData(){

    }
    protected void changeShowView(int showState) {
            // Asking for the state already shown is ignored, so the placeholder is not inserted
            // twice.
            if (replaceView == null || nowView == showState)
                return;
            // Example: NORMAL to ERR puts the error view in the content view's slot and hides the
            // content; ERR back to NORMAL lets removeView drop the error view and show the
            // content, after which toReplaceView finds nothing left to do.
            switch (showState) {
                case NORMAL:
                    toReplaceView(currentView, replaceView);
                    currentView = replaceView;
                    nowView = NORMAL;
                    break;
                case ERR:
                    if (null == networkErrView) {
                        networkErrView = EmptyViewUtils.createNetworkErrView(mContext, new EmptyViewUtils.ClickListener() {
                            @Override
                            public void reload() {
                                // Routes the retry click through reloadData so a subclass override
                                // is used.
                                reloadData();
                            }
                        });
                    }
                    toReplaceView(currentView, networkErrView);
                    currentView = networkErrView;
                    nowView = ERR;
                    break;
                case FAIL:
                    if (null == loadFailView) {
                        loadFailView = EmptyViewUtils.createLoadFailView(mContext, new EmptyViewUtils.ClickListener() {
                            @Override
                            public void reload() {
                                reloadData();
                            }
                        });
                    }
                    toReplaceView(currentView, loadFailView);
                    currentView = loadFailView;
                    nowView = FAIL;
                    break;
                case EMPTY:
                    if (null == noDataView) {
                        // The empty view gets no retry listener, unlike the error and failure
                        // views.
                        noDataView = EmptyViewUtils.createNormalEmptyView(mContext);
                    }
                    toReplaceView(currentView, noDataView);
                    currentView = noDataView;
                    nowView = EMPTY;
                    break;
                default:
                    break;
            }

    }
    /**
     * The view hidden behind the placeholder; removeView makes it visible again.
     */
    private View mTargetView; // 需要被替换的View
    /**
     * The placeholder currently inserted, or null when none is.
     */
    private View mReplaceView = null;



    private void toReplaceView(View v, View view) {
        // Leaving a placeholder state first removes the old placeholder and restores the target,
        // so placeholders do not pile up in the parent.
        if (nowView != NORMAL) {
            removeView();
        }
        mTargetView = v;
        if (mTargetView == null)
            return;
        ViewGroup viewParent = (ViewGroup) mTargetView.getParent();
        // Outside a SmartRefreshLayout the insertion point is always the content view's slot, even
        // when v is a placeholder that removeView just detached and whose parent is therefore
        // null.
        if (!(viewParent instanceof SmartRefreshLayout)) {
            mTargetView = replaceView;
            // Reached when switching back to NORMAL; removeView already restored the content.
            if (view == mTargetView)// NO need replace;
                return;
            if (!(mTargetView.getParent() instanceof ViewGroup))// 确保對象已加在
                return;
        }
        // When v was a detached placeholder, the parent is taken from the content view instead.
        if (viewParent == null) {
            viewParent = (ViewGroup) mTargetView.getParent();
        }

        // The slot is recorded before insertion so the placeholder takes the target's position.
        int index = viewParent.indexOfChild(mTargetView);
        if (mReplaceView != null) {
            viewParent.removeView(mReplaceView);
        }
        mReplaceView = view;
        // SmartRefreshLayout holds a single content view, so the placeholder replaces it through
        // setRefreshContent with MATCH_PARENT (-1) width and height instead of being added beside
        // a hidden view.
        if (viewParent instanceof SmartRefreshLayout){
            ((SmartRefreshLayout) viewParent).removeView(v);
            ((SmartRefreshLayout) viewParent).setRefreshContent(view,-1,-1);
        } else {
            // Copying the target's layout params gives the placeholder the same size and layout
            // rules.
            mReplaceView.setLayoutParams(mTargetView.getLayoutParams());
            viewParent.addView(mReplaceView, index);
            if (viewParent instanceof RelativeLayout) {
                // INVISIBLE keeps the view's bounds, so RelativeLayout siblings anchored to it
                // stay in place; in other parents GONE frees its space.
                mTargetView.setVisibility(View.INVISIBLE);
            }else {
                mTargetView.setVisibility(View.GONE);
            }
        }
    }

    public void removeView() {
        if (mReplaceView != null) {
            // Inside a SmartRefreshLayout it returns at once; toReplaceView swaps the refresh
            // content itself on the next change.
            if (mReplaceView.getParent() instanceof SmartRefreshLayout) {
                return;
            }
            if (mTargetView != null && mTargetView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTargetView.getParent()).removeView(mReplaceView);
                mReplaceView = null;
                mTargetView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Starts true and is only read and written through these accessors here.
     */
    private boolean dataNull = true;

    public void setDataNull(boolean b) {
        dataNull = b;
    }

    public boolean isDataNull() {
        return dataNull;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            y1 = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            y2 = event.getY();
            float offset = 0;
            // Screen y grows downward, so a positive offset is an upward swipe. Example: down at
            // 800, up at 650 gives 150, over 100, and the mini player hides; down at 300, up at
            // 500 gives -200, which shows it only while audio is playing.
            offset = y1 - y2;
            if (Math.abs(offset) > SCROLL_DISTANCE) {// 纵向滑动距离超过设定值时，上滑隐藏、下滑显示迷你播放器
                if (offset > 0) {
                    if (MiniViewManager.getInstance().isContainMiniView()) {
                        MiniViewManager.getInstance().hideMiniView();
                    }
                } else {
                    if (AudioPlayManager.getInstance().isPlayStatue() && MiniViewManager.getInstance().isContainMiniView()) {
                        if (MiniViewManager.getInstance().isContainMiniView()) {
                            MiniViewManager.getInstance().showMiniView();
                        }
                    }
                }
            }
        }
        // The event is always passed on, so the swipe check never consumes touches.
        return super.dispatchTouchEvent(event);
    }

}
