/*
 * Turns an intercepted method call into an analytics event by matching it against PointInitClass's
 * click rules. Each path takes the runtime class's simple name and the method name from the join
 * point. It scans the rules in order and sends the first match's event ID, then stops. getArgs
 * adds a filter: the argument whose parameter name equals the given string must have text equal to
 * the rule's ID type.
 */
package cn.britenor.aspectj.core;

import cn.britenor.analytics.umeng.AnalyticsCenter;
import cn.britenor.aspectj.PointInitClass;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

public class DataStatistics {

    /**
     * 直接调用方式
     */
    public static void UmengStatistics(JoinPoint joinPoint, boolean isShowName) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        // getThis is the executing object, so a subclass's own simple name is used, not the
        // declaring class.
        String activityName = joinPoint.getThis().getClass().getSimpleName();
        String actionName = signature.getName();
        // This list is null until PointInitClass.applicationInit has built it.
        List<BuriedPointBean> list = PointInitClass.getInstance().getClickList();
        for (int i = 0; i < list.size(); i++) {
            BuriedPointBean mBurBean = list.get(i);
            if (isShowName) {
                // For example, MainActivity.login is found inside "execution(*
                // com.zenvedex.mobile.main.activity.MainActivity.login(..))".
                if (mBurBean.getAnalyticsSelectorName().contains(activityName + "." + actionName)) {
                    AnalyticsCenter.with(PointInitClass.getInstance().getContext())
                            .onEvent(mBurBean.getUMengAnalyticsEventID());
                    // Stopping here sends at most one event per call, even when several rules
                    // match.
                    break;
                }
            } else {
                // Only the method name is searched here, so "login" matches a pattern ending
                // "MainActivity.login(..))" whatever class made the call.
                if (mBurBean.getAnalyticsSelectorName().contains(actionName)) {
                    AnalyticsCenter.with(PointInitClass.getInstance().getContext())
                            .onEvent(mBurBean.getUMengAnalyticsEventID());
                    break;
                }
            }
        }

    }
    private void getArgs(JoinPoint joinPoint) {
        getArgs(joinPoint, "");
    }

    public static void getArgs(JoinPoint joinPoint, String mIdType) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        String[] names = signature.getParameterNames();

        //获取连接点方法运行时的入参列表
        // 主意顺序，虽然字段上面方法参数的名称对应上的顺序了，但是如果是不相同的参数方法就设置不了获取过来的值了
        Object[] value = joinPoint.getArgs();
        for (int j = 0; j < names.length; j++) {
            // Names and argument values share positions, so index j picks the value passed for the
            // named parameter.
            if (names[j].equals(mIdType)) {
                UmengStatistics(joinPoint,value[j].toString());
            }
        }


    }

    /**
     * 根据获取到的参数对内容进行打点
     *
     * @param joinPoint
     * @param mIdType
     */
    private static void UmengStatistics(JoinPoint joinPoint, String mIdType) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        String activityName = joinPoint.getThis().getClass().getSimpleName();
        String actionName = signature.getName();
        List<BuriedPointBean> list = PointInitClass.getInstance().getClickList();
        for (int i = 0; i < list.size(); i++) {
            BuriedPointBean mBurBean = list.get(i);
            if (mBurBean.getAnalyticsSelectorName().contains(activityName + "." + actionName)) {
                if(mIdType.equals(mBurBean.getIdType())){
                    AnalyticsCenter.with(PointInitClass.getInstance().getContext())
                            .onEvent(mBurBean.getUMengAnalyticsEventID());
                    break;
                }
            }
        }
    }




}
