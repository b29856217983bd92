/*
 * Shows magazine issues by year in two lists: a column of years and, for the selected year, rows
 * whose list holds a left cover at index 0 and a right cover at index 1. The presenter sends the
 * years to setYearDate, which selects the first year and asks for its content; that content
 * arrives in setContentDate and is also kept per year in a map. Tapping a cover opens a pay dialog
 * for a single purchase, a VIP subscription or a VIP free claim through the injected PayService.
 * After a purchase, changeBuyStatus, refresh or onResume either marks the tapped cover bought or
 * reloads the year. The years and the first year's content are stored as JSON through DataManager
 * in onDestroy and read back in initEventAndData, so the adapters start with the saved lists until
 * the presenter answers.
 */
package com.zenvedex.mobile.magazine.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.app.Contacts;
import cn.britenor.library.core.bean.VipSubBean;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.RenewDialog;
import com.zenvedex.mobile.listener.OnMagizineDialogClicListener;
import com.zenvedex.mobile.listener.OnVipPayListener;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.magazine.adapter.CoverYearContentdapater;
import com.zenvedex.mobile.magazine.adapter.CoverYeardapater;
import com.zenvedex.mobile.magazine.contract.BrowseMagazineContract;
import com.zenvedex.mobile.magazine.presenter.BrowseMazinePresenter;
import com.zenvedex.mobile.model.MagazineAllBean;
import com.zenvedex.mobile.model.MagazineNumBean;
import com.zenvedex.mobile.model.MagazineYearBean;
import com.zenvedex.mobile.model.MagizinePayBean;
import com.zenvedex.mobile.model.SavaMagazineBean;
import com.zenvedex.mobile.view.MagizinePayDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书刊
 */
