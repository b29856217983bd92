/*
 * Shows the goods obtained with one redeem coupon as a paged list, under a header that shows the
 * total price and total count. A caller starts it with a coupon id and a coupon name, which
 * becomes the title. The presenter's loadExchangeDetailList(couponId, page) answers through
 * setData. setData sets page from the server's current page, clears the list and refreshes the
 * header on page 1, appends the records and stops paging once the list reaches the total. Tapping
 * an entry opens a detail screen chosen by its contentType string.
 */
package com.zenvedex.mobile.coupon.exchange.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.adapter.ExchangeDetailAdapter;
import com.zenvedex.mobile.coupon.exchange.contract.ExchangeDetailContract;
import com.zenvedex.mobile.coupon.exchange.model.ExchangeGoodBean;
import com.zenvedex.mobile.coupon.exchange.model.ExchangePageBean;
import com.zenvedex.mobile.coupon.exchange.presenter.ExchangeDetailPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ExchangeDetailActivity extends BaseActivity<ExchangeDetailContract.Presenter>
        implements ExchangeDetailContract.View {

    private static final String COUPON_ID = "couponId";
    private static final String COUPON_NAME = "couponName";
    /**
     * The "" default is overwritten in initEventAndData by the intent extra, which may be null.
     */
    private String couponId = "";
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the last page the server confirmed in setData, not the last page requested.
     */
    private int page = 1;
    private ExchangeDetailAdapter adapter;
    private List<ExchangeGoodBean> list = new ArrayList<>();
    private TextView totalPrice;
    private TextView totalCount;

    public static void startExchangeDetailActivity(Activity activity,String couponId,String couponName){
        Intent intent = new Intent(activity,ExchangeDetailActivity.class);
        intent.putExtra(COUPON_ID,couponId);
        intent.putExtra(COUPON_NAME,couponName);
        activity.startActivity(intent);
    }

    @Override
    public void initPresent() {
        mPresenter = new ExchangeDetailPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.base_simple_list_layout;
    }

    @Override
    protected void initEventAndData() {
        couponId = getIntent().getStringExtra(COUPON_ID);
        TextView title = findViewById(R.id.common_name);
        findViewById(R.id.common_back).setOnClickListener( v-> finish());
        findViewById(R.id.common_more).setVisibility(View.GONE);
        title.setText(getIntent().getStringExtra(COUPON_NAME));
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExchangeDetailAdapter(list);
        // The header views are kept in fields by getHeaderView and filled only when page 1
        // arrives.
        adapter.addHeaderView(getHeaderView());
        recyclerView.setAdapter(adapter);
        page = 1;
        mPresenter.loadExchangeDetailList(couponId,page);
        // Asks for page+1 without changing page, so load-more triggers fired before a response
        // arrives all request the same next page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.loadExchangeDetailList(couponId,page+1));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.loadExchangeDetailList(couponId,page);
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
           ExchangeGoodBean bean = list.get(position);
           if (bean != null){
               // A switch on a String throws NullPointerException if contentType is null. Unknown
               // types are ignored, and the courses and book list are opened with charge state 1.
               switch (bean.getContentType()){
                   case "special": // 专题课
                       JumpHelper.openSpecialActivity(bean.getDocId(), 1, false);
                       break;
                   case "course": // 单一课
                       JumpHelper.openCourseActivity(bean.getDocId(), 1, false);
                       break;
                   case "magazine": // 杂志
                       JumpHelper.openMagazineActivity(bean.getDocId(), bean.getYear(), bean.getPeriod());
                       break;
                   case "magazinePackage": // 杂志套餐
                       JumpHelper.openMagazinePackageActivity(bean.getDocId(), bean.getTitle(), bean.getCover());
                       break;
                   case "listenbook": // 听书
                       JumpHelper.openListenBookActivity(bean.getDocId());
                       break;
                   case "booklist": // 书单
                       JumpHelper.openBookListDetailActivity(bean.getDocId(),1);
                       break;
               }
           }
        });
    }

    private View getHeaderView() {
        // Inflating with a null root means the layout parameters of the header XML's root are not
        // applied.
        View headerView = LayoutInflater.from(this).inflate(R.layout.coupon_exchange_detail_title_item, null);
        totalPrice = headerView.findViewById(R.id.total_price);
        totalCount = headerView.findViewById(R.id.total_count);
        return headerView;
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Starts again from the first page, so setData clears the list and refreshes the header.
        page = 1;
        mPresenter.loadExchangeDetailList(couponId,page);
    }

    @Override
    public void setData(ExchangePageBean<ExchangeGoodBean> data) {
        // The server's current page is stored, so the next load-more asks for the page after the
        // one actually received.
        page = (int) data.getCurrent();
        if (page == 1) {
            list.clear();
            updateHeader(data.getTotalPrice(),data.getTotal());
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The base view gets the count of new records and the count already shown before they are
        // appended.
        setViewStatus(data.getRecords().size(), list.size());
        list.addAll(data.getRecords());
        adapter.notifyDataSetChanged();

        // Paging stops once the loaded count reaches the server total. For example, with a total
        // of 25, pages of 10, 10 and 5 records leave the list at 25 after the third page.
        if (list.size() >= data.getTotal()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * The price is shown as the string the server sent. The null checks cover the case where the
     * header views were never inflated.
     */
    private void updateHeader(String price,int count){
        if (totalPrice != null){
            totalPrice.setText(String.format(getString(R.string.coupon_price), price));
        }
        if (totalCount != null){
            totalCount.setText(String.format(getString(R.string.coupon_count),count));
        }
    }

    /**
     * Ends both indicators. Because page only changes on a successful response, it still holds the
     * last page that loaded while a load-more request is pending.
     */
    @Override
    public void showErrorView(Throwable errorThrowable) {
        super.showErrorView(errorThrowable);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
