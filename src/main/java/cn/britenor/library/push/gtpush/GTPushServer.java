/*
 * Wraps the PushManager SDK singleton for one application context: initialization with a debug
 * logger that writes to AppLog, turning push on and off, registering the receiving service and
 * setting user tags. It also requests storage and phone-state permissions through a weakly held
 * Activity and logs when the result is not a full grant.
 */
package cn.britenor.library.push.gtpush;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.push.R;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.lang.ref.WeakReference;

public class GTPushServer {

    /**
     * Request code that ties requestPermission to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 574;
    private static GTPushServer mGTServer;
    Context context;
    /**
     * Weak reference so the singleton does not keep a finished Activity from being collected.
     */
    WeakReference<Activity> weakReference;
    private String TAG = GTPushServer.class.getSimpleName();
    private Class userPushService = GTPushService.class;

    private GTPushServer(Context context, Activity activity) {
        this.context = context.getApplicationContext();
        weakReference = new WeakReference<>(activity);
    }

    /**
     * The first call fixes the activity; a permission request replaces it with the one it is
     * given.
     */
    public static GTPushServer getInstance(Context context, Activity activity) {
        synchronized (GTPushServer.class) {
            if (mGTServer == null) {
                mGTServer = new GTPushServer(context, activity);
            }
        }
        return mGTServer;
    }

    public void initialize() {
        PushManager.getInstance().initialize(context.getApplicationContext());
        // Routes the SDK's debug output to AppLog under the tag PUSH_LOG.
        PushManager.getInstance().setDebugLogger(context, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                AppLog.i("PUSH_LOG", s);
            }
        });
    }


    // Requests storage and phone state permissions from the given activity if missing
    public void requestPermission(Activity activity) {
        weakReference = new WeakReference<>(activity);
        // invoke() fills both flags from PackageManager before they are read.
        CheckPremission result = new CheckPremission().invoke();
        boolean readSDPermission = result.isSdCardWritePermission();
        boolean phonePermission = result.isPhoneSatePermission();
        // && binds tighter than ||, so this is (SDK >= 23 && storage missing) || phone missing;
        // for example, API 22 without phone state still requests both permissions.
        if (Build.VERSION.SDK_INT >= 23 && !readSDPermission || !phonePermission) {
            // The weak reference may already be cleared, in which case no request is made.
            if (weakReference != null && weakReference.get() != null)
                ActivityCompat.requestPermissions(weakReference.get(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
        }
    }

    // Permission request callback
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // If request is cancelled, the result arrays are empty.
                if (grantResult.length == 2 && grantResult[0] == PackageManager.PERMISSION_GRANTED && grantResult[1] == PackageManager.PERMISSION_GRANTED) {
                    // both permissions granted, nothing to do
                } else {
                    // Reached when either permission is denied or the arrays are empty because the
                    // request was cancelled; only a log line results.
                    AppLog.e(TAG, "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                            + "functions will not work");
                }
                break;
            default:
                break;
        }
    }


    // Sets the tags of the current user
    public void setTag(String[] tags) {
        // tags must be non-null; each name becomes one Tag in the same order.
        Tag[] tagParam = new Tag[tags.length];
        for (int i = 0; i < tags.length; i++) {
            Tag t = new Tag();
            t.setName(tags[i]);
            tagParam[i] = t;
        }
        // The current time in milliseconds, as a string, serves as the serial number for this
        // call, so each call gets a new one.
        int i = PushManager.getInstance().setTag(context, tagParam, System.currentTimeMillis() + "");
        int text;
        // The SDK's return code picks a string resource; 0 selects the success text and unlisted
        // codes fall to the default.
        switch (i) {
            case 0:
                text = R.string.add_tag_success;
                break;
            case 20001:
                text = R.string.add_tag_error_count;
                break;
            case 20002:
                text = R.string.add_tag_error_frequency;
                break;
            case 20006:
                text = R.string.add_tag_error_null;
                break;

            default:
                text = R.string.add_tag_unknown_exception;
                break;
        }
        // Logs the resource ID as a number, not the resolved text.
        AppLog.d(TAG, "settag result text" + text);
    }

    public void registerPushIntentService(Class intentService) {
        // Passes the class straight to the SDK; a null from registerReceiver() reaches it
        // unchanged.
        PushManager.getInstance().registerPushIntentService(context, intentService);
    }

    // Stops push
    public void turnOffPush() {
        PushManager.getInstance().turnOffPush(context);
    }

    // Starts push
    public void turnOnPush() {
        PushManager.getInstance().turnOnPush(context);
    }

    /**
     * Permission snapshot for this app's package, taken when invoke() runs; both flags are false
     * until then.
     */
    private class CheckPremission {
        private boolean sdCardWritePermission;
        private boolean phoneSatePermission;

        public boolean isSdCardWritePermission() {
            return sdCardWritePermission;
        }

        public boolean isPhoneSatePermission() {
            return phoneSatePermission;
        }

        /**
         * Returns this so construction, check and reads fit in one expression.
         */
        public CheckPremission invoke() {
            PackageManager pkgManager = context.getPackageManager();
            sdCardWritePermission = pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    context.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED;
            phoneSatePermission = pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED;
            return this;
        }
    }
}
