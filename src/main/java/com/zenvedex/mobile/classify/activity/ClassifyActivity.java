/*
 * Shows every category as a tab over a ViewPager, with one ClassifyFragment page per category type
 * returned by the presenter, and can open on a category chosen at launch. initEventAndData wires
 * the tab layout to the pager, attaches an adapter over the shared fragments list, and then asks
 * the presenter for the types. The presenter answers through setClassifyType, which adds the tabs
 * and fragments, refreshes the adapter and selects the requested page. reloadData sends the same
 * request again.
 */
package com.zenvedex.mobile.classify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.classify.adapter.ClassifyFragmentAdapter;
import com.zenvedex.mobile.classify.contract.ClassifyContract;
import com.zenvedex.mobile.classify.fragment.ClassifyFragment;
import com.zenvedex.mobile.classify.presenter.ClassifyPresenter;
import com.zenvedex.mobile.component.EnhanceTabLayout;
import com.zenvedex.mobile.model.ClassifyTypeBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类
 *
 */

public class ClassifyActivity extends BaseActivity<ClassifyPresenter>
        implements View.OnClickListener, ClassifyContract.View {

    /**
     * Built over the same fragments list, so pages added to that list appear after
     * notifyDataSetChanged.
     */
    private ClassifyFragmentAdapter mAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 分类列表
     */
    private EnhanceTabLayout enhanceTabLayout;
    private ViewPager viewPager;

    public static void startClassifyActivity(Context context) {
        // Passes -1, which setClassifyType treats as "no category preselected".
        startClassifyActivity(context, -1);
    }

    /**
     * @param classifyId 分类id
     */
    public static void startClassifyActivity(Context context, int classifyId) {
        Intent intent = new Intent(context, ClassifyActivity.class);
        // setClassifyType reads this extra back under the same key.
        intent.putExtra("classify_type", classifyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_classify;
    }

    @Override
    protected void initEventAndData() {
        ((TextView) findViewById(R.id.common_name)).setText("全部分类");
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        viewPager = findViewById(R.id.viewPager);
        enhanceTabLayout = findViewById(R.id.enhance_tab_layout);
        enhanceTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        enhanceTabLayout.setupWithViewPager(viewPager);
        // Keeps the inner TabLayout's indicator in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(enhanceTabLayout.getTabLayout()));
            setReplaceView(viewPager);
        mAdapter = new ClassifyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        // The types are requested only after the adapter is attached, because setClassifyType
        // notifies that adapter.
        mPresenter.loadClassifyType();
    }

    @Override
    public void reloadData() {
        super.reloadData();
        mPresenter.loadClassifyType();
    }

    @Override
    public void initPresent() {
        mPresenter = new ClassifyPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    @Override
    public void setClassifyType(List<ClassifyTypeBaseBean> types) {
        // Defaults to -1 when the activity was started without an id.
        int classifyId = getIntent().getIntExtra("classify_type", -1);
        enhanceTabLayout.setVisibility(View.VISIBLE);
        int seletedNum = 0;
        // The first tab is selected when no id matches. If several types share the id, the last
        // match wins. Example: id 5 with type ids [3, 5, 8] selects index 1.
        for (int i = 0; i < types.size(); i++) {
            if (classifyId != -1 && classifyId == types.get(i).getId()) {
                seletedNum = i;
            }
            enhanceTabLayout.addTab(types.get(i).getName());
            // Tabs and fragments are appended to what is already there; nothing here clears them
            // first.
            fragments.add(ClassifyFragment.newInstance(types.get(i).getId()));
        }
        mAdapter.notifyDataSetChanged();
        setViewStatus((types.size()), fragments.size());
        // Called after notifyDataSetChanged so the pager already holds the page being selected.
        viewPager.setCurrentItem(seletedNum);
    }
}
