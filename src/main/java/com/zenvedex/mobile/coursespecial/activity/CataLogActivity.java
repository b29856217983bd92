/*
 * Shows the paged catalog of one course or column (docId) and lets the user play an item, open its
 * manuscript, or start payment for items with charge state 3. initEventAndData reads the intent
 * extras, builds the list and asks the presenter for page 1. The presenter hands each page to
 * setData, which replaces or appends to mData, the list the adapter draws from. Playback goes
 * through the AudioPlayManager singleton: a callback is registered at setup and removed in
 * onDestroy, and its events only redraw the list. mPosition ties a started payment to
 * changeBuyStatus.
 */
package com.zenvedex.mobile.coursespecial.activity;

import android.content.Context;
import android.content.Intent;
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
import com.zenvedex.mobile.coursespecial.adapter.CataLogAdapter;
import com.zenvedex.mobile.coursespecial.contract.CataLogContract;
import com.zenvedex.mobile.coursespecial.presenter.CataLogPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CataLogActivity extends BaseActivity<CataLogPresenter> implements CataLogContract.View,
    View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

  /**
   * Package-private so the ARouter injector in this package can assign it; it stays null until
   * inject runs in initEventAndData.
   */
  PayService payService;

  private CataLogAdapter mAdapter;
  private SmartRefreshLayout refreshLayout;
  /**
   * Items passed in by the caller; when non-empty they, not the loaded catalog, become the play
   * queue in changeDate.
   */
  private List<CataLogBean.RecordsBean> tryListens = new ArrayList<>();
  /**
   * The same list object is given to the adapter, so setData changes it in place and then notifies
   * the adapter.
   */
  private List<CataLogBean.RecordsBean> mData = new ArrayList<>();

  /**
   * One-based page number: refresh resets it to 1, load-more increments it, and setData reads it
   * to choose between replacing and appending.
   */
  private int page = 1;
  /**
   * Page size sent to the presenter; a returned page shorter than this ends load-more.
   */
  private int size = 10;

  String docId;
  int pagetype;
  boolean asc;

  /**
   * The extras are written only for a non-null docId; without them pagetype falls back to 289 when
   * read.
   */
  public static void startCataLogActivity(Context context, String docId, int pagetype) {
    Intent intent = new Intent(context, CataLogActivity.class);
    if (docId != null) {
      intent.putExtra("docId", docId);
      intent.putExtra("pagetype", pagetype);
    }
    context.startActivity(intent);
  }

  /**
   * dates is copied into an ArrayList because the parcelable extra needs one; a null list throws
   * NullPointerException here.
   */
  public static void startCataLogActivity(Context context, String docId, int pagetype,
      List<CataLogBean.RecordsBean> dates) {
    Intent intent = new Intent(context, CataLogActivity.class);
    intent.putExtra("docId", docId);
    intent.putExtra("pagetype", pagetype);
    intent.putParcelableArrayListExtra("tryListen", new ArrayList<>(dates));
    context.startActivity(intent);
  }

  @Override public void initPresent() {
    mPresenter = new CataLogPresenter();
  }

  @Override protected int getLayout() {
    return R.layout.course_special_activity_catalog;
  }

  @Override protected void initEventAndData() {
    // Registered first and removed in onDestroy, so playback events redraw this list for the
    // activity's whole life.
    AudioPlayManager.getInstance().addPlayCallback(callbackListener);

    // Fills payService; it must run before any item click reaches payService.pays.
    ARouter.getInstance().inject(this);
    if (getIntent() != null) {
      docId = getIntent().getStringExtra("docId");
      pagetype = getIntent().getIntExtra("pagetype", 289);
      List<CataLogBean.RecordsBean> dates = getIntent().getParcelableArrayListExtra("tryListen");
      if (dates != null && dates.size() > 0) {
        tryListens.addAll(dates);
      }
    }

    findViewById(R.id.common_back).setOnClickListener(this);
    findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
    ((TextView) findViewById(R.id.common_name)).setText("目录");
    refreshLayout = findViewById(R.id.refreshLayout);
    refreshLayout.autoRefresh();
    RecyclerView recyclerView = findViewById(R.id.recyclerView_Catalog);
    // A zero change duration stops RecyclerView cross-fading rows, so the frequent full redraws
    // from playback callbacks apply at once.
    recyclerView.getItemAnimator().setChangeDuration(0);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new CataLogAdapter(R.layout.course_special_catalog_list_item, mData);
    mAdapter.setOnItemChildClickListener(this);
    recyclerView.setAdapter(mAdapter);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        mPresenter.registerEvent(docId, pagetype, page, size);
      }
    });

    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshLayout) {
        page += 1;
        mPresenter.registerEvent(docId, pagetype, page, size);
      }
    });
    mPresenter.registerEvent(docId, pagetype, page, size);
  }

  /**
   * Page 1 clears mData and ends the refresh. Later pages append and end load-more: with size 10,
   * a page of 7 records marks no more data, while 10 records leaves load-more open.
   */
  @Override public void setData(CataLogBean bean) {
    if (page == 1) {
      mData.clear();
      mData.addAll(bean.getRecords());
      refreshLayout.finishRefresh();
    } else {
      mData.addAll(bean.getRecords());
      if (bean.getRecords().size() < size) {
        refreshLayout.finishLoadMoreWithNoMoreData();
      } else {
        refreshLayout.finishLoadMore();
      }
    }

    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.common_back) {
      finish();
    }
  }

  /**
   * Rows come from the adapter, so position is an adapter index. The play button either starts
   * payment (charge state 3) or sets up playback and opens the player; the manuscript button opens
   * the manuscript for every state except 3.
   */
  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    CataLogBean.RecordsBean item = (CataLogBean.RecordsBean) adapter.getItem(position);
    if (item == null) {
      return;
    }
    int id = view.getId();
    if (id == R.id.mReStart) {
      if (item.getChargeState() == 3) {
        // Kept so that changeBuyStatus knows a payment was started from this screen.
        mPosition = position;
        payService.pays(this, item.getPrice(), item.getContentType(), docId, item.getParentTitle(),
            item.getCover(), new ServiceCallback() {
              // Success does nothing here; only a failure is shown as a toast.
              @Override public void onSuccess() {

              }

              @Override public void onFail(String error) {
                toast(error);
              }
            });
      } else {
        // The queue is set and playback started before the player screen opens.
        changeDate(position);
        JumpHelper.openAudioPlayActivity(this);
      }
    } else if (id == R.id.iv_nobuy_status) { //点击文稿
      if (item.getChargeState() != 3) {
        JumpHelper.openManuscriptActivity(item.getDocId(),
            pagetype == 289 ? "course" : "special");
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    AudioPlayManager.getInstance().removePlayCallback(callbackListener);
    if (mData != null) {
      mData.clear();
    }
  }

  /**
   * There are three cases. If the clicked item is already playing, nothing happens. If it is the
   * paused item, playback resumes. Otherwise a new queue is built, from tryListens if any were
   * passed in, or else from every loaded row whose charge state is not 3, and it starts with the
   * clicked item. Pages not yet loaded are left out of the queue.
   */
  private void changeDate(int position) {
    LisenBookBaseBean bean = convert(mData.get(position));
    if (!AudioPlayManager.getInstance().isNowPlayItem(bean.getDocId())) {
      if (AudioPlayManager.getInstance().isNowPauseItem(bean.getDocId())) {
        AudioPlayManager.getInstance().playReStart();
      } else {
        List<LisenBookBaseBean> mDates = new ArrayList<>();
        if (tryListens.size() > 0) {
          for (int j = 0; j < tryListens.size(); j++) {
            mDates.add(convert(tryListens.get(j)));
          }
        } else {
          List<CataLogBean.RecordsBean> mAllDates = mAdapter.getData();

          for (int i = 0; i < mAllDates.size(); i++) {
            if (mAllDates.get(i).getChargeState() != 3) {
              mDates.add(convert(mAllDates.get(i)));
            }
          }
        }
        AudioPlayManager.getInstance().setNewDates(mDates, bean);
        AudioPlayManager.getInstance().playStart();
        notifyStatus();
      }
    }
  }

  /**
   * Copies the fields the player uses. The duration becomes a string by concatenation, so 125
   * turns into "125". The flag is set only for pagetype 289 or 436.
   */
  private LisenBookBaseBean convert(CataLogBean.RecordsBean bean) {
    LisenBookBaseBean newBean = new LisenBookBaseBean();
    newBean.setDocId(bean.getDocId());
    newBean.setTitle(bean.getTitle());
    newBean.setMediaUrl(bean.getMediaUrl());
    newBean.setCover(bean.getCover());
    newBean.setMiniCover(bean.getMiniCover());
    newBean.setDuration(bean.getDuration() + "");
    if (pagetype == 289) {
      newBean.setFlag("course");
    } else if (pagetype == 436) {
      newBean.setFlag("special");
    }
    return newBean;
  }

  /**
   * -1 means no payment has been started from this screen.
   */
  int mPosition = -1;

  /**
   * Redraws every row on each resume so that play state shown in the rows is current.
   */
  @Override protected void onResume() {
    super.onResume();
    notifyStatus();
  }

  private void notifyStatus() {
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Only start, error, all-finished and change events redraw the list; pause, progress and buffer
   * events are ignored.
   */
  AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
    @Override public void callbackAudioPlayStart() {
      notifyStatus();
    }

    @Override public void callbackAudioPlayError() {
      notifyStatus();
    }

    @Override public void callbackAudioPlayAllFinish() {
      notifyStatus();
    }

    @Override public void callbackAudioPlayPause() {
    }

    @Override public void callbackAudioPlayProgress(long progress, long duration) {
    }

    @Override public void callbackAudioBufferStart() {
    }

    @Override public void callbackAudioBufferEnd() {
    }

    @Override public void callbackAudioBufferPosition(int position) {
    }

    @Override public void callbackAudioPlayChange() {
      notifyStatus();
    }
  };

  /**
   * Acts only after a payment was started here (mPosition above -1): it finishes the activity and
   * then redraws the row that was paid for.
   */
  @Override protected void changeBuyStatus() {
    super.changeBuyStatus();
    if (mPosition > -1) {
      finish();
      mAdapter.notifyItemChanged(mPosition);
    }
  }
}
