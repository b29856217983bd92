/*
 * Shows a list of audio downloads in one of two modes chosen by the boolean "id" extra. Started
 * with a list of beans, it shows them and starts one download per bean. Started with a
 * MyDownLoadBean, it turns that source's stored FileInfo records into rows. DownLoadCenter reports
 * back through downLoadFileInfo, which finds the row by download URL and redraws only that row. An
 * edit mode, toggled from the header, lets the user select rows; index, isSelectAll and the
 * all-select checkbox are kept in step, and a confirmed delete hands the selected beans to
 * MyIntentService and removes them from mData.
 */
package com.zenvedex.mobile.download.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.downlibrary.DownLoadCallback;
import cn.britenor.downlibrary.DownLoadCenter;
import cn.britenor.downlibrary.bean.FileInfo;
import cn.britenor.downlibrary.core.DownloadStatus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.download.adapter.DownLoadListAdapter;
import com.zenvedex.mobile.download.contract.DownLoadListContract;
import com.zenvedex.mobile.download.presenter.DownLoadListPresenter;
import com.zenvedex.mobile.download.utils.MultiItemDivider;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.DownloadListBean;
import com.zenvedex.mobile.model.MyDownLoadBean;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view, the click handler for the header, bottom bar and delete dialog, the row
 * child-click handler, and the download-progress callback.
 */
public class DownloadListActivity extends BaseActivity<DownLoadListPresenter> implements DownLoadListContract.View, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, DownLoadCallback {
    private RecyclerView mRv;
    private TextView mTitle;
    private RelativeLayout relativeLayout;
    private View mView;
    private TextView mTv;
    private CheckBox mAllSelect;
    private RelativeLayout mButtomRelativeLayout;
    private Button mDeleteButton;
    /**
     * Beans from the launch intent; initEventAndData replaces null with an empty list, and setData
     * starts downloads from this field rather than from its parameter.
     */
    private List<DownloadListBean> downloadListBeans;
    /**
     * Only set in stored-source mode, where it supplies the rows and the type label.
     */
    private MyDownLoadBean recordsbean;

    /**
     * The list must be Serializable at runtime because of the cast; "id" true selects the
     * fresh-download mode.
     */
    public static void startDownLoadListActivity(Context context, List<DownloadListBean> list, String title) {
        Intent intent = new Intent(context, DownloadListActivity.class);
        intent.putExtra("id", true);
        intent.putExtra("downloadListBeans", (Serializable) list);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * "id" false selects stored-source mode; total is only used for the count label, and the bean
     * is read back with getSerializableExtra.
     */
    public static void startToDownLoadActivity(Context context, MyDownLoadBean recordsBean, String title, int total) {
        Intent intent = new Intent(context, DownloadListActivity.class);
        intent.putExtra("id", false);
        intent.putExtra("title", title);
        intent.putExtra("total", total);
        intent.putExtra("MyDownLoadBean", recordsBean);
        context.startActivity(intent);
    }

    /**
     * Passed to the adapter constructor and later changed in place, each change followed by a
     * notify call.
     */
    private List<DownloadListBean> mData = new ArrayList<>();
    private DownLoadListAdapter mAdapter;
    private TextView tv_select_count;
    private boolean isSelectAll = false;//全选
    /**
     * Kept in step by select, selectAllMain and clearAll; compared with mData.size() to detect
     * that every row is selected.
     */
    private int index = 0;// 已选中数量
    private CustomDialog deleteDialog;// 删除
    private static final int MYLIVE_MODE_CHECK = 0;// 正常模式（非编辑）
    private static final int MYLIVE_MODE_EDIT = 1;// 编辑模式
    private TextView rightTitle;
    private String titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPresent() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_download_list;
    }

    /**
     * Mirrors mEditMode == MYLIVE_MODE_EDIT; select ignores taps while it is false.
     */
    private boolean editorStatus = false;
    private int mEditMode = 0;

    @Override
    protected int getDefaultPadding() {
        return 50;
    }

