/*
 * Shows two tabbed pages of magazines and settles in-app purchases for them. When
 * SystemUtil.isHW() is true, initEventAndData first asks IapRequestHelper for existing purchases
 * and reports each one's payload, product id and token to the presenter. Purchase screens return
 * through onActivityResult. There a successful result whose signature passes CipherUtil.doCheck is
 * reported to the presenter when priceType is 0, and the presenter's success callback then
 * consumes the purchase. A refresh request, or a refreshHw call, reloads the first tab through the
 * BrowseMagazineFragment kept in a field.
 */
package com.zenvedex.mobile.magazine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;

import com.androidkun.xtablayout.XTabLayout;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.json.Iap;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.hwCommon.CipherUtil;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.hwCommon.Key;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.listener.OnHwPaySucessListener;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.magazine.contract.AllMagazineContract;
import com.zenvedex.mobile.magazine.fragment.BrowseMagazineFragment;
import com.zenvedex.mobile.magazine.fragment.MagazineCollectionFragment;
import com.zenvedex.mobile.magazine.presenter.AllMagazinePresenter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllMagazineActivity extends BaseActivity<AllMagazinePresenter> implements AllMagazineContract.View {
    /**
     * Holds the pages in tab order; FmPagerAdapter reads this list directly, so it must be filled
     * before the adapter is set.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Tab labels; their count decides how many pages the loop in initEventAndData builds.
     */
    private String[] titles = new String[]{"单期杂志", "杂志合集"};
    /**
     * Kept separately so refreshHw can reach the first page; it stays null until initEventAndData
     * runs.
     */
    private BrowseMagazineFragment browseMagazineFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPresent() {
        mPresenter = new AllMagazinePresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_all_magazine;
    }

    @Override
    protected void initEventAndData() {
        if(SystemUtil.isHW()){
            // The query runs before the tabs are built; each purchase it reports is parsed for its
            // payload, product id and token, and a parse failure is only printed.
            IapRequestHelper.getPurchase(this, priceType, new OnHwPaySucessListener() {
                @Override
                public void onSucess(String result) {
                    try {
                        JSONObject json=new JSONObject(result);
                        mPresenter.notifyOrderNum(json.optString("developerPayload"),json.optString("productId"),json.optString("purchaseToken"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFail() { }
            });
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        XTabLayout tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // Index 0 builds the browse page and keeps it for refreshHw; every other index builds a
        // collection page, so two titles give one page of each kind.
        for (int i = 0; i < titles.length; i++) {
            if (i == 0) {
                browseMagazineFragment = new BrowseMagazineFragment();
                fragments.add(browseMagazineFragment);
            } else {
                fragments.add(new MagazineCollectionFragment());
            }
            tabLayout.addTab(tabLayout.newTab());
        }
        FmPagerAdapter myPageAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(myPageAdapter);
        // Linking the tabs to the pager makes them take their labels from getPageTitle, so the
        // empty tabs added in the loop still show titles.
        tabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4001: purchase result, 4002: refresh request
        if (requestCode == 4001) {
            // A cancelled purchase screen can return no Intent, and that case ends here with no
            // message.
            if (data == null) {
                return;
            }
            BuyResultInfo result = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);
            // Codes 60000 and 60051 each get their own message (cancel and item already owned),
            // and every other code is logged before being checked.
            if (result.getReturnCode() == 60000) {
                Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            } else if (result.getReturnCode() == 60051) {
                Toast.makeText(this, getString(R.string.item_already_owned), Toast.LENGTH_SHORT).show();
            } else {
                Log.d("ttt","走了onActivityResult方法返回returencode=="+result.getReturnCode());
                // Only code 0 counts as success; this branch always returns, so the pay_fail
                // message below is shown only for the other codes.
                if (result.getReturnCode() == 0) {
                    if (CipherUtil.doCheck(result.getInAppPurchaseData(), result.getInAppDataSignature(), Key.getPublicKey())) {
                        // When priceType is not 0, a verified purchase is neither reported nor
                        // consumed here.
                        if(priceType==0) {
                            String data1 = result.getInAppPurchaseData();
                            String sign = result.getInAppDataSignature();
                            try {
                                JSONObject json = new JSONObject(data1);
                                // The signature and the raw purchase data are sent along with
                                // fields parsed from that data; only when the presenter reports
                                // success is the purchase consumed, with the callback's data
                                // passed before its result.
                                mPresenter.notifyOrderNum(sign, data1, new OnHwCallBackListener() {
                                    @Override
                                    public void onSucess(String result, String data) {
                                        IapRequestHelper.consumePurchase(AllMagazineActivity.this,data,result);
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                },json.optString("developerPayload"),json.optString("productId"),json.optString("purchaseToken"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Verify signature fail
                        Toast.makeText(this, getString(R.string.pay_success_signfail), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Reached for any return code other than 0, 60000 or 60051.
                Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode==4002){
            refreshHw();
        }
    }
    @Override
    public void refreshHw(){
        MLog.d("ttt","刷新了");
        if(browseMagazineFragment!=null) {
            browseMagazineFragment.refresh();
        }
    }
    /**
     * Serves pages from the activity's own fragments and titles fields; the list given to the
     * constructor is not stored, and only the manager is passed to super.
     */
    class FmPagerAdapter extends FragmentPagerAdapter {
        public FmPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
