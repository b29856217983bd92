/*
 * The discovery-feed presenter requests a page with an anchor id, or cached data through a
 * Context. The view takes a FindList through setData or setLocalData.
 */
package com.zenvedex.mobile.find.contract;

import android.content.Context;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.FindList;

public interface FindListContract {
    interface Presenter extends BaseContract.BasePresenter<View>{

		void registerEvent(int current ,String id);

		void requestLocal(Context context);
	}

    interface View extends BaseContract.BaseView{

        void setData(FindList findList);

		void setLocalData(FindList data);
	}
}