    @Override
    protected void initEventAndData() {
        mAdapter = new DownLoadListAdapter(mData);
        // 条目子控件点击事件
        mAdapter.setOnItemChildClickListener(this);
        // Shows the still-empty list before either launch mode fills it.
        mAdapter.notifyAdapter(mData, false);
        downloadListBeans = (List<DownloadListBean>) getIntent().getSerializableExtra("downloadListBeans");
        // Null when launched through startToDownLoadActivity, so setData's download loop then has
        // nothing to start.
        if (downloadListBeans == null) {
            downloadListBeans = new ArrayList<>();
        }
        titles = getIntent().getStringExtra("title");
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        rightTitle = (TextView) findViewById(R.id.right_title);
        mTitle = findViewById(R.id.common_name);
        mTitle.setText(titles);
        mRv = findViewById(R.id.myDownloadList_details);
        // Disables the change animation so the frequent notifyItemChanged calls from download
        // callbacks redraw rows without a cross-fade.
        mRv.getItemAnimator().setChangeDuration(0L);
        mTv = (TextView) findViewById(R.id.mDownloadCount);
        TextView delete = (TextView) findViewById(R.id.myDelete);
        relativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
        mView = findViewById(R.id.mView);
        mDeleteButton = findViewById(R.id.mDeleteButton);
        mDeleteButton.setOnClickListener(this);
        tv_select_count = (TextView) findViewById(R.id.tv_select_count);

        mButtomRelativeLayout = (RelativeLayout) findViewById(R.id.mButtomRelativeLayout);
        mAllSelect = (CheckBox) findViewById(R.id.mAllSelect);
        mView.setVisibility(View.GONE);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new MultiItemDivider(this, LinearLayoutManager.VERTICAL));
        mAllSelect.setOnClickListener(this);
        delete.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        mRv.setAdapter(mAdapter);
        // The extra defaults to true, so an intent without it opens the fresh-download mode.
        if (getIntent().getBooleanExtra("id", true)) {
            relativeLayout.setVisibility(View.GONE);
            mView.setVisibility(View.VISIBLE);
            setData(downloadListBeans);
        } else if (!getIntent().getBooleanExtra("id", true)) {
            relativeLayout.setVisibility(View.VISIBLE);
            mView.setVisibility(View.GONE);
            // Must be present in this mode; its file list is iterated without a null check.
            recordsbean = (MyDownLoadBean) getIntent().getSerializableExtra("MyDownLoadBean");
            mTitle.setText(titles);
            // Falls back to 1 when the total extra is missing.
            mTv.setText("共" + getIntent().getIntExtra("total", 1) + "条");
            List<FileInfo> fileInfo = recordsbean.getFileInfo();
            for (FileInfo fileInfos : fileInfo) {
                DownloadListBean downloadListBean = new DownloadListBean();
                downloadListBean.setDocId(fileInfos.getDocId());
                downloadListBean.setDuration(fileInfos.getDuration());
                downloadListBean.setFlag(fileInfos.getFlag());
                downloadListBean.setTitle(fileInfos.getFileName());
                downloadListBean.setCover(fileInfos.getImgUrl());
                downloadListBean.setSouse(fileInfos.getSource());
                downloadListBean.setListurl(fileInfos.getDownloadUrl());
                downloadListBean.setFileInfo(fileInfos);
                downloadListBean.setMiniCover(fileInfos.getMiniUrl());
                mData.add(downloadListBean);
                // Sources labelled 听书 give type 633, all others 576; getType is only read inside
                // the loop, so a record with no files never reaches it.
                if (recordsbean.getType().equals("听书")) {
                    downloadListBean.setType(633);

                } else {
                    downloadListBean.setType(576);

                }
            }
            // Registers this activity so later status changes reach downLoadFileInfo.
            DownLoadCenter.getInstance().with(this).setDownLoadCallback(this);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // Replaces the adapter's empty view with a failure view whose refresh link is routed to
        // onClick.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.love_empty_item, null);
        TextView refresh = emptyView.findViewById(R.id.refresh);
        refresh.setVisibility(View.VISIBLE);
        refresh.setOnClickListener(this);
        ImageView img = emptyView.findViewById(R.id.no_love_img);
        img.setImageResource(R.mipmap.load_fail);
        TextView ti = (TextView) findViewById(R.id.show_title);
        ti.setText("页面加载失败，请点击进行刷新");
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void setData(List<DownloadListBean> mData) {
        // Replaces the rows with the given list and forces type 576 on each; a null argument
        // leaves the current rows untouched.
        if (this.mData != null && mData != null) {
            this.mData.clear();
            for (DownloadListBean data : mData) {
                data.setType(576);
            }
            this.mData.addAll(mData);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // The callback and cache path are set before the loop below so that the first progress
        // reports can already find their rows.
        DownLoadCenter.getInstance()
                .with(this)
                .setDownLoadCallback(this)
                .setExternalCachePath(getPackageName() + "/cache");
        // One startSingle per launch bean, e.g. three beans give three downloads, each rebuilt as
        // a FileInfo with its duration converted to text.
        for (int i = 0; i < downloadListBeans.size(); i++) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFileName(downloadListBeans.get(i).getTitle());
            fileInfo.setDownloadUrl(downloadListBeans.get(i).getListurl());
            fileInfo.setDocId(downloadListBeans.get(i).getDocId());
            fileInfo.setDuration(String.valueOf(downloadListBeans.get(i).getDuration()));
            fileInfo.setImgUrl(downloadListBeans.get(i).getCover());
            fileInfo.setFlag(downloadListBeans.get(i).getFlag());
            fileInfo.setSource(downloadListBeans.get(i).getSouse());
            fileInfo.setMiniUrl(downloadListBeans.get(i).getMiniCover());
            DownLoadCenter.getInstance()
                    .startSingle(fileInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.myDelete:
                // Before entering edit mode, every row whose FileInfo is LOADING is paused by file
                // name; rows without a FileInfo are skipped.
                for (DownloadListBean da : mData) {
                    if (da.getFileInfo() != null) {
                        // 暂停正在下载的任务
                        if (da.getFileInfo().getDownloadStatus() == DownloadStatus.LOADING) {
                            DownLoadCenter.getInstance().pauseSingle(da.getFileInfo().getFileName());
                        }
                    }
                }
                updataEditMode();
                break;
            case R.id.right_title:
                // In edit mode this header label reads 取消, so a tap toggles back to normal mode.
                updataEditMode();
                break;
            case R.id.cancel_delete:
                // cancel_delete and delete_confirm only come from the dialog built in
                // showDeletDialog, so deleteDialog exists when they arrive.
                deleteDialog.cancel();
                break;
            case R.id.mAllSelect:
                selectAllMain();
                break;
            case R.id.mDeleteButton:
                showDeletDialog();
                break;
            case R.id.delete_confirm:
                ArrayList<DownloadListBean> list = new ArrayList<>();
                // Walks the adapter list from the end and collects the selected rows, e.g. four
                // rows with the second and fourth selected give [fourth, second].
                for (int i = mAdapter.getMyLiveList().size(); i > 0; i--) {
                    if (mAdapter.getMyLiveList().get(i - 1).isSelect()) {
                        list.add(mAdapter.getMyLiveList().get(i - 1));
                    }
                }
                Intent intent = new Intent(this, MyIntentService.class);
                // The ArrayList travels as a Serializable extra; the service deletes records and
                // files on its own worker thread.
                intent.putExtra("delet", list);
                startService(intent);
                deleteDialog.cancel();
                //删除数据
                mData.removeAll(list);
                // Restores the normal layout and updates the count label after the removal.
                showView();
                mTitle.setText(titles);
                mAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows without a FileInfo have no known status, so their child taps are ignored.
        DownloadListBean downloadListBean = (DownloadListBean) adapter.getItem(position);
        if (downloadListBean != null) {
            if (downloadListBean.getFileInfo() != null) {
                switch (view.getId()) {
                    case R.id.tv_start:
                        // COMPLETE plays the item, FAIL or PAUSE restarts it by title, URL and
                        // source, and any other status, such as LOADING, pauses it.
                        if (downloadListBean.getFileInfo().getDownloadStatus() == DownloadStatus.COMPLETE) {
                            changeDate(position);
                            JumpHelper.openAudioPlayActivity(this);

                        } else if (downloadListBean.getFileInfo().getDownloadStatus() == DownloadStatus.FAIL) {
                            DownLoadCenter.getInstance().startSingle(downloadListBean.getTitle(), downloadListBean.getListurl(), downloadListBean.getSouse());
                        } else if (downloadListBean.getFileInfo().getDownloadStatus() == DownloadStatus.PAUSE) {
                            DownLoadCenter.getInstance().startSingle(downloadListBean.getTitle(), downloadListBean.getListurl(), downloadListBean.getSouse());
                        } else {
                            DownLoadCenter.getInstance().pauseSingle(downloadListBean.getTitle(), downloadListBean.getListurl(), downloadListBean.getSouse());
                        }
                        break;
                    case R.id.mSelects:
                        select(position);
                        break;
                }
            }
        }
    }

    private void select(int position) {
        // Looks up the row in mData by the adapter position, which assumes mData and the adapter's
        // list keep the same order.
        DownloadListBean downloadListBean = mData.get(position);
        boolean isSelected = downloadListBean.isSelect();
        if (editorStatus) {
            if (!isSelected) {
                index++;
                downloadListBean.setSelect(true);
                // Example: three rows with two selected; selecting the third makes index 3, equal
                // to the size, so the all-select box is checked.
                if (index == mData.size()) {
                    isSelectAll = true;
                    mAllSelect.setChecked(true);
                }
            } else {
                downloadListBean.setSelect(false);
                index--;
                // Any deselection means not every row is selected, so the all-select state is
                // cleared at once.
                isSelectAll = false;
                mAllSelect.setChecked(false);
            }
            tv_select_count.setText("选中了" + index + "条音频");
            // The delete button is enabled only while at least one row is selected.
            setBtnBackground(index);
        }
    }

    private void showDeletDialog() {
        // Built once on first use and reused; the dismiss listener undoes the background dim that
        // is set before each show.
        if (deleteDialog == null) {
            deleteDialog = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.delete_center_dialog)
                    .gravity(Gravity.CENTER)
                    .addViewOnclick(R.id.cancel_delete, this)
                    .addViewOnclick(R.id.delete_confirm, this)
                    .build();
            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        // The dim is removed in onDismiss; cancel on a Dialog also dismisses it, so both dialog
        // buttons clear it.
        WindowsHelper.setPopupWindowBg(mContext);
        deleteDialog.show();
    }

    /**
     * Builds a playlist from every row in adapter order, so position points at the tapped row;
     * only COMPLETE rows get their local file path as the media URL.
     */
    private void changeDate(int position) {
        List<LisenBookBaseBean> listens = new ArrayList<>();
        List<DownloadListBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            DownloadListBean downDate = data.get(i);
            LisenBookBaseBean lisenBean = new LisenBookBaseBean();
            lisenBean.setDocId(downDate.getDocId());
            lisenBean.setTitle(downDate.getTitle());
            lisenBean.setCover(downDate.getCover());
            lisenBean.setDuration(downDate.getDuration());
            lisenBean.setFlag(downDate.getFlag());
            lisenBean.setMiniCover(downDate.getMiniCover());
            if (downDate.getFileInfo() != null && downDate.getFileInfo().getDownloadStatus() == DownloadStatus.COMPLETE) {
                lisenBean.setMediaUrl(downDate.getFileInfo().getFilePath());
            }
            listens.add(lisenBean);
        }

        // Replaces the player's queue and current item before starting playback; position must be
        // within the adapter's data.
        AudioPlayManager.getInstance().setNewDates(listens, listens.get(position));
        AudioPlayManager.getInstance().playStart();
    }

    private void selectAllMain() {
        if (!isSelectAll) {
            // Toggles all rows, e.g. with five rows not all selected every row is selected and
            // index becomes 5; a second tap clears them and index returns to 0.
            for (int i = 0, len = mAdapter.getMyLiveList().size(); i < len; i++) {
                mAdapter.getMyLiveList().get(i).setSelect(true);
            }
            index = mAdapter.getMyLiveList().size();
            isSelectAll = true;
        } else {
            for (int i = 0, len = mAdapter.getMyLiveList().size(); i < len; i++) {
                mAdapter.getMyLiveList().get(i).setSelect(false);
            }
            index = 0;
            isSelectAll = false;
        }
        tv_select_count.setText("选中了" + index + "条音频");
        setBtnBackground(index);
        // A full refresh so every row's checkbox redraws.
        mAdapter.notifyDataSetChanged();
    }

    private void updataEditMode() {
        // Flips between 0 and 1 on each call.
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK);
        if (mEditMode == MYLIVE_MODE_EDIT) {
            mTitle.setText("批量删除");
            rightTitle.setVisibility(View.VISIBLE);
            rightTitle.setText("取消");
            rightTitle.setTextColor(Color.parseColor("#1faf88"));
            rightTitle.setTextSize(14);
            relativeLayout.setVisibility(View.GONE);
            mButtomRelativeLayout.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            mButtomRelativeLayout.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            rightTitle.setVisibility(View.GONE);
            mTitle.setText(titles);
            editorStatus = false;
            isSelectAll = false;
            // Leaving edit mode drops all selections, so entering it again starts from zero.
            clearAll();
        }
        // The adapter is told the new mode after the flags change so rows draw with or without
        // their checkboxes.
        mAdapter.setEditMode(mEditMode);
    }

    private void clearAll() {
        tv_select_count.setText("选中了0条音频");
        isSelectAll = false;
        mAllSelect.setChecked(false);
        for (int i = 0, len = mAdapter.getMyLiveList().size(); i < len; i++) {
            mAdapter.getMyLiveList().get(i).setSelect(false);
        }
        index = 0;
    }

    /**
     * Linear search by download URL that also attaches the latest FileInfo to the matching row, so
     * later status checks in onItemChildClick see it.
     */
    public int getDownInfoItem(FileInfo fileInfo) {
        // 未找到时返回 0
        int item = 0;
        int position = 0;
        for (DownloadListBean downloadList : mData) {
            // TextUtils.equals treats two null URLs as equal.
            if (TextUtils.equals(fileInfo.getDownloadUrl(), downloadList.getListurl())) {
                downloadList.setFileInfo(fileInfo);
                // A match on the first row and no match at all both return 0.
                item = position;
                break;
            }
            position++;
        }
        return item;
    }

    private void showView() {
        relativeLayout.setVisibility(View.VISIBLE);
        mButtomRelativeLayout.setVisibility(View.GONE);
        rightTitle.setVisibility(View.GONE);
        // 0 is MYLIVE_MODE_CHECK, the normal mode.
        mAdapter.setEditMode(0);
        // The label shows the number of rows that remain.
        if (mData.size() > 0) {
            int intExtra = mData.size();
            mTv.setText("共" + intExtra + "条");
        } else {
            mTv.setText("共0条");
        }
    }

    @Override
    public void downLoadFileInfo(FileInfo fileInfo) {
        // This local index shadows the selection-count field; only the one matched row is redrawn.
        int index = getDownInfoItem(fileInfo);
        mAdapter.notifyItemChanged(index);
    }

    /**
     * Progress is not handled here; rows refresh through downLoadFileInfo.
     */
    @Override
    public void onProgressUpdate(String filename, int progress, long downLoadLength, long length) {

    }

    @Override
    public void onDownPause(String filename) {
    }

    @Override
    public void onDownLoading(String filename) {
    }

    @Override
    public void onDownFinish(String filename) {
    }
    @Override
    public void onDownFailed(String url) {
        // Shown once per failed download, whatever the row.
        toast("网络出错");
    }
    /**
     * Nonzero counts enable the red-style delete button; zero falls back to the disabled look.
     */
    private void setBtnBackground(int selectCount) {
        if (selectCount != 0) {
            mDeleteButton.setBackgroundResource(R.drawable.res_delete_btn_bg);
            mDeleteButton.setEnabled(true);
            mDeleteButton.setTextColor(Color.WHITE);
        } else {
            setEnabledfalse();
        }
    }

    private void setEnabledfalse() {
        // Also resets the button label.
        mDeleteButton.setText("删除");
        mDeleteButton.setBackgroundResource(R.drawable.coupon_res_coupon_bt_bg);
        mDeleteButton.setEnabled(false);
        mDeleteButton.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the row list when the screen is destroyed.
        if (mData != null) {
            mData.clear();
        }
    }
}
