/*
 * Loads share-reward details for one document id through a presenter and fills a share card with
 * the user name, title, reward text, a QR code built from the share URL and a cover image. The
 * card can be sent as an image to a WeChat friend or to Moments, or saved to the gallery. Every
 * one of these paths hides the action buttons, their labels, the divider and the reward text,
 * captures mConstraintLayout as a bitmap, and then calls showView to restore them. A network check
 * at startup, together with setData and setError, decides whether the card or the failure view is
 * visible.
 */
package com.zenvedex.mobile.share.income.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.share.income.R;
import com.zenvedex.mobile.share.income.contract.ShareIncomeContract;
import com.zenvedex.mobile.share.income.model.ShareIncomeBean;
import com.zenvedex.mobile.share.income.presenter.ShareIncomePresenter;
import com.zenvedex.mobile.share.income.utils.QRCodeProduceUtils;
import com.zenvedex.mobile.util.ShareEarnUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class ShareEarnActivity extends BaseActivity<ShareIncomePresenter> implements ShareIncomeContract.View, View.OnClickListener {
    /**
     * Request code passed to EasyPermissions and checked again in onRequestPermissionsResult, so
     * that saving resumes only for this request.
     */
    private static final int REQUEST_CODE_SAVE_IMG = 10;


    //分享背景布局
    private ConstraintLayout income_share_cv;

    /**
     * Parts of the failure view; the refresh button reloads with the same docId, and setError
     * hides that button.
     */
    private TextView mLoadFailRefresh, mLoadFailRefreshTv;
    private ImageView mLoadFailRefreshBg;

    //分享书名
    private TextView income_share_tv;
    //分享价格
    private TextView income_share_price;
    //用户名
    private TextView income_share_name;
    //二维码
    private ImageView income_xcode;
    //封面
    private ImageView income_share_cover;
    //分享类型
    private TextView income_share_type;
    //微信好友
    private TextView income_share_wechat;
    //朋友圈
    private TextView income_share_wechat_friend;
    //保存本地
    private TextView income_download;
    //微信好友
    private ImageView income_share_wechat_bg;
    //朋友圈
    private ImageView income_share_wechat_friend_bg;
    //保存本地
    private ImageView income_share_download_bg;
    //分割线
    private View income_share_bg;

    /**
     * Non-cancellable spinner shown while a share is running; the share callbacks, the offline
     * branch in onClick and onStop dismiss it.
     */
    private KProgressHUD hud;
    /**
     * Document id read from the "docId" intent extra; it is null if the extra is absent, and it is
     * passed as is to both presenter calls.
     */
    private String docId;
    private RelativeLayout mLoadFailView;

    /**
     * Root layout that is drawn into a bitmap for both sharing and saving.
     */
    private ConstraintLayout mConstraintLayout;

    @Override
    protected int getLayout() {
        return R.layout.income_share_earn_layout;
    }

    @Override
    public void initPresent() {
        mPresenter = new ShareIncomePresenter();
    }

    @Override
    protected void initEventAndData() {
        if (getIntent() != null) {
            docId = getIntent().getStringExtra("docId");
        }

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setLabel("加载中");

        // Starts the load; the result comes back through setData or setError, which use the view
        // fields bound below.
        mPresenter.loadShareIncome(docId);
        TextView inner_title = findViewById(R.id.common_name);
        ImageView common_back = findViewById(R.id.common_back);
        common_back.setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.GONE);
        inner_title.setText("分享赚奖励");

        income_share_name = findViewById(R.id.income_share_name);
        income_share_wechat_bg = findViewById(R.id.income_share_wechat_bg);
        income_share_wechat_friend_bg = findViewById(R.id.income_share_wechat_friend_bg);
        income_share_download_bg = findViewById(R.id.income_share_download_bg);
        income_share_wechat_friend = findViewById(R.id.income_share_wechat_friend);
        income_share_wechat = findViewById(R.id.income_share_wechat);
        income_download = findViewById(R.id.income_download);

        income_share_download_bg.setOnClickListener(this);
        income_share_wechat_bg.setOnClickListener(this);
        income_share_wechat_friend_bg.setOnClickListener(this);
        income_share_price = findViewById(R.id.income_share_price);
        income_xcode = findViewById(R.id.income_xcode);
        income_share_cover = findViewById(R.id.income_share_cover);
        income_share_type = findViewById(R.id.share_tv_type);

        income_share_tv = findViewById(R.id.income_share_tv);
        income_share_cv = findViewById(R.id.income_share_cv);
        mConstraintLayout = findViewById(R.id.mConstraintLayout);
        income_share_bg = findViewById(R.id.income_share_bg);
        mLoadFailView = findViewById(R.id.share_load_fail_view);
        mLoadFailRefresh = findViewById(R.id.share_load_fail_refresh);
        mLoadFailRefreshBg = findViewById(R.id.share_load_fail_bg);
        mLoadFailRefreshTv = findViewById(R.id.share_load_fail_tv);
        mLoadFailRefresh.setOnClickListener(this);
        // Offline at startup: hides the card and shows the network-error image, the message and
        // the refresh button. Online: shows the card and hides the failure view.
        if (!SystemUtil.isNetworkConnected()) {
            mLoadFailView.setVisibility(View.VISIBLE);
            income_share_cv.setVisibility(View.GONE);
            mLoadFailRefreshBg.setImageResource(R.mipmap.network_err);
            mLoadFailRefreshTv.setText("页面加载失败，请点击进行刷新");
            mLoadFailRefresh.setVisibility(View.VISIBLE);
        } else {
            mLoadFailView.setVisibility(View.GONE);
            income_share_cv.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        Map<String, String> am = new HashMap<>();
        int id = v.getId();
        // Refresh retries the same load as at startup; a success or error result then resets both
        // views.
        if (id == R.id.share_load_fail_refresh) {
            mPresenter.loadShareIncome(docId);
        } else if (id == R.id.common_back) {
            this.finish();
        } else if (id == R.id.income_share_download_bg) {
            //保存本地，6.0以上需动态申请权限
            requestPermission();
            am.put("分享方式", "保存至本地");
        } else if (id == R.id.income_share_wechat_bg) {
            //微信好友
            if (!hud.isShowing()) {
                hud.show();
            }
            // Offline, nothing is shared and the spinner closes at once, but loadCallBack below
            // still runs for this tap.
            if (SystemUtil.isNetworkConnected()) {
                imageShare(this, saveImageFriend(), SHARE_MEDIA.WEIXIN);
            } else {
                hud.dismiss();
            }
            // The presenter is notified for docId on each WeChat tap, whether or not a share was
            // actually started.
            mPresenter.loadCallBack(docId);
            am.put("分享方式", "微信好友");
        } else if (id == R.id.income_share_wechat_friend_bg) {
            //朋友圈
            if (!hud.isShowing()) {
                hud.show();
            }
            if (SystemUtil.isNetworkConnected()) {
                imageShare(this, saveImageFriend(), SHARE_MEDIA.WEIXIN_CIRCLE);
            } else {
                hud.dismiss();
            }
            mPresenter.loadCallBack(docId);
            am.put("分享方式", "朋友圈");
        }
    }

    /**
     * 微信分享的回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        // Any result restores the hidden views and closes the spinner.
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            /**
             * 图片分享回调调用次方法
             */
            showView();
            hud.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // showView runs only for a non-null throwable, but the spinner is dismissed in every
            // case.
            if (throwable != null) {
                showView();
            }
            hud.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showView();
            hud.dismiss();
        }

        // No work on start, because onClick has already shown the spinner.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Wraps the bitmap as a share image and uses that same image as its thumbnail. It applies
     * scale compression and sends the image to the given platform, with shareListener handling the
     * outcome.
     */
    public void imageShare(Activity mContext, Bitmap bmp, SHARE_MEDIA share_media) {
        UMImage image = new UMImage(mContext, bmp);
        UMImage thumb = image;//缩略图
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        new ShareAction(mContext).withMedia(image)
                .setPlatform(share_media)//传入平台
                .setCallback(shareListener)//回调监听器
                .share();
    }

    @Override
    public void setData(ShareIncomeBean shareIncomeBean) {
        // The failure view is hidden only if the device is online now; otherwise the visibility
        // set at startup stays.
        if (SystemUtil.isNetworkConnected()) {
            mLoadFailView.setVisibility(View.GONE);
            income_share_cv.setVisibility(View.VISIBLE);
        }

        //用户名
        income_share_name.setText(shareIncomeBean.getNickName());
        //书名
        income_share_tv.setText(shareIncomeBean.getTitle());
        //价格
        income_share_price.setText("好友购买后你将会获得" + shareIncomeBean.getEarningBenefits() + "读贝奖励");

        //二维码
        Bitmap bitmap = QRCodeProduceUtils.createQRImage(shareIncomeBean.getShareUrl(), SystemUtil.dp2px(100), SystemUtil.dp2px(100));
        // The QR bitmap encodes the share URL at 100dp by 100dp, converted to pixels through
        // dp2px.
        income_xcode.setImageBitmap(bitmap);


        //类型
        income_share_type.setText(shareIncomeBean.getItemType());
        //封面
        if (shareIncomeBean.getItemType().equals("书单")) {
            // A "书单" cover is widened to 160dp; other item types keep the layout's width.
            // getItemType must be non-null, since equals is called on it.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) income_share_cover.getLayoutParams();
            layoutParam.width = SystemUtil.dp2px(160);
            income_share_cover.setLayoutParams(layoutParam);
            ImageLoader.loadImage(this, shareIncomeBean.getCover(), income_share_cover, R.mipmap.booklist_default, R.mipmap.booklist_default);

        } else if (shareIncomeBean.getItemType().equals("杂志合集")) {
            // The "杂志合集" type gets its own placeholder and error image.
            ImageLoader.loadImage(this, shareIncomeBean.getCover(), income_share_cover, R.mipmap.magazine_default, R.mipmap.magazine_default);
        } else {
            // Any other type falls back to the generic share placeholder.
            ImageLoader.loadImage(this, shareIncomeBean.getCover(), income_share_cover, R.mipmap.shareearn_default, R.mipmap.shareearn_default);
        }
    }

    @Override
    public void setError() {
        // Shows the load-fail image and the offline-activity message, and hides refresh, so no
        // retry is offered from this state.
        mLoadFailView.setVisibility(View.VISIBLE);
        income_share_cv.setVisibility(View.GONE);
        mLoadFailRefreshBg.setImageResource(R.mipmap.load_fail);
        mLoadFailRefreshTv.setText("抱歉，您晚了一步，该活动刚被下线");
        mLoadFailRefresh.setVisibility(View.GONE);

    }


    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop before initEventAndData has created the spinner. Dismissing
        // here clears it when the screen leaves the foreground, for example while the share target
        // is open.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    /**
     * Hides the same eight views as saveImage, captures the layout, and restores the views before
     * returning, so callers get a bitmap of the card without the buttons or reward text.
     */
    private Bitmap saveImageFriend() {

        income_share_download_bg.setVisibility(View.GONE);
        income_share_wechat_bg.setVisibility(View.GONE);
        income_share_wechat_friend_bg.setVisibility(View.GONE);
        income_share_bg.setVisibility(View.GONE);
        income_download.setVisibility(View.GONE);
        income_share_wechat_friend.setVisibility(View.GONE);
        income_share_wechat.setVisibility(View.GONE);
        income_share_price.setVisibility(View.GONE);

        Bitmap b = ShareEarnUtils.getViewBp(mConstraintLayout);

        showView();

        return b;
    }

    /**
     * Undoes the hiding done in saveImageFriend and saveImage. The lists of views must stay
     * identical, or a view would stay hidden after a capture.
     */
    void showView() {
        income_share_download_bg.setVisibility(View.VISIBLE);
        income_share_wechat_bg.setVisibility(View.VISIBLE);
        income_share_wechat_friend_bg.setVisibility(View.VISIBLE);
        income_share_bg.setVisibility(View.VISIBLE);
        income_download.setVisibility(View.VISIBLE);
        income_share_wechat_friend.setVisibility(View.VISIBLE);
        income_share_wechat.setVisibility(View.VISIBLE);
        income_share_price.setVisibility(View.VISIBLE);
    }

    /**
     * 请求存储权限
     */
    private void requestPermission() {
        // On API 23 and above, storage access needs a runtime grant; below that, the method saves
        // straight away.
        if (Build.VERSION.SDK_INT >= 23) { //判断是否为android6.0及以上系统版本，如果是，需要动态添加权限
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // If both permissions are already held, it saves now; otherwise it asks, and saving
            // continues in onRequestPermissionsResult.
            if (EasyPermissions.hasPermissions(mContext, perms)) {
                saveImage();
            } else {
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限",
                        REQUEST_CODE_SAVE_IMG, perms);
            }
        } else {
            saveImage();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Saves only when the request code matches and both permissions are now held; a denial
        // leaves nothing to do here.
        if (requestCode == REQUEST_CODE_SAVE_IMG && EasyPermissions.hasPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveImage();
        }
    }

    /**
     * Performs the same hide-and-capture as saveImageFriend, then writes the bitmap to the
     * gallery. A toast reports success or failure, and the views are restored on both branches.
     */
    private void saveImage() {
        income_share_download_bg.setVisibility(View.GONE);
        income_share_wechat_bg.setVisibility(View.GONE);
        income_share_wechat_friend_bg.setVisibility(View.GONE);
        income_share_bg.setVisibility(View.GONE);
        income_download.setVisibility(View.GONE);
        income_share_wechat_friend.setVisibility(View.GONE);
        income_share_wechat.setVisibility(View.GONE);
        income_share_price.setVisibility(View.GONE);

        Bitmap b = ShareEarnUtils.getViewBp(mConstraintLayout);
        if (ShareEarnUtils.saveImageToGallery(mContext, b)) {
            ShareEarnUtils.ToastStyle(this, "已下载，请在本地相册中查看");
            showView();
        } else {
            ShareEarnUtils.ToastStyle(this, "保存图片失败，请稍后重试");
            showView();
        }
    }


}
