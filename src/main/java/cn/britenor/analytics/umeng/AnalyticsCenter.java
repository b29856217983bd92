/*
 * Gives the app one analytics entry point: a process-wide AnalyticsCenter hands every call to a
 * LibraryInterface that applicationInit obtains as the AnalyticsImp singleton and pre-initialises.
 * The field is null until then, so applicationInit must come first. Options are then set through
 * the AnalyticsCreator chain that build() returns, and realInit finishes the SDK setup. Lifecycle,
 * page, event and profile calls afterwards pass straight through. The exception is the
 * Activity-based onResume and onPause, which also report page start and end when automatic
 * tracking is off.
 */
package cn.britenor.analytics.umeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsCenter {
    /**
     * Created once by with(). The first caller's context is kept and the contexts of later callers
     * are ignored.
     */
    private static AnalyticsCenter sInstance;
    private Context mContext;
    private LibraryInterface mLibraryInterface;
    /**
     * Mirrors the page-collection mode that setOpenTrack gives the SDK. False means manual mode,
     * where the Activity-based onResume and onPause report pages themselves.
     */
    private boolean mIsOpenTrack = false;
    private AnalyticsCenter(Context context) {
        // Only the application context is stored, so this long-lived singleton never holds on to
        // an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 统计中 context  必须是Application 的 Context
     * @param context
     * @return
     */
    public static AnalyticsCenter with(Context context) {
        // Double-checked locking: the outer check skips the lock once an instance exists, and the
        // inner check stops two threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (AnalyticsCenter.class) {
                if (sInstance == null) {
                    sInstance = new Builder(context).build();
                }
            }
        }
        return sInstance;
    }

    private static class Builder {
        Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public AnalyticsCenter build() {
            return new AnalyticsCenter(mContext);
        }
    }

    /**
     * Each call returns a fresh AnalyticsCreator, but every creator writes into this singleton and
     * its mLibraryInterface, so applicationInit must have run before any setter.
     */
    public AnalyticsCreator build(){
        return new AnalyticsCreator();
    }

    public class AnalyticsCreator {
        private AnalyticsCreator() {
        }

        public AnalyticsCreator setOpenTrack(boolean isOpen) {
            // The flag is stored before it is forwarded, so the onResume and onPause overloads
            // decide page reporting from the same value the SDK received.
            mIsOpenTrack = isOpen;
            mLibraryInterface.openActivityTrack(mIsOpenTrack);
            return this;
        }

        public AnalyticsCreator setLogEnabled(boolean isOpen){
            mLibraryInterface.setLogEnabled(isOpen);
            return this;
        }

        public AnalyticsCreator setLogEncryption(boolean isOpen){
            mLibraryInterface.setLogEncryption(isOpen);
            return this;
        }

        public AnalyticsCreator setCatchUncaughtExceptions(boolean isOpen){
            mLibraryInterface.setCatchExceptions(isOpen);
            return this;
        }

        public AnalyticsCreator setSecretKey(String value){
            mLibraryInterface.setSecretKey(value);
            return this;
        }

        /**
         * Completes the SDK init after applicationInit has already pre-initialised it with the app
         * key and channel.
         */
        public void realInit() {
            mLibraryInterface.initAnalytics();
        }
    }

    public void applicationInit(){
        // Sets the interface that every other method here uses. Repeat calls get the same
        // AnalyticsImp object, but preInit below runs again each time.
        mLibraryInterface = AnalyticsImp.getInstance(mContext);
        mLibraryInterface.applicationInit();
    }



    public void onResume(Activity act) {
        WeakReference<Activity> weakReference = new WeakReference<Activity>(act);
        // The page name is the fully qualified class name, e.g. "com.example.MainActivity".
        // onPause uses the same name so start and end pair up. Pages are reported here only in
        // manual mode; with tracking open the SDK records them itself.
        if (!mIsOpenTrack){
            String className = act.getClass().getName();
            mLibraryInterface.onPageStart(className);
        }
        mLibraryInterface.onResume(weakReference.get());
    }

    public void onPause(Activity act) {
        WeakReference<Activity> weakReference = new WeakReference<Activity>(act);
        if (!mIsOpenTrack) {
            String className = act.getClass().getName();
            mLibraryInterface.onPageEnd(className);
        }
        mLibraryInterface.onPause(weakReference.get());
    }

    /**
     * Java picks this overload for any FragmentActivity argument, so these never report page start
     * or end even in manual mode.
     */
    public void onResume(FragmentActivity act) {
        WeakReference<FragmentActivity> weakReference = new WeakReference<>(act);
        mLibraryInterface.onResume(weakReference.get());
    }

    public void onPause(FragmentActivity act) {
        WeakReference<FragmentActivity> weakReference = new WeakReference<>(act);
        mLibraryInterface.onPause(weakReference.get());
    }

    /**
     * Variant with an explicit page name: a null or empty name skips page reporting, but the
     * resume is still forwarded.
     */
    public void onResume(Activity act, String pageName) {
        if (!mIsOpenTrack && !TextUtils.isEmpty(pageName)) {
            mLibraryInterface.onPageStart(pageName);
        }
        mLibraryInterface.onResume(act);
    }

    public void onPause(Activity act, String pageName) {
        if (!mIsOpenTrack && !TextUtils.isEmpty(pageName)) {
            mLibraryInterface.onPageEnd(pageName);
        }
        mLibraryInterface.onPause(act);
    }

    /**
     * Reports the page whatever the tracking mode, unlike the onResume and onPause overloads,
     * which check mIsOpenTrack.
     */
    public void onPageStart(String pageName) {
        mLibraryInterface.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        mLibraryInterface.onPageEnd(pageName);
    }

    /**
     * Events are sent with the application context held here, not with an Activity.
     */
    public void onEvent(String eventId) {
        mLibraryInterface.onEvent(mContext, eventId);
    }

    public void onEvent(String eventId, HashMap map) {
        mLibraryInterface.onEvent(mContext, eventId, map);
    }

    public void onEventValue(String eventId, Map<String, String> m, int du) {
        mLibraryInterface.onEventValue(mContext, eventId, m, du);
    }

    public void onUserSignIn(String userID) {
        mLibraryInterface.onSignIn(userID);
    }

    public void onUserSignIn(String provider, String userID) {
        mLibraryInterface.onSignIn(provider, userID);
    }

    public void onUserSignOff() {
        mLibraryInterface.onSignOff();
    }

    public void killProgress(){
        mLibraryInterface.killProgress();
    }

}
