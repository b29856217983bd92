/*
 * Shows one training-camp item as a compound view with three optional sections: an audio row, a
 * video player and an HTML body rendered in a WebView. setDate stores the TrainingCampBean and
 * builds each section, hiding any section whose media URL or content is empty. The audio row
 * follows the shared AudioPlayManager through a registered callback listener. The video player is
 * driven through the NewsVideoHelper singleton, and starting either audio or video pauses the
 * other. The HTML body is a bundled asset page that receives the content and the saved font size
 * as JSON once it has loaded; detaching from the window releases the video helper and unregisters
 * the audio listener.
 */
package com.zenvedex.training_camp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.britenor.library.core.BaseApplication;
import cn.britenor.library.core.ImageLoader;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.video.NewsVideoHelper;
import cn.britenor.library.video.NewsVideoPlayer;
import cn.britenor.library.video.callback.PlayStateListener;

import com.google.gson.Gson;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.MediaBean;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.AudioResourceBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.DetailsViewBean;
import com.zenvedex.training_camp.bean.TrainingCampBean;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.Locale;

/**
 * Inflates its own layout in the constructor, but nothing is filled in until setDate runs. The
 * click handler and the audio callbacks read trainingCampBean, so setDate has to come first.
 */
public class DetailsView extends LinearLayout implements View.OnClickListener {
    private String TAG = "DetailsView";

