// Stand-in for the Huawei JOS update client: not served on Maven Central and needs HMS Core on a device; it always finds no update.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** Values of the "status" extra used here: the check ran and found no update. */
    static final int NO_UPGRADE_INFO = 3;
    static final int HMS_NOT_AVAILABLE = 1;

    AppUpdateClient() {
    }

    /**
     * Answers on the main looper through onUpdateInfo with an intent that carries a status and a
     * reason but no "updatesdk_update_info", which is how the callback learns there is no update.
     */
    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("status", NO_UPGRADE_INFO);
                intent.putExtra("failcause", HMS_NOT_AVAILABLE);
                intent.putExtra("failreason", "HMS Core is not available on this device");
                callBack.onUpdateInfo(intent);
            }
        });
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
