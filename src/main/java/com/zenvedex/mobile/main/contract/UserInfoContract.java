/*
 * MVP pair for editing user info. The view is also an UploadListener; it gets bingSucesss with a
 * string after binding and saveSucess after saving.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.net.UploadListener;

public interface UserInfoContract {

    interface View extends BaseContract.BaseView,UploadListener {
      void bingSucesss(String touxiang);

      void saveSucess();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
     
    }
}
