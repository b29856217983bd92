/*
 * Builds the home screen: a collapsing toolbar, a pull-to-refresh layout and the shared
 * HomeListFragment instance, which gets this fragment back through setHomePageFragment. Public
 * methods such as getHeadView, refreshBanner, refresh, showEmpty and showErrorView let header
 * views, banner data and load states be pushed into this screen from outside. At start it
 * registers a download receiver and asks the server for an app update. If one is offered, the
 * update dialog starts an APK download through DownloadManagerUtil. The later coupon popup is
 * skipped while that update dialog is showing. Banner taps are sent by content type to login, a
 * magazine catalogue, a single article or IntentHelper.
 */
package com.zenvedex.mobile.main.fragment;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.ImmersionBaseFragment;
import com.zenvedex.mobile.component.CollapsingBannerToolBar;
import com.zenvedex.mobile.component.IntentHelper;
import com.zenvedex.mobile.coupon.exchange.activity.DiscountsActivity;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listenbook.activity.ListenBookActivity;
import com.zenvedex.mobile.magazine.activity.MagazineCataloguesActivity;
import com.zenvedex.mobile.model.CouponBean;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.model.MagazineCatalogueAllBean;
import com.zenvedex.mobile.model.MagazineCatalogueBean;
import com.zenvedex.mobile.model.RotationChartBean;
import com.zenvedex.mobile.model.UpDateBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.receive.DownloadReceiver;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.util.DownloadManagerUtil;
import com.zenvedex.mobile.util.MLog;
import com.zenvedex.mobile.util.SystemUtil;
import com.zenvedex.mobile.view.CustomViewHolder;
import com.zenvedex.mobile.view.ReaderVipView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：主页
 */
