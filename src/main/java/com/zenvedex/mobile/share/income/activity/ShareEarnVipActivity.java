/*
 * Shows a VIP share-to-earn poster for one document and lets the user share it as an image or save
 * it to the gallery. initEventAndData reads docId and type from the intent, asks the presenter for
 * the share data and binds the views. The presenter's setData fills in the nickname, the reward
 * text and a QR code of the share URL, then picks the cover and copy by type. Sharing and saving
 * both hide the action buttons and price, capture mConstraintLayout as a bitmap through
 * ShareEarnUtils.getViewBp, then bring them back with showView. One progress HUD, created at
 * start-up, is shown on share taps and dismissed by the share listener, showErrorView and onStop.
 */
package com.zenvedex.mobile.share.income.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.share.income.R;
import com.zenvedex.mobile.share.income.contract.ShareIncomeContract;
import com.zenvedex.mobile.share.income.model.ShareIncomeBean;
import com.zenvedex.mobile.share.income.presenter.ShareIncomePresenter;
import com.zenvedex.mobile.share.income.utils.QRCodeProduceUtils;
import com.zenvedex.mobile.util.ShareEarnUtils;
import com.zenvedex.mobile.view.ShadowLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the view side of ShareIncomeContract, so the presenter pushes loaded data through
 * setData and failures through showErrorView.
 */
public class ShareEarnVipActivity extends BaseActivity<ShareIncomePresenter> implements ShareIncomeContract.View, View.OnClickListener {

    private TextView income_share_name;
    private ImageView income_share_download_bg;
    private ImageView income_share_wechat_bg;
    private ImageView income_share_wechat_friend_bg;
    private TextView income_share_wechat_friend;
    private TextView income_share_wechat;
    private TextView income_download;
    private TextView income_share_price;
    private ImageView income_xcode;
    private ImageView income_share_cover;
    private String docId;
    private View income_share_bg;
    private KProgressHUD hud;
    private TextView income_share_type;
    private TextView type_vip;
    private TextView income_share_tv;
    private TextView content;

    /**
     * Each share outcome dismisses the HUD shown on tap. Result and cancel also restore the hidden
     * buttons, while an error restores them only when a throwable is passed. onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            showView();
            hud.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                showView();
            }
            hud.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            showView();
            hud.dismiss();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };
    /**
     * Request code passed to EasyPermissions when the storage permissions are missing.
     */
    private static final int REQUEST_CODE_SAVE_IMG = 10;
    private ConstraintLayout income_share_cv;
    private ConstraintLayout mConstraintLayout;
    private ShadowLayout shadowLayout;
    private String type;

    @Override
    protected int getLayout() {
        return R.layout.income_activity_share_earn_vip;
    }

    @Override
    public void initPresent() {
        mPresenter = new ShareIncomePresenter();
    }

    @Override
    protected void initEventAndData() {
        // If the extras are absent, docId and type stay null: the presenter gets a null id and
        // setData skips the type-specific content.
        if (null != getIntent()) {
            docId = getIntent().getStringExtra("docId");
            type = getIntent().getStringExtra("type");
        }
        // Cancellable, so the user can close the spinner with back; later code null-checks hud
        // because it exists only from this point on.
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setLabel("加载中");
        // The loaded result comes back through setData, which writes to the views looked up below.
        mPresenter.loadVipShareIncome(docId);

        TextView common_name = findViewById(R.id.common_name);
        ImageView common_back = findViewById(R.id.common_back);
        common_back.setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.GONE);
        common_name.setText("分享赚奖励");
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
        type_vip = findViewById(R.id.type_vip);

        income_share_tv = findViewById(R.id.income_share_tv);
        content = findViewById(R.id.content);
        income_share_cv = findViewById(R.id.income_share_cv);

        income_share_bg = findViewById(R.id.income_share_bg);

