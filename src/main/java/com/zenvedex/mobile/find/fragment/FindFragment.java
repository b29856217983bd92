/*
 * Shows the discovery feed as one sectioned list of pinned articles, an optional hot-topic section
 * and paged article records, all flattened into sectionMultipleItems, which the adapter reads
 * directly. setData rebuilds the list for page 1 and appends to it for later pages. That choice is
 * keyed on the shared current counter, which refresh, load-more, reload and errors each move.
 * After a first-page load, the update count is posted through weakHandler to a banner that slides
 * in and then fades out.
 */
package com.zenvedex.mobile.find.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.WeakHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.ImmersionBaseFragment;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;
import com.zenvedex.mobile.find.activity.FindSubjectListActivity;
import com.zenvedex.mobile.find.adapter.FindListAdapter;
import com.zenvedex.mobile.find.contract.FindListContract;
import com.zenvedex.mobile.find.presenter.FindListPresenter;
import com.zenvedex.mobile.model.FindList;
import com.zenvedex.mobile.view.SectionMultipleConverter;
import com.zenvedex.mobile.view.SectionMultipleItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends ImmersionBaseFragment<FindListPresenter> implements FindListContract.View,
		BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
	RecyclerView recyclerView;
	FindListAdapter findListAdapter;
	/**
	 * This same list instance is given to the adapter, so it is changed in place with clear and
	 * addAll and then followed by notifyDataSetChanged, never replaced.
	 */
	List<SectionMultipleItem> sectionMultipleItems = new ArrayList<>();
	//每页显示数量
	private final static int pageSize = 10;
	private RefreshLayout refreshLayout;
	//第几页
	int current = 1;
	//更新数量显示
	private TextView refreshMsg;
	//展示消失动画
	private AnimatorSet set;

	@Override
	public void initPresent() {
		mPresenter = new FindListPresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_find;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initEventAndData() {
		// Starts a page-1 request with an empty id and a local request. Their view callbacks are
		// setData and setLocalData, and setLocalData forwards to setData.
		mPresenter.registerEvent(current,"");
		mPresenter.requestLocal(getContext());
		recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		findListAdapter = new FindListAdapter(R.layout.def_section_head, sectionMultipleItems);
		findListAdapter.setOnItemChildClickListener(this);
		recyclerView.setAdapter(findListAdapter);
		findListAdapter.setOnItemClickListener(this);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		refreshMsg = mView.findViewById(R.id.refresh_msg);
		refreshLayout = (RefreshLayout) mView.findViewById(R.id.refreshLayout);
	//关闭自动加载
		refreshLayout.setEnableAutoLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				current = 1;
				// Refresh passes the docId of the first record-type (763) item now shown. With no
				// such item, for example before anything has loaded, it passes an empty id.
				List<FindList.ArticlesBean.RecordsBean> recordsBeans = SectionMultipleConverter.getInstance().getSectionItemBeans(sectionMultipleItems, 763);
				if (!recordsBeans.isEmpty()){
					mPresenter.registerEvent(current,recordsBeans.get(0).getDocId());
				}else {
					mPresenter.registerEvent(current,"");
				}
				refreshMsg.setVisibility(View.GONE);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				refreshMsg.setVisibility(View.GONE);
				// The counter moves before the request, and showErrorView steps it back if that
				// page fails.
				current++;
				mPresenter.registerEvent(current, "");
			}
		});
		setAnim();
		setReplaceView(mView.findViewById(R.id.recyclerView));
	}

	private void setAnim() {
		// The slide and the fade-in play together, then the fade-out. setDuration on the set gives
		// each child 1000 ms, so a full run takes about two seconds.
		ObjectAnimator translationY = ObjectAnimator.ofFloat(refreshMsg, "translationY", 0, getResources().getDimension(R.dimen.dp_20));
		ObjectAnimator alphaIN = ObjectAnimator.ofFloat(refreshMsg, "alpha", 0.6f,1f);
		ObjectAnimator alphaOUT = ObjectAnimator.ofFloat(refreshMsg, "alpha", 1f,0f);
		set = new AnimatorSet();
		set.play(translationY).with(alphaIN).before(alphaOUT);
		set.setDuration(1000);
	}

	/**
	 * Cached data takes the same path as network data, so it is handled as page 1 or as a later
	 * page depending on current when it arrives.
	 */
	@Override
	public void setLocalData(FindList data) {
		setData(data);
	}

	@Override
	public void reloadData() {
		super.reloadData();
		current =1;
		mPresenter.registerEvent(current,"");
		refreshMsg.setVisibility(View.GONE);
	}


	@Override
	public void setData(FindList data) {
		// A null result only updates the status view with the current item count, and no refresh
		// or load-more indicator is finished.
		if (data == null) {
			setViewStatus(0, sectionMultipleItems.size());
			return;
		}
		if (current > 1) {
			// With pageSize 10, a later page of 7 records ends load-more with no more data, while
			// a page of 10 keeps load-more available.
			if (data.getRecords().size() < pageSize) {
				refreshLayout.finishLoadMoreWithNoMoreData();
			} else {
				refreshLayout.finishLoadMore();
			}
		} else if (current == 1){
			refreshLayout.finishRefresh();
			if (weakHandler != null) {
				Message m = new Message();
				m.obj = data.getUpdatedCnt();
				weakHandler.sendMessageDelayed(m, 500);
			}
		}
		if (sectionMultipleItems == null) {
			return;
		}
		// Page 1 rebuilds everything in this order: top articles (804), a hot-topic section (283)
		// only when topics exist, then article records (763).
		if (current == 1) {
			sectionMultipleItems.clear();
			sectionMultipleItems.addAll(SectionMultipleConverter.getInstance().setSectionMultiData(data.getTopArticles(), "", 804));
			List<FindList.HotTopicsBean> hotTopics = data.getHotTopics();
			if (!hotTopics.isEmpty()) {
				FindList findList = new FindList();
				findList.setHotTopics(hotTopics);
				sectionMultipleItems.addAll(SectionMultipleConverter.getInstance().setSectionMultiData(findList, "热门专题", true, 283));
			}
			// Page 1 reads its records from data.getArticles(), while later pages and the status
			// count below read data.getRecords().
			List<FindList.ArticlesBean.RecordsBean> records = data.getArticles().getRecords();
			sectionMultipleItems.addAll(SectionMultipleConverter.getInstance().setSectionMultiData(records, "", 763));
		}else {
			sectionMultipleItems.addAll(SectionMultipleConverter.getInstance().setSectionMultiData(data.getRecords(), "", 763));
		}
		setViewStatus(data.getRecords().size(), sectionMultipleItems.size());
		if (findListAdapter != null) {
			findListAdapter.notifyDataSetChanged();
		}
	}

	WeakHandler weakHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// msg.obj holds the update count from setData. A positive count is shown; zero or less
			// shows the already-latest text, and both start the same animation.
			if ((int)msg.obj > 0) {
				showRefreshMsg((int) msg.obj);
			}else {
				refreshMsg.setText("已更新到最新");
				refreshMsg.setVisibility(View.VISIBLE);
				set.start();
			}

			return false;
		}
	});

	private void showRefreshMsg(int num) {
		refreshMsg.setText("为你更新" + num + "条内容");
		refreshMsg.setVisibility(View.VISIBLE);
		set.start();
	}

	@Override
	public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
		SectionMultipleItem item = (SectionMultipleItem) adapter.getItem(position);
		int viewId = view.getId();
		// A tap on the more button or the section header opens the subject list only when that row
		// is a header.
		if (viewId == R.id.more || viewId == R.id.section_header_view) {
			if (item == null) {
				return;
			}
			if (item.isHeader()) {
				FindSubjectListActivity.startFindSubjectActivity(getContext());
			}
		}
	}

	@Override
	public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
		SectionMultipleItem item = (SectionMultipleItem) adapter.getItem(position);
		if (item == null) {
			return;
		}
		// Only record (763) and top-article (804) rows open the article detail; other types, such
		// as hot-topic rows, are ignored.
		switch (item.getItemType()) {
			case 763:
				FindList.ArticlesBean.RecordsBean recordsBean = (FindList.ArticlesBean.RecordsBean) SectionMultipleConverter.getInstance().getItemBean(item);
				ManuScriptActivity.startManuScriptActivity(getContext(), recordsBean.getDocId(), "article_detail");
				break;
			case 804:
				FindList.TopArticlesBean topArticlesBean = (FindList.TopArticlesBean) SectionMultipleConverter.getInstance().getItemBean(item);
				ManuScriptActivity.startManuScriptActivity(getContext(), topArticlesBean.getDocId(), "article_detail");
				break;
			default:
				break;
		}
	}

	@Override
	public void showEmpty() {
		super.showEmpty();
		changeShowView(1123);
	}

	@Override
	public void showErrorView(Throwable throwable) {
		super.showErrorView(throwable);
		// Both indicators are finished because the failure may follow either a refresh or a
		// load-more.
		refreshLayout.finishLoadMore();
		refreshLayout.finishRefresh();
		// A failed later page is requested again on the next load-more.
		if (current > 1) {
			current--;
		}
		changeShowView(1122);
	}

	@Override
	public void initImmersionBar() {
		ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarColor(R.color.res_color_C1)
				.statusBarDarkFont(true, 0.2f)
				.init();
	}
}
