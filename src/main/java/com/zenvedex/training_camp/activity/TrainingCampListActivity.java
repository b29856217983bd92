/*
 * Lists training camps page by page and opens the tapped camp through JumpHelper, remembering its
 * row position. The static TCData.buyTrainingCamp is shared state: it is cleared when the
 * presenter is created, and onResume compares it with the tapped row's docId to mark that row as
 * bought without reloading. A change of login state reloads the whole list.
 */
package com.zenvedex.training_camp.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseListActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.training_camp.adapter.TrainingCampListAdapter;
import com.zenvedex.training_camp.bean.TrainingCampListBean;
import com.zenvedex.training_camp.common.TCData;
import com.zenvedex.training_camp.contract.TrainingCampListContract;
import com.zenvedex.training_camp.present.TrainingCampListPresent;

public class TrainingCampListActivity extends BaseListActivity<TrainingCampListBean, TrainingCampListPresent> implements TrainingCampListContract.View {
    /**
     * Position of the last tapped row, or -1 when none; onResume resets it each time.
     */
    private int clickIndex = -1;


    @Override
    protected BaseQuickAdapter getAdapter() {
        return new TrainingCampListAdapter(list);
    }

    @Override
    protected void setAdapter() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            TrainingCampListBean trainingCampListBean = list.get(position);
            if (trainingCampListBean == null){
                return;
            }
            clickIndex = position;
            JumpHelper.openTrainingCampActivity(trainingCampListBean.getDocId());
        });
    }

    @Override
    protected void loadData(int currentPage) {
        mPresenter.loadData(currentPage);
    }



    @Override
    protected String getActivityTitle() {
        return "读者训练营";
    }

    @Override
    public void initPresent() {
        mPresenter = new TrainingCampListPresent();
        // Clears the purchase marker so an id left from an earlier visit cannot match a row.
        TCData.buyTrainingCamp = "";
    }

    @Override
    public void setData(PageBean<TrainingCampListBean> trainingCampListBean) {
        setListData(trainingCampListBean);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Mark the opened camp as bought if it was purchased while away
        if (clickIndex != -1 && list.size() > clickIndex && list.get(clickIndex).getDocId().equals(TCData.buyTrainingCamp)
                && list.get(clickIndex).getChargeState() != 1) {
            // For example, if row 2 was tapped and the marker now equals its docId while its
            // chargeState is not 1, the state becomes 1, only row 2 is redrawn and the marker is
            // cleared; the size check guards against a list that shrank meanwhile.
            list.get(clickIndex).setChargeState(1);
            adapter.notifyItemChanged(clickIndex);
            TCData.buyTrainingCamp = "";
        }
        // Reset even when nothing matched, so a later resume without a new tap changes nothing.
        clickIndex = -1;
    }
    @Override
    protected void changeLoginStatus() {
        super.changeLoginStatus();
        // Reloads from the first page after login changes so the rows match the new login state.
        reloadData();
    }
}
