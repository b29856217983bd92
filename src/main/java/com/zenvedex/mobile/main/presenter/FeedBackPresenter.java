/*
 * Submits user feedback with optional pictures. handlePicture compresses the locally picked images
 * into the shared bytes list. If none remain, it submits the text at once through registerEvent.
 * Otherwise it hands the bytes and the view to UploadFileManager. handleObj builds the JSON body
 * that pushFeedMsg posts, and handleMyNoResult plus onComplete signal a successful submission to
 * the view.
 */
package com.zenvedex.mobile.main.presenter;

import android.graphics.Bitmap;

import com.zenvedex.mobile.app.App;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.main.contract.FeedBackContract;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.SelectImageBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.net.UploadFileManager;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackPresenter extends BasePresentIml<FeedBackContract.View> implements FeedBackContract.Presenter {

    /**
     * Compressed picture bytes filled by handlePicture, afresh on each call.
     */
    private List<byte[]> bytes = new ArrayList<>();

    @Override
    public void attachView(FeedBackContract.View view) {
        super.attachView(view);
    }

    /**
     * Posts the feedback through pushFeedMsg. imgUrls may be null when no picture was picked.
     */
    public void registerEvent(String contact, String content, String imgUrls) {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
                .pushFeedMsg(handleObj(contact, content, imgUrls))
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyNoResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.toast("提交成功");
                        mView.pushSucess();
                    }
                }));
    }

    /**
     * Rebuilds bytes from mList on each call. For each item with tag 0, it decodes the file at
     * getUri() scaled to the screen width, then compresses it with BitmapUtil using the screen
     * width and 1024. Example: three items tagged 0, 1, 0 give two byte arrays and lead to
     * pushPicture; an empty list leads straight to registerEvent.
     */
    public void handlePicture(String contact, String content, List<SelectImageBean> mList) {
        bytes.clear();
        for (int i = 0; i < mList.size(); i++) {
            // Only items tagged 0 are treated as real pictures. Other tags are skipped, so they
            // never add bytes.
            if (mList.get(i).getTag() == 0) {
                final Bitmap photoBitmap = BitmapUtil.getBitmapFromFile(
                        (String) mList.get(i).getUri(),
                        App.SCREEN_WIDTH);
                byte[] compress = BitmapUtil.compressBitmapToBytes(photoBitmap, App.SCREEN_WIDTH, 1024);
                bytes.add(compress);
            }
        }
        // The branch depends on the compressed count, not on mList.size(). A list of only non-zero
        // tags still submits directly with no images.
        if (bytes.size() == 0) {
            registerEvent(contact, content, null);
        } else {
            pushPicture(contact, content);
        }
    }

    /**
     * Uploads the bytes collected by the last handlePicture call, so handlePicture must run first.
     * The view is passed along to the upload manager.
     */
    public void pushPicture(String contact, String content) {
        UploadFileManager.getInstance().uploadImage(bytes, mView);
    }

    /**
     * Builds the feedback body with type fixed to "2". Android's JSONObject.put removes the key
     * when the value is null, so a null imgUrls or contact leaves that field out of the JSON.
     */
    public RequestBody handleObj(String contact, String content, String imgUrls) {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("type", "2");
            jsonObject.put("contact", contact);
            jsonObject.put("content", content);
            jsonObject.put("imgUrls", imgUrls);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return requestBody;
    }
}
