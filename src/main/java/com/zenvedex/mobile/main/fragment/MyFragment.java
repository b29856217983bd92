/*
 * Drives the signed-in user's profile tab. It binds the layout's rows and counters, routes taps to
 * other screens, and renders the data that MyPresenter pushes back through the MyContract.View
 * callbacks. initEventAndData looks up the views, subscribes to presenter events and loads the
 * profile when logged in. onResume and onHiddenChanged then request counts, level, circle,
 * certificate and medal data, and each result lands in a setter that writes text and toggles
 * visibility, often hiding a counter at zero. On logout, setLoginOutStatus resets the views, drops
 * the cached SubmitBean and posts an RxBus event.
 */
package com.zenvedex.mobile.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.ImmersionBaseFragment;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.component.ReadHelper;
import com.zenvedex.mobile.coupon.exchange.activity.DiscountsActivity;
import com.zenvedex.mobile.coupon.exchange.activity.ExchangeActivity;
import com.zenvedex.mobile.download.activity.MyDownloadActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.activity.BrowseHistoryActivity;
import com.zenvedex.mobile.main.activity.FeedbackActivity;
import com.zenvedex.mobile.main.activity.LoginActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.main.activity.ManagerFunnyActivity;
import com.zenvedex.mobile.main.activity.MyLevelActivity;
import com.zenvedex.mobile.main.activity.MyMedalActivity;
import com.zenvedex.mobile.main.activity.NewMessageActivity;
import com.zenvedex.mobile.main.activity.SettingActivity;
import com.zenvedex.mobile.main.activity.ToFriendActivity;
import com.zenvedex.mobile.main.contract.MyContract;
import com.zenvedex.mobile.main.dialog.MedalDialog;
import com.zenvedex.mobile.main.presenter.MyPresenter;
import com.zenvedex.mobile.manuscript.activity.SolicitContributionsActivity;
import com.zenvedex.mobile.model.DynamicFragmentBean;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.model.LevelBean;
import com.zenvedex.mobile.model.MedalBean;
import com.zenvedex.mobile.model.MyCircleInfo;
import com.zenvedex.mobile.model.ReadTimeNetBean;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.model.UserLevelBean;
import com.zenvedex.mobile.model.VipGuideBean;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.pay.activitys.RecordsConsumptionActivity;
import com.zenvedex.mobile.pay.activitys.WalletActivity;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.util.MLog;
import com.zenvedex.mobile.util.ShareEarnUtils;
import com.zenvedex.mobile.vip.widgets.ObservableScrollView;
import com.zenvedex.mobile.vip.widgets.ScrollViewListener;
import com.zenvedex.mobile.youzan.YouzanActivity;
import com.zenvedex.training_camp.bean.CertificateBean;
import com.zenvedex.training_camp.dialog.CertificateDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements View.OnClickListener itself, so every clickable row registers this fragment and
 * onClick dispatches on the view id.
 */
public class MyFragment extends ImmersionBaseFragment<MyPresenter> implements MyContract.View, View.OnClickListener {

    private TextView about_num;
    private TextView fansNum;
    private TextView circleNum;
    private ImageView vip_type_icon1;
    private ImageView vip_type_icon2;
    private ImageView vip_type_icon3;

    /**
     * Drawable and mipmap resource ids handed to showVipIcon; TOGETHER is the one shown when the
     * user holds both the item-1 and item-2 memberships but not item 3.
     */
    private static final int SUPER_VIP = R.drawable.vip_super_icon;
    private static final int TOGETHER = R.mipmap.newtag;
    private static final int GUO_FENG_VIP = R.drawable.vip_guo_feng_icon;
    private static final int DU_KA_VIP = R.drawable.vip_du_ka_icon;
    private TextView mName;
    private ImageView mIcon;

