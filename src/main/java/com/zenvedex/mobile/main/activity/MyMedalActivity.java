/*
 * Shows the user's reading medals as a three-column grid and counts how many the user owns.
 * initEventAndData finds the views and sizes the header image to match whether the screen is
 * full-screen. It then builds the adapter on the shared medals list, asks the presenter for data
 * and fills the list with eight fixed entries. The presenter answers through setMedalData, which
 * sets each entry's owned flag by name, redraws the grid and updates the count. A collapse
 * listener on the app bar swaps the toolbar's icon and colours, and onDestroy detaches it again.
 */
package com.zenvedex.mobile.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.listener.AppBarStateChangeListener;
import com.zenvedex.mobile.main.contract.MyMedalContract;
import com.zenvedex.mobile.main.presenter.MyMedalPresenter;
import com.zenvedex.mobile.model.MedalBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyMedalActivity extends BaseActivity<MyMedalPresenter> implements MyMedalContract.View {

    private TextView toolbarCollapseTitle;
    private ImageView toolbarLeft;
    private TextView toolbarRight;
    private TextView medal_num;
    private SmartRefreshLayout base_smart_refresh;
    private RecyclerView base_recycler_view;
    /**
     * The adapter is built on this same list, so entries added or flagged here show in the grid
     * once notifyDataSetChanged runs.
     */
    private List<LocalMedalBean> medals = new ArrayList<>();
    private MyMedalAdapter adapter;
    private AppBarLayout appBar;
    /**
     * Three columns, so the eight medals fill rows of 3, 3 and 2.
     */
    private static final int SPAN_COUNT = 3;

    public static void openMyMedalActivity(Context context) {
        context.startActivity(new Intent(context, MyMedalActivity.class));
    }

    @Override
    public void initPresent() {
        mPresenter = new MyMedalPresenter();
    }

    @Override
    protected void initEventAndData() {
        appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(listener);
        toolbarCollapseTitle = findViewById(R.id.common_name);
        toolbarLeft = findViewById(R.id.common_back);
        toolbarRight = findViewById(R.id.right_title);
        medal_num = findViewById(R.id.medal_num);
        base_smart_refresh = findViewById(R.id.base_smart_refresh);
        base_recycler_view = findViewById(R.id.base_recycler_view);
        adapter = new MyMedalAdapter(medals);
        base_smart_refresh.setEnableNestedScroll(true);
        base_smart_refresh.setOnLoadMoreListener(refreshLayout -> {
            mPresenter.loadMedalData();
        });
        base_smart_refresh.setEnableLoadMore(false);
        //以屏幕宽度，填充背景
        boolean fullScreen = SystemUtil.isFullScreen(self());
        // The ratio is width:height for medal_bg; at a width of 1080 px the full-screen ratio
        // gives a height of about 524 px (1080 × 182 / 375), the other about 461 px.
        String startRatio = fullScreen ? "375:182" : "375:160";
        ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning first keeps every other constraint of the layout, so applyTo changes only the
        // ratio of medal_bg.
        constraintSet.clone(constraintLayout);
        constraintSet.setDimensionRatio(R.id.medal_bg, startRatio);
        constraintSet.applyTo(constraintLayout);
        ImageView medalBg = findViewById(R.id.medal_bg);
        // The image is chosen by the same full-screen test as the ratio, so picture and box keep
        // the same proportions.
        ImageLoader.load(self(), fullScreen ? R.mipmap.my_medal_bg_full_screen : R.mipmap.my_medal_bg, medalBg);
        base_recycler_view.setLayoutManager(new GridLayoutManager(self(), SPAN_COUNT));
        base_recycler_view.setAdapter(adapter);
        toolbarLeft.setOnClickListener(v -> {
            finish();
        });
        toolbarCollapseTitle.setText("我的勋章");
        toolbarRight.setText("勋章规则");
        toolbarRight.setOnClickListener(v -> {
            //跳转勋章规则
            MedalRuleActivity.openMedalRuleActivity(self());
        });
        mPresenter.loadMedalData();
        // setMedalData marks an entry owned only when its name equals a server medal's name
        // exactly, so these strings must match the server's names. The last entry uses one image
        // for both states, so it looks the same owned or not.
        medals.add(new LocalMedalBean(R.drawable.read_level_1, R.drawable.no_get_read_level_1, "新秀读者"));
        medals.add(new LocalMedalBean(R.drawable.read_level_2, R.drawable.no_get_read_level_2, "少年读者"));
        medals.add(new LocalMedalBean(R.drawable.read_level_3, R.drawable.no_get_read_level_3, "青春读者"));
        medals.add(new LocalMedalBean(R.drawable.read_level_4, R.drawable.no_get_read_level_4, "社会读者"));
        medals.add(new LocalMedalBean(R.drawable.read_level_5, R.drawable.no_get_read_level_5, "资深读者"));
        medals.add(new LocalMedalBean(R.drawable.read_level_6, R.drawable.no_get_read_level_6, "超级读者"));
        medals.add(new LocalMedalBean(R.drawable.read_level_7, R.drawable.no_get_read_level_7, "宇宙读者"));
        medals.add(new LocalMedalBean(R.drawable.medal_more, R.drawable.medal_more, "更多勋章待开放"));
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).init();
    }

    /**
     * One grid cell: getResId is drawn when isGet is true, otherwise noGetResId. isGet starts
     * false and is set only by setMedalData.
     */
    private class LocalMedalBean {

        private boolean isGet;
        private int getResId;
        private int noGetResId;
        private String name;

        LocalMedalBean(int getResId, int noGetResId, String name) {
            this.getResId = getResId;
            this.noGetResId = noGetResId;
            this.name = name;
        }
    }

    /**
     * Only the fully expanded and fully collapsed states change the toolbar; any other state
     * leaves it as it was.
     */
    private AppBarStateChangeListener listener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            if (state == State.EXPANDED) {
                //展开状态
                toolbarLeft.setImageResource(R.drawable.res_icon_233);
                toolbarCollapseTitle.setTextColor(getResources().getColor(R.color.res_color_C1));
                toolbarRight.setTextColor(getResources().getColor(R.color.res_color_C1));
                // reset() clears the earlier bar settings, so the dark status-bar font set in the
                // collapsed branch does not remain after expanding.
                ImmersionBar.with(self()).reset().titleBar(R.id.toolbar).init();
            } else if (state == State.COLLAPSED) {
                //折叠状态
                toolbarLeft.setImageResource(R.drawable.res_icon_205);
                toolbarCollapseTitle.setTextColor(getResources().getColor(R.color.res_color_C5));
                toolbarRight.setTextColor(getResources().getColor(R.color.res_color_C5));
                ImmersionBar.with(self()).reset().titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // appBar is null if initEventAndData never ran, so there is no listener to remove then.
        if (appBar != null) {
            appBar.removeOnOffsetChangedListener(listener);
        }
    }

    @Override
    public void setMedalData(List<MedalBean> medalBeans) {
        base_smart_refresh.finishRefresh();
        // Clearing every flag first means a medal missing from the new list goes back to its
        // not-owned image.
        for (int i = 0; i < medals.size(); i++) {
            medals.get(i).isGet = false;
        }
        int num = 0;
        //更新以获取的勋章信息
        for (int i = 0; i < medalBeans.size(); i++) {
            if (medalBeans.get(i).isOwned()) {
                num++;
                for (int k = 0; k < medals.size(); k++) {
                    if (medals.get(k).name.equals(medalBeans.get(i).getName())) {
                        medals.get(k).isGet = true;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The owned count is put into the medal_get_num_format string.
        medal_num.setText(String.format(getString(R.string.medal_get_num_format), num));
    }

    private class MyMedalAdapter extends BaseQuickAdapter<LocalMedalBean, BaseViewHolder> {

        MyMedalAdapter(List<LocalMedalBean> localMedalBeans) {
            super(R.layout.item_my_medal, localMedalBeans);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMedalBean item) {
            // Runs for each visible cell: it shows the name and loads the owned or not-owned image
            // from the cell's flag.
            helper.setText(R.id.name, item.name);
            ImageView imageView = helper.getView(R.id.image);
            ImageLoader.load(mContext, item.isGet ? item.getResId : item.noGetResId, imageView);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_medal;
    }
}
