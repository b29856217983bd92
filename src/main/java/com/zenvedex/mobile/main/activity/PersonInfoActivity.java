/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, sex, phone binding,
 * level and social-account bindings. Fields start from the user object held by DataManager and are
 * rewritten by initView, and each edit changes that object and sets the isShow unsaved-changes
 * flag. The save button waits two seconds, then asks the presenter to upload the chosen avatar
 * file or just save the info. The presenter answers through the contract callbacks (saveSucess,
 * onResponse, onFailure, bingSucesss). A new avatar comes from the album picker, or from camera
 * capture, a crop step and uri2PicPath; either way mPath is set for the next save.
 */
package com.zenvedex.mobile.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.FileUtil;
import cn.britenor.library.core.ImageLoader;

import com.google.gson.Gson;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.component.GifSizeFilter;
import com.zenvedex.mobile.component.MyGlideEngine;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.main.contract.UserInfoContract;
import com.zenvedex.mobile.main.presenter.UserInfoPresenter;
import com.zenvedex.mobile.model.LevelBean;
import com.zenvedex.mobile.model.LoginOutBean;
import com.zenvedex.mobile.model.UploadPictureBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.util.MLog;
import com.zenvedex.mobile.view.ConfirmDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity<UserInfoPresenter> implements View.OnClickListener, EasyPermissions.PermissionCallbacks, UserInfoContract.View, TextWatcher {
    private ImageView mIcon;
    /**
     * User object edited in place by every field handler and sent whole to the presenter on save;
     * it is read in getInfo, so no handler here may run before initEventAndData.
     */
    private UserInfo mInfo;
    private TextView mSex;
    private TextView mNick;
    private TextView myPhone;
    private TextView mPhoneBg;
    private KProgressHUD hud;

    private TextView mSignature;
    private TextView mWeiChatBind;
    private TextView mQqBind;
    private TextView mSinaBind;
    private CustomDialog changelIcon;
    private CustomDialog sexDialog;
    /**
     * Request codes for startActivityForResult; onActivityResult checks each one on its own.
     * TAKE_PHONTO is instead the EasyPermissions request code for the camera permission.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    private static final int REQUEST_CODE_TOKE = 2;
    private static final int RESULT_CODE_TOKE = 3;
    private static final int TAKE_PHONTO = 4;
    private static final int SIGNATURE = 5;
    private static final int NICK_NAME = 6;
    private View wechat_line;
    private Bitmap photo;
    /**
     * Crop output path resolved by uri2PicPath; only checked for an image extension, never
     * uploaded itself.
     */
    private String picPath;
    private UMShareAPI umShareAPI;
    /**
     * Set by startPhotoZoom to the crop output file; uri2PicPath reads it, so a crop result must
     * follow a startPhotoZoom call.
     */
    private Uri photoUri;
    private String access_token;
    private String openId;
    private String uid;
    private String avatar;
    /**
     * Local avatar file to upload on save; empty or missing means save the info without a picture.
     */
    private String mPath;
    /**
     * Unsaved-changes flag: set when any editing entry is touched, even without a real change, and
     * cleared only by saveSucess. While true, the back button and back key show saveDataDialog
     * instead of finishing.
     */
    private boolean isShow = false;
    private ImageView level_img;
    private TextView level_name;
    private boolean change;
    private String nickname;
    /**
     * Shown when the signature is empty; the autograph click maps it back to "" so it never
     * reaches the editor as real text.
     */
    private String defaultString = "你这么个性，怎能没签名?";
    @Override
    protected int getLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds views and click targets, styles the right title as the save button, builds the upload
     * progress HUD once, then fills the screen through getInfo.
     */
    @Override
    protected void initEventAndData() {

        mSignature = (TextView) findViewById(R.id.myQianming);
        findViewById(R.id.autograph).setOnClickListener(this);
        findViewById(R.id.nick).setOnClickListener(this);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.level).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_name)).setText("个人资料");
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        TextView viewById = (TextView) findViewById(R.id.right_title);
        viewById.setVisibility(View.VISIBLE);
        viewById.setText("保存");
        viewById.setTextColor(Color.parseColor("#1FAF88"));
        viewById.setOnClickListener(this);
        mIcon = (ImageView) findViewById(R.id.myIcono);
        mIcon.setOnClickListener(this);
        mNick = (TextView) findViewById(R.id.myNick);
        mNick.setOnClickListener(this);
        mSex = (TextView) findViewById(R.id.mySex);
        myPhone = (TextView) findViewById(R.id.myPhone);
        findViewById(R.id.phonegroud).setOnClickListener(this);
        mWeiChatBind = (TextView) findViewById(R.id.weiBind);
        mQqBind = (TextView) findViewById(R.id.qqBind);
        mSinaBind = (TextView) findViewById(R.id.sinaBind);
        findViewById(R.id.sex).setOnClickListener(this);
        mPhoneBg = (TextView) findViewById(R.id.bindPhone);
        umShareAPI = UMShareAPI.get(this);
        // One HUD is shared by the save delay, the upload and social authorization; each result
        // path dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("上传中");
        level_img = (ImageView) findViewById(R.id.level_img);
        level_name=(TextView)findViewById(R.id.level_name);
        getInfo();
    }

    /**
     * Reloads from DataManager when the activity is brought back with a new intent, so data
     * changed elsewhere (such as a phone binding) shows here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MLog.d("TTT", "获取数据");
        getInfo();
    }

    /**
     * Replaces mInfo with the user held by DataManager, so edits not yet saved are dropped. Then
     * the fields and the level badge are redrawn; the badge stays unchanged when no level info is
     * stored.
     */
    public void getInfo() {
        mInfo = DataManager.getInstance().getUserInfo().getUserInfo();
        initView();
        //等级
        LevelBean data=DataManager.getInstance().getUserLevelInfo();
        if (data!=null){
            level_img.setImageResource(data.getLvImageRes());
            level_name.setText(data.getLevelName());
        }


    }

    /**
     * Copies mInfo into the views. It is called again after a binding succeeds, so it must not
     * depend on per-visit state.
     */
    private void initView() {
        String sig = TextUtils.isEmpty(mInfo.getSignature()) ? defaultString : mInfo.getSignature();
        mSignature.setText(sig);
        ImageLoader.loadImage(this, mInfo.getAvatar(), mIcon, R.mipmap.default_iv, R.mipmap.default_iv);
        mNick.setText(mInfo.getNickname());
        // Sex codes: "100" shows private, "2" female, and anything else, including null or "1",
        // shows male.
        if ("100".equals(mInfo.getSex())) {
            mSex.setText("保密");
        } else if ("2".equals(mInfo.getSex())) {
            mSex.setText("女");
        } else {
            mSex.setText("男");
        }

        // Only unbound rows get the click listener. A row that turns bound keeps its earlier
        // listener, and bindOrUnbind then just shows a toast for it.
        if ("1".equals(mInfo.getWeixinBind())) {
            mWeiChatBind.setText("已绑定");
            mWeiChatBind.setTextColor(Color.parseColor("#999999"));
            mWeiChatBind.setBackgroundResource(0);
        } else {
            mWeiChatBind.setText("未绑定");
            mWeiChatBind.setBackgroundResource(R.drawable.res_refresh_btn_four_bg);
            mWeiChatBind.setOnClickListener(this);
        }

        if ("1".equals(mInfo.getQqBind())) {
            mQqBind.setText("已绑定");
            mQqBind.setTextColor(Color.parseColor("#999999"));
            mQqBind.setBackgroundResource(0);
        } else {
            mQqBind.setText("未绑定");
            mQqBind.setBackgroundResource(R.drawable.res_refresh_btn_four_bg);
            mQqBind.setOnClickListener(this);
        }
        if ("1".equals(mInfo.getWeiboBind())) {
            mSinaBind.setText("已绑定");
            mSinaBind.setTextColor(Color.parseColor("#999999"));
            mSinaBind.setBackgroundResource(0);
        } else {
            mSinaBind.setText("未绑定");
            mSinaBind.setBackgroundResource(R.drawable.res_refresh_btn_four_bg);
            mSinaBind.setOnClickListener(this);
        }
        // The bind-phone hint follows the original mobile field, while the shown number comes from
        // the mobile field.
        if (TextUtils.isEmpty(mInfo.getOriginMobile())) {
            mPhoneBg.setVisibility(View.VISIBLE);
        } else {
            mPhoneBg.setVisibility(View.GONE);
        }
        myPhone.setText(mInfo.getMobile());

    }


    @Override
    public void initPresent() {
        mPresenter = new UserInfoPresenter();
    }

    /**
     * Single click handler for the page and for both bottom dialogs, whose buttons are registered
     * with this activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                // Same check as onKeyUp, so leaving by the title back button or the back key
                // behaves the same.
                if (isShow) {
                    saveDataDialog();
                } else {
                    finish();
                }

                break;
            case R.id.album:
                isShow = true;
                // changelIcon is non-null here because the album and phone buttons exist only
                // inside that dialog.
                changelIcon.dismiss();
                Matisse.from(PersonInfoActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .addFilter(new GifSizeFilter(320, 320, 5242880))
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.matisse_grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new MyGlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
                break;
            case R.id.autograph:
                isShow = true;
                String sig = mSignature.getText().toString().trim();
                // The signature editor gets "" instead of the placeholder, and its result arrives
                // under request code SIGNATURE.
                if (defaultString.equals(sig)) {
                    sig = "";
                }
                Intent intent = new Intent(PersonInfoActivity.this, EditeSignatureActivity.class);
                intent.putExtra("sig", sig);
                startActivityForResult(intent, SIGNATURE);
                break;
            case R.id.phone:
                isShow = true;
                changelIcon.dismiss();
                getPermiss();
                break;
            case R.id.myIcono:
                isShow = true;
                changeIconDialog();
                break;
            case R.id.myNick:
            case R.id.nick:
                isShow = true;
                String nick = mNick.getText().toString().trim();
                // This placeholder text is cleared the same way before the nickname editor opens;
                // both editors use the "sig" extra for input and result.
                if ("最大支持32个字符".equals(nick)) {
                    nick = "";
                }
                Intent nickIntent = new Intent(PersonInfoActivity.this, EditeNickNameActivity.class);
                nickIntent.putExtra("sig", nick);
                startActivityForResult(nickIntent, NICK_NAME);
                break;
            case R.id.sex:
                isShow = true;
                setSex();
                break;
            case R.id.male:
                isShow = true;
                mSex.setText("男");
                sexDialog.dismiss();
                // Each choice writes both the label and the code in mInfo, using the codes
                // initView reads: "1" male, "2" female, "100" private.
                mInfo.setSex("1");
                break;

            case R.id.fale:
                isShow = true;
                sexDialog.dismiss();
                mSex.setText("女");
                mInfo.setSex("2");
                break;
            case R.id.keep:
                isShow = true;
                sexDialog.dismiss();
                mSex.setText("保密");
                mInfo.setSex("100");
                break;
            case R.id.cancel:
                // The cancel id is shared by both dialogs, so either may still be unbuilt; the
                // null checks keep a click from one dialog from failing on the other.
                if (changelIcon != null) {
                    changelIcon.dismiss();
                }
                if (sexDialog != null) {
                    sexDialog.dismiss();
                }
                break;
            case R.id.right_title:
                hud.show();
                // The upload is chosen at run time, two seconds after the HUD shows. A path set by
                // the album or crop result counts only if the file is still on disk; otherwise
                // only the profile info is saved.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
                            mPresenter.savaPicture(mInfo, mPath);
                        } else {
                            mPresenter.savaUsreInfo(mInfo);
                        }
                    }

                }, 2000);
                break;
            case R.id.phonegroud:
                isShow = true;
                // With no original mobile the bind flow opens; otherwise the success page opens
                // with the current number.
                if (TextUtils.isEmpty(mInfo.getOriginMobile())) {
                    JumpHelper.openBindPhoneActivity();
                } else {
                    JumpHelper.openBindSuccessActivity(mInfo.getOriginMobile());
                }
                break;
            case R.id.level:
                MyLevelActivity.openMyLevelActivity(self());
                break;
            case R.id.weiBind:
            case R.id.qqBind:
            case R.id.sinaBind:
                bindOrUnbind(view.getId());
                break;
        }
    }


    /**
     * 绑定或解绑
     *
     * @param id
     */
    public void bindOrUnbind(int id) {
        // For each platform: status "0" with a non-empty mobile starts authorization, "1" with a
        // mobile shows a toast that unbinding is not supported, and every other case, including no
        // mobile or a null status, shows the one-binding-only toast.
        switch (id) {
            case R.id.weiBind:
                String weixinBind = mInfo.getWeixinBind();
                if ("0".equals(weixinBind) && !TextUtils.isEmpty(mInfo.getMobile())) {
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                } else if ("1".equals(weixinBind) && !TextUtils.isEmpty(mInfo.getMobile())) {
                    toast("暂不支持解绑");
                } else {
                    toast("暂仅支持一种第三方账号绑定");
                }
                break;
            case R.id.qqBind:
                String qqBind = mInfo.getQqBind();
                if ("0".equals(qqBind) && !TextUtils.isEmpty(mInfo.getMobile())) {
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                } else if ("1".equals(qqBind) && !TextUtils.isEmpty(mInfo.getMobile())) {
                    toast("暂不支持解绑");
                } else {
                    toast("暂仅支持一种第三方账号绑定");
                }
                break;
            case R.id.sinaBind:
                String weiboBind = mInfo.getWeiboBind();
                if ("0".equals(weiboBind) && !TextUtils.isEmpty(mInfo.getMobile())) {
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                } else if ("1".equals(weiboBind) && !TextUtils.isEmpty(mInfo.getMobile())) {
                    toast("暂不支持解绑");
                } else {
                    toast("暂仅支持一种第三方账号绑定");
                }
                break;
        }
    }


    /**
     * True when the user has no mobile number, the same condition that makes bindOrUnbind refuse
     * to start authorization.
     */
    public boolean isBindOnly() {
        if (TextUtils.isEmpty(mInfo.getMobile())) {
            return true;
        }
        return false;
    }

    /**
     * Receives the result of getPlatformInfo. Every end state dismisses the HUD shown in onStart,
     * and only onComplete passes data on to the binding request.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            hud.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int piatform, final Map<String, String> data) {
            MLog.d("ttt", "获取到数据" + data);
            // The platform data goes to the presenter before the HUD closes; the binding result
            // comes back later in bingSucesss.
            getThridUserInfos(share_media, data);
            hud.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int platform, Throwable throwable) {
            hud.dismiss();
            toast(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int platform) {
            hud.dismiss();
        }

    };

    /**
     * 获取授权用户信息
     */
    protected void getThridUserInfos(SHARE_MEDIA share_media, Map<String, String> data) {
        String text = "";
        // Joins every key and value into one string for the debug log.
        for (String key : data.keySet()) {
            text += (key + " : " + data.get(key) + "\n");//循环获取集合，并赋值给text
        }
        MLog.d("ttt", "onComplete: " + text);
        avatar = data.get("iconurl");
        nickname = data.get("screen_name");
        uid = data.get("uid");
        access_token = data.get("access_token");
        String type;
        // The type string sent here ("qq", "weibo" or "weixin") is the value bingSucesss later
        // matches to set the right flag. openid is read only for the last branch, and only type,
        // uid, nickname and avatar go to the presenter.
        if (share_media == SHARE_MEDIA.QQ) {
            openId = "";
            type = "qq";
        } else if (share_media == SHARE_MEDIA.SINA) {
            openId = "";
            type = "weibo";
        } else {
            openId = data.get("openid"); //微信的openid
            type = "weixin";
        }
        MLog.d("ttt", "获取的avater" + avatar + "nickname==" + nickname + "==uid" + uid);
        mPresenter.bingThred(type, uid, nickname, avatar);


    }

    /**
     * data is the platform type string. For example "weibo" sets the weibo flag to "1". The user
     * is then stored locally and the rows are redrawn, so that row shows bound; an unknown value
     * changes no flag but is still stored and redrawn.
     */
    @Override
    public void bingSucesss(String data) {
        if (data.equals("qq")) {
            mInfo.setQqBind("1");
        } else if (data.equals("weibo")) {
            mInfo.setWeiboBind("1");
        } else if (data.equals("weixin")) {
            mInfo.setWeixinBind("1");
        }
        mPresenter.savaInfoToLocal(mInfo);
        initView();
    }

    /**
     * Built on first use and reused, so its click targets are registered once. The background dim
     * is set before each show and undone by the dismiss listener, whether the dialog closes by
     * button, by outside touch or by cancel.
     */
    public void changeIconDialog() {
        if (changelIcon == null) {
            changelIcon = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthdp(351).setY(0).heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.change_icon_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.phone, this)
                    .addViewOnclick(R.id.album, this)
                    .addViewOnclick(R.id.cancel, this)
                    .build();
            //显示消失监听
            changelIcon.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            WindowsHelper.hidePopupWindowBg(mContext);
                        }
                    });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        changelIcon.show();
    }

    /**
     * Same lazy build and dim handling as changeIconDialog, with the three sex choices and cancel
     * sent to onClick.
     */
    public void setSex() {
        if (sexDialog == null) {
            sexDialog = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthdp(351).setY(0).heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.set_sex_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.male, this)
                    .addViewOnclick(R.id.fale, this)
                    .addViewOnclick(R.id.keep, this)
                    .addViewOnclick(R.id.cancel, this)
                    .build();
            //显示消失监听
            sexDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            WindowsHelper.hidePopupWindowBg(mContext);
                        }
                    });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        sexDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share SDK first, so an authorization started by
        // getPlatformInfo can finish and reach authListener.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        //相册
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // The picker allows one item, so the first path is the choice. It becomes the upload
            // file at once and is previewed in the avatar view.
            List<String> mSelected = Matisse.obtainPathResult(data);
            mPath = mSelected.get(0);
            ImageLoader.loadImage(this, mSelected.get(0).toString(), mIcon, R.mipmap.default_iv, R.mipmap.default_iv);
            MLog.d("ttt", "获取的链接" + mPath);
        }

        //拍照
        if (requestCode == REQUEST_CODE_TOKE && resultCode == Activity.RESULT_OK) {
            // Rebuilds the same temp file and provider authority that takePhoto gave the camera,
            // so the crop reads the captured image.
            File picDir = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/temp");
            if (!picDir.exists()) {
                picDir.mkdirs();
            }
            File tempFile = new File(picDir, "default_image.jpg");

            Uri contentUri = FileUtil.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);
            startPhotoZoom(contentUri);

        }
        //剪切
        if (requestCode == RESULT_CODE_TOKE && resultCode == Activity.RESULT_OK && data != null) {
            // Crop result: the output file was set through photoUri in startPhotoZoom, and
            // uri2PicPath turns it into the upload path.
            uri2PicPath();
        }
        //签名
        if (requestCode == SIGNATURE && resultCode == Activity.RESULT_OK) {
            // An empty returned signature is shown as empty here; the placeholder returns only on
            // the next initView.
            mSignature.setText(data.getStringExtra("sig"));
            mInfo.setSignature(data.getStringExtra("sig"));
        }
        if (requestCode == NICK_NAME && resultCode == Activity.RESULT_OK) {
            mNick.setText(data.getStringExtra("sig"));
            mInfo.setNickname(data.getStringExtra("sig"));
        }
    }

    /**
     * Turns photoUri into a file path. A content URI with an authority is queried for its data
     * column, while a file URI has no authority, so its path is used directly. The crop output set
     * in startPhotoZoom is a file URI, so it takes the direct-path branch.
     */
    private void uri2PicPath() {
        if (!TextUtils.isEmpty(photoUri.getAuthority())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(photoUri, proj, null, null, null);
            if (null != cursor) {
                int column_index = cursor
                        .getColumnIndexOrThrow(proj[0]);
                cursor.moveToFirst();
                picPath = cursor.getString(column_index);
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            }
        } else {
            picPath = photoUri.getPath();
        }
        MLog.d("ttt", "imagePath = " + picPath);
        // Only .png, .PNG, .jpg or .JPG endings pass. For example, ".../temp/crop_head_img.jpg"
        // passes, decodes into photo, and its fixed crop path becomes mPath.
        if (picPath != null
                && (picPath.endsWith(".png") || picPath.endsWith(".PNG")
                || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {

            String fileSrc = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/temp/" + "crop_head_img.jpg";
            photo = BitmapFactory.decodeFile(picPath);
            uploadPhoto(fileSrc);
        } else {
            toast("选择文件不正确");
        }
        mIcon.setImageBitmap(photo);
    }

    /**
     * Does not send anything: it only records the path that the save button later uploads.
     */
    private void uploadPhoto(String path) {
        this.mPath = path;
    }

    /**
     * Sends the given image to the system crop action as a 300 by 300 JPEG written to
     * temp/crop_head_img.jpg; the result returns as RESULT_CODE_TOKE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 设置裁剪之后的图片路径文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/temp", "crop_head_img.jpg")));
        // When the device model string contains the checked text, a different aspect pair is sent
        // instead of 1:1.
        if (android.os.Build.MODEL.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Must point at the same file as EXTRA_OUTPUT above, because uri2PicPath reads this URI
        // after the crop returns.
        photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/temp", "crop_head_img.jpg"));
        startActivityForResult(intent, RESULT_CODE_TOKE);
    }

    /**
     * Starts the capture at once if the camera permission is granted. Otherwise it asks for it
     * with request code TAKE_PHONTO, and onPermissionsGranted starts the capture later.
     */
    private void getPermiss() {
        if (!EasyPermissions.hasPermissions(PersonInfoActivity.this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(PersonInfoActivity.this, getString(R.string.TAKE_PHONTO), TAKE_PHONTO, Manifest.permission.CAMERA);
        } else {
            takePhoto();

        }
    }

    /**
     * Creates the temp folder if needed and gives the camera a FileProvider URI for
     * default_image.jpg, with read permission granted; the REQUEST_CODE_TOKE result then opens the
     * crop on that same file.
     */
    private void takePhoto() {
        File picDir = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/temp");
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        File tempFile = new File(picDir, "default_image.jpg");


        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        Uri contentUri = FileUtil.getUriForFile(PersonInfoActivity.this, getPackageName() + ".fileprovider", tempFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, REQUEST_CODE_TOKE);
    }

    /**
     * Passes permission results to EasyPermissions, which reports them through
     * onPermissionsGranted and onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Starts the capture for any grant callback without checking requestCode, since the camera is
     * the only permission requested here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        takePhoto();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any text change from a field watched by this listener marks the page unsaved.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        isShow = true;
    }

    /**
     * Copies the watched text into mInfo as the nickname after each change.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mInfo.setNickname(s.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //保存提示
    private ConfirmDialog confirmDialog;

    /**
     * Built once and reused. Left keeps the user on the page, right leaves without saving, and
     * cancel is off, so only these buttons close it.
     */
    public void saveDataDialog() {
        if (confirmDialog == null) {
            ConfirmDialog.DialogBean dialogBean = new ConfirmDialog.DialogBean(
                    true,
                    "提示",
                    "返回将无法保存当前已编辑内容，确定返回？",
                    "取消",
                    "确定",
                    R.color.res_color_C9,
                    R.color.res_color_C5);
            confirmDialog = new ConfirmDialog(mContext, dialogBean);
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onRightClick() {
                    confirmDialog.dismiss();
                    finish();
                }

                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setCancelable(false);
        }
        confirmDialog.show();
    }

    /**
     * The back key is handled on key up, through the same unsaved check as the title back button.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShow) {
                saveDataDialog();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Called after the profile is saved: clears the unsaved flag and posts a change event on the
     * RxBus so subscribers can refresh.
     */
    @Override
    public void saveSucess() {
        isShow = false;
        LoginOutBean loginOutBean = new LoginOutBean();
        loginOutBean.setChange(true);
        RxBus.getDefault().post(loginOutBean);
        if (hud != null) {
            hud.dismiss();
        }

    }


    /**
     * Upload failure: the HUD is closed and a toast is shown. mPath stays set, so the next save
     * tries the upload again.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        MLog.d("ttt", "图片上传失败" + e.toString());
        toast("图片上传失败");
        if (hud != null) {
            hud.dismiss();

        }
    }

    /**
     * Parses the upload reply. If it has data, the returned image URL becomes the avatar and a
     * plain info save follows; a reply without data only closes the HUD.
     */
    @Override
    public void onResponse(String json) {

        UploadPictureBean bean = new Gson().fromJson(json, UploadPictureBean.class);
        if (bean != null && bean.getData() != null) {
            mInfo.setAvatar(bean.getData().getImgUrls());
            mPresenter.savaUsreInfo(mInfo);
        }
        if (hud != null) {
            hud.dismiss();
        }
    }

}
