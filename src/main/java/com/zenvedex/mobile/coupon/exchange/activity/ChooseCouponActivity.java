/*
 * Shows the coupons usable for one shop and returns the one the user picks to the calling
 * activity. A caller starts it for a result with a shop id and an optional preselected coupon id.
 * The presenter loads coupons through registerEvent and hands them to setData. setData puts a
 * synthetic "not use" entry at the top, picks a default selection and records its index. Tapping a
 * different entry, the back key and the back button all end in closeActivity, which returns the
 * entry at selectIndex as the Parcelable extra "coupon", or RESULT_CANCELED when nothing valid is
 * selected.
 */
package com.zenvedex.mobile.coupon.exchange.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.adapter.ChooseCouponAdapter;
import com.zenvedex.mobile.coupon.exchange.contract.ChooseCouponContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;
import com.zenvedex.mobile.coupon.exchange.presenter.ChooseCouponPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponActivity extends BaseActivity<ChooseCouponContract.Presenter>
        implements ChooseCouponContract.View, View.OnClickListener{

    private static final String SHOP_ID = "shopId";
    private static final String SELECT_ID = "selectId";
    private static final String NOT_USE_ID = "notUseId";

    private RecyclerView recyclerView;
    private String shopId;
    private String selectId;
    /**
     * A value of -1 means nothing is chosen yet; closeActivity then reports RESULT_CANCELED.
     */
    private int selectIndex = -1;
    private ChooseCouponAdapter discountsAdapter;
    private List<DiscountsBean> list = new ArrayList<>();

    /**
     * Passes an empty selectId, which setData treats as "no preselection" and replaces with a
     * default.
     */
    public static void startChooseCouponActivityForResult(Activity activity, String shopId, int requestCode){
        startChooseCouponActivityForResult(activity,shopId,"",requestCode);
    }

    public static void startChooseCouponActivityForResult(Activity activity,String shopId,String selectId,int requestCode){
        Intent intent = new Intent(activity,ChooseCouponActivity.class);
        intent.putExtra(SHOP_ID,shopId);
        intent.putExtra(SELECT_ID,selectId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initPresent() {
        mPresenter = new ChooseCouponPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.coupon_order_activity_choose_coupon;
    }

    @Override
    protected void initEventAndData() {
        TextView title = findViewById(R.id.common_name);
        ImageView back = findViewById(R.id.common_back);
        back.setOnClickListener(this);
        View more = findViewById(R.id.common_more);
        more.setVisibility(View.GONE);
        title.setText("选择优惠券");
        recyclerView = findViewById(R.id.recyclerView);
        setReplaceView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        discountsAdapter = new ChooseCouponAdapter(list);
        recyclerView.setAdapter(discountsAdapter);
        // The preselected id may be null here; it is given to the adapter before any data arrives,
        // so the first render already marks it.
        selectId = getIntent().getStringExtra(SELECT_ID);
        discountsAdapter.setSelectId(selectId);
        discountsAdapter.setIsSelect(true);
        discountsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DiscountsBean bean = list.get(position);
                if (bean == null){
                    return;
                }
                // Ignores taps on entries whose state is 0, except entries whose item type is -1.
                if (bean.getState() == 0 && bean.getItemType() != -1) {
                    return;
                }
                // Tapping the entry that is already selected does nothing. Any other allowed tap
                // records the position and returns the result right away.
                if (!bean.getCouponId().equals(discountsAdapter.getSelectId())){
                    selectIndex = position;
                    selectId = bean.getCouponId();
                    discountsAdapter.setSelectId(selectId);
                    discountsAdapter.notifyDataSetChanged();
                    closeActivity();
                }
            }
        });
        shopId = getIntent().getStringExtra(SHOP_ID);
        // The first load; reloadData repeats the same request with the same shop id.
        mPresenter.registerEvent(shopId);
    }

    @Override
    public void reloadData() {
        mPresenter.registerEvent(shopId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back){
            closeActivity();
        }
    }

    private void closeActivity(){
        // The size check keeps a stale index from a list that setData has since replaced from
        // being read.
        if (selectIndex != -1 && list.size() > selectIndex){
            Intent intent = new Intent();
            // The cast needs DiscountsBean to implement Parcelable; if it does not, it throws
            // ClassCastException at run time.
            intent.putExtra("coupon",(Parcelable) list.get(selectIndex));
            setResult(RESULT_OK, intent);
        }else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 重写该方法主要是需要解决在该页面点击了 返回键 返回数据的问题
        if (keyCode == KeyEvent.KEYCODE_BACK){
            closeActivity();
            // Returning true without calling super stops the default back handling from finishing
            // the activity a second time without the result.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setData(List<DiscountsBean> list) {
        // The base view gets the new count and the count still on screen, before the list is
        // cleared.
        setViewStatus(list.size(),this.list.size());
        this.list.clear();
        // The placeholder is always at index 0 with couponMode -1 and id NOT_USE_ID, so the list
        // is never empty and "not use" can be chosen.
        DiscountsBean discountsBean = new DiscountsBean();
        discountsBean.setCouponMode(-1);
        discountsBean.setCouponId(NOT_USE_ID);
        this.list.add(discountsBean);
        if (list.size() > 0){
            // With no preselection, the first real coupon becomes the default. For example,
            // coupons A and B give selectId A, which sits at index 1 after the placeholder.
            if (TextUtils.isEmpty(this.selectId)){
                this.selectId = list.get(0).getCouponId();
                discountsAdapter.setSelectId(selectId);
            }
            this.list.addAll(list);
            discountsAdapter.notifyDataSetChanged();
        }else {
            // With no coupons and no preselection, the "not use" placeholder becomes the
            // selection.
            if (TextUtils.isEmpty(this.selectId)){
                this.selectId = NOT_USE_ID;
                discountsAdapter.setSelectId(selectId);
            }
            discountsAdapter.notifyDataSetChanged();
        }
        // Finds the first entry with the selected id whose state is not 0. If nothing matches,
        // selectIndex keeps its earlier value.
        for (int i = 0; i < this.list.size(); i++) {
            if (selectId.equals(this.list.get(i).getCouponId()) && this.list.get(i).getState() != 0){
                selectIndex = i;
                break;
            }
        }
    }

}
