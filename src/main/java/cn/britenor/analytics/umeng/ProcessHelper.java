/*
 * Finds the name of the running process by matching its pid against ActivityManager's list of
 * running processes. Uses that name to decide whether code runs in the app's main process,
 * answering true whenever the answer cannot be determined.
 */
package cn.britenor.analytics.umeng;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessHelper {
    public static String getCurrentProcessName(Context context){
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager)context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if(mActivityManager == null){
                // Returns null, like a missing pid match or any caught exception; isMainProcess
                // treats all of these as being in the main process.
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
            if(runningAppProcessInfoList != null){
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                    if (appProcess != null) {
                        if (appProcess.pid == pid) {
                            return appProcess.processName;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isMainProcess(Context context, String mainProcessName) {
        // An empty expected name means no second process is expected, so every process counts as
        // main.
        if (TextUtils.isEmpty(mainProcessName)) {
            //禁止应用多进程
            return true;
        } else {
            String processName = ProcessHelper.getCurrentProcessName(context.getApplicationContext());
            if (TextUtils.isEmpty(processName)) {
                //无法判断是否为主进程 只能执行
                return true;
            } else if (mainProcessName.equals(processName)) {
                //在主进程
                return true;
            } else {
                // Example: an expected name of "com.app" and a current name of "com.app:push"
                // differ, so the result is false.
                return false;
            }
        }

    }
}
