/*
 * Edits the user's profile. savaUsreInfo sends avatar, nickname, sex and signature to the server,
 * and only when the server answers with code 0 does it write the same UserInfo into the SubmitBean
 * kept by DataManager. savaPicture uploads an image file from a path through UploadFileManager,
 * and bingThred links a third-party account using the current app token. Both request methods
 * handle failures the same way: a non-zero code goes to showLoginOut with the server's code and
 * message, and a thrown error becomes a short toast.
 */
package com.zenvedex.mobile.main.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvedex.mobile.app.Contacts;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.main.contract.UserInfoContract;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.net.UploadFileManager;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息
 * 1.修改基本的个人信息
 * 2.修改头像
 */
public class UserInfoPresenter extends BasePresentIml<UserInfoContract.View> implements UserInfoContract.Presenter {
    @Override
    public void attachView(UserInfoContract.View view) {
        super.attachView(view);

    }

    public void savaUsreInfo(final UserInfo info) {
        ApiService service = RetrofitHelper.getInstance().getServer(ApiService.class);
        // Nicknames over 32 characters are rejected before any request is sent: 33 characters
        // stops here with a toast, while 32 passes. A null nickname skips the check and is then
        // left out of the body, because org.json's put drops a key whose value is null.
        if(info.getNickname()!= null&&info.getNickname().length()>32){
            mView.toast("昵称过长");
            return;
        }
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("avatar",info.getAvatar());
            object.put("nickname",info.getNickname());
            object.put("sex",info.getSex());
            object.put("signature",info.getSignature());
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"),json);
        addSubscribe(service.editeUserInfo(body)
                .compose(RxSchedulers.<BaseResult>applySchedulers())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if(result.getCode() == 0){
                            // The local copy is updated only after the server accepts the edit, so
                            // a rejected or failed request leaves the cached profile as it was.
                            savaInfoToLocal(info);
                            mView.toast("修改成功");
                            mView.saveSucess();
                        }else{
                            mView.showLoginOut(result.getCode(),result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.toast("修改失败");
                    }
                }));
    }



    public void savaPicture(final UserInfo info, final String path) {
        // Decoding acts only as a gate. If BitmapFactory cannot read the path as an image, it
        // returns null and the method ends with no upload and no message to the view.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
        List<byte[]> byteParts = new ArrayList<>();
        byteParts.add(bao.toByteArray());
        List<String> list = new ArrayList<>();
        list.add(path);
       // Hands the single path to the shared UploadFileManager together with the view.
       UploadFileManager.getInstance().uploadImageFile(list,mView);
    }




    /**
     * Expects DataManager to already hold a SubmitBean. Only its userInfo part is replaced, so the
     * other stored fields are kept, and the bean is written back so the change persists.
     */
    public void savaInfoToLocal(UserInfo info) {
        SubmitBean submitBean = DataManager.getInstance().getUserInfo();
        submitBean.setUserInfo(info);
        DataManager.getInstance().setUserInfo(submitBean);
    }

    /**
     * platformType is final because the success callback hands it back to the view through
     * bingSucesss. uid, username and icon are sent as uid, name and avatar, along with the current
     * token.
     */
    public  void bingThred(final String platformType ,String uid, String username, String icon){

        ApiService service = RetrofitHelper.getInstance().getServer(ApiService.class);
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("platformType",platformType);
            // The token is read from com.zenvedex.mobile.app.Contacts when the call is made. If it
            // is null at that moment, org.json drops the token key from the body.
            object.put("token", Contacts.APPTOKEN);
            object.put("uid",uid);
            object.put("name",username);
            object.put("avatar",icon);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"),json);
        addSubscribe(service.bindThrid(body)
                .compose(RxSchedulers.<BaseResult>applySchedulers())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if(result.getCode() == 0){
                            mView.bingSucesss(platformType);
                        }else{
                            mView.showLoginOut(result.getCode(),result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.toast("绑定失败");
                    }
                }));
    }
}
