/*
 * Shows one interview as a video player above a CourseSpecialDetailNormal fragment, both keyed by
 * the docId taken from the launching Intent. initEventAndData reads that id, wires the toolbar
 * buttons, binds the NewsVideoHelper singleton to the player view and installs the fragment
 * through setData. setData, startVideo and changeTitle later push the title, cover and video URL
 * into the same heading and player. Because the helper is reached through getInstance, every
 * lifecycle callback forwards to it and onDestroy releases it. Play-state changes are passed back
 * to the fragment as refresh calls.
 */
package com.zenvedex.mobile.coursespecial.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.video.NewsVideoHelper;
import cn.britenor.library.video.NewsVideoPlayer;
import cn.britenor.library.video.callback.PlayStateListener;
import cn.britenor.library.video.homekey.CompatHomeKey;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.coursespecial.fragment.CourseSpecialDetailNormal;
import com.zenvedex.mobile.coursespecial.fragment.InterViewPresentation;
import com.zenvedex.mobile.component.CollapsingIconToolBar;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.InterviewItem;
import com.zenvedex.mobile.util.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class InterViewDetailActivity extends BaseActivity implements View.OnClickListener, ShareCallback {

    /**
     * Read from the "docId" Intent extra; it is sent to the detail fragment's arguments and to the
     * share dialog.
     */
    String docId;
    NewsVideoPlayer newsVideoPlayer;
    TextView tv_common_name;
    private CollapsingIconToolBar toolBar;
    CourseSpecialDetailNormal courseSpecialDetailNormal;
    InterviewItem.RecordsBean recordsBean;
    /**
     * Sent to the detail fragment in its argument bundle under the "pageType" key.
     */
    int pageType = 803;

    /**
     * Gets onViewCreated in initEventAndData and is then driven from onStart and onStop.
     */
    CompatHomeKey compatHomeKey;

    /**
     * Launches the screen for one interview; docId is the only extra that initEventAndData reads
     * back.
     */
    public static void startDetailActivity(Context context, String docId) {
        Intent intent = new Intent(context, InterViewDetailActivity.class);
        intent.putExtra("docId", docId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player helper is obtained through getInstance rather than owned by this activity, so
        // it is released here when the screen that configured it goes away.
        NewsVideoHelper.getInstance().release();
    }

    @Override
    protected int getLayout() {
        return R.layout.course_special_activity_interview_detail;
    }

    @Override
    protected void initEventAndData() {
        // Must exist before onStart and onStop run, since both call it without a null check.
        compatHomeKey = new CompatHomeKey();
        compatHomeKey.onViewCreated(this);

        // docId stays null when the extra is missing, and that null is still passed to the
        // fragment and the share dialog.
        if (getIntent() != null) {
            docId = getIntent().getStringExtra("docId");
        }
        toolBar = new CollapsingIconToolBar();
        tv_common_name = findViewById(R.id.common_name);
        findViewById(R.id.common_back).setOnClickListener(this);
        View common_more = findViewById(R.id.common_more);
        common_more.setOnClickListener(this);
        ((ImageView) common_more).setImageResource(R.drawable.res_icon_231);
        newsVideoPlayer = findViewById(R.id.nvp_video_player);
        findViewById(R.id.tv_audio).setOnClickListener(this);
        // Binds the shared helper to this activity and player with its control icons; the title,
        // URL and callbacks are added later by setData and startVideo.
        NewsVideoHelper.getInstance()
                .setActivity(this)
                .setContext(this)
                .setCenterPlaySelector(R.drawable.res_icon_2)
                .setFullScreenSelector(R.drawable.full_screen_news_video_player)
                .setLeftPlaySelector(R.drawable.play_button)
                .buildVideoControler()
                .setTargetVideoPlayer(newsVideoPlayer);
        // recordsBean is only assigned inside setData, so on first entry it is normally null and
        // this call only installs the detail fragment before returning at the null check.
        setData(recordsBean, true);
        // Default heading, replaced when setData or changeTitle supplies a non-empty title.
        tv_common_name.setText("访谈详情");
        setReplaceView(findViewById(R.id.empty_replace));
    }

    /**
     * With isShowFragment true, builds a new detail fragment from docId and pageType and places it
     * in fl_container. Then, for a non-null recordsBean, stores it and pushes its title and cover
     * into the heading and the video helper. A null recordsBean leaves the title and the player
     * settings unchanged.
     */
    public void setData(InterviewItem.RecordsBean recordsBean, boolean isShowFragment) {
        Bundle bundle = new Bundle();
        if (isShowFragment) {
            bundle.putString("docId", docId);
            bundle.putInt("pageType", pageType);
            courseSpecialDetailNormal = CourseSpecialDetailNormal.newInstance();
            toolBar.setBuyStatus(false).changeFragment(this, R.id.fl_container, courseSpecialDetailNormal.setPageType(803), bundle);
        }
        if (recordsBean == null) {
            return;
        }
        this.recordsBean = recordsBean;
        if (!TextUtils.isEmpty(recordsBean.getTitle())) {
            tv_common_name.setText(recordsBean.getTitle());
        }

        NewsVideoHelper.getInstance()
                .setVideoTitle(recordsBean.getTitle())
                .setVideoCallback(new NewsVideoHelper.VideoCallback() {
                    @Override
                    public void getCoverView(ImageView imageView) {
                        // Reads the captured parameter rather than the field; an empty cover
                        // leaves the image view as it was.
                        if (!TextUtils.isEmpty(recordsBean.getCover())) {
                            ImageLoader.load(InterViewDetailActivity.this, recordsBean.getCover(), imageView);
                        }
                    }

                    @Override
                    public void onBack() {
                        // Back from the player's own controls closes the whole screen.
                        finish();
                    }

                    @Override
                    public void noFullScreen() {

                    }
                })
                .buildVideoControler();
    }


    /**
     * Reconfigures the shared player for a new URL. An empty URL returns before the helper is
     * touched, so whatever video was set before stays loaded. Each play-state change asks the
     * detail fragment to refresh, and autoStartPlay starts playback once the player has been
     * re-targeted.
     */
    public void startVideo(String title, String url, String cover, boolean autoStartPlay) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NewsVideoHelper.getInstance()
                .setUrl(url)
                .setVideoTitle(title)
                .setVideoCallback(new NewsVideoHelper.VideoCallback() {
                    @Override
                    public void getCoverView(ImageView imageView) {
                        // Unlike setData, only null is filtered here; an empty cover string is
                        // still handed to ImageLoader.
                        if (cover != null) {
                            ImageLoader.load(InterViewDetailActivity.this, cover, imageView);
                        }
                    }

                    @Override
                    public void onBack() {
                        finish();
                    }

                    @Override
                    public void noFullScreen() {

                    }
                })
                .setPlayStateListener(new PlayStateListener() {
                    // Completion, idle and playing all trigger the same refresh. The null checks
                    // cover events that arrive before setData has created the fragment.
                    @Override
                    public void onCompleted() {
                        if (courseSpecialDetailNormal != null) {
                            courseSpecialDetailNormal.refresh();
                        }
                    }

                    @Override
                    public void onIdle() {
                        if (courseSpecialDetailNormal != null) {
                            courseSpecialDetailNormal.refresh();
                        }
                    }

                    @Override
                    public void onPlaying() {
                        if (courseSpecialDetailNormal != null) {
                            courseSpecialDetailNormal.refresh();
                        }
                    }
                })
                .buildVideoControler()
                .setTargetVideoPlayer(newsVideoPlayer);
        if (autoStartPlay) {
            NewsVideoHelper.getInstance().start();
        }
    }

    /**
     * The null check lets this be called before initEventAndData has found the title view.
     */
    public void changeTitle(String title) {
        if (tv_common_name != null) {
            tv_common_name.setText(title);
        }
    }

    /**
     * Adds InterViewPresentation over fl_container with slide-in and slide-out animations, using
     * the docId argument, which may differ from the field.
     */
    public void showInterViewPresentation(String docId) {
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        toolBar.setBuyStatus(false).addFragment(this, R.anim.course_special_fragment_slide_top_in, R.anim.course_special_fragment_slide_bottom_out, R.id.fl_container, InterViewPresentation.getInstance(), bundle);
    }

    /**
     * Pops the top entry of the fragment back stack, undoing the most recent transaction that was
     * added to it.
     */
    public void removeInterViewPresentation() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void initPresent() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_audio) {
            if (courseSpecialDetailNormal != null) {
                // Hands the current video URL and playback position to the fragment, and opens the
                // audio player only when it reports success.
                if (courseSpecialDetailNormal.setPageType(803).videoToAudio(NewsVideoHelper.getInstance().getVideoUrl(), NewsVideoHelper.getInstance().getCurrentPosition())) {
                    JumpHelper.openAudioPlayActivity(this);
                }
            }
            // The video is paused on every tv_audio tap, even when there is no fragment or the
            // switch to audio returns false.
            NewsVideoHelper.getInstance().pause();
        } else if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.common_more) {
            // Share results come back through onSuccess, onError and onCancel, none of which do
            // anything on this screen.
            new ShareUtils().setShareCallback(this).setActivity(this).setContext(mContext).getShareDialog(docId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        compatHomeKey.onStart();
        // The player forwards follow the lifecycle: targetOnStart here, targetPause in onPause and
        // targetStop in onStop.
        NewsVideoHelper.getInstance().targetOnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NewsVideoHelper.getInstance().targetStop();
        compatHomeKey.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NewsVideoHelper.getInstance().targetPause();
    }

    @Override
    public void onSuccess(SHARE_MEDIA media) {

    }

    @Override
    public void onError(SHARE_MEDIA media) {

    }

    @Override
    public void onCancel(SHARE_MEDIA media) {

    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
    }

    @Override
    public void showEmpty() {
        // Both this screen and the list screen pass 1123 to changeShowView from showEmpty.
        changeShowView(1123);
    }

    @Override
    public void reloadData() {
        // Retry is delegated to the detail fragment; before the fragment exists, nothing reloads.
        if (courseSpecialDetailNormal != null) {
            courseSpecialDetailNormal.reloadData();
        }
    }

    @Override
    public void changeShowView(int viewType) {
        super.changeShowView(viewType);
    }

    @Override
    public void setViewStatus(boolean status) {
        super.setViewStatus(status);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the system bars so the video can fill the screen; portrait resets them
        // and restores the status bar colour with dark icons.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换到横屏
            ImmersionBar.with(this).reset().hideBar(BarHide.FLAG_HIDE_BAR).init();
        } else {//切换到竖屏
            ImmersionBar.with(this).reset().fitsSystemWindows(true).statusBarColor(R.color.res_color_C1).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
        }
    }
}
