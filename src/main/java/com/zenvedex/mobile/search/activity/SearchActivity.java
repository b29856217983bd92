/*
 * Search entry screen: shows a cloud of hot search terms fetched page by page, plus a cloud of
 * local search history, and opens the result screen for a typed or tapped term. The presenter
 * fetches both lists and answers through hotSearchDates and localHistoryDates. current and
 * localSize let each refresh tap step through the hot-term pages and wrap back to page 1. Every
 * search path saves the term to history, then calls intentSearResult, which starts the result
 * screen and finishes this one. Clearing history goes through a confirmation dialog whose buttons
 * are handled by onClick.
 */
package com.zenvedex.mobile.search.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.lib_views.tagview.SeachHotBean;
import com.zenvedex.mobile.lib_views.tagview.TagCloudView;
import com.zenvedex.mobile.search.R;
import com.zenvedex.mobile.search.contract.SearchContract;
import com.zenvedex.mobile.search.presenter.SearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchContract.View, View.OnClickListener {
    private TagCloudView mTagCloud;
    /**
     * Replaced with each hot page received. Tag positions index into it because the cloud is built
     * from the same records.
     */
    private List<SeachHotBean> mHotSearch = new ArrayList<>();
    private EditText mEditText;
    private TextView mCancel;
    private TagCloudView mLocalTag;
    private View mHistoryView;
    /**
     * Tag positions in mLocalTag index into this list, which is replaced on every history
     * callback.
     */
    private List<SeachHotBean> mLocalHistory = new ArrayList<>();
    private TextView mHotSearchTag;
    private LinearLayout mHotParent;
    /**
     * Next hot page to request. It wraps to 1 once every term has been received.
     */
    private int current = 1;
    /**
     * Running count of hot terms received in the current pass through the pages.
     */
    private int localSize;
    /**
     * Created on the first clear request and reused afterwards.
     */
    private CustomDialog clearDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_searchs;
    }

    @Override
    public void initPresent() {
        mPresenter = new SearchPresenter();
    }

    @Override
    protected void initEventAndData() {
        mEditText = findViewById(R.id.edit_search);

        mCancel = findViewById(R.id.cancel_search);
        mCancel.setOnClickListener(this);
        mTagCloud = findViewById(R.id.searchTag);
        mHistoryView = findViewById(R.id.history_view);
        mHotParent = findViewById(R.id.hotParent);
        mHotSearchTag = findViewById(R.id.hotSearch);
        findViewById(R.id.refresh).setOnClickListener(this);
        findViewById(R.id.clear_loacal).setOnClickListener(this);
        mTagCloud.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, boolean isLongClick) {
                mPresenter.savaLocalHistory(mHotSearch.get(position));
                intentSearResult(mHotSearch.get(position).getName());

            }
        });
        mLocalTag = findViewById(R.id.localTag);
        mLocalTag.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, boolean isLongClick) {
                mPresenter.savaLocalHistory(mLocalHistory.get(position));
                intentSearResult(mLocalHistory.get(position).getName());
            }
        });
        // Both requests go out at startup. Their results arrive through the two View callbacks.
        mPresenter.hotSearchResult(current);
        mPresenter.getLoacalHistory();
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so one Enter press is not handled twice.
                // Whitespace-only input shows a toast instead. The term that is saved and searched
                // is the untrimmed text.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        SeachHotBean hotBean = new SeachHotBean();
                        hotBean.setName(mEditText.getText().toString());
                        mPresenter.savaLocalHistory(hotBean);
                        intentSearResult(mEditText.getText().toString());
                        // Returning true consumes the key. Other keys, and Enter with empty input,
                        // fall through to false.
                        return true;
                    } else {
                        toast("请输入内容");
                    }
                }
                return false;

            }
        });
    }

    /**
     * Passes the term to SearchResultActivity as the content extra, then closes this screen.
     */
    public void intentSearResult(String name) {
        Map<Object, Object> map = new HashMap<>();
        map.put("关键词", name);
        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("content", name);
        startActivity(intent);
        mPresenter.getLoacalHistory();
        finish();
    }

    @Override
    public void hotSearchDates(BaseDateBean<List<SeachHotBean>> datas) {
        // With a total of 25 and pages of 10: the first reply gives localSize 10 and current 2,
        // the second gives 20 and 3, and the third reaches 25, resetting to page 1 and a count of
        // 0.
        localSize = datas.getRecords().size() + localSize;
        if (localSize >= datas.getTotal()) {
            current = 1;
            localSize = 0;
        } else {
            current++;
        }
        mHotSearch = datas.getRecords();
        mTagCloud.setSearchTags(mPresenter.getTagsDate(datas.getRecords()));
        // With no hot terms at all, the whole hot section is hidden.
        if (datas.getTotal() == 0) {
            mHotSearchTag.setVisibility(View.GONE);
            mHotParent.setVisibility(View.GONE);
        }
    }


    @Override
    public void localHistoryDates(List<SeachHotBean> datas) {
        // datas may be null, which is why the visibility check below tests for it.
        mLocalHistory = datas;
        mLocalTag.setSearchTags(mPresenter.getTagsDate(datas));
        if (datas != null && datas.size() > 0) {
            mHistoryView.setVisibility(View.VISIBLE);
        } else {
            mHistoryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles both the screen's buttons and the dialog's buttons, because the dialog registers
        // this listener for cancenls and subcribe.
        int i = view.getId();
        if (i == R.id.refresh) {
            mPresenter.hotSearchResult(current);
        } else if (i == R.id.clear_loacal) {
            showClearDialog();

        } else if (i == R.id.cancenls) {
            // These ids belong to the dialog layout, so clearDialog already exists when they are
            // clicked.
            clearDialog.dismiss();
        } else if (i == R.id.subcribe) {
            // Hides the history section at once, without waiting for a reload.
            mPresenter.clearHistoryDates();
            mHistoryView.setVisibility(View.GONE);
            clearDialog.dismiss();
        } else if (i == R.id.cancel_search) {
            finish();
        }

    }

    /**
     * 清空历史记录确认dialog
     */
    public void showClearDialog() {
            // The dismiss listener is attached once. Every dismissal, including a tap outside
            // allowed by cancelTouchout(true), calls hidePopupWindowBg to pair with the
            // setPopupWindowBg call made before each show.
            if (clearDialog == null) {
                clearDialog = new CustomDialog.Builder(this)
                        .style(R.style.ActionSubDialogStyle).
                                widthdp(280).
                                heightdp(151).
                                cancelTouchout(true).
                                view(R.layout.login_out_bottom_dialog).
                                setVisible(R.id.dialog_content, View.GONE).
                                setVisible(R.id.dialog_title, View.GONE)
                        .setVisible(R.id.dialog_only_content, View.VISIBLE).
                                setTextColor(R.id.subcribe, Color.parseColor("#333333")).
                                setTextColor(R.id.cancenls, Color.parseColor("#1FAF88")).
                                setText(R.id.dialog_only_content, "确认清空历史记录？").setText(R.id.subcribe, "确定").
                                addViewOnclick(R.id.cancenls, this).addViewOnclick(R.id.subcribe, this).build();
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
}
