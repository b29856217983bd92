/*
 * Lets the user review and change tag selections grouped in ManagerFunnyBean sections, shown in a
 * RecyclerView under a header. setDate fills the shared list from the presenter and snapshots the
 * selected tag ids into oldId. On back, from the title button or the key, noChange rebuilds the
 * ids into newId and compares them with the snapshot, finishing at once when equal and otherwise
 * asking for confirmation. The confirm button needs at least three selected tags before passing
 * them to the presenter, whose pushSuccess closes the screen.
 */
package com.zenvedex.mobile.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.lib_views.tagview.TagsBean;
import com.zenvedex.mobile.main.adapter.ManageFunnyAdapter;
import com.zenvedex.mobile.main.contract.ManagerFunnyContract;
import com.zenvedex.mobile.main.presenter.ManagerFunnyPresenter;
import com.zenvedex.mobile.model.ManagerFunnyBean;
import com.zenvedex.mobile.util.MLog;
import com.zenvedex.mobile.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ManagerFunnyActivity extends BaseActivity<ManagerFunnyPresenter> implements View.OnClickListener, ManagerFunnyContract.View {
    private TextView mPushSelect;
    private ManageFunnyAdapter mAdaapter;

    /**
     * The adapter is built on this same list, so setDate changes it in place and then notifies
     * instead of replacing it.
     */
    private List<ManagerFunnyBean> mDatas = new ArrayList<>();
    /**
     * oldId is the selection captured when data loads; newId is rebuilt on each back attempt.
     */
    private List<Integer> oldId = new ArrayList<>();
    private List<Integer> newId = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_manager_funny;
    }

    @Override
    public void initPresent() {
        mPresenter = new ManagerFunnyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initEventAndData() {
        mPresenter.registerEvent();
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.GONE);
        TextView textView = findViewById(R.id.common_name);
        textView.setVisibility(View.GONE);
        mPushSelect = findViewById(R.id.btn_sure);
        mPushSelect.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdaapter = new ManageFunnyAdapter(R.layout.manager_fun_item, mDatas);
        View funny = getLayoutInflater().inflate(R.layout.funny_top, null);
        mAdaapter.addHeaderView(funny);
        recyclerView.setAdapter(mAdaapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                if (noChange())
                    finish();
                else
                    showCloseConfirm();
                break;
            case R.id.btn_sure:
                List<Integer> select = getSelect();
                // With 2 tags selected a toast asks for more; with 3 or more a fresh id list is
                // built and sent to the presenter.
                if (select.size() < 3) {
                    toast("请选择至少3个标签");
                } else {
                    mPresenter.pushSelected(getSelect());
                }
                break;
        }
    }

    /**
     * Compares by position, so the sets match only with equal size and the same id at each index;
     * the nested walk gives a fixed order for the same data. Example: old [4, 7] and new [4, 7]
     * gives true, [4, 9] false, and [4] false by size alone.
     */
    private boolean noChange() {
        newId.clear();
        newId = getSelectId(newId);
        boolean flag = false;
        if (newId.size() == oldId.size()) {
            for (int i = 0; i < newId.size(); i++) {
                if (!newId.get(i).equals(oldId.get(i))) {
                    return flag;
                }
            }
            flag = true;
        }
        return flag;
    }

    @Override
    public void setDate(List<ManagerFunnyBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        MLog.d("ttt", "获取的" + mDatas.size());
        oldId.clear();
        // getSelectId appends to the list passed in, which is why the list is cleared first.
        oldId = getSelectId(oldId);
        mAdaapter.notifyDataSetChanged();
    }

    /**
     * Appends, without clearing, the tag id of every TagsBean whose selected value is 1, walking
     * sections in order and tags within each; each list item must be a TagsBean.
     */
    public List<Integer> getSelectId(List<Integer> selectList) {
        for (int j = 0; j < mDatas.size(); j++) {
            for (int i = 0; i < mDatas.get(j).getList().size(); i++) {
                if (((TagsBean) mDatas.get(j).getList().get(i)).getSelected() == 1) {
                    selectList.add(((TagsBean) mDatas.get(j).getList().get(i)).getTagId());
                }
            }
        }
        return selectList;
    }

    /**
     * Same walk as getSelectId but into a new list, so repeated calls do not add to an earlier
     * result.
     */
    public List<Integer> getSelect() {
        List<Integer> selectList = new ArrayList<>();
        for (int j = 0; j < mDatas.size(); j++) {
            for (int i = 0; i < mDatas.get(j).getList().size(); i++) {
                if (((TagsBean) mDatas.get(j).getList().get(i)).getSelected() == 1) {
                    selectList.add(((TagsBean) mDatas.get(j).getList().get(i)).getTagId());
                }
            }
        }
        return selectList;
    }

    @Override
    public void pushSuccess() {
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled when released, with the same rule as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (noChange())
                finish();
            else
                showCloseConfirm();
        }
        return false;
    }

    private void showCloseConfirm() {
        // The right button dismisses and finishes, the left only dismisses; setCancelable(false)
        // keeps the dialog from closing any other way.
        ConfirmDialog.DialogBean dialog = new ConfirmDialog.DialogBean(true, "提示", "返回将无法保存当前已编辑内容，确定返回？", "取消", "确定", R.color.res_color_C9,
                R.color.res_color_C5);
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, dialog);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onRightClick() {
                confirmDialog.dismiss();
                finish();
            }

            @Override
            public void onLeftClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }
}
