/*
 * Runs the settings screen: it shows the app version and cache size, lets the user pick a font
 * size, toggle night mode, clear the image cache, log out, and check for updates. initEventAndData
 * wires the screen's views and loads the current state; onClick then handles both these views and
 * the buttons inside the dialogs, because the logout and font dialogs register this activity as
 * their click listener. Each dialog is built once on first use and reused later. Every show call
 * dims the window through WindowsHelper.setPopupWindowBg, and each dialog's dismiss listener
 * removes the dim again.
 */
package com.zenvedex.mobile.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.FileUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.common.CommonData;
import com.zenvedex.mobile.common.adapter.ChangeFontSizedapater;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.main.contract.SettingContract;
import com.zenvedex.mobile.main.presenter.SettingPresenter;
import com.zenvedex.mobile.model.ArticleSelectFontBean;
import com.zenvedex.mobile.model.UpDateBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.EmptyException;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.util.DownloadManagerUtil;
import com.zenvedex.mobile.util.MLog;
import com.zenvedex.mobile.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingContract.View, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The only directory this screen measures and clears; both initCacheSize and the clear_cache
     * click use this path.
     */
    public static final String chache = FileUtil.AppCachePath + "/image_manager_disk_cache";
    private TextView mCacheLengh;
    private TextView mFontSize, mLoginOut;
    private CustomDialog fontSizeDialog;
    private ChangeFontSizedapater mFontSizedapater;
    /**
     * The four font options; their order must match positions 0 to 3 in onItemChildClick, which
     * writes the stored type by position.
     */
    private List<ArticleSelectFontBean> fontsDates = new ArrayList<>();
    private KProgressHUD hud;
    private CustomDialog loginOutDialog, upVersionDialog;
    private AlertDialog upDateDialog;
    private TextView vername;
    private String newVersion;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    long downloadId = 0;
    /**
     * Title and description passed to the download manager when the user accepts an update.
     */
    private String title = "读者.apk";
    private String desc = "下载完成后，点击安装";
    private DownloadManagerUtil downloadManagerUtil;

    @Override
    protected void initEventAndData() {
        // Created before any click handler can run, because the update dialog's confirm button
        // calls download on it.
        downloadManagerUtil = new DownloadManagerUtil(self());
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.app_font).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.about_app).setOnClickListener(this);
        findViewById(R.id.version).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        vername=findViewById(R.id.vername);
        vername.setText("版本"+ SystemUtil.getAppVersionName(this));
        ((TextView)findViewById(R.id.common_name)).setText("设置");
        mCacheLengh = findViewById(R.id.cache_length);
        mFontSize = (TextView) findViewById(R.id.font_size);
        mLoginOut = (TextView) findViewById(R.id.login_out);
        mLoginOut.setOnClickListener(this);
        // The logout entry is shown only while a user is logged in.
        if (!isLogin()) {
            mLoginOut.setVisibility(View.GONE);
        } else {
            mLoginOut.setVisibility(View.VISIBLE);
        }
        // Runs after mFontSize is found, because it writes the selected option's name into that
        // label.
        initFontSizeDate();
        initCacheSize();
        Switch nightSwitch=(Switch) findViewById(R.id.night_switch);
        // The stored state is set before the listener is attached, so restoring it does not fire
        // the listener and rewrite the brightness or preferences.
        nightSwitch.setChecked(CommonData.isNightMode);
        nightSwitch.setOnCheckedChangeListener((compoundButton, isChecked)-> {
            // Brightness 0.0 when night mode turns on, -1.0 when it turns off; the choice is also
            // saved to preferences and to CommonData.isNightMode.
            cn.britenor.library.core.utils.SystemUtil.changeAppBrightness(self(),isChecked? 0.0F:-1.0F);
            editSPValue(isChecked);
            CommonData.isNightMode=isChecked;
        });

    }

    private void editSPValue(boolean isNight){
        // The preferences are opened on the first toggle only; apply writes the "isNight" value
        // without blocking the UI thread.
        if(sp==null) sp = getSharedPreferences("readerSp", MODE_PRIVATE);
        sp.edit().putBoolean("isNight",isNight).apply();
    }

    private void initCacheSize() {
        // The size comes back as text and is shown as is.
        String length = FileUtil.getDirSize(chache);
        mCacheLengh.setText(length);
    }

    private void initFontSizeDate() {
        fontsDates.add(new ArticleSelectFontBean("小", false, "small"));
        fontsDates.add(new ArticleSelectFontBean("中", false, "middle"));
        fontsDates.add(new ArticleSelectFontBean("大", false, "large"));
        fontsDates.add(new ArticleSelectFontBean("特大", false, "oversize"));
        // Falls back to "small" when nothing is stored. The option whose type matches gets checked
        // and labels mFontSize; if no type matches, nothing is checked and the label keeps its
        // layout text.
        String fontType = DataManager.getInstance().decodeString("FONT_SIZE", "small");
        for (int i = 0; i < fontsDates.size(); i++) {
            ArticleSelectFontBean bean = fontsDates.get(i);
            if (fontType.equals(bean.getType())) {
                bean.setCheck(true);
                mFontSize.setText(bean.getSelectName());
            } else {
                bean.setCheck(false);
            }
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initPresent() {
        mPresenter = new SettingPresenter();
    }


    @Override
    public void onClick(View v) {
        // Ids from dialog layouts (close_dialog, cancenls, subcribe) reach here as well, because
        // those dialogs were given this listener.
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.app_font:
                showFontSizeDialog();
                break;
            case R.id.about_app:
                startActivity(new Intent(this, AboutReaderActivity.class));
                break;
            case R.id.close_dialog:
                fontSizeDialog.dismiss();
                break;
            case R.id.clear_cache:
                // Files are deleted at once; the HUD that follows only shows progress for a fixed
                // time and does not wait on the deletion.
                FileUtil.deleteAllInDir(chache);
                hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("正在清除");
                hud.show();
                scheduleDismiss();
                break;
            case R.id.login_out:
                showLoginOutDialog();
                break;
            case R.id.version:
                getUpdate();
                break;
            case R.id.cancenls:
                loginOutDialog.dismiss();
                break;
            case R.id.subcribe:
                toast("退出登录");
                // Config is cleared before the dialog closes and the screen finishes, so the
                // previous screen sees the logged-out state.
                clearConfig();
                loginOutDialog.dismiss();
                finish();


                break;

        }
    }
    /**
     * Posts a JSON body such as {"platform":"android","version":"<current version name>"} to the
     * update endpoint. The response goes through the shared result handling; only a bean whose
     * notify equals 1 opens the update dialog, and any other value shows nothing.
     */
    public void getUpdate() {
        String jsonStr;
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "android");
            jsonObject.put("version", SystemUtil.getAppVersionName(this));
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            jsonStr = null;
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        RetrofitHelper.getInstance().getServer(ApiService.class).update(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<UpDateBean>(null) {
                    @Override
                    public void onNext(UpDateBean bean) {
                            MLog.d("ttt", "更新了" + bean.toString());
                        if (1 == bean.getNotify()) {
                            // Stored before the dialog opens, because showUpVersionDialog reads
                            // newVersion for its title.
                            newVersion= bean.getVersion();
                            showUpVersionDialog(bean.getUrl());
                        }
                    }

                    // Only an answer without data means there is no newer version.
                    @Override
                    public void onError(Throwable e) {
                            // An EmptyException shows the "already up to date" message; any other
                            // error shows the network error message.
                            toast(e instanceof EmptyException ? "当前已是最新版本" : "网络异常，请检查网络设置");
                    }
                });

    }

    /**
     * On the first call this builds the bottom sheet and its adapter. The adapter is given
     * fontsDates itself, so the check changes made in onItemChildClick appear after
     * notifyDataSetChanged.
     */
    public void showFontSizeDialog() {
        if (fontSizeDialog == null) {
            fontSizeDialog = new CustomDialog.Builder(this).style(R.style.PayActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.fontsize_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.close_dialog, this)
                    .build();
            RecyclerView fontSizeView = (RecyclerView) fontSizeDialog.getView(R.id.changeFont);
            mFontSizedapater = new ChangeFontSizedapater(R.layout.change_font_size_item, fontsDates);
            mFontSizedapater.setOnItemChildClickListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            // Lays the four options out in one horizontal row.
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            fontSizeView.setLayoutManager(manager);
            fontSizeView.setAdapter(mFontSizedapater);
            fontSizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        fontSizeDialog.show();
    }

    /**
     * First stage of the clear-cache feedback: after 2000 ms the spinner is replaced by a success
     * HUD with an icon, and the overload below closes that one 500 ms later, about 2.5 s in total.
     */
    private void scheduleDismiss() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hud.dismiss();
                ImageView imageView = new ImageView(SettingActivity.this);
                imageView.setImageResource(R.drawable.res_icon_409);
                // hud is reassigned here so that the second stage dismisses the success HUD and
                // not the spinner.
                hud = KProgressHUD.create(SettingActivity.this)
                        .setCustomView(imageView)
                        .setLabel("清除成功", Color.parseColor("#FF1FAF88"));
                hud.show();
                scheduleDismiss(500);
            }
        }, 2000);
    }

    private void scheduleDismiss(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hud.dismiss();
                // Writes fixed text instead of measuring the directory again.
                mCacheLengh.setText("0K");
            }
        }, delay);
    }

    /**
     * Builds the logout dialog once; its two buttons go to onClick under cancenls and subcribe.
     */
    public void showLoginOutDialog() {
        if (loginOutDialog == null) {
            loginOutDialog = new CustomDialog.Builder(this).style(R.style.ActionSubDialogStyle)
                    .widthdp(280)
                    .heightdp(151)
                    .cancelTouchout(true)
                    .view(R.layout.login_out_bottom_dialog)
                    .addViewOnclick(R.id.cancenls, this)
                    .addViewOnclick(R.id.subcribe, this)
                    .build();
            loginOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);

        loginOutDialog.show();

    }

    /**
     * Shows the update prompt. Confirming closes the dialog and starts downloading url through
     * DownloadManagerUtil, keeping the returned id in downloadId.
     */
    public void showUpVersionDialog(String url) {
        if(upVersionDialog==null) {
            upVersionDialog = new CustomDialog.Builder(this).style(R.style.ActionSubDialogStyle)
                    .widthdp(280)
                    .heightdp(157)
                    .cancelTouchout(true)
                    .view(R.layout.update_version_dialog)
                    .addViewOnclick(R.id.cancenls, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            upVersionDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.subcribe, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            upVersionDialog.dismiss();
                            downloadId = downloadManagerUtil.download(url, title, desc);
                        }
                    })
                    .build();
            upVersionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        // The title is refreshed on every show, so it reflects the current newVersion.
        TextView title=(TextView) upVersionDialog.getView(R.id.dialog_title);
        title.setText("当前版本"+SystemUtil.getAppVersionName(this)+"，最新版本"+newVersion+"是否更新?");
        WindowsHelper.setPopupWindowBg(mContext);

        upVersionDialog.show();

    }






    /**
     * Saves the type for the tapped position, then unchecks all four options and checks only the
     * tapped one. For example, tapping position 2 stores "large" and sets the label to that
     * option's name.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (position) {
            case 0:
                DataManager.getInstance().encodeString("FONT_SIZE", "small");
                break;
            case 1:
                DataManager.getInstance().encodeString("FONT_SIZE", "middle");
                break;
            case 2:
                DataManager.getInstance().encodeString("FONT_SIZE", "large");
                break;
            case 3:
                DataManager.getInstance().encodeString("FONT_SIZE", "oversize");
                break;
        }
        for (int i = 0; i < fontsDates.size(); i++) {
            fontsDates.get(i).setCheck(false);
        }
        fontsDates.get(position).setCheck(true);
        mFontSizedapater.notifyDataSetChanged();
        mFontSize.setText(fontsDates.get(position).getSelectName());
    }


}