public class BrowseMagazineFragment extends BaseFragment<BrowseMazinePresenter>
        implements View.OnClickListener, BrowseMagazineContract.View {
    private RecyclerView mCoverYear;
    private CoverYeardapater mYeardapater;
    private List<MagazineYearBean> yearList = new ArrayList<>();
    private RecyclerView mCoverYearContent;
    private CoverYearContentdapater mContentadapter;
    /**
     * Year key for loadYearContent and for the cache map. It is null until setYearDate runs or a
     * year is tapped.
     */
    private String currentYear;
    private List<MagazineNumBean> yearContentList = new ArrayList<>();
    private CustomDialog dialog;
    /**
     * Snapshot that is written to storage in onDestroy. initEventAndData replaces this initial
     * value with the stored one.
     */
    private SavaMagazineBean mSavaDate = new SavaMagazineBean();
    /**
     * Content per year, filled by setContentDate. It is read only when a year is tapped, to show
     * that year's earlier rows while the reload runs.
     */
    private HashMap<String, List<MagazineNumBean>> cache = new HashMap<>();//缓存
    /**
     * Set when a cover is tapped and cleared by changeBuyStatus. While it is set, changeBuyStatus
     * marks that one cover bought instead of reloading the year.
     */
    private boolean isCurrent;
    /**
     * Package-private so the injector class in this package can assign it. It stays null until
     * ARouter.getInstance().inject(this) runs.
     */
    PayService payService;
    /**
     * Built on the first VIP tap. Later taps only call showDialog, so the SKUs, expiry and open
     * state passed at creation stay in use.
     */
    private RenewDialog magazineReneDialog;
    /**
     * Side of the last tapped cover: true selects index 0 and false selects index 1.
     * changeBuyStatus reads it together with mPosition.
     */
    private boolean left;
    private int mPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browse_magazine;
    }

    @Override
    protected void initEventAndData() {
        // Must run before any payService call, because the pay dialog callbacks depend on the
        // injected service.
        ARouter.getInstance().inject(this);
        // Load the stored snapshot before the adapters are built, so they start from the saved
        // years and content.
        mSavaDate = getCacheDate();
        yearList = mSavaDate.getYears();
        yearContentList = mSavaDate.getYearContent();


        // The reply goes to setYearDate, which then requests content for the first year.
        mPresenter.getYearDate();
        mPresenter.handleLoginOut();
        mPresenter.registerLoginSucess();

        /**
         * 年份
         */
        mCoverYear = mView.findViewById(R.id.cover_year);
        mCoverYear.setLayoutManager(new LinearLayoutManager(getActivity()));
        mYeardapater = new CoverYeardapater(R.layout.cover_year_item, yearList);
        mCoverYear.setAdapter(mYeardapater);
        mYeardapater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                /**
                 * 点击某一年
                 */
                for (int i = 0; i < mYeardapater.getData().size(); i++) {
                    if (i == position) {
                        mYeardapater.getData().get(i).setCheck(true);
                    } else {
                        mYeardapater.getData().get(i).setCheck(false);
                    }

                }
                currentYear = mYeardapater.getData().get(position).getYear();
                // A cached year with a non-empty list is shown at once. Otherwise the previous
                // year's rows stay on screen until setContentDate replaces them; a reload is
                // requested in both cases.
                if (cache.get(currentYear) != null) {
                    if (cache.get(currentYear).size() > 0) {
                        mContentadapter.setNewData(cache.get(currentYear));
                    }
                }
                loadYearContent();
                // Repaints the year column so the new check marks show.
                adapter.notifyDataSetChanged();


            }
        });

        /**
         * 年份内容
         */
        mCoverYearContent = mView.findViewById(R.id.cover_year_content);
        mCoverYearContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContentadapter = new CoverYearContentdapater(R.layout.cover_year_content_item, yearContentList);
        mCoverYearContent.setAdapter(mContentadapter);
        mContentadapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Saved before branching, so changeBuyStatus can find this row after a purchase.
                mPosition = position;
                /**
                 * item里面的item点击
                 */
                int id = view.getId();
                if (id == R.id.cover_magazine_left) {
                    left = true;
                    MagizinePayBean bean = mContentadapter.getData().get(position).getList().get(0);
                    // The pay calls below read getDocId, so the doc id is set to the magazine id
                    // first.
                    bean.setDocId(bean.getMagazineId());
                    // Tells changeBuyStatus to update this cover in place.
                    isCurrent = true;
                    new MagizinePayDialog(new OnMagizineDialogClicListener() {
                        @Override
                        public void defaultPay() {//按次购买
                            // Single purchase. payMagazine only toasts failures; this bean's buy
                            // flag is not changed here.
                            payMagazine(bean.getPrice(), bean.getDocId(), bean.getTitle(), bean.getCover());
                        }

                        @Override
                        public void vipPay() {//包月购买
                            List<VipSubBean> vipSkus = bean.getVipSkus();
                            int features = bean.getVipEquity().getOpenState();
                            // Example: tapping VIP on cover A creates the dialog with A's SKUs.
                            // Tapping VIP later on cover B only re-shows that same dialog.
                            if (magazineReneDialog == null) {
                                magazineReneDialog = new RenewDialog(payService, mActivity, vipSkus, bean.getVipEquity().getOverdue(), features, new OnVipPayListener() {
                                    @Override
                                    public void onsucess() {
                                        // After a subscription, the dialog is closed and the year
                                        // is reloaded, so buy flags come from the presenter.
                                        magazineReneDialog.dissDialog();
                                        loadYearContent();
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                            } else {
                                magazineReneDialog.showDialog();
                            }

                        }

                        @Override
                        public void vipFree() {//vip免费购买

                            // On success the bean is marked bought at once and the year is
                            // reloaded. A failure is ignored without a message.
                            payService.vipFreeGetDoc(bean.getPrice(), bean.getDocId(), "magazine", bean.getTitle(), new ServiceCallback() {
                                @Override
                                public void onSuccess() {
                                    bean.setBuy(1);
                                    loadYearContent();
                                }

                                @Override
                                public void onFail(String msg) {

                                }
                            });

                        }
                    }, mActivity, bean);


                } else if (id == R.id.cover_magazine_right) {
                    // Same flow as the left cover, but with list index 1 and left false, so
                    // changeBuyStatus updates index 1.
                    left = false;
                    MagizinePayBean bean1 = mContentadapter.getData().get(position).getList().get(1);
                    bean1.setDocId(bean1.getMagazineId());
                    isCurrent = true;
                    new MagizinePayDialog(new OnMagizineDialogClicListener() {
                        @Override
                        public void defaultPay() {
                            payMagazine(bean1.getPrice(), bean1.getDocId(), bean1.getTitle(), bean1.getCover());
                        }

                        @Override
                        public void vipPay() {
                            List<VipSubBean> vipSkus = bean1.getVipSkus();
                            int features = bean1.getVipEquity().getOpenState();
                            if (magazineReneDialog == null) {
                                magazineReneDialog = new RenewDialog(payService, mActivity, vipSkus, bean1.getVipEquity().getOverdue(), features, new OnVipPayListener() {
                                    @Override
                                    public void onsucess() {
                                        magazineReneDialog.dissDialog();
                                        loadYearContent();
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                            } else {
                                magazineReneDialog.showDialog();
                            }
                        }

                        @Override
                        public void vipFree() {//vip免费购买


                            payService.vipFreeGetDoc(bean1.getPrice(), bean1.getDocId(), "magazine", bean1.getTitle(), new ServiceCallback() {
                                @Override
                                public void onSuccess() {
                                    bean1.setBuy(1);
                                    loadYearContent();
                                }

                                @Override
                                public void onFail(String msg) {

                                }
                            });
                        }
                    }, mActivity, bean1);
                }

            }
        });
        setReplaceView(mView.findViewById(R.id.root));
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void initPresent() {
        mPresenter = new BrowseMazinePresenter();

    }


    @Override
    public void setDate(List<MagazineAllBean> data) {

    }

    /**
     * Needs at least one year: an empty list throws IndexOutOfBoundsException at get(0). The first
     * year is checked and made current, its content is requested, and the years go into the
     * snapshot.
     */
    @Override
    public void setYearDate(List<MagazineYearBean> data) {
        setViewStatus(data.size(),mYeardapater.getData().size());
        data.get(0).setCheck(true);
        mYeardapater.setNewData(data);

        currentYear = data.get(0).getYear();
        loadYearContent();
        mSavaDate.setYears(data);
    }

    /**
     * Passes currentYear as it is, which is still null if no year has been set yet. The reply
     * arrives in setContentDate.
     */
    public void loadYearContent() {
        mPresenter.loadContent(currentYear);


    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.commom_title)
                .statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Single purchase of one issue, sent to PayService with type "magazine". Failures are shown as
     * a toast and success does nothing here.
     */
    public void payMagazine(String price,String id,String title,String front_url){
        /**
         * 按次购买
         */
        payService.pays(mActivity, price, "magazine", id, title, front_url, new ServiceCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String msg) {
                toast(msg);
            }
        });
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        try {
            if (isCurrent) {
                if (left) {
                    if (mContentadapter.getData().get(mPosition).getList().size() > 0) {
                        mContentadapter.getData().get(mPosition).getList().get(0).setBuy(1);
                    }
                } else {
                    if (mContentadapter.getData().get(mPosition).getList().size() > 1) {
                        mContentadapter.getData().get(mPosition).getList().get(1).setBuy(1);
                    }
                }
                mContentadapter.notifyItemChanged(mPosition);
                if (dialog != null) {
                    dialog.dismiss();
                }
                isCurrent = false;
            } else {
                loadYearContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
         changeShowView(1123);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Starts again from the years, which leads on to a content reload.
        mPresenter.getYearDate();
    }

    @Override
    public void refresh() {
        // Reloads the current year and closes the renew dialog if it was ever created.
        loadYearContent();
        if (magazineReneDialog!=null){
            magazineReneDialog.dissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the static flag and resets it, so each time it is set causes one reload.
        if (Contacts.success) {
            Contacts.success = false;
            loadYearContent();
            if (magazineReneDialog!=null){
                magazineReneDialog.dissDialog();
            }
        }
    }

    @Override
    public void refreshHw() {
        loadYearContent();
    }

    @Override
    public void setContentDate(List<MagazineAllBean> data) {
        // Only the first MagazineAllBean's list is used, and an empty reply throws at get(0). The
        // list is cached under whatever currentYear is when the reply arrives.
        mContentadapter.setNewData(data.get(0).getList());
        cache.put(currentYear, data.get(0).getList());
        // Only the content of the first year in the list is saved into the snapshot, which is the
        // list initEventAndData gives the content adapter at start.
        if (mYeardapater.getData().get(0).getYear().equals(currentYear)) {
            mSavaDate.setYearContent(data.get(0).getList());

        }

    }

    /**
     * Serializes the whole snapshot with Gson and hands the string to DataManager.
     */
    public void savaDate(SavaMagazineBean bean) {
        Gson gson = new Gson();
        String s = gson.toJson(bean, SavaMagazineBean.class);
        DataManager.getInstance().savaMagazineYear(s);
    }

    /**
     * Returns a fresh bean when nothing is stored, whether the value is null or empty. Malformed
     * JSON makes Gson throw JsonSyntaxException.
     */
    public SavaMagazineBean getCacheDate() {
        String magazineYear = DataManager.getInstance().getMagazineYear();
        if (TextUtils.isEmpty(magazineYear)) {
            return new SavaMagazineBean();
        }
        Gson gson = new Gson();
        SavaMagazineBean savaMagazineBean = gson.fromJson(magazineYear, SavaMagazineBean.class);
        return savaMagazineBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the years and first-year content gathered in this session for the next start.
        savaDate(mSavaDate);
    }
}
