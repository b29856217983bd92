/*
 * Lists one row per download source known to DownLoadCenter and rebuilds the list in every
 * onResume, so changes made on the detail screen appear on return. Each row gathers one source's
 * FileInfo records into a MyDownLoadBean. Tapping a row opens DownloadListActivity in
 * stored-source mode with that bean, its source as the title and its record count.
 */
package com.zenvedex.mobile.download.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.downlibrary.DownLoadCenter;
import cn.britenor.downlibrary.bean.FileInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.download.adapter.DownLoadAdapter;
import com.zenvedex.mobile.model.MyDownLoadBean;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRv;
    private DownLoadAdapter mAdapter;
    /**
     * Shared with the adapter, then cleared and refilled in place on each resume.
     */
    List<MyDownLoadBean> downLoadBeans = new ArrayList<>();
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPresent() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_download;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.common_name);
        title.setText("下载");
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        mRv = (RecyclerView) findViewById(R.id.myDownloadList);
        relativeLayout = (RelativeLayout) findViewById(R.id.null_data);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list, which onResume fills.
        mAdapter = new DownLoadAdapter(R.layout.download_list_item, downLoadBeans);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mRv.setAdapter(mAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // with(this) is called before the queries, as DownLoadListActivity does before setting its
        // callback.
        List<String> sourceList1 = DownLoadCenter.getInstance().with(this).getAllSources();
        if (downLoadBeans != null) {
            downLoadBeans.clear();
        }
        // A null source list leaves the empty-state view as it was; an empty list shows it.
        if (sourceList1 != null) {
            if (!sourceList1.isEmpty()) {
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
                for (String source : sourceList1) {
                    MyDownLoadBean myDownLoadBean = new MyDownLoadBean();
                    List<FileInfo> allData = DownLoadCenter.getInstance().getAllData(source);
                    // Sources whose data query returns null get no row, so there can be fewer rows
                    // than sources.
                    if (allData != null) {
                        for (FileInfo fileInfo : allData) {
                            // Each record overwrites these fields, so a source with three files
                            // shows the third file's title and cover, with a total of 3.
                            myDownLoadBean.setTitle(fileInfo.getFileName());
                            myDownLoadBean.setCover(fileInfo.getImgUrl());
                            myDownLoadBean.setType(source);
                            myDownLoadBean.setDocId(fileInfo.getDocId());
                            myDownLoadBean.setMiniCover(fileInfo.getMiniUrl());
                        }
                        myDownLoadBean.setTotal(allData.size());
                        myDownLoadBean.setSource(source);
                        myDownLoadBean.setFileInfo(allData);
                        downLoadBeans.add(myDownLoadBean);
                    }
                }
            } else {
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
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
            case R.id.common_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes downLoadBeans directly; the source name becomes the detail screen's
        // title.
        DownloadListActivity.startToDownLoadActivity(this, downLoadBeans.get(position), downLoadBeans.get(position).getSource(), downLoadBeans.get(position).getTotal());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downLoadBeans != null) {
            downLoadBeans.clear();
        }
    }
}
