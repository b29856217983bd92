/*
 * Drives one registered NewsVideoPlayer from a process-wide singleton: chained setters store
 * title, url, icons, direction and callbacks, and each start builds a fresh NewsVideoControlView
 * from those values before playback begins. Playback state shared across screens lives in static
 * VideoConstant flags, which the methods here read and write, and in NewsVideoPlayerManager, whose
 * current player is released, suspended or reused. A usual order is setContext,
 * setTargetVideoPlayer, the setters, then start or startTargetVideo. Full-screen events and list
 * auto-play events are turned into enter or exit full-screen calls and auto-state changes on an
 * AutoPlayScrollListener.
 */
package cn.britenor.library.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.video.autoplay.AutoPlayScrollListener;
import cn.britenor.library.video.autoplay.VideoAutoPlayEvent;
import cn.britenor.library.video.callback.PlayStateListener;
import cn.britenor.library.video.callback.PlayViewClick;
import cn.britenor.library.video.controler.NewsVideoControlView;
import cn.britenor.library.video.rotation.RotationObserver;
import cn.britenor.library.video.rotation.VideoFullScreenEvent;
import cn.britenor.library.video.utils.VideoConstant;

import java.lang.ref.WeakReference;

/**
 * 新闻视频播放辅助类
 */
public class NewsVideoHelper {

    /**
     * Lazily created shared instance; because every screen gets this same object, a setting not
     * set again keeps the value a previous screen gave it.
     */
    private static  NewsVideoHelper mNewsVideoHelper=null;

    /**
     * Set only through setContext; buildVideoControler and startTargetVideo dereference it, so
     * calling them before setContext throws a NullPointerException.
     */
    private Context mContext;
    /**
     * 当前视频的地址
     */
    private String videoUrl;
    /**
     * 当前视频的标题
     */
    private String videoTitle;


    /**
     * 进度条图片
     */
    private int progressDrawable;


    /**
     * 视频播放进度
     */
    long currentPosition;


    /**
     * Handed to each control view when it is built, so changing it affects only controllers built
     * afterwards.
     */
    PlayStateListener playStateListener;

    private  String docId;

    private  boolean isShowCenterPlayButton=false;

    boolean isAuto =false;

    /**
     * 视频方向
     */
    int isVertical=0;

    /**
     * Icon resource ids and the error flag are copied into every controller built; unset ids stay
     * 0.
     */
    private boolean isShowError;
    private int fullScreenSelector;
    private int centerPlaySelector;
    private int leftPlaySelector;

    /**
     * Remembers the observer created by the latest watchRotation call.
     */
    RotationObserver rotationObserver;

    /**
     * Held weakly so the long-lived singleton does not keep the Activity reachable.
     */
    private  WeakReference<Activity>activity;
    private  NewsVideoHelper( ) {

    }
    /**
     * Creation happens inside the class lock, so two threads calling this for the first time still
     * get one instance.
     */
    public static NewsVideoHelper getInstance( ) {
        synchronized (NewsVideoHelper.class){
            if(mNewsVideoHelper==null){
                mNewsVideoHelper=new NewsVideoHelper();
            }
        }
        return mNewsVideoHelper;
    }

    /**
     * Returns an empty string instead of null when no id has been set.
     */
    public String getDocId() {
        return docId==null?"":docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }


    private VideoCallback videoCallback;

    public interface VideoCallback{
        void noFullScreen();
        void onBack();
        void getCoverView(ImageView imageView);
    }


    /**
     * Null until setTargetVideoPlayer has been called.
     */
    public NewsVideoPlayer getVideoPlayer(){
        return  mVideoPlayer;
    }

    /**
     * Asks the manager's current player, which can differ from the registered target player.
     */
    public  boolean  isPlaying(){
        if(NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer()==null){
            return false;
        }
      return   NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isPlaying();
    }


    /**
     * 暂停图标
     * @param drawbleId
     * @return
     */
    public NewsVideoHelper  setLeftPlaySelector(int drawbleId){
        this.leftPlaySelector=drawbleId;
        return  this;
    }
    public NewsVideoHelper  setProgressDrawable(int progressDrawable){
        this.progressDrawable=progressDrawable;
        return  this;
    }

    public NewsVideoHelper setShowCenterPlayButton(boolean isShowCenterPlayButton) {
        this.isShowCenterPlayButton = isShowCenterPlayButton;
        return this;
    }

    public NewsVideoHelper setContext(Context context){
        // Stores the application context, so passing an Activity does not tie it to the singleton;
        // a null argument throws here.
        this.mContext=context.getApplicationContext();
        return  this;
    }
    public NewsVideoHelper setActivity(Activity activity){
        this.activity=new WeakReference<>(activity);
        return  this;
    }

