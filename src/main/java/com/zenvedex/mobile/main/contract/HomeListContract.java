/*
 * MVP pair for the home list. The presenter offers requestLocal, which takes a Context, alongside
 * registerEvent. The view receives network data through setData and local data through
 * setLocalData, so the two sources arrive by separate calls, and it shows a free-content notice
 * through setFreeMessage.
 */
package com.zenvedex.mobile.main.contract;

import android.content.Context;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.HomeList;

import java.util.List;

public interface HomeListContract {


    interface View extends BaseContract.BaseView {
        /**
         * 网络请求完成，设置数据
         * @param data
         */
        void setData(List<HomeList> data);

        /**
         * 设置本地数据
         * @param data
         */
        void setLocalData(List<HomeList> data);

        /**
         * 设置免费通知
         */
        void setFreeMessage();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void requestLocal(Context context);
        void registerEvent();

    }
}
