/*
 * Shows magazine issues as a swipeable gallery and, for the selected issue, offers either its
 * catalogue or a payment. Setup registers event "24" with the presenter and injects payService
 * through ARouter; the issue list arrives later through setDate, which builds the pager and
 * selects the last page. mPosition is the state shared by page selection, the click handlers,
 * payment and changeBuyStatus, and initViewStatue redraws the price and action area for it.
 */
package com.zenvedex.mobile.magazine.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.component.GalleryTransformer;
import com.zenvedex.mobile.listener.OnClickCallBackListener;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.magazine.adapter.CoverViewPagerAdapter;
import com.zenvedex.mobile.magazine.contract.CoverSelectContract;
import com.zenvedex.mobile.magazine.fragment.BrowseMagazineFragment;
import com.zenvedex.mobile.magazine.presenter.CoverSelectPresenter;
import com.zenvedex.mobile.model.CoverSelectBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 杂志封面选择 Activity
 * <p>
 * 弃用
 */
@Deprecated
public class CoverSelectActivity extends BaseActivity<CoverSelectPresenter> implements View.OnClickListener, CoverSelectContract.View, ViewPager.OnPageChangeListener {
    private TextView cover_number, cover_publications;
    private View btn_subscribe_cover;
    /**
     * Issues in pager order, which is the reverse of the order setDate receives, so pager
     * positions index straight into it.
     */
    private List<CoverSelectBean> list = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Selected index into list: 0 before data arrives, size minus one after setDate (so -1 for an
     * empty list), then each page the user selects.
     */
    private int mPosition;
    private TextView mTvSub;
    private RelativeLayout mRelativeLayout;
    private View buy_it;
    private TextView new_price, old_price, count_off;

    @Autowired
    PayService payService;
    private boolean isCanPay = true;

    @Override
    protected int getLayout() {
        return R.layout.activity_cover_select;
    }

    @Override
    protected void initEventAndData() {
        mPresenter.registerEvent("24");
        // Fills payService from its route; this must run before any buy click, because
        // buyDiscountGood calls payService without a null check.
        ARouter.getInstance().inject(this);
        cover_number = findViewById(R.id.cover_number);
        cover_publications = findViewById(R.id.cover_publications);

        TextView textView = findViewById(R.id.common_name);
        textView.setText("读者杂志");
        findViewById(R.id.commom_title).setBackgroundColor(getResources().getColor(R.color.search_defaultBg));
        findViewById(R.id.common_back).setOnClickListener(this);
        btn_subscribe_cover = findViewById(R.id.btn_subscribe_cover);
        btn_subscribe_cover.setOnClickListener(this);
        findViewById(R.id.common_more).setOnClickListener(this);


        mTvSub = findViewById(R.id.bn_subscribe);
        mRelativeLayout = findViewById(R.id.rl_main_content);

        //viewPage
        mViewPager = findViewById(R.id.vp_main_pager);

        buy_it = findViewById(R.id.buy_it);
        buy_it.setOnClickListener(this);

        new_price = findViewById(R.id.new_price);
        old_price = findViewById(R.id.old_price);
        count_off = findViewById(R.id.count_off);
        // setFlags replaces the whole flag set, so anti-aliasing is passed again alongside the
        // strike-through for the original price.
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Forwards each touch on the surrounding layout to the pager, so swipes outside the
        // pager's own bounds still turn pages.
        mRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Needs a non-empty list and mPosition in range. A bought issue ("1") shows the read button;
     * an unbought discounted issue shows the buy_it panel with the discount price, the struck-out
     * original and the discount value followed by 折; any other issue shows the subscribe button
     * with its price.
     */
    private void initViewStatue() {
        CoverSelectBean bean = list.get(mPosition);
        if ("1".equals(bean.getBuy())) {
            btn_subscribe_cover.setVisibility(View.VISIBLE);
            buy_it.setVisibility(View.GONE);
            mTvSub.setText("阅读");
        } else {
            if (bean.getDiscount().isDiscount()) {
                btn_subscribe_cover.setVisibility(View.GONE);
                buy_it.setVisibility(View.VISIBLE);
                new_price.setText("¥ " + bean.getDiscount().getDiscountPrice() + " 订阅");
                old_price.setText("原价¥ " + bean.getPrice());
                count_off.setText(bean.getDiscount().getDiscount() + "折");
            } else {
                btn_subscribe_cover.setVisibility(View.VISIBLE);
                buy_it.setVisibility(View.GONE);
                mTvSub.setText("¥  " + bean.getPrice() + "    订阅");
            }

        }
        cover_number.setText(bean.getYear() + "年  第" + bean.getPeriod() + "期");
        cover_publications.setText("总刊号" + bean.getNumberX());
    }

    @Override
    public void initPresent() {
        mPresenter = new CoverSelectPresenter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.btn_subscribe_cover && !list.isEmpty()) {
            CoverSelectBean bean = list.get(mPosition);
            if ("1".equals(bean.getBuy())) {
                Intent intent = new Intent(CoverSelectActivity.this, MagazineCataloguesActivity.class);
                intent.putExtra("title", "目录 | " + bean.getYear() + "年 第" + bean.getPeriod() + "期");
                intent.putExtra("magazineId", bean.getMagazineId());
                startActivityForResult(intent, 1001);
            } else {
                //购买
                buyDiscountGood(mPosition);
            }
        } else if (id == R.id.buy_it) {
            //购买
            buyDiscountGood(mPosition);
            // buyDiscountGood does its own size check, and this toast is shown whether or not a
            // payment was started.
            toast("折扣购买");
        } else if (id == R.id.common_more) {
            //杂志浏览界面
            startActivity(new Intent(CoverSelectActivity.this, BrowseMagazineFragment.class));
        }
    }