    /**
     * Clears the static isNeedPause flag that onBack and targetFinish set to true.
     */
    public NewsVideoHelper uninterrupt(){
        VideoConstant.isNeedPause=false;
        return this;
    }

    /**
     * 设置视频的方向
     * @param isVertical  0 横向  1纵向
     * @return
     */
    public NewsVideoHelper setIsVertical(int isVertical) {
        this.isVertical = isVertical;
        return this;
    }
    /**
     * 目标播放器
     */
    private NewsVideoPlayer mVideoPlayer;

    /**
     * 播放视频
     */
    public void start() {
        // Does nothing until a target player has been registered.
        if(mVideoPlayer==null){
            return;
        }
        // Stops whatever the manager is currently playing so only one video plays at a time.
        release();
        mVideoPlayer.setUp(videoUrl, null);
        mVideoPlayer.setVideoDirection(isVertical);
        // Rebuilds the controller from the current settings and stores it in controlView before it
        // is attached.
        buildVideoControler();
        mVideoPlayer.setController(controlView);
        mVideoPlayer.start(currentPosition);
    }

    /**
     * 释放视屏
     */
    public void release() {
        // Clearing isManualPause makes targetPause, targetStop and targetOnStart act again after a
        // manual pause.
        currentPosition =0;
        VideoConstant.isManualPause=false;
        NewsVideoPlayerManager.instance().releaseNewsVideoPlayer();
    }
    NewsVideoControlView controlView;

    /**
     * Unlike the private overload, this keeps the new controller in controlView, which start and
     * setTargetVideoPlayer attach.
     */
    public   NewsVideoHelper  buildVideoControler(){
        controlView=buildVideoControler(mVideoPlayer);
        return  this;
    }
    /**
     * Each call creates a new control view; the title is applied only when non-empty, and the
     * callback receives the view's image so it can load a cover into it.
     */
    private NewsVideoControlView  buildVideoControler(NewsVideoPlayer videoPlayer){
        NewsVideoControlView    controlView = new NewsVideoControlView(mContext);
        if (!TextUtils.isEmpty(videoTitle)){
            controlView.setVideoTitle(videoTitle);
        }

        controlView.setShowError(isShowError);
        if(videoCallback!=null){
            videoCallback.getCoverView(controlView.imageView());
        }

        controlView.setFullScreenSelector(fullScreenSelector);
        controlView.setCenterPlaySelector(centerPlaySelector);
        controlView.setLeftPlaySelector(leftPlaySelector);
        controlView.setShowCenterButton(isShowCenterPlayButton);
        //  视频播放进度条图片
        controlView.setProgressImage(progressDrawable);
        controlView.setPlayStateListener(playStateListener);
        controlView.isNormalBackShow(false);

        // On back: the callback is notified, isNeedPause is set, playback is released, and
        // noFullScreen is called only when videoPlayer is null or not in full screen.
        controlView.setPlayViewClick(new PlayViewClick() {
            @Override
            public void onBack() {
                Log.d("NormalContentFragment", "onBack");
                if(videoCallback!=null){
                    videoCallback.onBack();
                }
                VideoConstant.isNeedPause=true;
                release();
                if(videoPlayer!=null&&videoPlayer.isFullScreen()){
                }else {
                    if(videoCallback!=null){
                        videoCallback.noFullScreen();
                    }
                }
            }
        });
        return  controlView;
    }



    public NewsVideoHelper setPlayStateListener(PlayStateListener  playStateListener) {
        this.playStateListener = playStateListener;
        return this;
    }


    /**
     * Also resets the static mute flag, so the next video starts unmuted.
     */
    public  void  destroy(){
        VideoConstant.isMute=false;
        release();
    }

