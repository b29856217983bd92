/*
 * Presents the settings screen and adds no behavior beyond attaching the view through
 * BasePresentIml.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.main.contract.SettingContract;

public class SettingPresenter extends BasePresentIml<SettingContract.View> implements SettingContract.Presenter {
    @Override
    public void attachView(SettingContract.View view) {
        super.attachView(view);

    }


}