    /**
     * Message doc ids cached under the MY_MESSAGE key; getLoacals rebuilds this list on each
     * message response, and it is never null after that.
     */
    private List<String> loacals;
    private TextView discounts_count;
    private TextView message_num;
    private boolean messageShow; //记录是否有新消息的状态
    /**
     * resume turns true at the first onResume and hiddle mirrors the last onHiddenChanged value;
     * getMessage() loads data only while resume is true and hiddle is false.
     */
    private boolean resume;
    private boolean hiddle;
    private ImageView level_img;
    private MedalDialog medalDialog;
    private TextView medalNum;
    private TextView week_time;
    private TextView total_time;
    private TextView mDuBei;
    private TextView mLevelNum;
    private TextView mMhengshuNum;
    private TextView myName;
    private LinearLayout signature;
    private TextView singConteng;
    private RelativeLayout title_root;
    private ImageView my_message;
    private CertificateDialog certificateDialog;

    /**
     * hasNewMesage comes from the last setCircleInfo and is forwarded to the message list as the
     * reply extra; nickname is whatever setUserInfo last stored and stays null until then.
     */
    private boolean hasNewMesage;
    private String nickname;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newmy;
    }

    @Override
    protected void initPresent() {
        mPresenter = new MyPresenter();
    }

    @Override
    protected void initEventAndData() {
        // Asks the presenter for the switch state first; the answer comes back through switchVip,
        // which looks up vip_shop from mView itself and so does not depend on the fields bound
        // below.
        mPresenter.getSwitch();
        ObservableScrollView scrollView= mView.findViewById(R.id.nested_scroll_view);
        // The listener reads title_root, myName and my_message, which are bound further down; that
        // works because scroll callbacks only arrive after this method has returned.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                MLog.d("ttt", "huadong==" + y);
                // Two thresholds form a dead band: the bar turns white once y passes 100 and turns
                // transparent again only at 10 or less, so between 11 and 100 it keeps its last
                // look. For example, scrolling down from 0 to 50 leaves it transparent, while
                // coming back up from 150 to 50 leaves it white.
                if (y > 100) {
                    title_root.setBackgroundColor(Color.parseColor("#ffffff"));
                    myName.setTextColor(Color.parseColor("#333333"));
                    my_message.setImageResource(R.mipmap.balck_message);
                } else if (y <= 10) {
                    title_root.setBackgroundColor(Color.parseColor("#00000000"));
                    myName.setTextColor(Color.parseColor("#FFFFFF"));
                    my_message.setImageResource(R.mipmap.message);
                }
            }
        });
        title_root = ((RelativeLayout) mView.findViewById(R.id.title_root));
        myName = ((TextView) mView.findViewById(R.id.myName));
        signature = ((LinearLayout) mView.findViewById(R.id.signature));
        singConteng = ((TextView)  mView.findViewById(R.id.singConteng));
        //个人信息
        about_num = ((TextView) mView.findViewById(R.id.about_num));
        fansNum = ((TextView) mView.findViewById(R.id.fansNum));
        circleNum = ((TextView) mView.findViewById(R.id.circleNum));
        mView.findViewById(R.id.about).setOnClickListener(this);
        mView.findViewById(R.id.fans).setOnClickListener(this);
        mView.findViewById(R.id.circle).setOnClickListener(this);
        mView.findViewById(R.id.shoppingMall).setOnClickListener(this);
        mIcon = mView.findViewById(R.id.userIcon);
        mName = mView.findViewById(R.id.login);
        vip_type_icon1 = ((ImageView) mView.findViewById(R.id.vip_type_icon_1));
        vip_type_icon2 = ((ImageView) mView.findViewById(R.id.vip_type_icon_2));
        vip_type_icon3 = ((ImageView) mView.findViewById(R.id.vip_type_icon_3));


        handleUserStatus();
        mPresenter.registerEvent();
        registerLoginOut();
        mPresenter.registerFree();
        mName.setOnClickListener(this);
        mView.findViewById(R.id.userIcon).setOnClickListener(this);
        mView.findViewById(R.id.dingdan).setOnClickListener(this);
        mView.findViewById(R.id.level).setOnClickListener(this);
        mView.findViewById(R.id.app_setting).setOnClickListener(this);
        mView.findViewById(R.id.feedBack).setOnClickListener(this);
        mView.findViewById(R.id.discounts).setOnClickListener(this);
        mView.findViewById(R.id.income).setOnClickListener(this);
        mView.findViewById(R.id.exchange).setOnClickListener(this);
        mView.findViewById(R.id.manageFunny).setOnClickListener(this);
        mView.findViewById(R.id.myCertificate).setOnClickListener(this);
        mView.findViewById(R.id.wallet).setOnClickListener(this);
        mView.findViewById(R.id.browserHistory).setOnClickListener(this);
        mView.findViewById(R.id.myLove).setOnClickListener(this);
        mView.findViewById(R.id.myDownload).setOnClickListener(this);
        mView.findViewById(R.id.solicitContribution).setOnClickListener(this);
        my_message =((ImageView) mView.findViewById(R.id.my_message));
        my_message.setOnClickListener(this);
        mView.findViewById(R.id.to_friend_app).setOnClickListener(this);
        discounts_count = ((TextView) mView.findViewById(R.id.discounts_count));
        message_num = ((TextView) mView.findViewById(R.id.message_num));
        mView.findViewById(R.id.vip_square).setOnClickListener(this);
        level_img = mView.findViewById(R.id.level_img);
        //勋章数
        medalNum = ((TextView) mView.findViewById(R.id.medalNum));
        week_time = ((TextView) mView.findViewById(R.id.week_time));
        total_time = ((TextView) mView.findViewById(R.id.total_time));
        mView.findViewById(R.id.medal).setOnClickListener(this);
        mDuBei = ((TextView) mView.findViewById(R.id.sheng_dubei));
        mLevelNum = ((TextView) mView.findViewById(R.id.levelNum));
        mMhengshuNum = ((TextView) mView.findViewById(R.id.zhengshuNum));
        mView.findViewById(R.id.time).setOnClickListener(this);
    }

    /**
     * Hides all three badge slots; getUserInfo calls it before choosing new badges, so icons from
     * an earlier profile do not linger.
     */
    private void hideVipIcon() {
        vip_type_icon3.setVisibility(View.GONE);
        vip_type_icon2.setVisibility(View.GONE);
        vip_type_icon1.setVisibility(View.GONE);
    }

    /**
     * Cases 3 and 2 have no break, so three ids fill slots 3, 2 and 1, two ids fill slots 2 and 1,
     * and one id fills only slot 1. For example, showVipIcon(SUPER_VIP) has length 1 and sets only
     * vip_type_icon1. Slots above the argument count keep their old state, so callers hide them
     * first.
     */
    private void showVipIcon(int... type) {
        if (type == null) {
            return;
        }
        int vipTypeLength = type.length;

        switch (vipTypeLength) {
            case 3:
                vip_type_icon3.setVisibility(View.VISIBLE);
                vip_type_icon3.setImageResource(type[2]);
            case 2:
                vip_type_icon2.setVisibility(View.VISIBLE);
                vip_type_icon2.setImageResource(type[1]);
            case 1:
            default:
                vip_type_icon1.setVisibility(View.VISIBLE);
                vip_type_icon1.setImageResource(type[0]);
                break;
        }
    }

    /**
     * 用户退出登录状态变化
     */
    private void registerLoginOut() {
        mPresenter.handleLoginOut();
    }

    @Override
    public void handleUserStatus() {
        // When logged in the profile is loaded. The next login reaches the view through the
        // presenter's registerEvent(), subscribed once in init.
        if (isLogin()) {
            mPresenter.getUserInfo();
        }
    }

    @Override
    public void setUserInfo(SubmitBean submitBean) {
        // A null user info skips the avatar, name and signature updates, but the login refresh
        // below is still posted.
        if (submitBean.getUserInfo() != null) {
            ImageLoader.loadImage(getContext(), submitBean.getUserInfo().getAvatar(), mIcon, R.mipmap.default_iv, R.mipmap.default_iv);
            nickname = submitBean.getUserInfo().getNickname();
            // Logged-in names use 20sp, while setLoginOutStatus sets 22sp for the placeholder
            // text, so each path sets the size it needs.
            mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mName.setText(nickname);
            // An empty or null signature hides the whole signature row rather than showing an
            // empty line.
            if (TextUtils.isEmpty(submitBean.getUserInfo().getSignature())){
                signature.setVisibility(View.GONE);
            }else {
                signature.setVisibility(View.VISIBLE);
                singConteng.setText(submitBean.getUserInfo().getSignature());
            }
        }
        loginSucessReFresh();
    }

    @Override
    public void onClick(View view) {
        // Most entries follow the same gate: when isLogin is false they open the login screen
        // instead of the target. Settings, feedback, downloads and contributions open without that
        // check.
        switch (view.getId()) {
            case R.id.fans:
                if (isLogin()) {
                    // getSubmitBean returns the cached bean or the user stored in DataManager,
                    // whose uid getUserInfo may have filled in from the server id.
                    JumpHelper.openCircleBaseListActivity("我的粉丝", getSubmitBean().getUserInfo().getUid());
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.app_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.dingdan:
                if (isLogin()){
                    startActivity(new Intent(mActivity, RecordsConsumptionActivity.class));
                }else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.browserHistory://浏览记录
                if (isLogin()) {
                    startActivity(new Intent(mActivity, BrowseHistoryActivity.class));
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.feedBack://意见反馈
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.discounts://优惠券
                if (!isLogin()) {
                    JumpHelper.openLoginActivity();
                    return;
                }
                // Started for a result with request code 1010, which onActivityResult checks when
                // the coupon screen returns.
                startActivityForResult(new Intent(mActivity, DiscountsActivity.class), 1010);
                break;
            case R.id.login://点击登录
            case R.id.userIcon:
                if (isLogin()) {
                    JumpHelper.openPersonInfoActivity();
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.income://收益明细
                if (!isLogin()) {
                    JumpHelper.openLoginActivity();
                    return;
                }
                JumpHelper.openInComeDetailActivity();
                break;
            case R.id.exchange://积分兑换
                if (!isLogin()) {
                    JumpHelper.openLoginActivity();
                    return;
                }
                startActivity(new Intent(mActivity, ExchangeActivity.class));
                break;
            case R.id.level://我的等级
                if (isLogin()) {
                    MyLevelActivity.openMyLevelActivity(mActivity);
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.manageFunny:
                if (isLogin()) {
                    startActivity(new Intent(mActivity, ManagerFunnyActivity.class));
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.myCertificate://我的证书
                if (isLogin()) {
                    JumpHelper.openMyCertificateActivity();
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.wallet://钱包
                if (isLogin()) {
                    startActivity(new Intent(mActivity, WalletActivity.class));
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.myLove://我喜欢的
                if (isLogin()) {
                    JumpHelper.openCollectActivity();
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.myDownload://我的下载
                startActivity(new Intent(mActivity, MyDownloadActivity.class));
                break;
            // When logged in, tapping the reading-time row does nothing; it only routes logged-out
            // users to login.
            case R.id.time:
                if (!isLogin()) {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.medal:
                if (isLogin()) {
                    MyMedalActivity.openMyMedalActivity(mActivity);
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.solicitContribution:
                //我要投稿
                startActivity(new Intent(mActivity, SolicitContributionsActivity.class));
                break;
            case R.id.to_friend_app:
                if (isLogin()){
                    Intent intent = new Intent(mActivity, ToFriendActivity.class);
                    // nickname is null here until setUserInfo has run once.
                    intent.putExtra("name",nickname);
                    startActivity(intent);
                }else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.about:
                if (isLogin()) {
                    JumpHelper.openCircleBaseListActivity("我的关注", getSubmitBean().getUserInfo().getUid());
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.my_message:
                //点击消息查看消息列表
                if (isLogin()) {
                    Intent intent = new Intent(mActivity, NewMessageActivity.class);
                    // Passes the flag from the last circle info, so the message list receives it
                    // as the reply extra.
                    intent.putExtra("reply",hasNewMesage);
                    startActivity(intent);
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.circle:
                if (isLogin()) {
                    JumpHelper.openMyCircleActivity(getSubmitBean().getUserInfo().getUid());
                } else {
                    JumpHelper.openLoginActivity();
                }
                break;
            case R.id.vip_square:
                if (!isLogin()) {
                    JumpHelper.openLoginActivity();
                    return;
                }
                JumpHelper.openVipSquareActivity(null);
                break;
            case R.id.shoppingMall:
                //跳转到商城页面
                if (isLogin()) {
                    Intent intent = new Intent(mActivity, YouzanActivity.class);
                    String url = "https://shop.example/wscshop/showcase/homepage?kdt_id=1000000";
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * The dialog is created once and reused; each later call only replaces its content with the
     * given certificate and shows it again.
     */
    private void showDialog(CertificateBean bean) {
        if (certificateDialog == null) {
            certificateDialog = new CertificateDialog(mContext);
            certificateDialog.setOnDialogClickListener(new CertificateDialog.OnDialogClickListener() {
                @Override
                public void onSaveClick(View view) {
                    // The view given to onSaveClick is forwarded, and saveImage renders exactly
                    // that view to a bitmap, so the saved image is what that view shows.
                    requestPermission(view);
                }

                @Override
                public void onCloseClick() {
                    certificateDialog.dismiss();
                }
            });
        }
        certificateDialog.upDate(bean);
        certificateDialog.show();
    }

    /**
     * Android 6.0+保存图片，请求读存储权限
     */
    private void requestPermission(View view) {
        // Returns early when the fragment is detached, since both branches below need the host
        // activity or its context.
        if (getActivity() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android 6.0+动态请求读存储权限
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Checks both storage permissions together; if either is missing, the system request
            // is shown with request code 103 and no image is saved during this call.
            if (EasyPermissions.hasPermissions(mContext, permissions)) {
                //已拥有读存储权限，保存图片
                saveImage(view);
            } else {
                //没有读存储权限，申请权限
                EasyPermissions.requestPermissions(getActivity(), "保存图片需要读取sd卡的权限", 103, permissions);
            }
        } else {
            //Android 6.0以下不需要动态请求读写存储权限
            saveImage(view);
        }
    }

    /**
     * 克隆合成从view到bitmap保存图片
     */
    private void saveImage(View hbView) {
        // Same detach check, because the toasts below need getActivity().
        if (getActivity() == null) return;
        Bitmap bitmap = ShareEarnUtils.getViewBp(hbView);
        boolean save = ShareEarnUtils.saveImageToGallery(mContext, bitmap);
        // The dialog closes only after a successful save; on failure it stays open so the user can
        // press save again.
        if (save) {
            ShareEarnUtils.ToastStyle(getActivity(), "已下载，请在本地相册中查看");
            if (certificateDialog != null) {
                certificateDialog.dismiss();
            }
        } else {
            ShareEarnUtils.ToastStyle(getActivity(), "保存图片失败，请稍后重试");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment as resumed before calling getMessage(), whose guard needs resume to
        // be true.
        resume = true;
        getMessage();
        // Counts, circle, level, certificate and getDuBeiNum requests go out only when logged in;
        // loadVipView and the level badge update run in both states.
        if (isLogin()) {
            mPresenter.registerEventDiscountsSize();
            mPresenter.registerUserInfo();
            mPresenter.loadMyCircle();
            mPresenter.loadLevelData();
            mPresenter.loadZhengshuData();
            mPresenter.getDuBeiNum();
        }
        mPresenter.loadVipView();
        initTopLabel();


    }

    /**
     * The level badge is visible only while logged in; the null check covers a call made before
     * initEventAndData has bound the view.
     */
    private void initTopLabel() {
        if (level_img != null) {
            level_img.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stores the new hidden flag first so getMessage() sees it: showing the tab again reloads
        // its data, while hiding it skips the load.
        hiddle = hidden;
        getMessage();
    }

    public void getMessage() {
        // All three conditions must hold, so a hidden tab, a fragment not yet resumed or a
        // logged-out user triggers no request. Both onResume and onHiddenChanged call this method.
        if (resume && !hiddle && isLogin()) {
            mPresenter.registerEvent(1);
            mPresenter.loadMyCircle();
            mPresenter.findCertificate();
            mPresenter.loadMedalData();
        }
    }

    @Override
    public void setLoginOutStatus() {
        // Restores the logged-out look: default avatar, placeholder name at 22sp, and no coupon
        // count, signature or badges.
        mIcon.setImageResource(R.mipmap.default_iv);
        mName.setText("点击登录");
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        discounts_count.setVisibility(View.GONE);
        signature.setVisibility(View.GONE);
        refreshStatus();
        hideVipIcon();
        hideNum();
        // Dropping the cached bean makes the next getSubmitBean read DataManager again instead of
        // reusing the previous user's uid.
        submitBean = null;
        ReadHelper.getInstance().logout();
    }


    public void refreshStatus() {
        // Stops playback only if something is playing, then hides the dot with GONE, clears the
        // history held by DataManager and posts a DynamicFragmentBean without setting change.
        if (AudioPlayManager.getInstance().isPlayStatue()) {
            AudioPlayManager.getInstance().playStop();
        }
        message_num.setVisibility(View.GONE);
        DataManager.getInstance().clearHistory();
        RxBus.getDefault().post(new DynamicFragmentBean());
    }
    public void loginSucessReFresh() {
        // Sets change to true on the DynamicFragmentBean it posts, unlike refreshStatus, which
        // posts one without setting it; the two posts differ only in that flag.
        DynamicFragmentBean fragmentBean = new DynamicFragmentBean();
        fragmentBean.setChange(true);
        RxBus.getDefault().post(fragmentBean);
    }

    @Override
    public void loginSucess() {
        ReadHelper.getInstance().initReadTime();
    }


    private SubmitBean submitBean;

    /**
     * Lazily loads the stored user from DataManager and caches it until setLoginOutStatus clears
     * it. The fans, about and circle taps call getUserInfo().getUid() on the result.
     */
    private SubmitBean getSubmitBean() {
        if (submitBean == null) {
            submitBean = DataManager.getInstance().getUserInfo();
        }
        return submitBean;
    }

    @Override
    public void getUserInfo(UserInfo userInfo) {
        // Fills in the stored uid from the server id only when it is empty, then saves the whole
        // bean back so later reads see it.
        if (TextUtils.isEmpty(getSubmitBean().getUserInfo().getUid())) {
            getSubmitBean().getUserInfo().setUid(userInfo.getId());
            DataManager.getInstance().setUserInfo(getSubmitBean());
        }
        hideVipIcon();
        // An empty VIP list leaves all badges hidden by the call above.
        if (userInfo.getVipInfos().size() != 0) {
            List<Integer> vipData = new ArrayList<>();
            boolean isSuperVip = false;
            // Item 3 marks the super membership and overrides everything; items 1 and 2 each add
            // their own badge id. For example, items [1, 2] give two ids and show TOGETHER, [2]
            // shows GUO_FENG_VIP alone, and [1, 3] shows SUPER_VIP.
            for (int i = 0; i < userInfo.getVipInfos().size(); i++) {
                if (userInfo.getVipInfos().get(i).getItem() == 3) {
                    isSuperVip = true;
                }
                if (userInfo.getVipInfos().get(i).getItem() == 1) {
                    vipData.add(DU_KA_VIP);
                }
                if (userInfo.getVipInfos().get(i).getItem() == 2) {
                    vipData.add(GUO_FENG_VIP);
                }
            }
            if (isSuperVip) {
                showVipIcon(SUPER_VIP);
            } else {
                // Zero collected ids (only unknown items) or three or more (which needs repeated
                // items) hide the badges. A repeated item counts twice, so [1, 1] also reaches
                // case 2 and shows TOGETHER.
                switch (vipData.size()) {
                    case 1:
                        showVipIcon(vipData.get(0));
                        break;
                    case 2:
                        showVipIcon(TOGETHER);
                        break;
                    default:
                        hideVipIcon();
                        break;
                }
            }
        }
    }

    @Override
    public void getMessage(BaseDateBean<List<IntentBean>> baseDateBean) {
        // Reloads the cached id list first, so the comparison uses what is stored now.
        getLoacals();
        messageShow = false;
        // The flag turns on as soon as one record's docId is missing from the cached list, and an
        // empty record list leaves it off. For example, records [a, b] against the cache [a] find
        // b unread and stop the loop.
        for (int i = 0; i < baseDateBean.getRecords().size(); i++) {
            IntentBean bean = baseDateBean.getRecords().get(i);
            if (!loacals.contains(bean.getDocId())) {
                //有新的消息未读
                messageShow = true;
                break;
            }
        }
        // showRedCircle also considers hasNewMesage, so the dot can stay on even when every record
        // is cached.
        showRedCircle();
    }

    @Override
    public void getSize(int size) {
        //未过期的优惠券数量
        if (discounts_count != null) {
            // At zero the label is hidden, though its text is still set, to "0张".
            discounts_count.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            discounts_count.setText(size + "张");
        }
    }

    public void getLoacals() {
        // Reads the JSON array of strings stored under MY_MESSAGE; a missing or empty value yields
        // an empty list rather than null.
        String loacal = DataManager.getInstance().decodeString("MY_MESSAGE");
        //解析缓存
        Gson gson = new Gson();
        if (TextUtils.isEmpty(loacal)) {
            loacals = new ArrayList<>();
        } else {
            loacals = gson.fromJson(loacal, new TypeToken<List<String>>() {}.getType());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. When the coupon screen started from the discounts row returns
        // OK, the host is cast to MainActivity and setcurrent(0) is called, so this fragment must
        // be hosted by MainActivity.
        if (requestCode == 1010 && resultCode == -1) {
            ((MainActivity) mActivity).setcurrent(0);
        }
    }

    @Override
    public void initImmersionBar() {
        // statusBarDarkFont(false, ...) keeps the status-bar text light for this tab.
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init();
    }

    @Override
    public void getGuideDate(VipGuideBean bigView) {
        // Skips the update when the fragment has no activity or is not added.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // A guide with a non-empty link type calls showReaderVipView with true and that type; a
        // null guide or an empty type calls it with false and null.
        if (bigView != null && !TextUtils.isEmpty(bigView.getLinkType())) {
            showReaderVipView(true, bigView.getLinkType());
        } else {
            showReaderVipView(false, null);
        }
    }

    /**
     * 赋值关注信息
     */
    @Override
    public void setCircleInfo(MyCircleInfo circleInfo) {
        // Stores the flag before any counter is written, so the showRedCircle call at the end sees
        // the new value.
        hasNewMesage = circleInfo.isHasNewMesage();
        //关注数量
        int followedCount = circleInfo.getUserCircleInfo().getFollowedCount();
        // Each counter is hidden at zero; for example, 0 follows hides about_num, while 12 shows
        // "12个".
        about_num.setVisibility(followedCount == 0 ? View.GONE : View.VISIBLE);
        about_num.setText(followedCount + "个");
        //粉丝
        int followerCount = circleInfo.getUserCircleInfo().getFollowerCount();
        fansNum.setText(followerCount + "个");
        fansNum.setVisibility(followerCount == 0 ? View.GONE : View.VISIBLE);
        //个人圈子个数
        int circleCount = circleInfo.getUserCircleInfo().getCircleCount();
        circleNum.setText(circleCount + "个");
        circleNum.setVisibility(circleCount == 0 ? View.GONE : View.VISIBLE);

        showRedCircle();
    }

    public void showRedCircle() {
        // Either source is enough to show the dot. INVISIBLE keeps the dot's space in the layout,
        // whereas refreshStatus uses GONE on logout.
        if (messageShow || hasNewMesage) {
            message_num.setVisibility(View.VISIBLE);
        } else {
            message_num.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setCredential(CertificateBean bean) {
        showDialog(bean);
    }

    @Override
    public void setLevelData(UserLevelBean bean) {
        // A null bean is ignored, and each of its two parts is applied only when present.
        if (bean == null) return;
        LevelBean integral = bean.getIntegral();
        if (integral != null) {
            // Stores the level in DataManager before updating the badge image and the "Lv." label,
            // which is hidden at level 0.
            DataManager.getInstance().setUserLevelInfo(integral);
            level_img.setImageResource(integral.getLvImageRes());
            mLevelNum.setText("Lv." + integral.level);
            mLevelNum.setVisibility(integral.level == 0 ? View.GONE : View.VISIBLE);
        }

        ReadTimeNetBean readTime = bean.getReadTime();
        if (readTime != null) {
            medalNum.setText(readTime.getMedalCnt() + "个");
            medalNum.setVisibility(readTime.getMedalCnt() == 0 ? View.GONE : View.VISIBLE);
            // The displayed minutes add the time counted locally by ReadHelper to the server's
            // week and total values.
            int weekTime = ReadHelper.getInstance().getWeekTime();
            weekTime += readTime.getWeek();
            int totalTime = ReadHelper.getInstance().getTotalTime();
            totalTime += readTime.getTotal();
            //一小时以上按小时显示，去掉多余的".0"
            String weekHours = new DecimalFormat("0.0").format(weekTime / 60f);
            if (weekHours.endsWith(".0")) {
                weekHours = weekHours.substring(0, weekHours.length() - 2);
            }
            String weekTimeText = weekTime < 60 ? "本周" + String.valueOf(weekTime) + "m" :
                    "本周" + weekHours + "h";

            // Same rule for the running total: 59 gives "累计59m", and 180 gives "3.0", trimmed to
            // "累计3h".
            String totalHours = new DecimalFormat("0.0").format(totalTime / 60f);
            if (totalHours.endsWith(".0")) {
                totalHours = totalHours.substring(0, totalHours.length() - 2);
            }
            String totalTimeText = totalTime < 60 ? "累计" + String.valueOf(totalTime) + "m" :
                    "累计" + totalHours + "h";
            // Both labels are made visible here because hideNum hides them on logout.
            week_time.setText(weekTimeText);
            week_time.setVisibility(View.VISIBLE);
            total_time.setText(totalTimeText);
            total_time.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void setMedalData(MedalBean bean) {
        if (bean == null) return;
        showMedalDialog(bean);
    }

    private void showMedalDialog(MedalBean bean) {
        // Created on first use and reused; each call swaps in the new medal content and shows the
        // dialog again.
        if (medalDialog == null) {
            medalDialog = new MedalDialog(mContext);
        }
        medalDialog.upDateContent(bean);
        medalDialog.show();
    }

    /**
     * 刷新ui
     */
    public void showNum() {
        // Shows every counter at once without checking their values, so zero counts become visible
        // too.
        mDuBei.setVisibility(View.VISIBLE);
        discounts_count.setVisibility(View.VISIBLE);
        about_num.setVisibility(View.VISIBLE);
        fansNum.setVisibility(View.VISIBLE);
        circleNum.setVisibility(View.VISIBLE);
        medalNum.setVisibility(View.VISIBLE);
        mLevelNum.setVisibility(View.VISIBLE);
        mMhengshuNum.setVisibility(View.VISIBLE);
        week_time.setVisibility(View.VISIBLE);
        total_time.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新ui
     */
    public void hideNum() {
        // Hides every counter; setLoginOutStatus calls it so no previous user's figures stay on
        // screen.
        mDuBei.setVisibility(View.GONE);
        discounts_count.setVisibility(View.GONE);
        about_num.setVisibility(View.GONE);
        fansNum.setVisibility(View.GONE);
        circleNum.setVisibility(View.GONE);
        medalNum.setVisibility(View.GONE);
        mLevelNum.setVisibility(View.GONE);
        mMhengshuNum.setVisibility(View.GONE);
        week_time.setVisibility(View.GONE);
        total_time.setVisibility(View.GONE);
    }

    /**
     * 证书数量
     */
    @Override
    public void setCredentialNum(Integer num) {
        // The text is set even when num is 0, but the label is then hidden.
        mMhengshuNum.setText(num + "个");
        mMhengshuNum.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    public void getDubeiNum(String dubeiNum) {

        // An empty value hides the label; the text with the 读贝 suffix is set either way.
        mDuBei.setVisibility(TextUtils.isEmpty(dubeiNum) ? View.GONE:View.VISIBLE);
        mDuBei.setText(dubeiNum+"读贝");
    }

    @Override
    public void switchVip(boolean isVip) {
        if (isVip){
            // vip_shop is looked up from mView on each call rather than kept in a field; it is
            // hidden for VIP users and shown otherwise.
            mView.findViewById(R.id.vip_shop).setVisibility(View.GONE);
        }else {
            mView.findViewById(R.id.vip_shop).setVisibility(View.VISIBLE);
        }
    }


    public void showReaderVipView(boolean show, String linkType) {
    }
}
