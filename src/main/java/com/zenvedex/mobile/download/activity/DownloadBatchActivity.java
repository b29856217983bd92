/*
 * Shows a chapter's audio items as a selectable list, so the user can pick several and pass them
 * to DownloadListActivity for downloading. initEventAndData reads the catalog and records beans
 * from the intent, builds rows with getDownLoadDatas, and fills the shared mData list through
 * setData, which also counts rows already completed or downloading. Row taps and the select-all
 * box change each row's select flag and the index counter. The label, the button state and the
 * checkbox are then updated to match. The button is enabled only while index is non-zero.
 */
package com.zenvedex.mobile.download.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.downlibrary.DownLoadCenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.download.adapter.DownloadBatchAdapter;
import com.zenvedex.mobile.download.contract.DownLoadListContract;
import com.zenvedex.mobile.download.presenter.DownLoadListPresenter;
import com.zenvedex.mobile.download.utils.MultiItemDivider;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.CourseSpecialBase;
import com.zenvedex.mobile.model.DownloadListBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadBatchActivity  extends BaseActivity<DownLoadListPresenter> implements DownLoadListContract.View, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private View mView;
    private RelativeLayout relativeLayout,mButtomRelativeLayout;
    private Button mDeleteButton;
    private DownloadBatchAdapter mAdapter;
    /**
     * The same list object is handed to the adapter and later refilled in place by setData, so it
     * must not be reassigned.
     */
    private List<DownloadListBean> mData = new ArrayList<>();
    private CheckBox mAllSelect;
    private TextView tv_select_count,rightTitle,mTitle;
    private boolean isSelectAll = false;
    private int index = 0;//选中的个数
    /**
     * Set by setData from DownLoadCenter; row total minus count is the number of rows that can
     * still be selected.
     */
    private int count = 0;//已下载或正在下载的个数
    private boolean editorStatus = false;//列表是否处于编辑状态

    private static final int MYLIVE_MODE_CHECK = 0;//查看模式
    private static final int MYLIVE_MODE_EDIT = 1;//编辑模式

    /**
     * Starts in check mode; the one call to updataEditMode in initEventAndData flips it to edit,
     * so the screen opens ready for selection.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;//当前模式（查看/编辑）
    private CourseSpecialBase.RecordsBean recordsBean;
    private CataLogBean cataLogBean;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void initEventAndData() {
        // The records bean is dereferenced at once, so the intent must carry it; it is given the
        // catalog before getDownLoadDatas reads its data type.
        cataLogBean = (CataLogBean) getIntent().getSerializableExtra("cataLogBean");
        recordsBean = (CourseSpecialBase.RecordsBean) getIntent().getSerializableExtra("recordsBean");
        recordsBean.setCataLogBean(cataLogBean);
        // Back and more are hidden; the right title acts as the cancel control and closes the
        // screen in onClick.
        findViewById(R.id.common_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        rightTitle = findViewById(R.id.right_title);
        mTitle = findViewById(R.id.common_name);
        rightTitle.setVisibility(View.VISIBLE);
        mTitle.setText("批量下载");
        rightTitle.setText("取消");
        rightTitle.setTextSize(14);
        rightTitle.setTextColor(Color.parseColor("#1faf88"));
        RecyclerView mRecyclerView = findViewById(R.id.myDownloadList_details);
        relativeLayout = findViewById(R.id.mRelativeLayout);
        mView = findViewById(R.id.mView);
        mView.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);

        mDeleteButton = findViewById(R.id.mDeleteButton);
        mDeleteButton.setOnClickListener(this);
        tv_select_count = findViewById(R.id.tv_select_count);
        mButtomRelativeLayout = findViewById(R.id.mButtomRelativeLayout);
        mButtomRelativeLayout.setVisibility(View.VISIBLE);
        mAllSelect = findViewById(R.id.mAllSelect);
        // The button starts disabled with grey text until at least one row is selected.
        setEnabledfalse();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MultiItemDivider(this, LinearLayoutManager.VERTICAL));
        mAdapter = new DownloadBatchAdapter(R.layout.downloadlist_details_item, mData);
        mAllSelect.setOnClickListener(this);
        // Must come after mAdapter is created, because updataEditMode calls setEditMode on it.
        updataEditMode();
        mAdapter.setOnItemClickListener(new DownloadBatchAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, List<DownloadListBean> data) {
                // Taps toggle selection only in edit mode, and index follows each toggle. Example:
                // with 10 rows and 3 already downloaded or downloading, selecting a seventh row
                // makes index 7 = 10 - 3, so the select-all box is checked. Any deselect unchecks
                // it.
                DownloadListBean bean = mData.get(position);
                boolean select = bean.isSelect();

                if (editorStatus) {//编辑模式
                    if (select) {
                        bean.setSelect(false);
                        index--;
                        isSelectAll = false;
                        mAllSelect.setChecked(isSelectAll);
                    } else {
                        index++;
                        bean.setSelect(true);
                        if (index == mData.size() - count) {
                            isSelectAll = true;
                            mAllSelect.setChecked(isSelectAll);
                        }
                    }
                    tv_select_count.setText("选中了" + index + "条音频");
                    setBtnBackground(index);
                }

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyAdapter(mData, false);
        rightTitle.setOnClickListener(this);
        // Data is loaded last, so the notify in setData reaches the adapter that is already
        // attached.
        setData(getDownLoadDatas(cataLogBean));
    }

    @Override
    protected int getDefaultPadding() {
        return 50;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_download_list;
    }


    @Override
    public void initPresent() {

    }

    /**
     * Maps each catalog record to one download row; an empty record list gives an empty result.
     * Title and media URL are the pair later passed to DownLoadCenter to look up a row's download
     * state.
     */
    public ArrayList<DownloadListBean> getDownLoadDatas(CataLogBean dataBase) {
        ArrayList<DownloadListBean> list = new ArrayList<>();
        for (CataLogBean.RecordsBean contentBean : dataBase.getRecords()) {
            DownloadListBean bean = new DownloadListBean();
            bean.setTitle(contentBean.getTitle());
            bean.setListurl(contentBean.getMediaUrl());
            bean.setSize(contentBean.getDurationNm());
            bean.setListenState(contentBean.getListenState());
            bean.setDocId(contentBean.getDocId());
            bean.setDuration(String.valueOf(contentBean.getDuration()));
            bean.setCover(contentBean.getCover());
            bean.setSouse(contentBean.getParentTitle());
            bean.setMiniCover(contentBean.getMiniCover());
            // Reads the recordsBean field, so it must be assigned before this runs. A data type of
            // 289 gives "course"; any other value gives "special".
            bean.setFlag(recordsBean.getDataType() == 289 ? "course" : "special");
            list.add(bean);
        }
        return list;
    }
    @Override
    public void setData(List<DownloadListBean> data) {
        // Clearing before addAll replaces the rows instead of appending to them.
        if (null != mData) {
            mData.clear();
        }
        mData.addAll(data);
        // Each row that is already completed or in progress adds to count; these rows are left out
        // of the selectable total used by the select-all logic.
        for (DownloadListBean bean : mData) {
            if (DownLoadCenter.getInstance().with(mContext).isCompleted(bean.getTitle(), bean.getListurl()) || DownLoadCenter.getInstance().with(mContext).isDownLoading(bean.getTitle(), bean.getListurl())) {
                count++;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDeleteButton://下载选中的条目
                // Walks the adapter's list and collects every row whose select flag is set, in
                // list order.
                List<DownloadListBean> checkedlist = new ArrayList<>();
                for (int i = 0, length = mAdapter.getMyLiveList().size(); i < length; i++) {
                    if (mAdapter.getMyLiveList().get(i).isSelect()) {
                        checkedlist.add(mAdapter.getMyLiveList().get(i));
                    }
                }
                // The chosen rows and the intent's "title" extra are passed on to
                // DownloadListActivity.
                DownloadListActivity.startDownLoadListActivity(this,checkedlist, getIntent().getStringExtra("title"));
                break;
            // Cancel simply closes the screen; selections are not kept.
            case R.id.right_title:
                finish();
                break;
            case R.id.mAllSelect:
                selectAllMain();
                break;
        }
    }
    @Override
    public void showErrorView(Throwable error) {
        super.showErrorView(error);
        // On error, an empty view with a visible retry text replaces the list, and clicks on that
        // text go to onClick.
        View notDataView = LayoutInflater.from(this).inflate(R.layout.love_empty_item, null);
        TextView refresh = notDataView.findViewById(R.id.refresh);
        refresh.setVisibility(View.VISIBLE);
        refresh.setOnClickListener(this);
        ((ImageView)notDataView.findViewById(R.id.no_love_img)).setImageResource(R.mipmap.load_fail);
        ((TextView)findViewById(R.id.show_title)).setText("页面加载失败，请点击进行刷新");
        mAdapter.setEmptyView(notDataView);
        mAdapter.setOnItemChildClickListener(this);
    }

    //全选
    private void selectAllMain() {
        // When every row is already downloaded or downloading, the select-all box is disabled, but
        // the toggle below still runs.
        if (count == mAdapter.getMyLiveList().size()) {
            mAllSelect.setEnabled(false);
        }
        // The branch depends on the isSelectAll flag, not on the checkbox's checked state;
        // clearing resets the flag on every row.
        if (isSelectAll) {
            isSelectAll = false;
            for (int i = 0, length = mAdapter.getMyLiveList().size(); i < length; i++) {
                mAdapter.getMyLiveList().get(i).setSelect(false);
            }
            index = 0;
        } else {
            isSelectAll = true;
            for (int i = 0, length = mAdapter.getMyLiveList().size(); i < length; i++) {//未下载完成的条目设为选中
                // Only entries neither completed nor downloading are marked; the others keep their
                // current flag.
                if (!DownLoadCenter.getInstance().with(mContext).isCompleted(mAdapter.getMyLiveList().get(i).getTitle(), mAdapter.getMyLiveList().get(i).getListurl())
                        && !DownLoadCenter.getInstance().with(mContext).isDownLoading(mAdapter.getMyLiveList().get(i).getTitle(), mAdapter.getMyLiveList().get(i).getListurl())) {
                    mAdapter.getMyLiveList().get(i).setSelect(true);
                }
            }
            // index is set from the totals rather than from the marks just made. Example: 10 rows
            // with 3 downloaded gives index 7.
            index = mAdapter.getMyLiveList().size() - count;
        }
        tv_select_count.setText("选中了" + index + "条音频");
        mAdapter.setSelectAll(index);
        setBtnBackground(index);
        mAdapter.notifyDataSetChanged();
    }
    //更新编辑模式
    private void updataEditMode() {
        // Each call flips between the two modes; leaving edit mode also clears every selection
        // through clearAll.
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK);//切换查看/编辑模式
        if (mEditMode == MYLIVE_MODE_EDIT) {
            editorStatus = true;
        } else {
            editorStatus = false;
            isSelectAll = false;
            clearAll();
        }
        mAdapter.setEditMode(mEditMode);
    }

    /**
     * Resets the label, the button, the checkbox, every row's flag and index together, so they
     * stay consistent with zero selected.
     */
    private void clearAll() {
        tv_select_count.setText("选中了" + 0 + "条音频");
        setBtnBackground(0);
        isSelectAll = false;
        mAllSelect.setChecked(isSelectAll);
        for (int i = 0, length = mAdapter.getMyLiveList().size(); i < length; i++) {
            mAdapter.getMyLiveList().get(i).setSelect(false);
        }
        index = 0;
    }

    /**
     * The parameter hides the index field; a non-zero value enables the button with white text,
     * and zero disables it.
     */
    private void setBtnBackground(int index) {
        if (index != 0) {
            mDeleteButton.setBackgroundResource(R.drawable.res_login_code_down_bg);
            mDeleteButton.setEnabled(true);
            mDeleteButton.setTextColor(Color.WHITE);
        } else {
            setEnabledfalse();
        }
    }

    /**
     * Also restores the download label text, so the disabled state looks the same however it is
     * reached.
     */
    private void setEnabledfalse() {
        mDeleteButton.setText("下载");
        mDeleteButton.setBackgroundResource(R.drawable.coupon_res_coupon_bt_bg);
        mDeleteButton.setEnabled(false);
        mDeleteButton.setTextColor(Color.parseColor("#999999"));
    }
}
