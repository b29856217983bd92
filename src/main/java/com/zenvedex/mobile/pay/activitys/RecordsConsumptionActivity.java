/*
 * Lists the user's transaction records in a RecyclerView. initEventAndData registers the presenter
 * for events, wires the back button and title, and binds a TransactionRecordAdapter to the
 * activity's mDates list. The presenter then delivers records through setDate, or errors through
 * showErrorView. Non-empty results are appended and the adapter is refreshed; an empty or null
 * result, or an error, puts an empty-state view on the adapter.
 */
package com.zenvedex.mobile.pay.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.pay.R;
import com.zenvedex.mobile.pay.adapter.TransactionRecordAdapter;
import com.zenvedex.mobile.pay.beans.RecordsConsumptionBean;
import com.zenvedex.mobile.pay.contract.RecordsConsumptionContract;
import com.zenvedex.mobile.pay.present.RecordsConsumptionPresenter;

import java.util.ArrayList;
import java.util.List;

public class RecordsConsumptionActivity extends BaseActivity<RecordsConsumptionPresenter> implements View.OnClickListener, RecordsConsumptionContract.View{
    /**
     * Shared with the adapter, so new rows appear through addAll followed by notifyDataSetChanged.
     */
    private List<RecordsConsumptionBean> mDates =new ArrayList<>();
    private BaseQuickAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.pay_activity_records_consumption;
    }

    @Override
    protected void initEventAndData() {
        mPresenter.registerEvent();

        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.common_name)).setText("交易记录");
        RecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TransactionRecordAdapter(R.layout.pay_records_consumption_item,mDates);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initPresent() {
        mPresenter = new RecordsConsumptionPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    @Override
    public void setDate(List<RecordsConsumptionBean> beans) {
        // Rows are appended, never replaced, so repeated deliveries add up in the list.
        if(beans !=null && beans.size() >0 ){
            mDates.addAll(beans);
            mAdapter.notifyDataSetChanged();
        }else {
            showEmpteyView();
        }
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        showEmpteyView();
    }

    public void showEmpteyView(){
        View emptyView= LayoutInflater.from(this).inflate(R.layout.love_empty_item, null);
        ImageView imageView = emptyView.findViewById(R.id.no_love_img);
        imageView.setImageResource(R.mipmap.no_money);
        TextView show_title = emptyView.findViewById(R.id.show_title);
        show_title.setText("暂无交易记录");
        // The adapter shows this view in place of rows while its list is empty.
        mAdapter.setEmptyView(emptyView);
    }
}
