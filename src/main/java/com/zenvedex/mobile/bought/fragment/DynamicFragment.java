/*
 * Hosts the bought-content screen: five DataFragment pages, one per content type, in a pager
 * linked to a tab layout. Each child gets its index as tag, which it uses to choose what to load
 * and open. While logged out, the tabs are hidden and swiping is locked, and setLoginOutStatus
 * applies the same state. A DynamicFragmentBean event with isChange true shows the tabs and
 * unlocks swiping again. That bus subscription is disposed in onDestroyView.
 */
package com.zenvedex.mobile.bought.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.ImmersionBaseFragment;
import com.zenvedex.mobile.bought.R;
import com.zenvedex.mobile.bought.adapter.MyViewPageAdapter;
import com.zenvedex.mobile.bought.contract.DynamicFragmentContract;
import com.zenvedex.mobile.bought.prsenter.DynamicFragmentPresenter;
import com.zenvedex.mobile.bought.view.NoScrollViewPager;
import com.zenvedex.mobile.model.DynamicFragmentBean;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends ImmersionBaseFragment<DynamicFragmentPresenter> implements DynamicFragmentContract.View, XTabLayout.OnTabSelectedListener {

    private NoScrollViewPager vpCoupon;
    private XTabLayout tlCoupon;
    private MyViewPageAdapter adapter;
    private List<Fragment> fragments=new ArrayList<>();
    private int tag;
    private Disposable changeSubscription;

    @Override
    protected void initPresent() {
        mPresenter=new DynamicFragmentPresenter();
    }

    @Override
    protected int getLayoutId() {
       return R.layout.fragment_dynamic;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    protected void initEventAndData() {
        vpCoupon = mView.findViewById(R.id.vp_coupon);
        tlCoupon = mView.findViewById(R.id.tl_coupon);

        // Titles follow the same order as the child tags 0 to 4, so page i shows title i over the
        // DataFragment with tag i; reordering one list without the other mismatches title and
        // content.
        List<String> list=new ArrayList<>();
        list.add("听书");
        list.add("课程");
        list.add("专栏");
        list.add("杂志");
        list.add("训练营");
        // The loop count must match the five titles, since the page count comes from the fragment
        // list and getPageTitle indexes the titles by the same position.
        for (int i = 0; i < 5; i++) {
            DataFragment mFragment = new DataFragment();
            mFragment.setTag(i);
            fragments.add(mFragment);
        }
        tlCoupon.addOnTabSelectedListener(this);
        // The child fragment manager is used because the pages live inside this fragment.
        adapter = new MyViewPageAdapter(getChildFragmentManager(), list, fragments);
        vpCoupon.setAdapter(adapter);
        tlCoupon.setupWithViewPager(vpCoupon);
        tlCoupon.setTabsFromPagerAdapter(adapter);
        registerLoginOut();

        changeSubscription = RxBus.getDefault().toFlowable(DynamicFragmentBean.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<DynamicFragmentBean>(this) {
                    @Override
                    public void onNext(DynamicFragmentBean dynamicFragmentBean) {
                        // Only isChange true is handled here; each DataFragment reacts to false by
                        // clearing its own rows.
                        if (dynamicFragmentBean.isChange()){
                           tlCoupon.setVisibility(View.VISIBLE);
                            vpCoupon.setNoScroll(false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });

        // This check runs after setup, so a logged-out start still builds all five pages but hides
        // the tabs and stops swiping between them.
        if (!isLogin()){
            tlCoupon.setVisibility(View.GONE);
            vpCoupon.setNoScroll(true);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (changeSubscription != null) {
            changeSubscription.dispose();
        }
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Selecting a tab moves the pager to the page at the same index.
        vpCoupon.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    private void registerLoginOut() {
        mPresenter.handleLoginOut();
    }

    @Override
    public void setLoginOutStatus() {
        tlCoupon.setVisibility(View.GONE);
        vpCoupon.setNoScroll(true);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.res_color_C1)
                .statusBarDarkFont(true,0.2f)
                .init();
    }
}
