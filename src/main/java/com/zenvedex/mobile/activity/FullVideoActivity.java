/*
 * Plays one MediaBean's video full screen. The static launcher puts the bean into the intent, and
 * onCreate reads it back and switches the player to full screen. It then configures the shared
 * NewsVideoHelper singleton and calls setData, followed by startVideo, which replaces setData's
 * title and callbacks and starts playback. Every back or exit-full-screen callback finishes the
 * activity. onDestroy releases the helper, and playback start pauses audio from AudioPlayManager
 * if that audio is playing.
 */
package com.zenvedex.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.video.NewsVideoHelper;
import cn.britenor.library.video.NewsVideoPlayer;
import cn.britenor.library.video.callback.ExceptFullCallBack;
import cn.britenor.library.video.callback.PlayStateListener;

import com.zenvedex.mobile.base_module.R;
import com.zenvedex.mobile.model.InterviewItem;
import com.zenvedex.mobile.model.MediaBean;
import com.zenvedex.mobile.music.AudioPlayManager;

public class FullVideoActivity extends AppCompatActivity {

    NewsVideoPlayer newsVideoPlayer;

    /**
     * 获取视频数据id
     */
    private static final String DATA_BEAN = "dataBean";

    //视频数据
    private MediaBean bean;

    /**
     * A null bean returns without starting anything, so this launcher never opens the screen
     * without data.
     */
    public static void openFullVideoActivity(Activity mContext, MediaBean bean) {
        if (bean == null)
            return;
        Intent intent = new Intent(mContext, FullVideoActivity.class);
        // The bean travels as a Serializable extra and is read back in onCreate under the same
        // DATA_BEAN key.
        intent.putExtra(DATA_BEAN, bean);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
        setContentView(R.layout.full_video_layout_activity);
        // The bean is assigned only when the extra is a MediaBean; a missing or different extra
        // leaves the field at its null default.
        if (getIntent().getSerializableExtra(DATA_BEAN) instanceof MediaBean)     //如果传递进来的是 视频数据
            bean = (MediaBean) getIntent().getSerializableExtra(DATA_BEAN);
        newsVideoPlayer = findViewById(R.id.nvp_video_player);
        // The player switches to full-screen mode before the helper binds to it.
        newsVideoPlayer.enterFullScreen();

        // The player's own exit-full-screen callback closes the activity instead of returning to
        // an embedded view.
        newsVideoPlayer.setExciteFullCall(new ExceptFullCallBack() {
            @Override
            public void onBack() {
                FullVideoActivity.this.finish();
            }
        });

        // NewsVideoHelper is a singleton. The activity, context and selector drawables set here
        // stay on that instance when setData and startVideo later chain further setters, rebuild
        // the controller and rebind the player.
        NewsVideoHelper.getInstance()
                .setActivity(this)
                .setContext(this)
                .setCenterPlaySelector(R.drawable.res_icon_2)
                .setFullScreenSelector(R.drawable.full_screen_news_video_player)
                .setLeftPlaySelector(R.drawable.play_button)
                .buildVideoControler()
                .setTargetVideoPlayer(newsVideoPlayer);
        // Both arguments are ignored. The call only installs a fixed title and a callback, and
        // startVideo replaces both straight afterwards.
        setData(null, false);
        // The last argument is true, so playback starts as soon as the player is bound.
        startVideo(bean.getTitle(), bean.getMediaUrl(), bean.getCover(), true);
    }

    /**
     * Left empty; the activity applies no status-bar styling.
     */
    public void initImmersionBar() {
    }

    /**
     * The method parameter named bean shadows the field, so the cover callback reaches the field
     * through FullVideoActivity.this.bean.
     */
    public void setData(InterviewItem.RecordsBean bean, boolean isVideo) {
        Bundle bundle = new Bundle();
        // The title string is a fixed value that the later startVideo call overwrites.
        NewsVideoHelper.getInstance().setVideoTitle("标题").setVideoCallback(new NewsVideoHelper.VideoCallback() {
            @Override
            public void getCoverView(ImageView coverView) {
                ImageLoader.load(FullVideoActivity.this, FullVideoActivity.this.bean.getCover(), coverView);
            }

            @Override
            public void onBack() {
                FullVideoActivity.this.finish();
            }

            @Override
            public void noFullScreen() {
                FullVideoActivity.this.finish();
            }
        }).buildVideoControler();
    }


    /**
     * An empty or null URL returns before touching the helper. Nothing plays, and the helper keeps
     * whatever setData configured.
     */
    public void startVideo(String title, String url, String cover, boolean isStartPlay) {
        if (TextUtils.isEmpty(url))
            return;
        NewsVideoHelper.getInstance()
                .setUrl(url)
                .setVideoTitle(title)
                .setVideoCallback(new NewsVideoHelper.VideoCallback() {
                    @Override
                    public void getCoverView(ImageView coverView) {
                        // A null cover leaves the cover view without a loaded image.
                        if (cover != null) {
                            ImageLoader.load(FullVideoActivity.this, cover, coverView);
                        }
                    }

                    @Override
                    public void onBack() {
                        FullVideoActivity.this.finish();
                    }

                    @Override
                    public void noFullScreen() {
                        FullVideoActivity.this.finish();
                    }
                })
                .setPlayStateListener(new PlayStateListener() {
                    @Override
                    public void onPlaying() {
                        // When video playback begins, background audio is paused, but only if the
                        // audio manager reports that it is playing.
                        if (AudioPlayManager.getInstance().isPlaying())
                            AudioPlayManager.getInstance().playPause(true);
                    }

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onCompleted() {

                    }
                })
                //使用框架里面提供的控制器
                .buildVideoControler()
                //绑定视频播放器,设置指定播放器的url
                .setTargetVideoPlayer(newsVideoPlayer);
        // With isStartPlay false, the player is bound and configured but waits for a start.
        if (isStartPlay)
            NewsVideoHelper.getInstance().start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is shared, so releasing it here stops this screen's playback from outliving
        // the activity.
        NewsVideoHelper.getInstance().release();
    }
}