    private RelativeLayout mMediaRoot;
    private ImageView mPlayStatus;
    private TextView mMediaTitle;
    private TextView mMediaTime;
    private NewsVideoPlayer mVideoPlayer;
    private TextView mVideoTitle;
    private WebView mWebView;
    private Context mContext;
    private TrainingCampBean trainingCampBean;
    private AudioPlayManager audioPlayManager;
    /**
     * Optional observer told when the user taps the audio button or when a video starts playing.
     * It is set through setClick and may stay null, so every use checks for null first.
     */
    private OnclickType onclickType;
    private String content = "<p style=\"text-align: center;\"><strong>01</strong></p>\n<p>前一阵子，微博上有个热搜话题&ldquo;你会在意伴侣的家境吗？&rdquo;</p>\n<p>话题一出，引来网友一大波回应，大多数网友认为伴侣的家境很重要，门当户对最好。</p>\n<p><img class=\"wscnph\" style=\"width: 640px;\" src=\"http://static.example/0ec9e3cf-080d-4d61-9132-c2907b710396.jpg\" /></p>\n<p>因为家境，不仅仅是家庭经济条件，还包括家庭教育方式、家人相处模式、个人素质以及背后形成的价值观、人生观等。</p>\n<p>伴侣的家境对婚姻质量的影响很大，谈婚论嫁时，一定要看看对方的家境。</p>\n<p>简&middot;奥斯汀对家境的重要性是这样说的：</p>\n<blockquote>\n<p><span style=\"color: #808080;\">&ldquo;婚姻只考虑家境是荒谬的，不考虑家境是愚蠢的。&rdquo;</span></p>\n</blockquote>\n<p style=\"text-align: center;\"><strong>02</strong></p>\n<p style=\"text-align: center;\"><strong>家境背后的认知和思维方式</strong></p>\n<p style=\"text-align: center;\"><strong>是很难跨越的</strong></p>\n<p>贾乃亮和李小璐是娱乐圈的名人，因为两人的家境差距太大，他们的恋情从一开始就充满了争议。</p>\n<p><img class=\"wscnph\" style=\"width: 640px;\" src=\"http://static.example/5c57733f-4343-4fcd-aa42-32c69c52bf9e.jpg?x-oss-process=image/resize,w_686\" /></p>\n<p>前不久，贾乃亮发文表示：一个人过得很好！很多人猜想，他和李小璐已经离婚了。</p>\n<p>其实，之前李小璐就坦言：俩人家庭差距太大实在很难交流。</p>\n<p>李小璐的父亲是八一厂的导演，母亲是一家跨国公司的身价过亿的执行董事，她本人成功在美国开了五家超市，每年收入都超过亿元，算是一个白富美。</p>\n<p>贾乃亮的家境特别普通，因为家境差距悬殊，两人的家庭背景不一样，家庭观念也不一样，从一开始，贾乃亮的爱是低到尘埃的。</p>\n<p>当他只知卑微讨好李小璐的时候，未来感情裂缝的种子已经种下了。</p>\n<p>这就是家境差距悬殊导致两人矛盾发生的根源吧！</p>\n<p>曾经是金童玉女的撒贝宁和章子怡，最后却分道扬镳，他们也是因为家境的差距悬殊导致分手的。</p>\n<p>撒贝宁曾经公开过两人的分手原因。他说:&ldquo;两个人的三观存在较大差异，常常没有共同话题，观念认知也不一样，所以直接耗光了感情。&rdquo;</p>\n<p>狄更斯在《大卫&middot;科波菲尔》说：</p>\n<blockquote>\n<p><span style=\"color: #808080;\">&ldquo;在婚姻中，没有任何悬殊差异能超过思想和信念的差异。&rdquo;</span></p>\n</blockquote>\n<p>家境包括一个人的成长环境、价值观、生活方式以及家庭价值，家境悬殊太大，俩人会有永无休止的差异和矛盾，长此以往，伴侣的幸福感会大大降低。</p>\n<p>家境悬殊太大，品性、家庭、三观、经济、为人处世和交际圈，都会变成条条框框左右我的选择，所有的喜欢最终都输给了合适。</p>\n<p>家境背后形成的价值观、人生观带来的思维方式和处事态度的不同是很难跨越的。&nbsp;</p>\n<p style=\"text-align: center;\"><strong>03</strong></p>\n<p style=\"text-align: center;\"><strong>家境相当的爱情走得更远</strong></p>\n<p>从心理学角度来看，背景和出身类似的人似乎更容易找到共同语言，更容易走得长远。</p>\n<p>民国第一鬼才赵元任与民国奇女子杨步伟被认为是门当户对、郎才女貌，一生幸福美满，世人称为&ldquo;神仙伴侣&rdquo;。</p>\n<p>俩人家世相当，他俩的成长经历、文化素养、兴趣爱好都间接性的相同。</p>\n<p><img class=\"wscnph\" style=\"width: 640px;\" src=\"http://static.example/e671e17c-3bd9-4d72-8c4a-7fb384469cc0.jpg?x-oss-process=image/resize,w_686\" /></p>\n<p>赵元任是宋朝皇帝赵匡胤的第31代子孙，六世祖赵翼是清代著名史学家和诗人，祖父和父亲又都是清朝举人，母亲是诗词兼修，会昆曲、书法的才女。</p>\n<p>他本人精通数学、物理、音乐、语言、心理学等多门课程，先后任教于美国康乃尔大学、哈佛大学、清华大学、耶鲁大学等各大名校。</p>\n<p>杨步伟出身南京名门之家，祖父杨仁山是中国佛教协会创始人、金陵刻经处创办人。</p>\n<p>她22岁就出任中国第一所&ldquo;崇实女子中学&rdquo;校长，后来又考取官费去了日本读医学，成为日本医学博士，后任北京森仁医院院长。</p>\n<p>他俩结婚之后，在事业和生活上相互扶持，互相成就对方。</p>\n<p>杨步伟由原来风风火火的杨院长变成了赵太太，一心一意辅佐赵元任。</p>\n<p>赵元任在翻译、音乐等多领域都有建树，还出了很多专业图书，杨步伟也不甘示弱，她出散文，比如《一个女人的自传》《杂记赵家》《中华食谱》等。</p>\n<p>他们风雨携手走了60多年，这对家境相当的伉俪完美地诠释了势均力敌的爱情和门当户对的婚姻。</p>\n<p>再如钱钟书和杨绛，钱钟书的父亲钱基博与杨绛的父亲杨荫杭都是无锡本地的名士，他们都是书香门第、名门之家。</p>\n<p>相同的家境背景使得俩人的步伐始终一致，一样酷爱文学、痴迷读书，一同前往英国牛津大学、法国巴黎大学从事学业及研究工作，成为一生志同道合的伴侣。</p>\n<p>家境差不多，证明两个人接受到的价值观、世界观和人生观也必定会大同小异，这样的两个人结合，摩擦程度会很小，才能走得更长远。</p>\n<p>家境悬殊太大的爱情，柴米油盐、生儿育女、婆媳关系，都是杀人不见血的软刀子。</p>\n<p>良禽择木而栖，婚姻也一样。找一个家境相当的另一半，物质上的门当户对会让柴米油盐的日子更有保障，精神上的门当户对会让两人的感情更深刻稳固。</p>\n<p>所以，那些想要结婚的人，结婚之前一定要先看看对方的家境，看清楚配偶家人的为人处世、生活方式和家庭氛围。因为这些将决定了你们未来婚姻能走多远！</p>\n<p style=\"text-align: center;\"><strong>04</strong></p>\n<p style=\"text-align: center;\"><strong>伴侣家境的重要性</strong></p>\n<p>《奇葩说》有一期辩题是：&ldquo;结婚你会在乎门当户对吗？&rdquo;</p>\n<p>颜如晶说：</p>\n<blockquote>\n<p><span style=\"color: #808080;\">&ldquo;婚姻，并不简单的就是两个结婚当事人的事，必然强势关联捆绑双方的家庭家族。&rdquo;</span></p>\n</blockquote>\n<p><img class=\"wscnph\" style=\"width: 640px;\" src=\"http://static.example/297469aa-3198-4376-a45e-176bc3725574.jpg?x-oss-process=image/resize,w_686\" /></p>\n<p>单纯俩人的爱情激情，确实可以很大程度上忽略各自家庭的差异与冲突，但是一旦涉及到婚姻问题，则必须要面对一些现实问题。</p>\n<p>婚姻生活，是吃饭穿衣、&nbsp;柴米油盐，实实在在过日子的。</p>\n<p>如果家境不同，那伴侣之间的三观、经济条件、父母亲朋互动习惯就不相同，各种冲突就会容易发生。</p>\n<p>冲突发生多了，你虽然嫁给了爱情，生活却只剩下一地鸡毛。</p>\n<p>所谓的&ldquo;门当户对&rdquo;，不仅仅是两个家庭，更多时候，是家庭造就的两个人的三观、圈子。</p>\n<p>三观相合，代表着有着相似的经历，因为具有同样的条件、爱好，与三观相合的人结婚，就像锦瑟和鸣，共同把生活之歌奏成一曲优美的和弦。</p>\n<p>《简爱》里面有这样一句话，</p>\n<blockquote>\n<p><span style=\"color: #808080;\">&ldquo;爱是一场博弈，与对方不分伯仲、势均力敌，才能长此以往地相依相惜。因为过强的对手让人疲惫，太弱的对手令人厌倦。&rdquo;</span></p>\n</blockquote>\n<p>一段长久的关系永远是势均力敌的，爱和被爱的人从来都不是攀附关系，他们彼此都是独立的个体，能够齐头并进的比翼双飞。</p>\n<p>所以，婚前一定要看对方的家境。</p>\n<p>要到对方家多走走，不仅仅是看对方的经济条件，更重要的是看对方家庭氛围、家庭的品性、整个家庭的相处模式和自身的综合素质。</p>\n<section class=\"\" data-role=\"paragraph\">\n<p><strong>作者：林小雨，晨光新媒体成长营签约作者。喜欢读书、听歌、旅游、码字，追求智慧、有趣、诗意的人生。个人微信公众号：林小雨的书房（linxiaoyushufang）。</strong></p>\n</section>";


