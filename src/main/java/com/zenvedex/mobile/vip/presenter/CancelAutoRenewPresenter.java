/*
 * Presenter for the cancel-auto-renew view. Its only method, loadAutoRenewData, has an empty body
 * and sends no request.
 */
package com.zenvedex.mobile.vip.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.vip.contract.CancelAutoRenewContract;

public class CancelAutoRenewPresenter extends BasePresentIml<CancelAutoRenewContract.View> implements CancelAutoRenewContract.Presenter {

    @Override
    public void loadAutoRenewData() {
    }
}