    /**
     * Starts a "magazine" payment with the issue's getPrice, its magazine id, a title built from
     * year, period and total issue number, and its cover; a failure message is shown as a toast
     * and onSuccess does nothing here.
     */
    private void buyDiscountGood(int position) {
        if (list.size() > 0) {
            CoverSelectBean bean = list.get(position);
            payService.pays(this, bean.getPrice(), "magazine", bean.getMagazineId(), bean.getYear() + "年 第" + bean.getPeriod() + "期 总刊号" + bean.getNumberX(), bean.getCover(), new ServiceCallback() {
                @Override
                public void onSuccess() {
                    //支付成功,不需要任何操作
                }

                @Override
                public void onFail(String msg) {
                    toast(msg);
                }
            });
        }
    }

    @Override
    public void setDate(List<CoverSelectBean> list) {
        // Collections.reverse works in place, so the caller's list is reversed as well before
        // being copied. For example [A, B, C] becomes [C, B, A], mPosition becomes 2, and the
        // pager opens on A.
        this.list.clear();
        Collections.reverse(list);
        this.list.addAll(list);
        mPosition = this.list.size() - 1;
        CoverViewPagerAdapter adapter = new CoverViewPagerAdapter(CoverSelectActivity.this, this.list, new OnClickCallBackListener() {
            @Override
            public void callBack(View view, int position) {

                // Tapping the page that is already selected opens its catalogue; tapping another
                // page only scrolls to it, which then fires onPageSelected.
                if (position == mPosition) {
                    Intent intent = new Intent(CoverSelectActivity.this, MagazineCataloguesActivity.class);
                    intent.putExtra("magazineId", CoverSelectActivity.this.list.get(position).getMagazineId());
                    intent.putExtra("title", "目录 | " + CoverSelectActivity.this.list.get(position).getYear() + "年 第" + CoverSelectActivity.this.list.get(position).getPeriod() + "期");
                    startActivityForResult(intent, 1001);
                } else {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        //预加载数量，缓存数量
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageMargin(30);
        mViewPager.setAdapter(adapter);
        //设置图片滑动特效
        mViewPager.setPageTransformer(false, new GalleryTransformer());
        // This jump happens before the activity is added as a page listener, so onPageSelected is
        // not fired for it; that is why initViewStatue is called directly below, and only when
        // there is data.
        mViewPager.setCurrentItem(this.list.size() - 1);

        mViewPager.addOnPageChangeListener(this);
        if (!this.list.isEmpty()) {
            initViewStatue();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        mPosition = i;
        initViewStatue();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both catalogue launches use request 1001; on RESULT_OK the event is registered again, as
        // on first setup.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            mPresenter.registerEvent("24");
        }
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        // Skips the update when setDate left mPosition at -1 for an empty list; otherwise the
        // selected issue is marked bought and switched to the read button without calling
        // initViewStatue.
        if (mPosition >= 0) {
            CoverSelectBean bean = list.get(mPosition);
            bean.setBuy("1");
            btn_subscribe_cover.setVisibility(View.VISIBLE);
            buy_it.setVisibility(View.GONE);
            mTvSub.setText("阅读");
        }
    }

    /**
     * titleBar keeps the title view clear of the status bar, and statusBarDarkFont asks for dark
     * status-bar text, with 0.2f as the bar alpha used where that isn't supported.
     */
    @Override
    protected void initImmersionBar() {
        //沉浸式状态栏
        ImmersionBar.with(this)
                .titleBar(R.id.commom_title)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
