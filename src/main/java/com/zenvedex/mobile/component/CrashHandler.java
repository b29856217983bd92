package com.zenvedex.mobile.component;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records uncaught exceptions: logs them, writes a report with device and version data to
 * crash/crash-<time>.log in the app's external files folder (internal files when there is none),
 * then hands the exception on to the handler that was installed before, so the process still
 * ends as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Installs the handler once. Calling it again keeps the first previous handler, so the chain
     * does not loop back to this one.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
            saveReport(thread, ex);
        } catch (Throwable ignored) {
            // A failing report must not hide the original crash.
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveReport(Thread thread, Throwable ex) throws Exception {
        if (mContext == null) return;
        File base = mContext.getExternalFilesDir(null);
        if (base == null) base = mContext.getFilesDir();
        File dir = new File(base, "crash");
        if (!dir.exists() && !dir.mkdirs()) return;
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());

        StringBuilder report = new StringBuilder();
        report.append("time=").append(time).append('\n');
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            report.append("versionName=").append(info.versionName).append('\n');
        } catch (Exception ignored) {
        }
        report.append("model=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        report.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        report.append("thread=").append(thread.getName()).append("\n\n");
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        report.append(trace);

        FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
        try {
            out.write(report.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
