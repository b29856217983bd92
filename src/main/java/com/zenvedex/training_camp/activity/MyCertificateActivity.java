/*
 * Shows a paged list of the user's certificates under a collapsing header that displays the total
 * count. BaseListActivity drives paging through loadData, which calls the presenter; the presenter
 * answers through setData, which updates the total and passes the page to setListData. Tapping a
 * row opens a single reused CertificateDialog. Its save button checks storage permissions, renders
 * the given view to a bitmap and writes it to the gallery. An AppBarLayout offset listener swaps
 * the back icon, title colour and status-bar font between the expanded and collapsed states.
 */
package com.zenvedex.training_camp.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseListActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.listener.AppBarStateChangeListener;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.zenvedex.mobile.util.ShareEarnUtils;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.adapter.MyCertificateAdapter;
import com.zenvedex.training_camp.bean.CertificateBean;
import com.zenvedex.training_camp.contract.MyCertificateContract;
import com.zenvedex.training_camp.dialog.CertificateDialog;
import com.zenvedex.training_camp.present.MyCertificatePresenter;

import pub.devrel.easypermissions.EasyPermissions;

public class MyCertificateActivity extends BaseListActivity<CertificateBean, MyCertificatePresenter> implements MyCertificateContract.View {
    private ImageView toolbarLeft;

    private TextView toolbarCollapseTitle;
    private AppBarLayout appBar;
    private TextView certificateNum;

    /**
     * Created lazily on the first tap and reused afterwards; upDate loads each tapped certificate
     * into it.
     */
    private CertificateDialog certificateDialog;

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new MyCertificateAdapter(list);
    }

    @Override
    protected void setAdapter() {
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            CertificateBean certificateBean = list.get(position);
            // Null rows are ignored, so no dialog opens for them.
            if (certificateBean == null) {
                return;
            }
            showDialog(certificateBean);
        });
    }

    @Override
    protected void initList() {
        super.initList();
        mSmartRefresh.setEnableNestedScroll(true);
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initOther() {
        appBar = findViewById(R.id.app_bar);
        int width = SystemUtil.getScreenWidth(self());
        boolean fullScreen = SystemUtil.isFullScreen(self());
        // Header height scales with the screen width against a 375-wide design
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        // Scales a 375-wide design height to the screen: at 1080 px wide, 1080 / 375 * 160 =
        // 460.8, truncated to 460; in full screen, 1080 / 375 * 182 = 524.16, truncated to 524.
        layoutParams.height = (int) ((float) width / (float) 375 * (fullScreen ? 182 : 160));
        appBar.setLayoutParams(layoutParams);
        // Removed again in onDestroy.
        appBar.addOnOffsetChangedListener(listener);
        toolbarCollapseTitle = findViewById(R.id.toolbar_collapse_title);
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarLeft.setOnClickListener(view-> finish());
        certificateNum = findViewById(R.id.certificate_num);
        toolbarCollapseTitle.setText(getActivityTitle());
        toolbarCollapseTitle.setTextColor(getResources().getColor(R.color.res_color_C1));
        // Assigned to the base class's noDataView, so it is the empty state for this list.
        noDataView = EmptyViewUtils.createEmptyView(self(), R.layout.empty_view_without_button,
                R.mipmap.nodates, "暂未获得证书");
    }



    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).init();
    }

    private void showDialog(CertificateBean certificateBean){
        // The listener is attached only when the dialog is created, so it is set once.
        if (certificateDialog == null){
            certificateDialog = new CertificateDialog(self());
            certificateDialog.setOnDialogClickListener(new CertificateDialog.OnDialogClickListener() {
                @Override
                public void onSaveClick(View view) {
                    requestPermission(view);
                }

                @Override
                public void onCloseClick() {
                    certificateDialog.dismiss();
                }
            });
        }
        certificateDialog.upDate(certificateBean);
        certificateDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // appBar is null if initOther never ran, hence the guard before the listener added there
        // is detached.
        if (appBar != null) {
            appBar.removeOnOffsetChangedListener(listener);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.tc_my_certificate_layout;
    }


    private AppBarStateChangeListener listener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            // Offset states other than EXPANDED and COLLAPSED leave the toolbar as it is.
            if (state == State.EXPANDED) {
                toolbarLeft.setImageResource(R.drawable.res_icon_233);
                toolbarCollapseTitle.setTextColor(getResources().getColor(R.color.res_color_C1));
                ImmersionBar.with(self()).reset().titleBar(R.id.toolbar).init();
            } else if (state == State.COLLAPSED) {
                toolbarLeft.setImageResource(R.drawable.res_icon_205);
                toolbarCollapseTitle.setTextColor(getResources().getColor(R.color.res_color_C5));
                ImmersionBar.with(self()).reset().titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
            }
        }
    };

    @Override
    protected void loadData(int page) {
        mPresenter.loadData(page);
    }

    @Override
    public void initPresent() {
        mPresenter = new MyCertificatePresenter();
    }

    @Override
    public void setData(PageBean<CertificateBean> pageBean) {
        // The count comes from the page bean's total, not from the rows loaded so far, and every
        // loaded page rewrites it.
        certificateNum.setText(String.format(getResources().getString(R.string.tc_certificate_num_format),
                pageBean.getTotal()));
        setListData(pageBean);
    }

    private void requestPermission(View view) {
        // Runtime permission checks apply only from API 23 (M); on older versions storage
        // permissions are granted at install, so it saves at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(mContext, mPermissionList)) {
                saveImage(view);
            } else {
                // When permission is missing it requests it with code 103 and returns without
                // saving.
                EasyPermissions.requestPermissions(self(), "保存图片需要读取sd卡的权限",
                        103, mPermissionList);
            }
        } else {
            saveImage(view);
        }
    }

    private void saveImage(View view) {
        // Renders the view passed from the dialog's save click; the dialog closes only on success,
        // so a failed save can be retried.
        Bitmap bitmap = ShareEarnUtils.getViewBp(view);
        if (ShareEarnUtils.saveImageToGallery(mContext, bitmap)) {
            toast("已下载，请在本地相册中查看");
            if (certificateDialog != null){
                certificateDialog.dismiss();
            }
        } else {
            toast("保存图片失败，请稍后重试");
        }
    }

    @Override
    protected String getActivityTitle() {
        return "成就证书";
    }
}
