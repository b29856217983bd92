/*
 * Holds one lazily created instance with the application context and two lists of tracking rules
 * read by the aspects. Click rules are matched against executed methods, and page rules against
 * resumed or paused screens. applicationInit must run before any advice fires, since until then
 * both lists and the context are null. realInit separately configures and starts the analytics
 * client.
 */
package cn.britenor.aspectj;

import android.content.Context;

import cn.britenor.analytics.umeng.AnalyticsCenter;
import cn.britenor.aspectj.core.BuriedPointBean;
import cn.britenor.aspectj.core.PagePointBean;

import java.util.ArrayList;
import java.util.List;

public class PointInitClass {

    private static PointInitClass instance;
    private Context context;
	private List<BuriedPointBean> clicklist = null;
    private List<PagePointBean> pagelist = null;


    /**
     * Every caller shares this instance, so the lists and context set in applicationInit are what
     * DataStatistics and PageEmbeddingPoint read.
     */
    public static PointInitClass getInstance() {
        if (instance == null) {
            instance = new PointInitClass();
        }
        return instance;
    }

	/**
	 * Builds both rule lists, starts analytics, then stores the application context rather than
	 * the passed one, so an Activity context is not kept for the life of the app.
	 */
	public void applicationInit(Context context) {
		setPageList();
		setClickList();
		 AnalyticsCenter.with(context.getApplicationContext()).applicationInit();
        setContext(context.getApplicationContext());
	}
	/**
	 * Each option is set on the builder before realInit, which is called last in the chain.
	 */
	public void realInit(Context context){
		AnalyticsCenter.with(context.getApplicationContext())
	            .build()
	            .setLogEnabled(true)
	            .setOpenTrack(false)
	            .setLogEncryption(true)
	            .setCatchUncaughtExceptions(true)
	            .realInit();
	}
    private void  setContext(Context context){
        this.context = context;
    }
    public Context getContext(){
        return context;
    }

	/**
	 * DataStatistics finds a rule by checking that this execution pattern text contains
	 * "SimpleClassName.method", for example "MainActivity.login".
	 */
	private void setClickList(){
		clicklist = new ArrayList<BuriedPointBean>();
       BuriedPointBean clicklistBean = new BuriedPointBean();

        clicklistBean.setUMengAnalyticsEventID("login_clickLoginButton");
        clicklistBean.setUmengAnalyticsEventName("登录_点击登录按钮触发");
        clicklistBean.setAnalyticsSelectorName(DataPointUrl.CLICK_LOGIN_BUTTON);
		clicklistBean.setAnalyticsPVFlage("");
        clicklist.add(clicklistBean);


	}

    /**
     * Page IDs are fully qualified class names. Fragments are compared by exact name; activities
     * load the ID as a class and compare it with their superclass.
     */
    private void setPageList(){
        pagelist = new ArrayList<PagePointBean>();
        PagePointBean pageListBean = new PagePointBean();

        pageListBean.setPageId("com.zenvedex.mobile.base.BaseActivity");
        pageListBean.setEventId("");// 登录_登录页面打点
        pagelist.add(pageListBean);

    }


    public List<BuriedPointBean> getClickList(){
        return clicklist;
    }

    public List<PagePointBean> getPageList(){
        return pagelist;
    }
}
