/*
 * Shows two recommendation lists, hot circles and active users, on one screen, and a switch picks
 * which one is visible. Each list sits in its own SmartRefreshLayout. The presenter fetches the
 * data and calls back into setCircleRecommendData, setUserRecommendData or the fail methods. Those
 * callbacks fill the circles and users lists, which the adapters hold by reference. The user list
 * is paged through userCurrent: a refresh resets it to 0 and asks for page 1, and load-more asks
 * for userCurrent + 1. Follow and unfollow results update the matching authors in place and rebind
 * their rows.
 */
package com.zenvedex.mobile.find.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.activity.ImageViewActivity;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.bean.CUserBean;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.find.adapter.RecommendCircleAdapter;
import com.zenvedex.mobile.find.adapter.RecommendUserAdapter;
import com.zenvedex.mobile.find.contract.RecommendContract;
import com.zenvedex.mobile.find.presenter.RecommendPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.ImgBean;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.zenvedex.mobile.view.ConfirmDialog;
import com.zenvedex.mobile.view.TextSwitchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecommendFragment extends BaseFragment<RecommendPresenter> implements RecommendContract.View {
    private SmartRefreshLayout srlCircle;
    private SmartRefreshLayout srlUser;

    private RecommendCircleAdapter circleAdapter;
    private RecommendUserAdapter userAdapter;
    /**
     * Backing list for circleAdapter, which is built on this same instance, so it is changed in
     * place with clear and addAll and never reassigned.
     */
    private List<CommunityBean> circles = new ArrayList<>();
    /**
     * Backing list for userAdapter, shared the same way as circles; each TrendBean's author
     * carries the follow state that the rows show.
     */
    private List<TrendBean> users = new ArrayList<>();

    private TextSwitchView recommendSwitch;
    private TextView recommendText;

    /**
     * Last user page received, with 0 meaning none yet; requests always ask for userCurrent + 1,
     * so after page 2 arrives, load-more asks for page 3.
     */
    private int userCurrent = 0;

    private View circleLoadFailView;
    private View userLoadFailView;
    private View circleNetErrView;
    private View userNetErrView;

    private ConfirmDialog dialog;
    /**
     * Target of the pending unfollow. The dialog and its listener are created once and reused, so
     * the listener reads this field instead of capturing the first userId it saw.
     */
    private int dialogUserId;

    public static RecommendFragment newInstance() {
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initEventAndData() {
        srlCircle = mView.findViewById(R.id.srl_circle);
        RecyclerView rvCircle = mView.findViewById(R.id.rv_circle);
        srlUser = mView.findViewById(R.id.srl_user);
        RecyclerView rvUser = mView.findViewById(R.id.rv_user);

        recommendText = mView.findViewById(R.id.recommend_text);
        recommendSwitch = mView.findViewById(R.id.recommend_switch);
        // On toggle, relabels the header and shows the chosen list. If that list is empty it is
        // reloaded; otherwise setViewStatus is called with the list's current size.
        recommendSwitch.setOnClickCheckedListener(() -> {
            boolean isCheck = recommendSwitch.isChecked();
            recommendText.setText(getString(isCheck ? R.string.activity_user : R.string.hot_circle));
            if (isCheck) {// 热门用户
                // reloadData reads the switch again, so it fetches only the list that is now
                // selected.
                if (users.isEmpty()) {
                    reloadData();
                } else {
                    setViewStatus(0, users.size());
                }
            } else {// 热门圈子
                if (circles.isEmpty()) {
                    reloadData();
                } else {
                    setViewStatus(0, circles.size());
                }
            }
            srlCircle.setVisibility(isCheck ? View.GONE : View.VISIBLE);
            srlUser.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        });

        circleAdapter = new RecommendCircleAdapter(circles);
        userAdapter = new RecommendUserAdapter(users, imageClickListener);
        // When logged out, the adapter gets no user id here; changeLoginStatus sets it later.
        if (isLogin()) {
            initAdapterUserId();
        }

        rvCircle.setLayoutManager(new LinearLayoutManager(mContext));
        rvUser.setLayoutManager(new LinearLayoutManager(mContext));

        rvCircle.setAdapter(circleAdapter);
        rvUser.setAdapter(userAdapter);

        //用户使用paylods刷新
        if (rvUser.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) rvUser.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // position indexes circles directly, which matches the adapter because the adapter wraps
        // that same list.
        circleAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommunityBean bean = circles.get(position);
            if (bean == null) {
                return;
            }
            JumpHelper.openCommunityActivity(bean.getId());
        });
        // One handler serves every child view, chosen by view id. The circle background opens the
        // circle. The avatar opens the author's home page. The follow button follows, or asks for
        // confirmation before unfollowing when already followed. The last two send a logged-out
        // user to login instead.
        userAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TrendBean bean = users.get(position);
            if (bean == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.circle_view_bg:// 圈子
                    JumpHelper.openCommunityActivity(bean.getCircle().getId());
                    break;
                case R.id.user_photo:// 用户
                    if (isLogin()) {
                        JumpHelper.openOtherHomeActivity(String.valueOf(bean.getAuthor().getUserId()));
                    } else {
                        JumpHelper.openLoginActivity();
                    }
                    break;
                case R.id.follow_btn:// 关注
                    if (isLogin()) {
                        int userId = bean.getAuthor().getUserId();
                        if (bean.isFollow()) {
                            showDialog(userId);
                        } else {
                            mPresenter.follow(userId);
                        }
                    } else {
                        JumpHelper.openLoginActivity();
                    }
                    break;
                default:
                    break;
            }
        });

        // Circles come as one unpaged list, so load-more is turned off for this layout.
        srlCircle.setOnRefreshListener(refreshLayout -> loadCircleData());
        srlCircle.setEnableLoadMore(false);
        // Pull-to-refresh restarts paging at page 1; setUserRecommendData then clears the old
        // items because the reply's current is 1.
        srlUser.setOnRefreshListener(refreshLayout -> {
            userCurrent = 0;
            loadUserData(userCurrent + 1);
        });
        srlUser.setOnLoadMoreListener(refreshLayout -> loadUserData(userCurrent + 1));
        // Both lists load at start whichever one the switch shows, so toggling later usually finds
        // data already present.
        loadCircleData();
        loadUserData(userCurrent + 1);
    }

    @Override
    protected void changeLoginStatus() {
        super.changeLoginStatus();
        // Passes the new login state to the adapter; with nobody logged in, the id becomes the
        // empty string.
        initAdapterUserId();
    }

    /**
     * 初始化adapter的userId
     */
    private void initAdapterUserId() {
        String userId = getLoginUserId();
        if (userAdapter != null) {
            userAdapter.setUserId(userId);
        }
    }

    /**
     * Returns the stored user's uid, or the empty string when no user info is stored.
     */
    private String getLoginUserId() {
        SubmitBean submitBean = DataManager.getInstance().getUserInfo();
        if (submitBean == null || submitBean.getUserInfo() == null) {
            return "";
        }
        return submitBean.getUserInfo().getUid();
    }

    /**
     * Does nothing without an Activity. Otherwise it builds the confirm dialog on first use and
     * reuses it on later calls.
     */
    private void showDialog(int userId) {
        if (getActivity() == null) {
            return;
        }
        dialogUserId = userId;
        if (dialog == null) {
            ConfirmDialog.DialogBean bean = new ConfirmDialog.DialogBean(false
                    , true
                    , getActivity().getString(R.string.community_empty)
                    , getActivity().getString(R.string.confirm_no_follow)
                    , getActivity().getString(R.string.dialog_cancel)
                    , getActivity().getString(R.string.dialog_sure)
                    , R.color.res_color_C9
                    , R.color.res_color_C3
            );
            dialog = new ConfirmDialog(getActivity(), bean);
            dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onRightClick() {
                    // Confirming unfollows the user in dialogUserId; the result arrives later
                    // through unFollowSuccess.
                    mPresenter.unFollow(dialogUserId);
                    dialog.dismiss();
                }

                @Override
                public void onLeftClick() {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private void test() {
        for (int i = 0; i < 10; i++) {
            CommunityBean circleBean = new CommunityBean();
            circleBean.setName("Name " + i);
            circleBean.setIntroduction("introduction " + i);
            circleBean.setCover("http://img2.imgtn.bdimg.com/it/u=1091579268,2185400060&fm=26&gp=0.jpg");
            circles.add(circleBean);
        }
        circleAdapter.notifyDataSetChanged();
        for (int i = 0; i < 10; i++) {
            TrendBean trendBean = new TrendBean();
            trendBean.setContent("titletitletitletitletitletitletitletitletitletitle   " + i);
            CUserBean userBean = new CUserBean();
            userBean.setAvatar("https://dss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=3402063479,1936521224&fm=111&gp=0.jpg");
            userBean.setNickname("nick name " + i);
            userBean.setFollowing(new Random().nextBoolean());
            trendBean.setAuthor(userBean);
            trendBean.setPublishTime(System.currentTimeMillis());
            if (i % 4 == 0) {
                List<ImgBean> images = new ArrayList<>();
                for (int k = 0; k < i % 7; k++) {
                    images.add(new ImgBean("http://img3.imgtn.bdimg.com/it/u=3922447756,2440710177&fm=26&gp=0.jpg", 1024, 768));
                }
                trendBean.setImages(images);
            }
            CommunityBean communityBean = new CommunityBean();
            communityBean.setId(i);
            communityBean.setName("circle name " + i);
            trendBean.setCircle(communityBean);
            users.add(trendBean);
        }
        userAdapter.notifyDataSetChanged();
    }

    /**
     * 加载圈子推荐数据
     */
    private void loadCircleData() {
        mPresenter.loadCircleRecommend();
    }

    /**
     * 加载用户推荐数据
     */
    private void loadUserData(int current) {
        mPresenter.loadUserRecommend(current);
    }

    @Override
    public void reloadData() {
        // Reloads only the list the switch selects, restarting users at page 1.
        boolean isCheck = recommendSwitch.isChecked();
        if (isCheck) {
            userCurrent = 0;
            loadUserData(userCurrent + 1);
        } else {
            loadCircleData();
        }
    }

    @Override
    protected void initPresent() {
        mPresenter = new RecommendPresenter();
    }

    @Override
    public void setCircleRecommendData(List<CommunityBean> list) {
        // A reply that arrives after the fragment has lost its Activity is dropped.
        if (getActivity() == null) {
            return;
        }
        // The whole list is replaced on every load, since circles are not paged.
        circles.clear();
        srlCircle.finishRefresh();
        circles.addAll(list);
        circleAdapter.notifyDataSetChanged();
        if (circles.isEmpty()) {
            circleAdapter.setEmptyView(getEmptyView());
        }
    }

    @Override
    public void setUserRecommendData(PageBean<TrendBean> pageBean) {
        if (getActivity() == null) {
            return;
        }
        // Trusts the page number in the reply. Page 1 replaces the list and ends the refresh; any
        // later page is appended and ends the load-more. Example: with userCurrent at 2, load-more
        // asks for 3, and a reply with current 3 is appended.
        userCurrent = pageBean.getCurrent();
        if (userCurrent == 1) {
            users.clear();
            srlUser.finishRefresh();
        } else {
            srlUser.finishLoadMore();
        }
        users.addAll(pageBean.getRecords());
        userAdapter.notifyDataSetChanged();
        if (users.isEmpty()) {
            userAdapter.setEmptyView(getEmptyView());
        }
        // An empty page marks the end of the data, so the layout stops offering load-more.
        if (pageBean.getRecords().size() == 0) {
            srlUser.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void loadCircleFail(Throwable e) {
        // With nothing shown, the error view replaces the list as its empty view. With items
        // already shown, only a toast appears and the old items stay.
        if (circles.isEmpty()) {
            circleAdapter.setEmptyView(getCircleErrorView(e));
        } else {
            toast(e.getMessage());
        }
        // Both finish calls run because the failure may come from either a refresh or a load-more.
        srlCircle.finishRefresh();
        srlCircle.finishLoadMore();
    }

    @Override
    public void loadUserFail(Throwable e) {
        if (users.isEmpty()) {
            userAdapter.setEmptyView(getUserErrorView(e));
        } else {
            toast(e.getMessage());
        }
        srlUser.finishRefresh();
        srlUser.finishLoadMore();
    }

    @Override
    public void followSuccess(int userId) {
        changeFollowStatus(userId, true);
    }

    @Override
    public void unFollowSuccess(int userId) {
        changeFollowStatus(userId, false);
    }

    private void changeFollowStatus(int userId, boolean isFollow) {
        // Updates every trend by that author, not just the first, and rebinds each matching row.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getAuthor().getUserId() == userId) {
                users.get(i).getAuthor().setFollowing(isFollow);
                userAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Opens the tapped image set at index pos in the full-screen viewer; does nothing when the
     * fragment is detached.
     */
    private RecommendUserAdapter.ImageCallback imageClickListener = (pos, imgs) -> {
        if (getActivity() != null) {
            ImageViewActivity.openImageViewActivity(
                    getActivity(),
                    pos,
                    (ArrayList) imgs
            );
        }
    };

    private View getUserErrorView(Throwable e) {
        // A message ending in "网络错误" picks the network-error view. Anything else, including a null
        // error or message, picks the load-fail view. Each view is created once and retries
        // through reloadData.
        if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().endsWith("网络错误")) {
            if (userNetErrView == null) {
                userNetErrView = EmptyViewUtils.createNetworkErrView(mContext, this::reloadData);
            }
            return userNetErrView;
        }
        if (userLoadFailView == null) {
            userLoadFailView = EmptyViewUtils.createLoadFailView(mContext, this::reloadData);
        }
        return userLoadFailView;
    }

    private View getCircleErrorView(Throwable e) {
        // Same choice as getUserErrorView, but with its own cached views for the circle list.
        if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().endsWith("网络错误")) {
            if (circleNetErrView == null) {
                circleNetErrView = EmptyViewUtils.createNetworkErrView(mContext, this::reloadData);
            }
            return circleNetErrView;
        }
        if (circleLoadFailView == null) {
            circleLoadFailView = EmptyViewUtils.createLoadFailView(mContext, this::reloadData);
        }
        return circleLoadFailView;
    }

    /**
     * No-data view used by both lists, created on first use.
     */
    private View getEmptyView() {
        if (noDataView == null) {
            noDataView = EmptyViewUtils.createNormalEmptyView(mContext);
        }
        return noDataView;
    }
}