public class HomePageFragment extends ImmersionBaseFragment implements OnBannerClickListener {
    private Banner mBanner;
    RefreshLayout refreshLayout;
    /**
     * Kept so getCouponDate can check whether the update dialog is on screen and not stack the
     * coupon popup over it.
     */
    private AlertDialog upDateDialog;
    private String title="读者.apk";
    private String desc= "下载完成后，点击安装";
    /**
     * Zero means no download has been started yet. Otherwise it holds the id returned by the last
     * download call, so a repeated tap can clear that task first.
     */
    long downloadId = 0;
    private DownloadManagerUtil downloadManagerUtil;
    private DownloadReceiver downloadReceiver;
    /**
     * Built lazily on the first showCouponDialog call and reused afterwards. Later calls only
     * refill its text views.
     */
    private CustomDialog dialog;
    /**
     * Holds the rotation chart beans in the same order as the cover URLs handed to the banner, so
     * a banner position indexes straight into this list.
     */
    private List<RotationChartBean> images=new ArrayList<>();
    /**
     * Flattened article list of the last magazine catalogue. It is cleared and rebuilt on each
     * formatData call.
     */
    private List<MagazineCatalogueBean> mData =new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initPresent() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.res_color_C1)
                .statusBarDarkFont(true, 0.2f).init();
    }
    @Override
    protected void initEventAndData() {

        // The receiver is registered on the host activity, not the fragment, so onDestroyView has
        // to unregister it from mActivity.
        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        mActivity.registerReceiver(downloadReceiver,intentFilter);
        downloadManagerUtil = new DownloadManagerUtil(getActivity());
        // Configures the shared toolbar: the right icon opens search and the left icon opens daily
        // sign-in.
        CollapsingBannerToolBar.getInstance()
                .setAppCompatActivity((AppCompatActivity) getActivity())
                .setToolbarTitle(getContext().getString(R.string.app_name))
                .setToolbarLeftImageExpanded(R.drawable.res_icon_223)
                .setToolbarLeftImageCollapsinged(R.drawable.res_icon_223)
                .setToolbarRightImageExpanded(R.drawable.res_icon_224)
                .setToobarRightImageCollapsinged(R.drawable.res_icon_224)
                .setToolbarCallback(new CollapsingBannerToolBar.ToolbarCallback() {
                    @Override
                    public void onToolbarRightClick() {
                        JumpHelper.openSearchActivity();
                    }

                    @Override
                    public void onToolbarLeftClick() {
                        JumpHelper.openDailySignActivity();

                    }
                }).build();
        // Places the single HomeListFragment instance into this fragment's container. The next
        // line gives it a reference back here for callbacks.
        CollapsingBannerToolBar.getInstance()
                .changeFragment(this, R.id.homepage_fl_container, HomeListFragment.getInstance());
        HomeListFragment.getInstance().setHomePageFragment(this);
        refreshLayout = (RefreshLayout) mView.findViewById(R.id.homepage_refreshLayout);
        // Only pull-down refresh is used. Content is disabled while a refresh runs, so it can't be
        // tapped mid-reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh only asks the list fragment for data. The spinner is stopped
                // later through refresh() or showErrorView.
                HomeListFragment.getInstance().requestData();
            }
        });
        // Registers the replace_empty view with the base class as the area used for the empty and
        // error states.
        setReplaceView(mView.findViewById(R.id.replace_empty));
        // The update check runs each time initEventAndData runs, before any coupon request.
        getUpdate();
    }
    //获取创建优惠券信息
    public void getCouponDate(){
    // Fetches the new-user coupon. The result goes through the shared scheduler and
    // result-unwrapping transformers before onNext sees it.
    RetrofitHelper.getInstance().getServer(ApiService.class)
                .getNewCouponBean()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<CouponBean>(null) {
                    @Override
                    public void onNext(CouponBean couponBean) {
                        // When a visible update dialog is found, the coupon is dropped for this
                        // request rather than shown on top of it.
                        if( upDateDialog!=null && upDateDialog.isShowing()){
                            return;
                        }
                        // An empty coupon name is treated as "no coupon", and no popup appears.
                        if(!TextUtils.isEmpty(couponBean.getCouponName())){
                          showCouponDialog(couponBean);
                        }
                    }

                });
    }
    //显示优惠券信息
    public  void showCouponDialog( CouponBean bean){
        if(dialog == null ){
            dialog =  new CustomDialog.Builder(getActivity())
                    .style(R.style.ActionSubDialogStyle)
                    .widthdp(280)
                    .heightdp(452)
                    .cancelTouchout(true)
                    .view(R.layout.zhe_hui_dialog)
                    .addViewOnclick(R.id.close_dialog, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.pay, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                startActivity(new Intent(mActivity , DiscountsActivity.class));
                                dialog.dismiss();
                        }
                    }).build();
            // Undoes the background dimming applied just before show(). It runs however the dialog
            // is closed: the close button, the pay button or a touch outside.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(getActivity());
                }
            });
        }
        TextView tvLeft = (TextView) dialog.getView(R.id.left);
        TextView tvMid = (TextView) dialog.getView(R.id.midle);
        TextView tvRight = (TextView) dialog.getView(R.id.right);
        // The coupon mode picks both the field and the labels. Mode 1 shows the amount with a unit
        // on the right. Mode 2 shows the discount with a discount suffix on the right. Any other
        // mode shows the reduce value with a prefix on the left. For example, mode 2 with discount
        // "8" shows "8" followed by the discount label, and the left label is hidden.
        if(1==bean.getCouponMode()){
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("读贝");
            tvMid.setText(bean.getCouponAmount());
        }else if(2==bean.getCouponMode()) {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("折");
            tvMid.setText(bean.getCouponDiscount());
        }else{
            tvLeft.setText("减");
            tvRight.setVisibility(View.GONE);
            tvLeft.setVisibility(View.VISIBLE);
            tvMid.setText(bean.getCouponReduce());
        }
        TextView tvTitle = (TextView) dialog.getView(R.id.title);
        tvTitle.setText(bean.getCouponName());
        TextView time = (TextView) dialog.getView(R.id.time);
        time.setText("有效期至："+bean.getValidityDt());
        // Dimming is applied right before show(). The dismiss listener above reverses it.
        WindowsHelper.setPopupWindowBg(getActivity());
        dialog.show();
    }

    /**
     * Asks the server whether a version newer than the installed one exists.
     */
    public void getUpdate() {
        // The request body carries the platform and the installed version name. The server decides
        // whether a newer build exists.
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("platform", "android");
            object.put("version", SystemUtil.getAppVersionName(mActivity));
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
         RetrofitHelper.getInstance()
                .getServer(ApiService.class)
                .update(body)
                 .compose(RxSchedulers.applySchedulers())
                 .compose(RxSchedulers.handleMyResult())
                 .subscribeWith(new CommonSubscriber<UpDateBean>(null) {
                     @Override
                     public void onNext(UpDateBean updateBean) {
                         MLog.d("ttt", "更新了" + updateBean.toString());
                         // A dialog only appears when notify equals 1. Any other value ignores the
                         // response.
                         if (1 == updateBean.getNotify()) {
                             AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity)
                                     .setTitle("发现新版本")
                                     .setMessage(updateBean.getDesc())
                                     .setCancelable(updateBean.getForceUpdate() == 1 ? false : true)
                                     .setPositiveButton("更新", null);
                             upDateDialog = alertDialogBuilder.create();
                             upDateDialog.show();
                             upDateDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                     .setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // For a forced update the dialog stays up after the
                                             // tap, so the user can't return to the app.
                                             if (updateBean.getForceUpdate() != 1) {
                                                 upDateDialog.dismiss();
                                             }
                                             // Repeated taps cancel the earlier download before
                                             // starting a new one, so only one APK download is
                                             // tracked in downloadId.
                                             if (downloadId != 0) {
                                                 //移除之前的下载任务
                                                 downloadManagerUtil.clearCurrentTask(downloadId);
                                             }
                                             //开启下载
                                             downloadId = downloadManagerUtil.download(updateBean.getUrl(), title,
                                                     desc);

                                         }
                                     });
                         }
                     }
                     @Override
                     public void onError(Throwable t) {
                         super.onError(t);

                     }
                 });
    }

    /**
     * Coupon fetching is gated on login. A logged-out user never triggers the coupon request.
     */
    public void setRemuse() {
        if (!isLogin()) return;
        MLog.d("ttt", "请求接口");
        getCouponDate();
    }



    @Override
    public void reloadData() {
        super.reloadData();
        // After the base reload, the list fragment is asked to fetch its data again.
        HomeListFragment.getInstance().requestData();
    }
    /**
     * Wires the header views built elsewhere. Each view may be null and is then skipped. The
     * banner starts on the bundled default image until refreshBanner supplies real covers, and the
     * method ends by requesting list data.
     */
    public void getHeadView( View couverImg , View listenBookView ,
                             View courseImg , View  courseSecondImg,
                             View campImg,
                             Banner mBanner, ReaderVipView vipView) {

        if(couverImg!=null){
            couverImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.openCoverSelectActivity();
                }
            });
        }
       if(listenBookView!=null){
           listenBookView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   startActivity(new Intent(getActivity(), ListenBookActivity.class));
               }
           });
       }
       if(courseImg!=null){
           courseImg.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Both course entries open the same route and differ only in the pageType
                   // extra: 289 here and 436 for the second image.
                   ARouter.getInstance().build("/course/CourseSpecialListActivity").withInt("pageType", 289).navigation();
               }
           });
       }
       if(courseSecondImg!=null){
           courseSecondImg.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   ARouter.getInstance().build("/course/CourseSpecialListActivity").withInt("pageType", 436).navigation();
               }
           });
       }
       if(campImg!=null){
           campImg.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   JumpHelper.openTrainingCampListActivity();
               }
           });
       }
        // Stored so refreshBanner, onStart, onStop and onDestroy can reach the banner, even when
        // null was passed and the banner is skipped here.
        this.mBanner = mBanner;
        List<Bitmap> bitmaps = getDefaultBitmaps();
        if(mBanner !=null){
            // Shows the default bitmap, auto-playing every 4000 ms. Because images is still empty
            // at this point, taps are ignored by onBannerClick.
            mBanner.setPages(bitmaps , new CustomViewHolder())
                    .setAutoPlay(true)
                    .setDelayTime(4000)
                    .setOnBannerClickListener(this)
                    .start();
        }

        HomeListFragment.getInstance().requestData();
            }
    /**
     * Loads the bundled default banner image. A failure to open or decode is only logged and
     * yields an empty list, so callers never get a null element.
     */
    public List<Bitmap> getDefaultBitmaps() {
        AssetManager assets = getContext().getAssets();
        InputStream is = null;
        try {
            is = assets.open("default/res_banner_default.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap decodeStream = null;
        try {
            decodeStream =  BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether decoding worked or not. The null check
            // covers the case where the asset failed to open.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        List<Bitmap> images =new ArrayList<>();
        if( decodeStream != null){
            images.add( decodeStream );
        }

        return images;
    }

    @Override
    protected void changeLoginStatus() {
        super.changeLoginStatus();
        // After a login change, the list fragment's visibility hint is set to true again.
        HomeListFragment.getInstance().setUserVisibleHint(true);
    }

    public void changeView() {
        changeShowView(1120);
    }

    /**
     * The skeleton is hidden even when the refresh layout is not set up yet. Only the spinner stop
     * needs the layout.
     */
    public void refresh() {
        hideSkeleton();
        if(refreshLayout  ==  null){
            return;
        }
        refreshLayout.finishRefresh();
    }

    /**
     * Replaces the banner content with server rotation charts. A null list leaves the current
     * banner and click data untouched.
     */
    public void refreshBanner(List<RotationChartBean> rotationCharts) {
        if(rotationCharts == null){
            return;
        }
        if ( images == null) {
            return;
        }
        // images is updated before the mBanner check, so click mapping stays in step with the data
        // even when no banner view is set.
        images.clear();
        images.addAll(rotationCharts);
        List<String> covers=new ArrayList<>();
        // Covers are collected in list order. With three charts, the covers are [c0, c1, c2], and
        // a tap at position 1 resolves to images.get(1).
        for (int i = 0; i < rotationCharts.size(); i++) {
            covers.add( rotationCharts.get(i).getCover());
        }
        if( mBanner == null){
            return;
        }
        mBanner.setPages( covers , new CustomViewHolder())
                .setAutoPlay(true)
                .setDelayTime(4000)
                .setOnBannerClickListener(this)
                .start();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // The empty state is only switched on when the list fragment also has no data, so a screen
        // that already has items keeps them.
        if(HomeListFragment.getInstance().isNoData()){
            changeShowView(1123);
        }
    }

    @Override
    public void showErrorView(Throwable msg) {
        // The spinner always stops. The error view replaces the screen only when nothing is
        // loaded, so a failed refresh keeps the old content visible.
        refresh();
        if( HomeListFragment.getInstance().isNoData()){
            super.showErrorView(msg);
        }

    }

    @Override
    public void onBannerClick(List list, int position) {
        // While only the default image is shown, images is empty and taps do nothing.
        if(images==null||images.size()==0){
            return;
        }
        RotationChartBean rotationChartBean = images.get(position);
        if(rotationChartBean==null){
            return;
        }

        IntentBean intentBean = new IntentBean();
        intentBean.setContentType(rotationChartBean.getContentType());
        intentBean.setDocId(rotationChartBean.getDocId());
        intentBean.setArticleId(rotationChartBean.getArticleId());
        intentBean.setBuy(rotationChartBean.getBuy());
        intentBean.setLink(rotationChartBean.getLink());
        // A chart with no doc id and no link is ignored, unless its type is VIP_SVIP, which needs
        // neither.
        if(TextUtils.isEmpty(rotationChartBean.getDocId()) && TextUtils.isEmpty(rotationChartBean.getLink()) && !(TextUtils.equals("VIP_SVIP", rotationChartBean.getContentType()))){
            return;
        }
        //跳转到登陆页面
        if("VIP_SVIP".equals(intentBean.getContentType())){
            // VIP content sends logged-out users to login instead of opening anything.
            if(!isLogin() ){
                JumpHelper.openLoginActivity();
                return;
            }
        }
        if("magazine".equals(intentBean.getContentType())){
            // For a bought magazine (buy == 1), the catalogue is fetched to open the article
            // directly. Otherwise the catalogue screen opens with the magazine and article ids.
            if( intentBean.getBuy() == 1){
                getMagezineDate( intentBean.getDocId() , intentBean.getArticleId() );
            }else{
                Intent magazineIntent =new Intent();
                magazineIntent.setClass(getActivity(), MagazineCataloguesActivity.class);
                magazineIntent.putExtra("magazineId", rotationChartBean.getDocId());
                magazineIntent.putExtra("articleId", rotationChartBean.getArticleId());
                getActivity().startActivity(magazineIntent);
            }

            return;
        }
        // Every other type is resolved by IntentHelper. A null intent means no screen matches, and
        // nothing happens.
        Intent intent= IntentHelper.getIntentByData(mContext, intentBean);
        if(intent!=null){
            getActivity().startActivity(intent);
        }
    }
    /**
     * Requests the catalogue of magazine docId. The article id is carried through to formatData to
     * pick the start position.
     */
    public void getMagezineDate( String docId, String articleId ) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("magazineId", docId);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitHelper.getInstance().getServer(CommonApi.class)
                .getMagazineCatalogues(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<MagazineCatalogueAllBean>(null) {
                    @Override
                    public void onNext(MagazineCatalogueAllBean bean) {
                        formatData(bean, articleId);

                    }
                });

    }
    //展开期刊目录并打开对应文章
    private void formatData( MagazineCatalogueAllBean bean , String docId ) {
        List<MagazineCatalogueBean> beanList = bean.getList();
        StringBuffer payName = new StringBuffer();
        payName.append(bean.getYear()).append("年 ").append("第").append(bean.getPeriod())
                .append("期").append(" 总刊号").append(bean.getNumber());
        // mData is reused across requests, so the previous catalogue is dropped first.
        mData.clear();
        for (int i = 0; i < beanList.size(); i++) {
            MagazineCatalogueBean bean1 = beanList.get(i);
            String column = bean1.getColumn();
            String cnt = bean1.getCnt();
            List<MagazineCatalogueBean> list = bean1.getList();
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setColumn(column);
                list.get(j).setCnt(cnt);
                list.get(j).setPayName(payName.toString());
            }
            mData.addAll(list);
        }
        // The position defaults to 0, so when no article matches, the first article opens. For
        // example, with columns of 2 and 3 articles and the target being the third article of the
        // second column, the position is 4.
        int postion = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getDocId().equals(docId)) {
                postion = i;
                break;
            }
        }
        // The whole flattened list is passed, so the article screen can page across every article
        // of the issue, not just the chosen one.
        JumpHelper.openArticleActivity((Serializable) mData, postion , bean.getBuy());
    }
    @Override
    public void onStart() {
        super.onStart();
        // Auto-play is paused in onStop and resumed here, so the banner only scrolls while the
        // fragment is started.
        if( mBanner == null){
            return;
        }
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if( mBanner == null){
            return;
        }
        mBanner.stopAutoPlay();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver was registered in initEventAndData, so unregistering is tied to isInited.
        if(isInited){
            mActivity.unregisterReceiver(downloadReceiver);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBanner!=null){
            // The banner is released in onDestroy, after its view has been torn down in
            // onDestroyView.
            mBanner.releaseBanner();
        }  }
}