    /**
     * Copied into each LisenBookBaseBean that getAudioResult builds. It is set through setFlag and
     * stays an empty string until then.
     */
    private String flag = "";
    public DetailsView(Context context) {
        this(context, null);
    }

    public DetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so the layout is inflated exactly once per instance.
     */
    public DetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    private void initView() {
        audioPlayManager = AudioPlayManager.getInstance();
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so each findViewById below searches this view's own children.
        View inflate = View.inflate(getContext(), R.layout.tc_activity_details_view, this);

        mMediaRoot = inflate.findViewById(R.id.medaia);
        mPlayStatus = inflate.findViewById(R.id.palyStatus);
        mPlayStatus.setOnClickListener(this);
        mMediaTitle = inflate.findViewById(R.id.title);
        mMediaTime = inflate.findViewById(R.id.mediaTime);

        mVideoPlayer = inflate.findViewById(R.id.nvp_video_player);
        mVideoTitle = inflate.findViewById(R.id.videoTitle);

        mWebView = inflate.findViewById(R.id.webView);

    }

    private void initWebView() {

        String content = trainingCampBean.getContent();
        // An empty or null body hides the WebView and skips all of its setup, so no page is loaded
        // for that camp.
        if (TextUtils.isEmpty(content)) {
            mWebView.setVisibility(GONE);
        } else {
            mWebView.setVisibility(VISIBLE);
            // Both clients are installed before loadUrl so that onPageFinished fires for the asset
            // page. The body is pushed only at that point, because the page's script must exist
            // before TC.refreshHtmlContent can be called.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    DetailsViewBean detailsViewBean = new DetailsViewBean();
                    detailsViewBean.setContent(trainingCampBean.getContent());

                    // Falls back to "small" when nothing is stored under FONT_SIZE.
                    String fontSize = DataManager.getInstance().decodeString("FONT_SIZE", "small");

                    detailsViewBean.setDefaultSize(fontSize);

                    Gson gson = new Gson();
                    // Gson turns the bean into JSON object text, which refreshHtmlContent places
                    // straight into the JavaScript call as its argument.
                    String jsonString = gson.toJson(detailsViewBean);
                    MLog.d("ttt", "解析的数据==" + jsonString);
                    refreshHtmlContent(jsonString);

                }
            });

            mWebView.setWebChromeClient(new WebChromeClient(){
                //输出日志
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                    // Forwards the page's console output to the app log, so errors in the page
                    // script show up there.
                    MLog.d("ttt", "conmesage" + consoleMessage.message().toString());

                    return super.onConsoleMessage(consoleMessage);
                }
            });


            WebSettings settings = mWebView.getSettings();

            // JavaScript must be on for both the evaluateJavascript calls and the Android bridge
            // to work.
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Registers an AndroidtoJs instance under the name Android, so page script can call
            // its annotated methods.
            mWebView.addJavascriptInterface(new AndroidtoJs(), "Android");

            mWebView.loadUrl("file:///android_asset/web/html/trainingCamp.html");

        }
    }

    /**
     * Expects JSON text, not a quoted string. The value is placed unquoted between the
     * parentheses, so an object like {...} runs as TC.refreshHtmlContent({...}). The result value
     * from the page is ignored.
     */
    public void refreshHtmlContent(String content) {
        mWebView.evaluateJavascript("TC.refreshHtmlContent(" + content + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * 字体大小变化
     */
    public void changeSize(String size) {

        // Wraps size in single quotes so the page receives it as a string; for example,
        // changeSize("large") runs TC.changeFontSize('large'). It only has an effect once the
        // asset page has loaded and defines TC.
        mWebView.evaluateJavascript("TC.changeFontSize('" + size + "')", new ValueCallback<String >() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }


    private void initVideoPlay() {
        MediaBean videoBean = trainingCampBean.getVideo();

        // Without a video bean or a non-empty URL, both the player and its title are hidden.
        if (videoBean != null && !TextUtils.isEmpty(videoBean.getMediaUrl())) {
            mVideoPlayer.setVisibility(VISIBLE);

            // Sets the shared helper's icons first and binds it to this player. startVideo then
            // adds the URL, title and callbacks and binds the player again.
            NewsVideoHelper.getInstance()
                    .setContext(mContext)
                    .setCenterPlaySelector(com.zenvedex.mobile.base_module.R.drawable.res_icon_2)                             //设置中间播放图标
                    .setFullScreenSelector(com.zenvedex.mobile.base_module.R.drawable.full_screen_news_video_player)          //设置全屏图标
                    .setLeftPlaySelector(com.zenvedex.mobile.base_module.R.drawable.play_button)                              //设置左侧播放图标
                    .buildVideoControler()
                    .setTargetVideoPlayer(mVideoPlayer);

            startVideo(videoBean.getTitle(), videoBean.getMediaUrl(), videoBean.getCover(), true);

            mVideoTitle.setText(videoBean.getTitle());
            mVideoTitle.setVisibility(VISIBLE);

        } else {
            mVideoPlayer.setVisibility(GONE);
            mVideoTitle.setVisibility(GONE);
        }
    }

    public void startVideo(String videoTitle, String videoUrl, String cover, boolean hasNoFullScreen) {

        // Returns early on an empty URL, which leaves the helper's earlier icon setup in place.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        NewsVideoHelper.getInstance().setUrl(videoUrl)
                .setVideoTitle(videoTitle)
                .setVideoCallback(new NewsVideoHelper.VideoCallback() {//回调
                    /**
                     * 获取封面 view
                     * @param imageView
                     */
                    @Override
                    public void getCoverView(ImageView imageView) {
                        //加载视频 缩略图
                        if (cover != null) {
                            // A null cover leaves the ImageView untouched.
                            ImageLoader.load(BaseApplication.getContext(), cover, imageView);
                        }
                    }

                    @Override
                    public void onBack() {

                    }

                    @Override
                    public void noFullScreen() {

                    }
                })
                .setPlayStateListener(new PlayStateListener() {
                    @Override
                    public void onPlaying() {

                        // Playing a video pauses any running audio. callbackAudioPlayStart does
                        // the reverse and pauses the video, so only one of the two plays at a
                        // time.
                        if (onclickType != null) {
                            onclickType.videoClick();
                        }
                        if (audioPlayManager.isPlaying()) {
                            audioPlayManager.playPause(true);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onIdle() {

                    }

                })
                .buildVideoControler()
                .setTargetVideoPlayer(mVideoPlayer);
    }

    private void initMediaView() {
        MediaBean audioBean = trainingCampBean.getAudio();

        // The audio row shows only when there is an audio bean with a non-empty URL. Otherwise the
        // row is hidden and the listener removed, so player callbacks stop updating this view.
        if (audioBean != null && !TextUtils.isEmpty(audioBean.getMediaUrl())) {

            // Overwrites the audio's docId with the camp's docId, so that isCurrentAudio and the
            // progress callback compare the player's resource id against the camp id.
            audioBean.setDocId(trainingCampBean.getDocId());
            mMediaRoot.setVisibility(VISIBLE);
            mMediaTitle.setText(audioBean.getTitle());
            // setDate can run more than once; this check keeps the same listener from being
            // registered twice. onDestroy, or a later camp without audio, removes it.
            if (!audioPlayManager.isContainCallback(callbackListener)) {
                audioPlayManager.addPlayCallback(callbackListener);
            }

            long duration = audioBean.getDuration();
            // getDuration() is multiplied by 1000 because formatTime takes milliseconds. For
            // example, a 185-second track shows "00:00 / 03:05".
            String formatTime = formatTime(0) + " / " + formatTime(duration * 1000);
            mMediaTime.setText(formatTime);

            // The play icon changes only when the player's current source is this camp's audio.
            // Otherwise it keeps whatever image it already had.
            if (isCurrentAudio(audioBean.getDocId())) {
                boolean playing = audioPlayManager.isPlaying();
                if (playing) {
                    mPlayStatus.setImageResource(R.mipmap.playing);
                } else {
                    mPlayStatus.setImageResource(R.mipmap.noplay);
                }
            }

        } else {
            mMediaRoot.setVisibility(GONE);
            audioPlayManager.removePlayCallback(callbackListener);
        }
    }

    /**
     * Can be called again with another camp. Each section is rebuilt from the new bean in the
     * order audio, video, web, and the audio listener is kept or removed to match.
     */
    public void setDate(TrainingCampBean trainingCampBean) {
        this.trainingCampBean = trainingCampBean;
        initMediaView();
        initVideoPlay();
        initWebView();
    }


    /**
     * Releases the shared video helper and unregisters the audio listener. It also runs
     * automatically from onDetachedFromWindow.
     */
    public void onDestroy() {
        MLog.d(TAG, "销毁回调");
        NewsVideoHelper.getInstance().release();
        audioPlayManager.removePlayCallback(callbackListener);
    }

    /**
     * 音频播放回调
     */
    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {

        // Reads trainingCampBean.getAudio(), which has audio while this listener is registered,
        // because initMediaView removes the listener for camps without audio. It also pauses the
        // video so that audio and video do not overlap.
        @Override
        public void callbackAudioPlayStart() {
            MLog.d(TAG, "miniamagercallbackAudioPlayStart");
            if (isCurrentAudio(trainingCampBean.getAudio().getDocId())) {
                mPlayStatus.setImageResource(R.mipmap.playing);
            }
            if (NewsVideoHelper.getInstance().isPlaying()) {
                NewsVideoHelper.getInstance().pause();
            }
        }

        @Override
        public void callbackAudioPlayPause() {
            MLog.d(TAG, "miniamagercallbackAudioPlayPause");
            if (isCurrentAudio(trainingCampBean.getAudio().getDocId())) {
                mPlayStatus.setImageResource(R.mipmap.noplay);
            }
        }

        @Override
        public void callbackAudioPlayProgress(long currentTime, long countTime) {
            // Ignores progress that isn't for this camp: no loaded source, a camp without audio,
            // or a resource id other than the camp's docId all leave the time text unchanged. Both
            // times are formatted as milliseconds, so 65000 and 185000 show "01:05 / 03:05".
            AudioResourceBean audioResourceBean = AudioPlayManager.getInstance().getCuurentSourece();
            if (audioResourceBean == null || trainingCampBean.getAudio() == null) {
                return;
            }
            if (!trainingCampBean.getAudio().getDocId().equals(audioResourceBean.getResourceId())) {
                return;
            }
            String formatTime = formatTime(currentTime) + " / " + formatTime(countTime);
            mMediaTime.setText(formatTime);
        }

        @Override
        public void callbackAudioPlayError() {
            MLog.d(TAG, "miniamagercallbackAudioPlayError");
        }

        @Override
        public void callbackAudioPlayAllFinish() {
            MLog.d(TAG, "miniamagercallbackAudioPlayAllFinish");
            // Unlike start and pause, this resets the icon without checking which source finished.
            mPlayStatus.setImageResource(R.mipmap.noplay);
        }

        @Override
        public void callbackAudioPlayChange() {
            MLog.d(TAG, "miniamagercallbackAudioPlayChange");
        }

        @Override
        public void callbackAudioBufferStart() {
            MLog.d(TAG, "miniamagercallbackAudioBufferStart");
        }

        @Override
        public void callbackAudioBufferEnd() {
            MLog.d(TAG, "miniamagercallbackAudioBufferEnd");
        }

        @Override
        public void callbackAudioBufferPosition(int position) {
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Detaching triggers onDestroy, so removing the view from its window also removes its
        // playback hooks.
        super.onDetachedFromWindow();
        onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the play button has this view as its click listener; that is set in initView.
        if (v.getId() == R.id.palyStatus) {
            playMusic();
            if(onclickType != null){
                onclickType.audioClick();
            }
        }
    }
    private void playMusic(){
        // Compares the player's current resource id with the camp's docId and picks one of three
        // cases. The same source while playing is paused, and the same source while pausing is
        // resumed. Anything else loads this audio, starts it and opens the audio player screen.
        MediaBean audio = trainingCampBean.getAudio();

        audio.setDocId(trainingCampBean.getDocId());
        AudioResourceBean cuurentSourece = AudioPlayManager.getInstance().getCuurentSourece();
        // Starts as an empty string so the equals checks below still work when nothing is loaded.
        String currentAudioID = "";
        if (cuurentSourece != null) {
            currentAudioID = cuurentSourece.getResourceId();
        }

        if (audioPlayManager.isPlaying() && currentAudioID.equals(audio.getDocId())) {
            audioPlayManager.playPause(true);
        } else if (audioPlayManager.isPausing() && currentAudioID.equals(audio.getDocId())) {
            audioPlayManager.playReStart();
        } else {
            getAudioResult(audio);
            AudioPlayManager.getInstance().playStart();
            // The cast to Activity means this view must be created with an Activity context.
            JumpHelper.openAudioPlayActivity((Activity) mContext);
        }
        // The video is paused in every branch, including the one that only paused the audio.
        NewsVideoHelper.getInstance().pause();
    }


    public class AndroidtoJs {

        // 定义JS需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void pause(){

        }

        @JavascriptInterface
        public void play(){

        }

        @JavascriptInterface
        public void getHeight(int height){

        }
    }

    /**
     * Copies the audio fields into a player bean and hands it to AudioPlayManager. playMusic calls
     * this before playStart, so the new data is in place when playback begins. A null audio
     * returns before anything is handed on.
     */
    public void getAudioResult(MediaBean audio) {
        LisenBookBaseBean lisenBaseBookBean = new LisenBookBaseBean();
        if (audio == null) return;

        lisenBaseBookBean.setMediaUrl(audio.getMediaUrl());
        lisenBaseBookBean.setCover(audio.getCover());
        lisenBaseBookBean.setMiniCover(audio.getMiniCover());
        lisenBaseBookBean.setDocId(audio.getDocId());
        lisenBaseBookBean.setTitle(audio.getTitle());
        lisenBaseBookBean.setFlag(flag);
        // The duration is passed as text, so 185 becomes "185".
        lisenBaseBookBean.setDuration(audio.getDuration() +"");

        AudioPlayManager.getInstance().setNewDates(lisenBaseBookBean);
    }

    /**
     * Integer division drops fractions of a second, and hours are not wrapped. For example,
     * 3725000 ms is 3725 s, or 1 h 2 min 5 s, shown as "01:02:05", while 65000 ms shows "01:05".
     * Locale.US keeps the digits ASCII.
     */
    private String formatTime(long msTime) {
        int totalSeconds = (int) (msTime / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }


    /**
     * 判断 音频是否是当前播放的音频
     *
     * @param resourceId
     * @return
     */
    public boolean isCurrentAudio(String resourceId) {
        // With no loaded source there is never a match. Otherwise the ids are compared with
        // equals, so a null resourceId never matches a loaded source.
        if (AudioPlayManager.getInstance().getCuurentSourece() == null) return false;
        if (AudioPlayManager.getInstance().getCuurentSourece().getResourceId().equals(resourceId)) {
            return true;
        }
        return false;
    }

    /**
     * Stores the observer used by onClick and by the video's onPlaying callback. Passing null
     * turns those notifications off.
     */
    public void setClick(OnclickType onclickType){
        this.onclickType = onclickType;
    }

    /**
     * Only audio started after this call carries the new flag, because it is read when
     * getAudioResult builds the player bean.
     */
    public void setFlag(String flag){
        this.flag = flag;
    }
}
