package com.zenvedex.mobile;

import apistub.ApiServer;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.zenvedex.mobile.app.Contacts;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.model.SubmitBean;

/** What every screen test starts from: the app pointed at the API stand-in, signed out, the stand-in at its seed. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Points the app at the stand-in through the BASE_URL setting; call before the app's first request. */
    public static ApiServer server() {
        ApiServer server = ApiServer.get();
        server.reset();
        MMKV.defaultMMKV().encode("BASE_URL", server.url());
        DataManager.getInstance().clearUserInfo();
        Contacts.APPTOKEN = null;
        return server;
    }

    /** Leaves the state a finished phone login leaves (LoginPresenter, SendCodePresenter): token and user stored. */
    public static SubmitBean loggedInAs(String mobile) {
        SubmitBean bean = new Gson().fromJson(ApiServer.get().login(mobile), SubmitBean.class);
        Contacts.APPTOKEN = bean.getAccess_token();
        DataManager.getInstance().encodeString("APP_TOKEN", Contacts.APPTOKEN);
        DataManager.getInstance().setUserInfo(bean);
        return bean;
    }
}
