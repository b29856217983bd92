/*
 * MVP pair for the main screen. The presenter keeps the current item as an int, checks a version
 * string and takes two audio URLs. The view can show an update dialog for a path and start a
 * download service.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;

public interface MainContract {

    interface View extends BaseContract.BaseView {

        void showUpdateDialog(String path);

        void startDownloadService();

    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        int getCurrentItem();

        void setCurrentItem(int type);

        void checkVersion(String versionCode);

        void readTrainingCampMusic(String musicUrl);

        void readEditorAndRadio(String mp3Url);

    }
}
