/*
 * Fragment counterpart of the activity base: it inflates the subclass layout and offers the same
 * skeleton screen and content/placeholder switching, scoped to mView. initEventAndData runs once,
 * the first time the view exists while the fragment is visible. isInited guards this across
 * onViewCreated and onHiddenChanged, so a fragment created hidden initializes when first shown.
 * Unlike the activity, setReplaceView drops cached placeholders and onDestroyView drops the
 * skeleton, so a recreated view gets fresh ones.
 */
package com.zenvedex.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.zenvedex.mobile.base_module.R;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class SimpleFragment extends SupportFragment {

    protected Context mContext;
    protected Activity mActivity;
    protected View mView;
    protected boolean isInited = false;

    protected abstract int getLayoutId();

    protected abstract void initEventAndData();

    @Override
    public void onAttach(Context context) {
        // The host context is cast to Activity, so a host that is not an Activity fails here.
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh fragment checks isHidden, while a restored one checks Fragmentation's
        // isSupportHidden; a hidden fragment defers initialization to onHiddenChanged.
        if (savedInstanceState == null) {
            if (!isHidden()) {
                isInited = true;
                initEventAndData();
            }
        } else {
            if (!isSupportHidden()) {
                isInited = true;
                initEventAndData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isInited stops a second run when an already initialized fragment is hidden and shown
        // again.
        if (!isInited) {
            if (!hidden) {
                isInited = true;
                initEventAndData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The skeleton was bound to views of the destroyed hierarchy; nulling it makes the next
        // showSkeleton inflate the stub in the new view.
        commonSkeletonScreen = null;
    }

    public boolean isLogin() {
        return UserInfo.isLogin();
    }

    private SkeletonScreen commonSkeletonScreen;

    protected View loadFailView;
    protected View networkErrView;
    protected View noDataView;

    /**
     * 显示骨架屏
     */

    protected void showSkeleton(){
        if (commonSkeletonScreen == null) {
            // The lookup uses mView, so this must run after onCreateView.
            ViewStub viewStub = (ViewStub) mView.findViewById(R.id.base_view_stub_skeleton);
            // Without the stub nothing is shown, and the lookup repeats on each call.
            if (viewStub == null){
                return;
            }
            viewStub.inflate();
            commonSkeletonScreen = Skeleton.bind(mView.findViewById(R.id.skeletonView))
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
        // Does nothing if no skeleton has been bound.
        if (commonSkeletonScreen != null) {
            commonSkeletonScreen.hide();
        }
    }
    //-------------------------当数据异常的时候，切换布局

    private final int NORMAL = 1120;    //一切Ok，显示替换View
    /**
     * Any code other than these four leaves the display unchanged.
     */
    private final int ERR = 1121;  //网络异常
    private final int FAIL = 1122; //加载失败
    private final int EMPTY = 1123;//空数据

    private View replaceView;

    protected void setReplaceView(View replaceView) {
        this.replaceView = replaceView;
        currentView = replaceView;
        // Cached placeholders are dropped, so the next error, failure or empty state builds new
        // views instead of reusing ones from an older layout.
        networkErrView = null;
        noDataView = null;
        loadFailView = null;
    }

    View getReplaceView() {
        return replaceView;
    }

    private View currentView;

    /**
     * Retry hook called from the error and failure views; subclasses override it.
     */
    public void reloadData() {

    }

    private int nowView = NORMAL;

    protected void changeShowView(int showState) {
        // A null content view or a repeated state makes this a no-op.
        if (replaceView == null || nowView == showState)
            return;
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
                            // Routes the retry click through reloadData so a subclass override is
                            // used.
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
                    // The empty view gets no retry listener.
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

    private View mTargetView; // 需要被替换的View
    private View mReplaceView = null;


    private void toReplaceView(View v, View view) {
        // Restores the content and drops the previous placeholder before inserting the next one.
        if (nowView != NORMAL) {
            removeView();
        }
        mTargetView = v;
        if (mTargetView == null)
            return;
        ViewGroup viewParent = (ViewGroup) mTargetView.getParent();
        if (!(viewParent instanceof SmartRefreshLayout)) {
            // Outside a SmartRefreshLayout the content view's slot is always the insertion point,
            // since a detached placeholder has no parent.
            mTargetView = replaceView;
            // Switching back to NORMAL ends here because removeView already showed the content.
            if (view == mTargetView)// NO need replace;
                return;
            if (!(mTargetView.getParent() instanceof ViewGroup))// 确保對象已加在
                return;
        }
        if (viewParent == null) {
            viewParent = (ViewGroup) mTargetView.getParent();
        }
        int index = viewParent.indexOfChild(mTargetView);//记录原来View控件的位置
        if (mReplaceView != null) {
            viewParent.removeView(mReplaceView);
        }
        mReplaceView = view;//每次把当前的view设置为替换View
        // A SmartRefreshLayout holds a single content view, so the placeholder replaces it with
        // MATCH_PARENT (-1) width and height.
        if (viewParent instanceof SmartRefreshLayout){
            ((SmartRefreshLayout) viewParent).removeView(v);
            ((SmartRefreshLayout) viewParent).setRefreshContent(view,-1,-1);
        } else {
            mReplaceView.setLayoutParams(mTargetView.getLayoutParams());
            viewParent.addView(mReplaceView, index);
            // INVISIBLE keeps the target's bounds for RelativeLayout siblings anchored to it;
            // elsewhere GONE frees its space.
            if (viewParent instanceof RelativeLayout) {
                mTargetView.setVisibility(View.INVISIBLE);
            }else {
                mTargetView.setVisibility(View.GONE);
            }
        }
    }

    public void removeView() {
        if (mReplaceView != null) {
            // Refresh-layout content is not undone here; toReplaceView swaps it on the next
            // change.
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
}
