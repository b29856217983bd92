/*
 * Lists the reading history stored by DataManager in a RecyclerView and lets the user clear it
 * through a confirmation dialog. Tapping an item's child view routes by the item's where value: 3
 * opens WebViewActivity, 4 opens SolicitContributionDetailActivity, 1 asks BroserHistoryPresenter
 * for the magazine's catalogue, and any other value opens ManuScriptActivity. For the magazine
 * case the presenter's answer arrives in setDate. There formatData flattens the catalogue into one
 * article list and opens the article reader at the entry whose title matches the history item.
 */
package com.zenvedex.mobile.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.adapter.BrowseHistoryAdapter;
import com.zenvedex.mobile.main.contract.BrowserHistoryContract;
import com.zenvedex.mobile.main.presenter.BroserHistoryPresenter;
import com.zenvedex.mobile.manuscript.activity.SolicitContributionDetailActivity;
import com.zenvedex.mobile.model.BrowserHistoryBean;
import com.zenvedex.mobile.model.MagazineCatalogueAllBean;
import com.zenvedex.mobile.model.MagazineCatalogueBean;
import com.zenvedex.mobile.subject.activity.WebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史
 */

public class BrowseHistoryActivity extends BaseActivity<BroserHistoryPresenter> implements View.OnClickListener, BrowserHistoryContract.View, BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Created with the initially empty mDats; loadHistoryDate then swaps in the stored list.
     */
    private BrowseHistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Replaced on each loadHistoryDate call; onItemChildClick indexes into it, so it must match
     * what the adapter shows.
     */
    private List<BrowserHistoryBean> mDats = new ArrayList<>();
    private CustomDialog clearDialog;
    /**
     * Rebuilt by formatData for each catalogue response; holds the articles of all columns in
     * catalogue order.
     */
    private List<MagazineCatalogueBean> mData = new ArrayList<>();
    private MagazineCatalogueAllBean data;
    /**
     * Set when an item with where 1 is tapped; title is later matched against article titles in
     * formatData.
     */
    private String magazineId;
    private String title;

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("阅读历史");
        TextView clear = findViewById(R.id.right_title);
        clear.setText("全部清空");
        clear.setTextColor(Color.parseColor("#333333"));
        clear.setVisibility(View.VISIBLE);
        clear.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BrowseHistoryAdapter(mDats);
        recyclerView.setAdapter(mAdapter);
        //初始化数据
        loadHistoryDate();
        mAdapter.setOnItemChildClickListener(this);
    }

    private void loadHistoryDate() {
        mDats = DataManager.getInstance().getHistory();
        // Null or empty storage clears the adapter's items and shows the placeholder instead.
        if (mDats == null || mDats.size() == 0) {
            //本地缓存为空
            mAdapter.setNewData(null);
            showEmptyView();
        } else {
            mAdapter.setNewData(mDats);
        }
    }

    void showEmptyView(){
        // Inflated with no parent; the adapter shows it whenever it holds no items.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.love_empty_item,null);
        ((ImageView)emptyView.findViewById(R.id.no_love_img)).setImageResource(R.mipmap.nohistory);
        ((TextView)emptyView.findViewById(R.id.show_title)).setText("你浏览的内容可以在这里找到");
        mAdapter.setEmptyView(emptyView);
    }

    @Override
    public void initPresent() {
        mPresenter = new BroserHistoryPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back: {
                finish();
                break;
            }
            case R.id.right_title: {
                // Checks the list from the last load, so the dialog is not opened when there is
                // nothing to clear.
                if (mDats == null || mDats.size() == 0) {
                    toast("无可清理数据");
                    return;
                }
                clearDateDialog();

                break;
            }
            case R.id.cancenls: {
                clearDialog.dismiss();
                break;
            }
            case R.id.subcribe: {
                toast("已清空");
                // Clears storage, then reloads so mDats and the list become empty and the empty
                // view appears, then closes the dialog.
                DataManager.getInstance().clearHistory();
                loadHistoryDate();
                clearDialog.dismiss();
                break;
            }
        }
    }

    /**
     * 清空弹框
     */
    public void clearDateDialog() {
        // Built once and reused; both of its buttons report to onClick.
        if (clearDialog == null) {
            clearDialog = new CustomDialog.Builder(this).style(R.style.ActionSubDialogStyle).widthdp(280).heightdp(185)
                    .cancelTouchout(true).view(R.layout.clear_history_bottom_dialog).setVisible(R.id.dialog_content, View.VISIBLE)
                    .setText(R.id.subcribe, "清空").setText(R.id.dialog_title, "提示操作")
                    .addViewOnclick(R.id.cancenls, this).addViewOnclick(R.id.subcribe, this).build();
            // Undoes the background dimming set just before show().
            clearDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        clearDialog.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_browse_history;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is used directly as an index into mDats, the same list handed to the adapter.
        BrowserHistoryBean historyBean = mDats.get(position);
        if (historyBean.getWhere() == 1) {
            magazineId = historyBean.getMagazineId();
            title = historyBean.getName();
            // The result comes back through setDate, not here; magazineId and title are kept for
            // that step.
            mPresenter.registerEvent(magazineId);
        } else if (historyBean.getWhere() == 3) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("docId", historyBean.getDocId());
            startActivity(intent);
        } else if (historyBean.getWhere() == 4) {
            Intent intent = new Intent(this, SolicitContributionDetailActivity.class);
            intent.putExtra("docId", historyBean.getDocId());
            startActivity(intent);
        } else {
            // Fallback for any where value other than 1, 3 or 4; it passes the item's flag as well
            // as its docId.
            Intent intent = new Intent(this, ManuScriptActivity.class);
            intent.putExtra("flag", historyBean.getFlag());
            intent.putExtra("docId", historyBean.getDocId());
            startActivity(intent);
        }

    }

    @Override
    public void setDate(MagazineCatalogueAllBean data) {
        formatData(data);
    }


    /**
     * 格式化数据
     */
    private void formatData(MagazineCatalogueAllBean data) {
        List<MagazineCatalogueBean> list = data.getList();
        mData = new ArrayList<>();
        // An issue with year Y, period P and number N gives "Y年 第P期 总刊号N".
        String payName = data.getYear() + "年" + " 第" + data.getPeriod() + "期" + " 总刊号" + data.getNumber();
        // Each column's child articles get the column name, count and issue label copied onto them
        // before being appended, so each article carries them without its parent.
        for (int i = 0; i < list.size(); i++) {
            MagazineCatalogueBean bean = list.get(i);
            String column = bean.getColumn();
            String cnt = bean.getCnt();
            List<MagazineCatalogueBean> list1 = bean.getList();
            for (int j = 0; j < list1.size(); j++) {
                list1.get(j).setColumn(column);
                list1.get(j).setCnt(cnt);
                list1.get(j).setPayName(payName);
            }
            mData.addAll(list1);
        }
        // Stays 0 when no title matches, so the reader opens at the first article.
        int position = 0;
        for (int i = 0; i < mData.size(); i++) {
            // equals is called on the article title, so it must be non-null; when titles repeat,
            // the first match wins.
            if (mData.get(i).getTitle().equals(title)) {
                position = i;
                break;
            }
        }
        // mData is an ArrayList, which is Serializable, so the cast holds; data.getBuy() is
        // forwarded with it.
        JumpHelper.openArticleActivity((Serializable) mData, position, data.getBuy());
    }
}