        shadowLayout = findViewById(R.id.shadowLayout);
        mConstraintLayout = findViewById(R.id.mConstraintLayout);


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.common_back) {
            finish();
        }

        // Only the three *_bg image views have click listeners; the text labels beside them are
        // not clickable.
        if (i == R.id.income_share_download_bg) {
            //保存图片，需要读写权限
            requestPermission();
        } else if (i == R.id.income_share_wechat_bg) {
            //分享到微信好友
            if (!this.hud.isShowing()) {
                // Checking isShowing first keeps a repeated tap from showing the HUD a second
                // time.
                this.hud.show();
            }
            // The poster bitmap is captured before the share starts. loadVipCallBack is called
            // right after the share is started, without waiting for shareListener's outcome.
            imageShare(ShareEarnVipActivity.this, saveImageFriend(), SHARE_MEDIA.WEIXIN);
            mPresenter.loadVipCallBack(docId);

        } else if (i == R.id.income_share_wechat_friend_bg) {

            //分享到朋友圈
            if (!this.hud.isShowing()) {
                this.hud.show();
            }
            imageShare(ShareEarnVipActivity.this, saveImageFriend(), SHARE_MEDIA.WEIXIN_CIRCLE);
            mPresenter.loadVipCallBack(docId);
        }
    }

    @Override
    public void showErrorView(Throwable throwable) {
        // Null check because an error can be reported when the HUD was never created or is already
        // closed.
        if (null != hud && hud.isShowing()) {
            hud.dismiss();
        }
    }


    /**
     * @param activity   媒体操作的Activity
     * @param share_bitma 分享的图片
     * @param platform   要向哪个媒体进行分享
     * */
    public void imageShare(final Activity activity, Bitmap share_bitma, SHARE_MEDIA platform) {
        // The bitmap is wrapped for the share SDK and reused as its own thumbnail; SCALE
        // compression shrinks it by scaling rather than by cutting quality.
        UMImage image = new UMImage(activity, share_bitma);
        //缩略图
        image.setThumb(image);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        // shareListener receives the outcome and is what restores the buttons and closes the HUD.
        new ShareAction(activity).withMedia(image).setPlatform(platform).setCallback(shareListener).share();
    }

    @Override
    public void setData(ShareIncomeBean shareIncomeBean) {
        income_share_name.setText(shareIncomeBean.getNickName());
        // The reward figure is concatenated into the sentence; for example, a benefit of 5 yields
        // "好友购买后你将会获得最高5读贝奖励".
        income_share_price.setText("好友购买后你将会获得最高" + shareIncomeBean.getEarningBenefits() + "读贝奖励");
        // The QR code encodes the share URL at 100 by 100 pixels.
        Bitmap xcode = QRCodeProduceUtils.createQRImage(shareIncomeBean.getShareUrl(), 100, 100);
        income_xcode.setImageBitmap(xcode);

        // A null type, or any type other than the three cases below, leaves the cover and copy as
        // the layout defines them.
        if (null == type) return;
        switch (type) {
            case "VIP_DUKA":
                income_share_cover.setImageResource(R.mipmap.dukavip_share);
                type_vip.setText("来读者购买读咖VIP会员卡");
                income_share_tv.setText("你将获得");
                content.setText("畅听百万热门书籍的深度解读\n 聆听《读者》杂志经典卷首语\n 《读者》杂志2019年全年精选美文音频");
                break;
            case "VIP_GUOFENG":
                income_share_cover.setImageResource(R.mipmap.guofengvip_share);
                income_share_tv.setText("你将获得");
                type_vip.setText("来读者购买国风VIP会员卡");
                content.setText("四大名著和中国文化精品课程\n聆听《读者》杂志经典卷首语\n《读者》杂志2019年全年精选美文音频");
                break;
            case "VIP_SVIP":
                income_share_cover.setImageResource(R.mipmap.vip_pay);
                // The SVIP card clears the "you will get" label instead of setting it.
                income_share_tv.setText("");
                type_vip.setText("来读者购买读者会员卡");
                content.setText("《读者》杂志电子版\n2019年《读者》杂志音频 \n《读者》杂志卷首语\n优选课程\n领读好书");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen, for example when a share target app comes to the front, also closes
        // the HUD, so it is not left spinning on return.
        if (null != hud && hud.isShowing()) {
            hud.dismiss();
        }
    }


    /**
     * Hides the buttons, the background and the price text so the captured bitmap holds only the
     * poster. Hiding must come before getViewBp, and showView runs right after so the screen is
     * restored once the bitmap exists.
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
        Bitmap viewBp = ShareEarnUtils.getViewBp(mConstraintLayout);
        showView();

        return viewBp;

    }

    /**
     * Exact inverse of the hiding steps in saveImageFriend and saveImage; a view added to one list
     * must be added to the others.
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
     * 权限请求
     */
    private void requestPermission() {
        // Runtime permissions start at API 23; below that, the code calls saveImage directly
        // without any permission check.
        if (Build.VERSION.SDK_INT >= 23) {

            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(mContext, perms)) {
                // 拥有权限，执行操作
                saveImage();

            } else {
                // When the permissions are missing, this only requests them; saveImage is not
                // called on this path.
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限", REQUEST_CODE_SAVE_IMG, perms);
            }
        } else {
            saveImage();
        }
    }

    /**
     * 保存图片到本地相册并显示提示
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
        // Same hide-then-capture order as saveImageFriend, but here the buttons are restored only
        // after the gallery write finishes.
        Bitmap viewBp = ShareEarnUtils.getViewBp(mConstraintLayout);


        // Both branches restore the buttons, and the toast tells the user whether the image
        // reached the gallery.
        if (ShareEarnUtils.saveImageToGallery(mContext, viewBp)) {
            ShareEarnUtils.ToastStyle(ShareEarnVipActivity.this, "已下载，请在本地相册中查看");
            showView();

        } else {
            ShareEarnUtils.ToastStyle(ShareEarnVipActivity.this, "保存图片失败，请稍后重试");
            showView();
        }

    }

    @Override
    public void setError() {

    }
}
