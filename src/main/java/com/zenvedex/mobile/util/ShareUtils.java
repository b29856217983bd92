/*
 * Builds a bottom share sheet for one item and, on a platform tap, fetches that item's share link
 * and hands a QR-code picture of it to Umeng's ShareAction. The setters fill the activity, context
 * and callback fields that getShareDialog, share, shareUrl and fail all read, so setActivity must
 * come before getShareDialog. Each tap goes through share, then the server request, then shareUrl,
 * then the Umeng listener. Every outcome reaches the ShareCallback either through fail() or
 * through shareListener. At most one link request is pending, held in the disposable field.
 */
package com.zenvedex.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.api.ShareApiService;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.model.ShareBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.share.income.utils.QRCodeProduceUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share sheet of the detail pages: new ShareUtils().setActivity(..).setContext(..)
 * .setShareCallback(..).getShareDialog(docId). Picking a platform asks the server for the item's
 * share link (api/reader/content/shareurl) and shares it through Umeng as a QR-code picture.
 */
public class ShareUtils {

    private static final String TAG = "ShareUtils";

    private Activity activity;
    private Context context;
    private ShareCallback shareCallback;
    /**
     * Kept and shown again while the docId stays the same; dialogDocId records which docId its
     * click handlers were built for.
     */
    private CustomDialog shareDialog;
    /**
     * The pending share-link request, kept so that a newer platform tap can cancel it.
     */
    private Disposable disposable;
    private String dialogDocId;

    public ShareUtils setActivity(Activity activity) {
        this.activity = activity;
        // The activity becomes the context only when none is set yet, so a context given by
        // setContext wins whichever of the two setters runs first.
        if (context == null) context = activity;
        return this;
    }

    public ShareUtils setContext(Context context) {
        this.context = context;
        return this;
    }

    public ShareUtils setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
        return this;
    }

    /**
     * Shows the bottom share sheet for docId. The activity must be set; without it nothing is
     * shown.
     */
    public void getShareDialog(final String docId) {
        if (activity == null || activity.isFinishing()) return;
        // The click handlers capture docId, so a sheet built for another item must be rebuilt, or
        // it would share the old item; TextUtils.equals counts two nulls as equal.
        if (shareDialog == null || !TextUtils.equals(dialogDocId, docId)) {
            shareDialog = new CustomDialog.Builder(activity)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .canAble(true)
                    .view(R.layout.share_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.cancel_share, view -> shareDialog.dismiss())
                    .addViewOnclick(R.id.weichat, view -> share(docId, SHARE_MEDIA.WEIXIN))
                    .addViewOnclick(R.id.weichatFriend, view -> share(docId, SHARE_MEDIA.WEIXIN_CIRCLE))
                    .addViewOnclick(R.id.QQ, view -> share(docId, SHARE_MEDIA.QQ))
                    .addViewOnclick(R.id.sina, view -> share(docId, SHARE_MEDIA.SINA))
                    .build();
            // This runs on every way the sheet closes (cancel button, touch outside, platform
            // tap), so it pairs with the WindowsHelper.setPopupWindowBg call made before each
            // show.
            shareDialog.setOnDismissListener(dialog -> WindowsHelper.hidePopupWindowBg(activity));
            dialogDocId = docId;
        }
        WindowsHelper.setPopupWindowBg(activity);
        shareDialog.show();
    }

    private void share(String docId, final SHARE_MEDIA platform) {
        // The sheet closes before any check, so an empty docId or a failed request still leaves it
        // closed.
        shareDialog.dismiss();
        if (TextUtils.isEmpty(docId)) {
            fail(platform);
            return;
        }
        // Cancels an earlier request that has not finished, so only the last tapped platform gets
        // a result and two ShareActions cannot start.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        // The body is a one-field JSON object, e.g. docId "123" gives {"docId":"123"}.
        String params = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", docId);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        disposable = RetrofitHelper.getInstance()
                .getServer(ShareApiService.class)
                .getShare(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribe(bean -> shareUrl(bean, platform), throwable -> {
                    // A network or server failure shows the failure toast and reports onError for
                    // the tapped platform.
                    throwable.printStackTrace();
                    fail(platform);
                });
    }

    private void shareUrl(ShareBean bean, SHARE_MEDIA platform) {
        // The link arrives asynchronously, so the page may already be closing; in that case
        // nothing is shared and no callback fires.
        if (activity == null || activity.isFinishing()) return;
        String url = bean == null ? null : bean.getShareUrl();
        // A missing bean or URL is passed on as null, and any case where no bitmap comes back ends
        // in fail(). The side is 240dp, e.g. 720 px at density 3.
        Bitmap qrCode = QRCodeProduceUtils.createQRImage(url, SystemUtil.dp2px(240), SystemUtil.dp2px(240));
        if (qrCode == null) {
            fail(platform);
            return;
        }
        UMImage image = new UMImage(activity, qrCode);
        image.setThumb(image);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction(activity).withMedia(image).setPlatform(platform).setCallback(shareListener).share();
    }

    /**
     * Shows the toast only when a context exists, but always reports onError when a callback is
     * set.
     */
    private void fail(SHARE_MEDIA platform) {
        if (context != null) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
        if (shareCallback != null) shareCallback.onError(platform);
    }

    /**
     * Maps Umeng's outcome to ShareCallback one to one, and ignores onStart; errors reported here
     * call onError without the toast that fail() shows.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (shareCallback != null) shareCallback.onSuccess(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            if (throwable != null) throwable.printStackTrace();
            if (shareCallback != null) shareCallback.onError(platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (shareCallback != null) shareCallback.onCancel(platform);
        }
    };

    /**
     * Records a finished share of the given kind ("INVITE" for the invite poster) together with
     * the entry set in Constant.ZHUGE_SHARE_TYPE. The analytics service is not part of this build,
     * so the record goes to the log.
     */
    public static void shareSuccess(String type) {
        MLog.d(TAG, "share " + type + " from " + Constant.ZHUGE_SHARE_TYPE);
    }
}