    AutoPlayScrollListener autoPlayScrollListener;
    /**
     * Each call registers another listener on the RecyclerView, but only the newest one is
     * remembered for the three-argument isListAutoPlayNext.
     */
    public  AutoPlayScrollListener  initAutoPlayListener(int index, RecyclerView recyclerView){
        AutoPlayScrollListener autoPlayScrollListener=new AutoPlayScrollListener();
        autoPlayScrollListener.setItemId(index);
        recyclerView.addOnScrollListener(autoPlayScrollListener);
        this.autoPlayScrollListener=autoPlayScrollListener;
        return  autoPlayScrollListener;
    }
    public   boolean  isListAutoPlayNext( boolean isAutoStart, VideoAutoPlayEvent event,int position){
        return  isListAutoPlayNext(autoPlayScrollListener,isAutoStart,event,position);
    }
    /**
     * Example with position 3: event position 5 is past the item, so auto state goes false and
     * false is returned; event position 2 with isAuto and isComplete both true and auto play
     * allowed returns true and sets auto state true. A null listener is tolerated in every branch.
     */
    public   boolean  isListAutoPlayNext(AutoPlayScrollListener autoPlayScrollListener, boolean isAutoStart, VideoAutoPlayEvent event,int position){
        //判断条件是 1）View 是否已经滚动 item前的 View，若是则直接停止
        //          2）isAuto ()  && 总开关
        //          3）View 是否已经滚动到 item中
        if(isAutoStart){
            int  currentPosition=event.getCurrentPosition();
            if(currentPosition>position){
                if(autoPlayScrollListener!=null){
                    autoPlayScrollListener.setAutoState(false);
                }
                return false;
            }
            boolean isAuto=event.isAuto();

            boolean isComplete=event.isComplete();
            if (isAuto&& isComplete) {
                if(VideoConstant.isCanAutoPlay()){
                    if(autoPlayScrollListener!=null){
                        autoPlayScrollListener.setAutoState(true);
                    }
                    return  true;
                }else {
                    // Here false is returned without touching the listener's auto state.
                    return  false;
                }
            }
        }else {
            if(autoPlayScrollListener!=null){
                autoPlayScrollListener.setAutoState(false);
            }
            return  false;
        }
        // Reached when auto start is on but the event is not both automatic and complete.
        if(autoPlayScrollListener!=null){
            autoPlayScrollListener.setAutoState(false);
        }
        return  false;
    }

    /**
     *
     * @param event
     * @param type  0 处理当前播放器的全屏，其他值不处理
     */
    public void  watchFullScreen(VideoFullScreenEvent event,int type){
        // Only type 0 is handled; any other value leaves the player unchanged.
        switch (type){
            case 0:
                if(event.isLANDSCAPE()){
                    enterCurrentFullScreen(event.getOrientation());
                }else {
                    exitCurrentFullScreen();
                }
                break;
        }
    }
    /**
     * Enters full screen only for the manager's current player while it is in normal mode, neither
     * idle, in error nor completed, and has direction 0 (horizontal).
     */
    public void enterCurrentFullScreen(int orientation) {
        if(NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer()!=null){
            if(NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isNormal()
                    &&!NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isIdle()
                    &&!NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isError()
                    &&!NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isCompleted()
                    &&NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().getVideoDirection()==0
            ){
                NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().enterFullScreen(orientation);
            }
        }

    }
    /**
     * Exits only when the current player is in full screen and horizontal; otherwise nothing
     * happens.
     */
    public void exitCurrentFullScreen() {
        if(NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer()!=null){
            if(NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isFullScreen()
                    &&NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().getVideoDirection()==0
            ){
                NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().exitFullScreen();
            }
        }
    }

    /**
     * Hiding the fragment releases playback; becoming visible does nothing here.
     */
    public  NewsVideoHelper fragmentVisible(boolean isVisible){
        if(!isVisible){
            release();
        }
        return  this;
    }


    /**
     * 监听全屏
     * @param event
     * @param isTarget
     */
    public void  watchTargetFullScreen(VideoFullScreenEvent event,boolean isTarget){
         watchTargetFullScreen(mVideoPlayer,event,isTarget);
    }
    /**
     * A null or GONE player is ignored. A landscape event with isTarget true enters full screen
     * under the same state checks as enterCurrentFullScreen; any other combination, for example
     * landscape with isTarget false, takes the exit path.
     */
    public   NewsVideoHelper watchTargetFullScreen(NewsVideoPlayer videoPlayer,VideoFullScreenEvent event,boolean isTarget){
        if(videoPlayer==null){
            return  this;
        }
        if(videoPlayer.getVisibility()==View.GONE){
            return  this;
        }
        if(event.isLANDSCAPE()&&isTarget){
            if(videoPlayer!=null
                    &&videoPlayer.isNormal()
                    &&!videoPlayer.isError()
                    &&!videoPlayer.isCompleted()
                    &&!videoPlayer.isIdle()
                    &&videoPlayer.getVideoDirection()==0
            ){
                videoPlayer.enterFullScreen(event.getOrientation());
            }
        }else {
            if(videoPlayer!=null&&
                    videoPlayer.isFullScreen()
                    &&videoPlayer.getVideoDirection()==0
            ){
                videoPlayer.exitFullScreen();
            }
        }
        return  this;
    }
    /**
     * Only builds a pause event object; no player is touched.
     */
    public   VideoPlayEvent   pause(boolean isAuto){
        return   new VideoPlayEvent().setPause(isAuto);
    }
    public   void  targetPause(){
        targetPause(mVideoPlayer);
    }
    /**
     * Sets isManualPause so the target pause, stop and resume methods become no-ops until release
     * clears it, then suspends the manager's current player.
     */
    public   void  pause(){
        VideoConstant.isManualPause=true;
        NewsVideoPlayerManager.instance().suspendNewsVideoPlayer("interview");
    }
    public   NewsVideoHelper targetPause(NewsVideoPlayer videoPlayer){
        // Pauses whatever the player's state is, unless the user paused manually.
        if(!VideoConstant.isManualPause){
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        }
        return  this;
    }
    public   void  targetStop(){
        targetStop(mVideoPlayer);
    }
    public   NewsVideoHelper targetStop(NewsVideoPlayer videoPlayer){
        if(!VideoConstant.isManualPause){
            // Pauses only a player that is playing or buffering while playing.
            if (videoPlayer != null&&(videoPlayer.isPlaying()||videoPlayer.isBufferingPlaying())){
                videoPlayer.pause();
            }
        }
        return  this;
    }


