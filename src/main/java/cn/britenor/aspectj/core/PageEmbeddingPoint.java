/*
 * Records page views by advising lifecycle methods: after a Fragment's or AppCompatActivity's
 * onResume or onPause, it checks PointInitClass's page rules and calls the analytics client.
 * Fragments are matched by exact class name. On resume they report page start and the rule's
 * event; on pause, page end. Both activity advices pass true, so each rule's page ID is loaded as
 * a class and compared with the activity's direct superclass. Every matching rule triggers
 * onResume or onPause with that activity.
 */
package cn.britenor.aspectj.core;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.britenor.analytics.umeng.AnalyticsCenter;
import cn.britenor.aspectj.PointInitClass;

import java.util.List;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PageEmbeddingPoint {

    private static final String TAG = PageEmbeddingPoint.class.getSimpleName();


    /**
     * These pointcuts name the androidx classes. target binds the instance being resumed or
     * paused.
     */
    @Pointcut("execution(void androidx.fragment.app.Fragment.onResume()) && target(fragment)")
    public void fragmentOnResume(Fragment fragment) {
    }

    @Pointcut("execution(void androidx.fragment.app.Fragment.onPause()) && target(fragment)")
    public void fragmentOnPause(Fragment fragment) {
    }

    @Pointcut("execution(void androidx.appcompat.app.AppCompatActivity.onResume()) && target(activity)")
    public void activityOnResume(Activity activity) {
    }

    @Pointcut("execution(void androidx.appcompat.app.AppCompatActivity.onPause()) && target(activity)")
    public void activityOnPause(Activity activity) {
    }

    @After("fragmentOnResume(fragment)")
    public void FragmentBeforeOnResume(Fragment fragment) {
        pageUmengPointFragment(fragment,true);
    }

    @After("fragmentOnPause(fragment)")
    public void FragmentBeforeOnPause(Fragment fragment) {
        pageUmengPointFragment(fragment,false);
    }

    @After("activityOnResume(activity)")
    public void ActivityBeforeOnResume(Activity activity) {
        Log.d(TAG, activity.getClass().getSimpleName() + " onResume");
        // The final true selects superclass matching, so an activity is tracked when it directly
        // extends a page-rule class such as BaseActivity.
        pageUmengPointActivity(activity, true,true);
    }

    @After("activityOnPause(activity)")
    public void ActivityBeforeOnPause(Activity activity) {
        Log.d(TAG, activity.getClass().getSimpleName() + " onPause");
        pageUmengPointActivity(activity, false,true);
    }

    /**
     * Fragment界面 打点
     * @param fragment
     * @param isResume
     */
    private void pageUmengPointFragment(Fragment fragment,boolean isResume){
        List<PagePointBean> list = PointInitClass.getInstance().getPageList();
        // getName gives the fully qualified name, the same form in which page IDs are stored.
        String className=  fragment.getClass().getName();
        // There is no break, so every rule with an equal ID fires, and duplicate entries send
        // duplicate calls.
        for (PagePointBean mBurBean : list) {
            if(mBurBean.getPageId().equals(className)){
                if(isResume){
                    AnalyticsCenter.with(PointInitClass.getInstance().getContext()).onPageStart(mBurBean.getPageName());
                    AnalyticsCenter.with(PointInitClass.getInstance().getContext()).onEvent(mBurBean.getEventId());
                }else{
                    AnalyticsCenter.with(PointInitClass.getInstance().getContext()).onPageEnd(mBurBean.getPageName());
                }
            }
        }
    }

    /**
     * 页面打点
     *
     * @param activity
     * @param isResume
     *@param isExtendsActivity  判断是否是继承自 baseActivity，若否则在子类完成打点的具体设置 true 是，false 否
     */
    private void pageUmengPointActivity(Activity activity, boolean isResume, boolean isExtendsActivity) {
        List<PagePointBean> list = PointInitClass.getInstance().getPageList();
        String className = activity.getClass().getName();
        for (PagePointBean mBurBean : list) {
            // Reset to true for each rule; only a loaded class that differs from the superclass
            // turns it off.
            boolean isNeedPoint = true;
            if (isExtendsActivity) {
                // If the page ID cannot be loaded, the stack trace is printed and isNeedPoint
                // stays true.
                try {
                    //通过反射获取
                    Class clss = Class.forName(mBurBean.getPageId());
                    // 只有一等于二，才算相同
                    if (activity.getClass().getSuperclass() != clss) {
                        // The comparison is by identity with the direct superclass only, so
                        // BaseActivity itself and a grandchild of it do not match.
                        isNeedPoint = false;
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // With exact-name matching, rules for other classes are skipped before any
                // logging.
                if (!mBurBean.getPageId().equals(className)) {
                    continue;
                }
            }
            Log.d(TAG, "pageUmengPointActivity " + "isNeedPoint " + isNeedPoint);

            if (isNeedPoint) {
                if (isResume) {
                    Log.d(TAG, "pageUmengPointActivity " + "onResume activity " + activity.getClass().getName());
                    AnalyticsCenter.with(PointInitClass.getInstance().getContext()).onResume(activity);
                } else {
                    Log.d(TAG, "pageUmengPointActivity " + "onPause activity " + activity.getClass().getName());
                    AnalyticsCenter.with(PointInitClass.getInstance().getContext()).onPause(activity);
                }
            }
        }
    }
}
