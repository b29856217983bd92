/*
 * Shows a training camp's introduction for the id passed in the Intent. initEventAndData asks the
 * presenter to load that id, and setData fills the DetailsView plus the title and author text. The
 * other contract callbacks have empty bodies. A change of orientation reconfigures the system
 * bars, and onPause pauses the video player held by the shared NewsVideoPlayerManager.
 */
package com.zenvedex.training_camp.activity;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.britenor.library.video.NewsVideoPlayerManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.IndexBean;
import com.zenvedex.training_camp.bean.TrainingCampBean;
import com.zenvedex.training_camp.contract.TrainingCampContract;
import com.zenvedex.training_camp.present.TrainingCampPresent;
import com.zenvedex.training_camp.view.DetailsView;

public class TrainingCampIntroductionActivity extends BaseActivity<TrainingCampPresent> implements TrainingCampContract.View {
    private DetailsView detail_view;
    @Override
    public void initPresent() {
        mPresenter = new TrainingCampPresent();
    }

    @Override
    protected int getLayout() {
        return R.layout.tc_activity_introduction;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_more).setVisibility(View.GONE);
        findViewById(R.id.common_back).setOnClickListener(v->finish());
        // Assigned before the id check, so onDestroy can use it even when nothing is loaded.
        detail_view = findViewById(R.id.detail_view);
        detail_view.setFlag("trainingCampIntroduction");
        String trainingCampId = getIntent().getStringExtra("trainingCampId");
        // A missing or empty id stops here: no load is started and setReplaceView is not called.
        if (TextUtils.isEmpty(trainingCampId)) {
            return;
        }
        mPresenter.loadData(trainingCampId);
        setReplaceView(detail_view);
    }
    @Override
    public void otherError(String o) {

    }

    @Override
    public void setIndexData(PageBean<IndexBean> indexPageBean) {

    }

    @Override
    public void setData(TrainingCampBean o) {
        detail_view.setDate(o);
        ((TextView)findViewById(R.id.title)).setText(o.getTitle());
        ((TextView)findViewById(R.id.author)).setText(o.getAuthor());
    }

    @Override
    public void setCanListenData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detail_view.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the system bars; any other orientation restores a C1 status bar with
        // dark icons.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this).reset().hideBar(BarHide.FLAG_HIDE_BAR).init();
        } else {
            ImmersionBar.with(this).reset().fitsSystemWindows(true).statusBarColor(R.color.res_color_C1).statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when a current player exists and is playing; the player comes from the
        // manager singleton, not from this activity.
        if (NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer() != null && NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isPlaying()){
            NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().pause();
        }
    }
}