    /**
     * 是否允许自动播放
     * @param isCanAutoPlay
     * @return
     */
    public  NewsVideoHelper   setCanAutoPlay(boolean isCanAutoPlay){
        // These two setters write static flags, so they affect every screen, not only this
        // helper's player.
        VideoConstant.isCanAutoPlay=isCanAutoPlay;
        return  this;
    }
    public  NewsVideoHelper  setPlayNeedConfirm(boolean isNeedConfirm){
        VideoConstant.isNeedConfirm=isNeedConfirm;
        return  this;
    }
    /**
     * Attaches the controller last built by start or the public buildVideoControler; the argument
     * must be non-null.
     */
    public  NewsVideoHelper  setTargetVideoPlayer(NewsVideoPlayer mVideoPlayer ){
        this. mVideoPlayer=mVideoPlayer;
        mVideoPlayer.setController(controlView);
        return  this;
    }
    public  long  getCurrentPosition(){
        // Reads the live position from the registered player and caches it; throws if no player is
        // registered.
        currentPosition= mVideoPlayer.getCurrentPosition();
        return  currentPosition;
    }
    public  NewsVideoHelper  setCurrentPosition(long  currentPosition){
        this.currentPosition=currentPosition;
        return  this;
    }

    public  NewsVideoHelper setVideoCallback(VideoCallback videoCallback){
        this.videoCallback=videoCallback;
        return  this;
    }

