/*
 * Logs analytics events before two intercepted methods run: LoginAct.login() and any
 * HotFragment.clickDetail overload. Both advices pass the join point to DataStatistics, which
 * sends an event only if a configured click rule's pattern contains the executing class's simple
 * name and method name.
 */
package cn.britenor.aspectj;

import cn.britenor.aspectj.core.DataStatistics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class DataEmbeddingPoint {

    final String TAG = DataEmbeddingPoint.class.getSimpleName();

    /**
     * 登录前
     * Pointcut(定义切点和包装)
     * "execution(* cn.yuntumingzhi.zhixuan.activity.LoginAct.login())":critical cut point
     *
     * @param joinPoint JoinPoint(代码运行到当前切面需要执行的方法)
     */
    @Before("execution(* cn.yuntumingzhi.zhixuan.activity.LoginAct.login())")
    public void clickLoginButton(JoinPoint joinPoint) throws Throwable {
        // Passing true makes the rule search use Class.method rather than the method name alone.
        DataStatistics.UmengStatistics(joinPoint, true);
    }

    @Before("execution(* cn.yuntumingzhi.zhixuan.fragment.HotFragment.clickDetail(..))")
    public void caseCardInfo(JoinPoint joinPoint) throws Throwable {
        DataStatistics.UmengStatistics(joinPoint, true);
    }

}
