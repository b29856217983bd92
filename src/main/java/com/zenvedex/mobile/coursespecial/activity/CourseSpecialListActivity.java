/*
 * Lists courses or columns page by page, chosen by pageType (436 or 289), and opens a detail
 * screen when an item is tapped. initEventAndData requests page 1 and wires up the list and the
 * refresh layout. The presenter delivers pages to setData, or calls showEmpty or showErrorView,
 * which keep currentPage and mData consistent. Login and purchase changes reported by the base
 * class either reload the list or update one row's charge state.
 */
package com.zenvedex.mobile.coursespecial.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.coursespecial.adapter.CourseSpecialListAdapter;
import com.zenvedex.mobile.coursespecial.contract.CourseSpecialListContract;
import com.zenvedex.mobile.coursespecial.presenter.CourseSpecialListPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.CourseSpecialBase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CourseSpecialListActivity extends BaseActivity<CourseSpecialListPresenter>
    implements CourseSpecialListContract.View, View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

  private SmartRefreshLayout refreshLayout;
  private CourseSpecialListAdapter mAdapter;
  private List<CourseSpecialBase.RecordsBean> mData = new ArrayList<>();

  /**
   * Filled by the ARouter injector when onCreate calls inject.
   */
  PayService payService;

  /**
   * Default used unless the intent carries a "pageType" extra.
   */
  int pageType = 289;
  /**
   * One-based page: refresh resets it, load-more increments it, and showErrorView steps it back
   * after a failure.
   */
  int currentPage = 1;

  /**
   * Passing -1 omits the extra, so the list opens with pageType 289.
   */
  public static void startCourseListActivity(Context context, int type) {
    Intent intent = new Intent(context, CourseSpecialListActivity.class);
    if (type != -1) {
      intent.putExtra("pageType", type);
    }
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ARouter.getInstance().inject(this);
  }

  @Override public void initPresent() {
    mPresenter = new CourseSpecialListPresenter();
  }

  @Override protected int getLayout() {
    return R.layout.course_special_activity_course_list;
  }

  @Override protected void initEventAndData() {
    if (getIntent() != null) {
      pageType = getIntent().getIntExtra("pageType", 289);
    }

    mPresenter.registerEvent(pageType, currentPage);

    findViewById(R.id.common_back).setOnClickListener(this);
    findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
    TextView mComName = findViewById(R.id.common_name);
    // 436 gets the column title; 289 and every other value share the course title.
    switch (pageType) {
      case 436:
        mComName.setText("专栏");
        break;
      case 289:
        mComName.setText("课程");
        break;
      default:
        mComName.setText("课程");
        break;
    }

    RecyclerView recyclerView = findViewById(R.id.recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new CourseSpecialListAdapter(R.layout.course_special_list_item, mData);
    // Shares pageType with the adapter, which gets the same value that setData stamps on each
    // record.
    mAdapter.setPageType(pageType);
    recyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(this);
    refreshLayout = findViewById(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        currentPage = 1;
        mPresenter.registerEvent(pageType, currentPage);
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshLayout) {
        currentPage += 1;
        mPresenter.registerEvent(pageType, currentPage);
      }
    });

    setReplaceView(recyclerView);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * Reloads from the first page, so setData replaces the whole list.
   */
  @Override protected void changeLoginStatus() {
    super.changeLoginStatus();
    currentPage = 1;
    mPresenter.registerEvent(pageType, currentPage);
  }

  /**
   * When currentPage is above 1, a page with fewer than 10 records (for example 4) ends load-more
   * for good; otherwise load-more stays open. Page 1 ends the refresh and clears the old rows.
   * Each record is tagged with pageType before it is appended.
   */
  @Override public void setData(CourseSpecialBase bean) {
    if (currentPage > 1) {
      if (bean.getRecords().size() < 10) {
        refreshLayout.finishLoadMoreWithNoMoreData();
      } else {
        refreshLayout.finishLoadMore();
      }
    } else {
      refreshLayout.finishRefresh();
      if (mData != null) {
        mData.clear();
      }
    }

    for (CourseSpecialBase.RecordsBean bean1 : bean.getRecords()) {
      bean1.setDataType(pageType);
    }

    mData.addAll(bean.getRecords());

    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }

    // mData is set at declaration and never reassigned, so this reports whether the list is empty.
    setViewStatus(mData == null || mData.isEmpty());
  }

  /**
   * The empty view replaces the list only when no rows are loaded, so an empty later page keeps
   * the rows already shown.
   */
  @Override public void showEmpty() {
    if (mData.isEmpty()) {
      changeShowView(1123);
    }
  }

  /**
   * Steps the page back so the next load-more asks for the same page again: if page 3 fails,
   * currentPage becomes 2, and load-more requests 3 again. The error view is shown only when no
   * rows are loaded.
   */
  @Override public void showErrorView(Throwable error) {
    if (currentPage > 1) {
      currentPage -= 1;
    }
    refreshLayout.finishLoadMore();
    refreshLayout.finishRefresh();
    if (mData.isEmpty()) {
      super.showErrorView(error);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mData != null) {
      mData.clear();
    }
  }

  @Override public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.common_back) {
      finish();
    } else if (i == R.id.refresh) {
      // Re-requests the current page; setData replaces the rows only when that page is 1.
      mPresenter.registerEvent(pageType, currentPage);
    }
  }

  /**
   * Row whose charge state orderCommitSucess updates after a successful payment.
   */
  private int mPosition;

  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    CourseSpecialBase.RecordsBean bean = mData.get(position);
    mPosition = position;
    // The condition only holds when the charge state is 2.
    if (bean.getChargeState() != 1 && bean.getChargeState() == 2) {
      payService.pay(CourseSpecialListActivity.this, 2, bean.getPrice(),
          pageType == 289 ? "course" : "special", bean.getDocId(),
          bean.getTitle(), bean.getCover(), new ServiceCallback() {
            @Override public void onSuccess() {
              orderCommitSucess();
            }

            @Override public void onFail(String error) {
              toast(error);
            }
          });
    }
  }

  /**
   * Last tapped row, starting at 0; changeBuyStatus marks this row as bought.
   */
  int mCurrent;

  //课程专栏条目
  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    mCurrent = position;
    CourseSpecialBase.RecordsBean bean =
        (CourseSpecialBase.RecordsBean) adapter.getItem(position);
    if (bean == null) {
      return;
    }
    if (pageType == 289) {
      // getDiscount() must not be null here, or the tap throws NullPointerException.
      JumpHelper.openCourseActivity(bean.getDocId(), bean.getChargeState(),
          bean.getDiscount().isDiscount(), bean.getGoodsState());
    } else if (pageType == 436) {
      JumpHelper.openSpecialActivity(bean.getDocId(), bean.getChargeState(),
          bean.getDiscount().isDiscount(), bean.getGoodsState());
    }
  }

  /**
   * Shows a toast, sets the charge state of the row at mPosition to 1 and redraws only that row.
   */
  public void orderCommitSucess() {
    toast("领取成功!可在\"已购\"中查看");
    ((CourseSpecialBase.RecordsBean) mAdapter.getData().get(mPosition)).setChargeState(1);
    mAdapter.notifyItemChanged(mPosition);
  }

  @Override protected void changeBuyStatus() {
    super.changeBuyStatus();
    // The bounds check protects against a list that became shorter after a refresh since the tap.
    if (mCurrent > -1 && mData.size() > mCurrent) {
      mData.get(mCurrent).setChargeState(1);
      mAdapter.notifyItemChanged(mCurrent);
    }
  }

  @Override public void reloadData() {
    super.reloadData();
    // Requests the current page again without resetting it.
    mPresenter.registerEvent(pageType, currentPage);
  }
}