    public NewsVideoHelper hideTargetVideo(NewsVideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            videoPlayer.setVisibility(View.GONE);
        }
        return this;
    }

    public void hideTargetVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVisibility(View.GONE);
        }
    }

    public NewsVideoHelper setShowError(boolean isShowError) {
        this.isShowError = isShowError;
        return this;
    }

    public NewsVideoHelper setCenterPlaySelector(int centerSelector) {
        this.centerPlaySelector= centerSelector;
        return this;
    }


    public NewsVideoHelper setVideoDirection(int videoDirection) {
        // Applied to the player immediately, unlike setIsVertical, which is stored and applied at
        // start.
        mVideoPlayer.setVideoDirection(videoDirection);
        return this;
    }
    public NewsVideoHelper setUrl(String url) {
        setUrl(mVideoPlayer,url);
        return this;
    }
    /**
     * Records the url and prepares the given player with it, without resuming from the last
     * position; the player must be non-null.
     */
    public NewsVideoHelper setUrl(NewsVideoPlayer videoPlayer,String url) {
        this.videoUrl=url;
        videoPlayer.setUp(url,null);
        videoPlayer.continueFromLastPosition(false);
        return this;
    }

    public  String getVideoUrl() {
        return videoUrl==null?"":videoUrl;
    }


    public  NewsVideoHelper  setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }
    public NewsVideoHelper setFullScreenSelector(int fullScreenSelector) {
        this.fullScreenSelector= fullScreenSelector;
        return this;
    }

    public  void  startTargetVideo( ){
        this. startTargetVideo(videoTitle,videoUrl,isVertical,mVideoPlayer);
    }

    /**
     * The player is shown before the early return, so a blocked start still leaves it visible.
     */
    public   NewsVideoHelper  startTargetVideo(String videoTitle, String url,int videoDirection,NewsVideoPlayer videoPlayer){
        if(videoPlayer==null){
            return  this;
        }
        videoPlayer.setVisibility(View.VISIBLE);
        // Both flags are set by startTargetPlayer; isStarted is never set back to false by any
        // method here.
        if (VideoConstant.isStartCurrentPlayer||VideoConstant.isStarted){
            Log.d("NormalContentFragment", "isStartCurrentPlayer||VideoConstant.isStarted return ");
            return  this;
        }
        Log.d("NormalContentFragment", "showDetailVideo url "+url);
        this.videoUrl=url;
        // This controller is attached directly and not stored in controlView.
        videoPlayer.setController(buildVideoControler(videoPlayer));
        ViewGroup.LayoutParams layoutParams=videoPlayer.getLayoutParams();
        layoutParams.width =mContext.getResources().getDisplayMetrics().widthPixels;
        // Height is 9/16 of the screen width, truncated; a 1080-pixel width gives 1080*9/16 =
        // 607.5, so 607.
        layoutParams.height =(int)(mContext.getResources().getDisplayMetrics().widthPixels*9f/16f);
        videoPlayer.setLayoutParams(layoutParams);
        videoPlayer.setUp(url,null);
        videoPlayer.setVideoDirection(videoDirection);
        videoPlayer.continueFromLastPosition(false);
        startTargetPlayer(videoPlayer);
        return   this;
    }

    /**
     * With no current player, an idle target starts if auto play is allowed, otherwise playback is
     * released; isStarted is set true either way, which blocks later startTargetVideo calls.
     */
    private   void  startTargetPlayer(NewsVideoPlayer videoPlayer){
        if(NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer()==null){
            if(VideoConstant.isCanAutoPlay()){
                if (videoPlayer!=null&&videoPlayer.isIdle()){
                    Log.d("NormalContentFragment","getCurrentNewsVideoPlayer ==null ,VideoPlayer.start() " );
                    videoPlayer.start();
                    VideoConstant.isStartCurrentPlayer=false;
                    VideoConstant.isStarted=true;
                }
            }else {
                Log.d("NormalContentFragment","!isCanAutoPlay releaseNewsVideoPlayer " );
                release();
                VideoConstant.isStarted=true;
            }

        }else {
            // A current player whose url equals this one is moved into this container and
            // continues when auto play is allowed, otherwise it is released.
            if(!TextUtils.isEmpty(VideoConstant.videoUrl)&&  VideoConstant.videoUrl.equals(videoUrl)
                    && NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer()!=null
            ){
                Log.d("NormalContentFragment","getCurrentNewsVideoPlayer().getUrl().equals(url)" );
                if(videoPlayer!=null&&VideoConstant.isCanAutoPlay()){
                    videoPlayer.preparePlayerView();//设置新的容器
                    VideoConstant.isStartCurrentPlayer=true;
                    videoPlayer.startCurrentPlayer();
                    Log.d("NormalContentFragment","VideoPlayer.startCurrentPlayer() " );
                }else {
                    release();
                }
            }else {
                // A different video: the current player is released, then an idle target starts
                // fresh only when auto play is allowed.
                Log.d("NormalContentFragment","releaseNewsVideoPlayer " );
                release();
                VideoConstant.isStartCurrentPlayer=false;
                if(VideoConstant.isCanAutoPlay()){
                    if (videoPlayer!=null&&videoPlayer.isIdle()){
                        Log.d("NormalContentFragment","VideoPlayer.start() " );
                        videoPlayer.start();
                        VideoConstant.isStarted=true;
                    }
                }


            }
        }
    }


    public void targetOnStart() {
        targetOnStart(mVideoPlayer);
    }

    public NewsVideoHelper targetOnStart(NewsVideoPlayer videoPlayer) {
        // Resumes only a paused or buffering-paused player, and never while a manual pause is in
        // effect.
        if (!VideoConstant.isManualPause) {
            if (videoPlayer != null&&(videoPlayer.isPaused()||videoPlayer.isBufferingPaused())) {
                videoPlayer.restart();
            }
        }
        return this;
    }

    public NewsVideoHelper targetFinish() {
        // Counterpart of uninterrupt: marks that playback should pause.
        VideoConstant.isNeedPause=true;
        return this;
    }

    /**
     * Starts observing at once and remembers the observer; pass it to stopRotation to end
     * observation.
     */
    public  RotationObserver watchRotation(Activity activity, Handler handler){
        RotationObserver rotationObserver=  new RotationObserver(activity,  handler);
        rotationObserver.startObserver();
        this.rotationObserver=rotationObserver;
        return  rotationObserver;
    }
    public  void  stopRotation(RotationObserver rotationObserver){
        // A null observer is ignored.
        if (rotationObserver!=null){
            rotationObserver.stopObserver();
        }
    }
}
