/*
 * Binds the home screen's sectioned list, where each section's view type is a registered number
 * mapped to its own layout. The constructor registers the layouts and subscribes to purchase
 * events on the RxBus. convertHead caches the header title for type 451, and convertMultiData then
 * fills each row by view type, using one CommenRecord per row or a whole HomeList for types 451
 * and 713. setActivity must supply the activity and PayService before any purchase starts, and
 * release() must end the bus subscription. Type 713 rows host a nested horizontal list whose
 * adapter, click handling and purchase position persist across binds.
 */
package com.zenvedex.mobile.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.britenor.downlibrary.DownLoadCenter;
import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.ToastUtils;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.detailbook.activity.BookDetailsActivity;
import com.zenvedex.mobile.find.activity.ReadRecommendActivity;
import com.zenvedex.mobile.helper.StateHelper;
import com.zenvedex.mobile.listener.OnNewBannerClickListener;
import com.zenvedex.mobile.model.BuySuccessBean;
import com.zenvedex.mobile.model.HomeList;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.readingparty.activity.ReadingPartyActivity;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.util.FreeZoneBannerHelper;
import com.zenvedex.mobile.util.MLog;
import com.zenvedex.mobile.util.SystemUtil;
import com.zenvedex.mobile.view.SectionMultipleItem;
import com.zenvedex.mobile.view.SectionMultipleItemBaseAdapter;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeListSectionMulityAdapter extends SectionMultipleItemBaseAdapter {
    /**
     * The nested adapter for the type 713 row. It is created on the first bind and reused
     * afterwards, and the purchase-event subscriber uses it to mark a bought item.
     */
    HomeListenListAdapter homeListenListAdapter;
    //bannner
    private Banner freeBanner;
    // 下面的四个圆圈
    private LinearLayout indicator;

    /**
     * The nested RecyclerView last bound for type 713. homeListenItem compares it with the
     * holder's view to decide whether to set the layout manager and adapter again.
     */
    private RecyclerView recyclerView;
    private PayService payService;
    /**
     * Held weakly so the adapter does not keep the activity from being garbage collected. buy()
     * reads it with get(), which yields null once the activity has been collected.
     */
    private WeakReference<Activity> activity;
    /**
     * Set by convertHead when a type 451 header is bound and read by setFreeZone, so the header
     * must be bound before its data row for the title to show.
     */
    private String freeZoneTitle;

    /**
     * Crops the cover and rounds all four corners by 5dp, with the same drawable as placeholder
     * and error image. It is shared by most row types.
     */
    private RequestOptions optionsAll = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
            new RoundedCornersTransformation(SystemUtil.dp2px(5), 0, RoundedCornersTransformation.CornerType.ALL))).error(R.mipmap.browserdefault).placeholder(R.mipmap.browserdefault);
    /**
     * Same crop and 5dp rounding as optionsAll, but with the book-list default drawable as
     * placeholder and error image. It is used only by type 239.
     */
    private RequestOptions optionsAllBookList = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
            new RoundedCornersTransformation(SystemUtil.dp2px(5), 0, RoundedCornersTransformation.CornerType.ALL))).error(R.drawable.res_default_booklist).placeholder(R.drawable.res_default_booklist);

    /**
     * Rounds only the top corners, so the cover joins flush with the card text below it. It is
     * used by types 305 and 336.
     */
    private RequestOptions optionsTop = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
            new RoundedCornersTransformation(SystemUtil.dp2px(5), 0, RoundedCornersTransformation.CornerType.TOP))).error(R.drawable.res_default_course).placeholder(R.drawable.res_default_course);
    /**
     * The last banner page reported by onPageSelected. Its dot is switched back to unselected on
     * the next page change.
     */
    private int lastPosition = 0;
    /**
     * The four indicator dots built by initIndicator. The page-change listener indexes into this
     * list with a page position modulo 4.
     */
    private List<ImageView> indicatorImages = new ArrayList<>();
    private int mIndicatorSelectedResId = R.mipmap.home_select;
    private int mIndicatorUnselectedResId = R.mipmap.home_unselect;
    /**
     * Kept so release() can dispose the RxBus subscription created in the constructor.
     */
    private Disposable buySubscription;

    /**
     * Each addItemType call maps a view-type number to the layout inflated for rows of that type.
     * convertMultiData switches on the same numbers.
     */
    public HomeListSectionMulityAdapter(int layoutResId, List<SectionMultipleItem> data) {
        super(layoutResId, data);

        //加载自由专区
        addItemType(451, R.layout.item_new_free_zone_main_layout);
        addItemType(713, R.layout.layout_item_listen_mian_layout);
        addItemType(789, R.layout.item_interview_main_layout);
        addItemType(334, R.layout.item_special_mian_layout);
        //课程
        addItemType(336, R.layout.item_course_main_layout);
        //热门分类
        addItemType(320, R.layout.item_hot_category_main_layout);
        //书单
        addItemType(239, R.layout.item_book_list_main_layout);
        //编辑精选
        addItemType(278, R.layout.item_editor_choice_main_layout);
        addItemType(305, R.layout.item_subject_main_layout);
        //训练营
        addItemType(500, R.layout.item_training_camp_layout);

        //订阅回调
        // release() ends it once the screen's view has gone.
        buySubscription = RxBus.getDefault().toFlowable(BuySuccessBean.class).compose(RxSchedulers.applySchedulers())
                .subscribe(buySuccessBean -> {
                    // Runs for every BuySuccessBean posted on the bus. It needs both the nested
                    // adapter and a position recorded by buy(), and returns early while either is
                    // missing, as before the first purchase.
                    if (homeListenListAdapter == null) {
                        return;
                    }
                    if (mPosition == -1) {
                        return;
                    }
                    // mPosition is a position in the nested list, not in this adapter, so the
                    // record is fetched from homeListenListAdapter and only that row is redrawn.
                    HomeList.CommenRecord record = homeListenListAdapter.getItem(mPosition);
                    if (record != null)
                        record.setChargeState(1);
                    homeListenListAdapter.notifyItemChanged(mPosition);
                }, throwable -> {
                });

    }

    /**
     * The base class binds the header first, and only a type 451 header's text is kept, for
     * setFreeZone to display.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, SectionMultipleItem item) {
        super.convertHead(helper, item);
        //添加免费专区的标题
        if (item.getItemType() == 451) {
            freeZoneTitle = item.header;
        }
    }

    /**
     * Dispatches on the holder's view type. item is a HomeList for types 451 and 713 and a
     * CommenRecord for every other type. isFrist drives the visibility of bottom_white, and
     * dataPosition drives the layout choices for types 320 and 336.
     */
    @Override
    protected void convertMultiData(BaseViewHolder helper, Object item, int dataPosition, boolean isFrist) {
        HomeList.CommenRecord commenRecord;
        HomeList homeList;
        Log.d("sectionMultipleItems", "getItemViewType " + helper.getItemViewType());
        switch (helper.getItemViewType()) {
            //加载自由专区
            case 451:
                homeList = (HomeList) item;
                if (homeList == null) {
                    return;
                }
                MLog.d("ttt","获取的免费专区的数据=="+homeList.getRecords().size());
                // A null HomeList returns before this call, so setFreeZone always receives a list
                // object. getRecords() is still called on it for the log line above.
                setFreeZone(helper, homeList);
                break;

            case 713:
                // Unlike the other cases there is no null check, so a null item here would throw
                // on getRecords().
                List<HomeList.CommenRecord> commenRecords = ((HomeList) item).getRecords();
                homeListenItem(helper, commenRecords);
                break;
            case 305:
                commenRecord = (HomeList.CommenRecord) item;
                if (commenRecord == null) {
                    return;
                }
                ImageLoader.loadImageByOptions(mContext, commenRecord.getCover(), (ImageView) helper.getView(R.id.mSubItemImg), optionsTop);
                helper.setText(R.id.mTitle, commenRecord.getTitle());
                helper.setText(R.id.mContent, commenRecord.getIntroduction());
                // BaseViewHolder.setGone shows the view when the flag is true and hides it with
                // GONE otherwise, so bottom_white appears only when isFrist is true.
                helper.setGone(R.id.bottom_white, isFrist);
                break;
            case 789:
                commenRecord = (HomeList.CommenRecord) item;
                if (commenRecord == null) {
                    return;
                }
                ImageLoader.loadImageByOptions(mContext, commenRecord.getCover(), (ImageView) helper.getView(R.id.iv_cover), optionsAll);
                helper.setText(R.id.tv_item_title, commenRecord.getTitle());
                helper.setText(R.id.tv_introduction, commenRecord.getIntroduction());
                helper.setGone(R.id.bottom_white, isFrist);
                break;

            //专栏
            case 334:
                commenRecord = (HomeList.CommenRecord) item;
                if (commenRecord == null) {
                    return;
                }
                ImageLoader.loadImageByOptions(mContext, commenRecord.getCover(), (ImageView) helper.getView(R.id.iv_cover), optionsAll);
                // With no author the title is shown alone. Otherwise the author and title are
                // formatted into the specila_column_author_title string in that order.
                if (TextUtils.isEmpty(commenRecord.getAuthor())) {
                    helper.setText(R.id.tv_item_title, commenRecord.getTitle());
                } else {
                    helper.setText(R.id.tv_item_title, String.format(mContext.getString(R.string.specila_column_author_title), commenRecord.getAuthor(), commenRecord.getTitle()));
                }
                helper.setText(R.id.tv_author_count_sketch, commenRecord.getIntroduction());

                helper.setText(R.id.tv_buy_count, commenRecord.getBuyCntNm());

                //免费领取的样式
                getChargeState(helper, commenRecord, commenRecord.getEditorContentType());

                // The latest-title tag is shown only when there is a latest title. The text is set
                // either way, so an empty value leaves an empty tv_latest.
                helper.setGone(R.id.tv_latest_tag, !TextUtils.isEmpty(commenRecord.getLatestTitle()));
                helper.setText(R.id.tv_latest, commenRecord.getLatestTitle());

                TextView oldPriceTv2 = helper.getView(R.id.tv_vip_old_price);
                TextView tvBuyCont = helper.getView(R.id.tv_state);
                // The row views are recycled, so the label is emptied and the strike-through is
                // cleared before the state checks below decide what to show.
                oldPriceTv2.setText("");
                tvBuyCont.getPaint().setFlags(tvBuyCont.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // The checks run in priority order: bought, then free, then goodsState 1, and only
                // the last branch colours the price in tv_state. For example, a record that is
                // both bought and free shows only the green bought label.
                if (commenRecord.getChargeState() == 1) {
                    oldPriceTv2.setText("已订购");
                    oldPriceTv2.setTextColor(Color.parseColor("#1FAF88"));
                } else if (1 == commenRecord.getFree()) {
                    oldPriceTv2.setText("免费领取");
                    oldPriceTv2.setTextColor(Color.parseColor("#F07D33"));
                } else if (1 == commenRecord.getGoodsState()) {
                    oldPriceTv2.setText("会员免费");
                    oldPriceTv2.setTextColor(Color.parseColor("#F07D33"));
                    // With goodsState 1 and vipState 3 or more, the price in tv_state is struck
                    // through next to the member-free label.
                    if (commenRecord.getVipEquity().getVipState() >= 3) {
                        tvBuyCont.getPaint().setFlags(tvBuyCont.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    tvBuyCont.setTextColor(Color.parseColor("#F07D33"));
                }
                //设置折扣标签
                if (commenRecord.getDiscount().isDiscount() && commenRecord.noBuy()) {
                    helper.setText(R.id.count_off, commenRecord.getDiscount().getDiscount() + "折");
                    helper.setGone(R.id.count_off, true);
                    helper.setGone(R.id.count_off_bg, true);
                } else {
                    helper.setGone(R.id.count_off, false);
                    helper.setGone(R.id.count_off_bg, false);
                }
                if (TextUtils.isEmpty(commenRecord.getTag())) {
                    helper.setGone(R.id.book_tag, false);
                } else {
                    helper.setGone(R.id.book_tag, true);
                    helper.setText(R.id.book_tag, commenRecord.getTag());
                }
                helper.setGone(R.id.bottom_white, isFrist);
                // Runs after the discount check above, so vipState 3 hides the discount badge even
                // when the record is discounted and not bought.
                if (commenRecord.getVipEquity().getVipState() == 3) {
                    helper.setGone(R.id.count_off, false);
                    helper.setGone(R.id.count_off_bg, false);
                }
                break;
            case 336:
                commenRecord = (HomeList.CommenRecord) item;
                if (commenRecord == null) {
                    return;
                }
                // This type loads getDetailCover() instead of getCover(), and rounds only the top
                // corners.
                ImageLoader.loadImageByOptions(mContext, commenRecord.getDetailCover(), (ImageView) helper.getView(R.id.iv_cover), optionsTop);
                helper.setText(R.id.tv_title, commenRecord.getTitle());
                helper.setText(R.id.tv_author, String.format(mContext.getString(R.string.author_course_count), commenRecord.getAuthor(), commenRecord.getTotal()));
                helper.setText(R.id.tv_buy, commenRecord.getBuyCntNm());

                //免费领取的样式
                getChargeState(helper, commenRecord, commenRecord.getEditorContentType());

                TextView oldPriceTv3 = helper.getView(R.id.tv_state);
                // Views are recycled, so the strike-through from an earlier binding is cleared
                // first.
                oldPriceTv3.getPaint().setFlags(oldPriceTv3.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); //取消设置的划线

                // The tips label starts visible. Only chargeState 3 without goodsState 1 hides it
                // again below.
                helper.setGone(R.id.tips, true);

                // chargeState 2 shows the free-claim label, 1 shows the bought label, and 3
                // depends on goodsState. Any other value leaves the tips text and colour as they
                // were set on this view last time.
                if (commenRecord.getChargeState() == 2) {
                    helper.setText(R.id.tips, "免费领取");
                    helper.setTextColor(R.id.tips, Color.parseColor("#F07D33"));
                } else if (commenRecord.getChargeState() == 1) {
                    helper.setText(R.id.tips, "已购买");
                    helper.setTextColor(R.id.tips, Color.parseColor("#1FAF88"));
                } else if (commenRecord.getChargeState() == 3) {
                    if (commenRecord.getGoodsState() == 1) {
                        helper.setText(R.id.tips, "会员免费");
                        helper.setTextColor(R.id.tips, Color.parseColor("#F07D33"));
                        if (commenRecord.getVipEquity().getVipState() >= 3) {
                            oldPriceTv3.getPaint().setFlags(oldPriceTv3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    } else {
                        // No special label applies, so tips is hidden and the plain price in
                        // tv_state is coloured orange instead.
                        helper.setGone(R.id.tips, false);
                        oldPriceTv3.setTextColor(Color.parseColor("#F07D33"));
                    }
                }

                // The discount badge needs both a discount and noBuy(). Its text is the discount
                // value followed by the 折 character.
                if (commenRecord.getDiscount().isDiscount() && commenRecord.noBuy()) {
                    helper.setGone(R.id.count_off_bg, true);
                    helper.setGone(R.id.count_off, true);
                    helper.setText(R.id.count_off, commenRecord.getDiscount().getDiscount() + "折");
                } else {
                    helper.setGone(R.id.count_off_bg, false);
                    helper.setGone(R.id.count_off, false);
                }
                if (TextUtils.isEmpty(commenRecord.getTag())) {
                    helper.setGone(R.id.book_tag, false);
                } else {
                    helper.setGone(R.id.book_tag, true);
                    helper.setText(R.id.book_tag, commenRecord.getTag());
                }
                helper.setGone(R.id.bottom_white, isFrist);
                // Alternates the side spacers by position parity. For example, dataPosition 4
                // gives index 0, which shows right_view and hides left_view, and dataPosition 5
                // does the reverse.
                int index = dataPosition % 2;
                helper.setGone(R.id.right_view, index == 0);
                helper.setGone(R.id.left_view, index == 0 ? false : true);
                if (commenRecord.getVipEquity().getVipState() == 3) {
                    helper.setGone(R.id.count_off, false);
                    helper.setGone(R.id.count_off_bg, false);
                }
                break;
            case 320:
                commenRecord = (HomeList.CommenRecord) item;
                if (commenRecord == null) {
                    return;
                }
                // This type shows getName() rather than getTitle() as the label.
                ImageLoader.loadImageByOptions(mContext, commenRecord.getCover(), (ImageView) helper.getView(R.id.iv_cover), optionsAll);
                helper.setText(R.id.tv_title, commenRecord.getName());
                Log.d("HomeListAdapter", "dataPosition " + dataPosition);
                Log.d("HomeListAdapter", " dataPosition%3 " + dataPosition % 3);
                // Horizontal padding follows a three-column cycle. For example, dataPosition 4
                // gives 4 % 3 = 1, so the left padding is 16dp and the right is 6.5dp, with 8dp
                // top and bottom.
                if (dataPosition % 3 == 0) {
                    helper.getView(R.id.layout_item_hot_category_main).setPadding(SystemUtil.dp2px(6.5f), SystemUtil.dp2px(8f), SystemUtil.dp2px(16f), SystemUtil.dp2px(8f));
                } else if (dataPosition % 3 == 1) {
                    helper.getView(R.id.layout_item_hot_category_main).setPadding(SystemUtil.dp2px(16f), SystemUtil.dp2px(8f), SystemUtil.dp2px(6.5f), SystemUtil.dp2px(8f));
                } else if (dataPosition % 3 == 2) {
                    helper.getView(R.id.layout_item_hot_category_main).setPadding(SystemUtil.dp2px(6.5f), SystemUtil.dp2px(8f), SystemUtil.dp2px(6.5f), SystemUtil.dp2px(8f));
                }

                // Positions above 3 get a 16dp bottom padding, keeping the left, top and right
                // values just set. For dataPosition 4 that gives padding of 16, 8, 6.5 and 16 dp.
                // Other positions keep the 8dp bottom from above.
                if (dataPosition > 3) {
                    helper.getView(R.id.layout_item_hot_category_main).setPadding(helper.getView(R.id.layout_item_hot_category_main).getPaddingLeft(), helper.getView(R.id.layout_item_hot_category_main).getPaddingTop(), helper.getView(R.id.layout_item_hot_category_main).getPaddingRight(), SystemUtil.dp2px(16f));
                } else {
                    helper.getView(R.id.layout_item_hot_category_main).setPadding(helper.getView(R.id.layout_item_hot_category_main).getPaddingLeft(), helper.getView(R.id.layout_item_hot_category_main).getPaddingTop(), helper.getView(R.id.layout_item_hot_category_main).getPaddingRight(), helper.getView(R.id.layout_item_hot_category_main).getPaddingBottom());
                }

                // Only positions 1 to 6 get one of the six category backgrounds. Any other
                // position keeps whatever background the recycled view had.
                if (dataPosition == 1) {
                    helper.setBackgroundRes(R.id.tv_title, R.drawable.catagory_type_1);
                } else if (dataPosition == 2) {
                    helper.setBackgroundRes(R.id.tv_title, R.drawable.catagory_type_2);
                } else if (dataPosition == 3) {
                    helper.setBackgroundRes(R.id.tv_title, R.drawable.catagory_type_3);
                } else if (dataPosition == 4) {
                    helper.setBackgroundRes(R.id.tv_title, R.drawable.catagory_type_4);
                } else if (dataPosition == 5) {
                    helper.setBackgroundRes(R.id.tv_title, R.drawable.catagory_type_5);
                } else if (dataPosition == 6) {
                    helper.setBackgroundRes(R.id.tv_title, R.drawable.catagory_type_6);
                }
                break;

            //加载书单
            case 239:
                commenRecord = (HomeList.CommenRecord) item;
                if (commenRecord == null) {
                    return;
                }
                ImageLoader.loadImageByOptions(mContext, commenRecord.getCover(), (ImageView) helper.getView(R.id.iv_cover), optionsAllBookList);
                helper.setText(R.id.tv_item_title, commenRecord.getTitle());
                helper.setText(R.id.tv_introduction, commenRecord.getIntroduction());
                // Shows the total count between 共 and 本; a total of 12, for example, gives 共12本.
                helper.setText(R.id.tv_total, "共" + commenRecord.getTotal() + "本");
                helper.setText(R.id.tv_browsecnt, commenRecord.getBrowseCntNm());
                helper.setGone(R.id.bottom_white, isFrist);
                break;

            case 278:
                commenRecord = (HomeList.CommenRecord) item;
                if (commenRecord == null) {
                    return;
                }
                ImageLoader.loadImageByOptions(mContext, commenRecord.getCover(), (ImageView) helper.getView(R.id.iv_cover), optionsAll);
                // The content-type label is set and then hidden when it is empty, so an empty
                // string never leaves a blank badge visible.
                helper.setText(R.id.tv_item_type, commenRecord.getContentTypeStr());
                helper.setGone(R.id.tv_item_type, !TextUtils.isEmpty(commenRecord.getContentTypeStr()));
                //设置tag
                helper.setGone(R.id.tag_view, false);
                // Editor picks reuse the view-type numbers as content types. Each branch chooses
                // which of the title, introduction, author-count and latest views are shown. A
                // content type outside these five leaves the views as the recycled holder had
                // them.
                if (commenRecord.getEditorContentType() == 713) {
                    helper.setText(R.id.tv_item_title, commenRecord.getTitle());
                    helper.setText(R.id.tv_introduction, commenRecord.getIntroduction());
                    helper.setGone(R.id.tv_latest, false);
                    helper.setGone(R.id.tv_author_count_sketch, false);
                    helper.setGone(R.id.tv_introduction, true);
                    helper.setGone(R.id.tv_latest_tag, false);
                } else if (commenRecord.getEditorContentType() == 336) {
                    helper.setText(R.id.tv_item_title, commenRecord.getTitle());
                    helper.setText(R.id.tv_author_count_sketch, String.format(mContext.getString(R.string.author_course_count), commenRecord.getAuthor(), commenRecord.getTotal()));
                    helper.setGone(R.id.tv_author_count_sketch, true);
                    helper.setGone(R.id.tv_introduction, false);
                    helper.setGone(R.id.tv_latest_tag, !TextUtils.isEmpty(commenRecord.getLatestTitle()));
                    helper.setText(R.id.tv_latest, commenRecord.getLatestTitle());
                    helper.setGone(R.id.tv_latest, true);

                } else if (commenRecord.getEditorContentType() == 334) {
                    if (TextUtils.isEmpty(commenRecord.getAuthor())) {
                        helper.setText(R.id.tv_item_title, commenRecord.getTitle());
                    } else {
                        helper.setText(R.id.tv_item_title, String.format(mContext.getString(R.string.specila_column_author_title), commenRecord.getAuthor(), commenRecord.getTitle()));
                    }
                    helper.setText(R.id.tv_author_count_sketch, commenRecord.getIntroduction());
                    helper.setGone(R.id.tv_author_count_sketch, true);
                    helper.setGone(R.id.tv_latest_tag, !TextUtils.isEmpty(commenRecord.getLatestTitle()));
                    helper.setText(R.id.tv_latest, commenRecord.getLatestTitle());
                    helper.setGone(R.id.tv_introduction, false);
                    helper.setGone(R.id.tv_latest, true);
                } else if (commenRecord.getEditorContentType() == 500) {

                    helper.setGone(R.id.tag_view, commenRecord.getTagShowType() != 0);

                    helper.setText(R.id.tv_item_title, commenRecord.getTitle());
                    helper.setText(R.id.tv_author_count_sketch, commenRecord.getIntroduction());
                    helper.setGone(R.id.tv_latest_tag, false);
                    helper.setGone(R.id.tv_latest, false);
                    helper.setText(R.id.tag_name, commenRecord.getTagShowTypeString());
                    helper.setText(R.id.tag_desc, commenRecord.getTagShowTypeDescString());
                    helper.setText(R.id.tv_introduction, commenRecord.getIntroduction());
                } else if (commenRecord.getEditorContentType() == 239) {
                    helper.setGone(R.id.tag_view, commenRecord.getTagShowType() != 0);

                    helper.setText(R.id.tv_item_title, commenRecord.getTitle());
                    helper.setText(R.id.tv_author_count_sketch, commenRecord.getIntroduction());
                    helper.setGone(R.id.tv_latest_tag, false);
                    helper.setGone(R.id.tv_latest, false);
                    helper.setText(R.id.tag_name, commenRecord.getTagShowTypeString());
                    helper.setText(R.id.tag_desc, commenRecord.getTagShowTypeDescString());
                    helper.setText(R.id.tv_introduction, commenRecord.getIntroduction());
                    helper.setGone(R.id.bookList, true);
                    helper.setText(R.id.bookList, commenRecord.getBrowseCntNm());
                }
                // This runs after the branches and decides the bookList visibility for every
                // content type, so only 239 shows it, whatever the branches above set.
                helper.setGone(R.id.bookList, commenRecord.getEditorContentType() == 239);
                helper.setText(R.id.tv_buy_count, commenRecord.getBuyCntNmInfo(commenRecord.getEditorContentType()));
                // spacePrice comes from getStateInfo over the content type, charge state, price,
                // suffix and vipState, and it fills two of the price views. noSpacePrice comes
                // from getListenInfo and fills tv_listen_state.
                String spacePrice = commenRecord.getStateInfo(commenRecord.getEditorContentType(), commenRecord.getChargeState(),
                        commenRecord.getPrice(), commenRecord.getPriceSuffix(), commenRecord.getVipEquity().getVipState());
                String noSpacePrice = commenRecord.getListenInfo(commenRecord.getChargeState(), commenRecord.getPrice());
                // All three price views get text, but the block below shows at most one of them.
                // Type 713 shows tv_listen_buy, type 239 shows none, and every other type shows
                // tv_course_special_state.
                helper.setText(R.id.tv_listen_buy, cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(spacePrice));
                helper.setText(R.id.tv_listen_state, cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(noSpacePrice));
                helper.setText(R.id.tv_course_special_state, cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(spacePrice));
                helper.setTextColor(R.id.tv_course_special_state, Color.parseColor("#999999"));
                //免费领取的样式
                TextView oldPriceTv = helper.getView(R.id.tv_vip_old_price);
                oldPriceTv.setText("");
                oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); //取消设置的划线
                if (commenRecord.getEditorContentType() == 713) {
                    helper.setGone(R.id.tv_listen_state, false);
                    helper.setGone(R.id.tv_listen_buy, true);
                    helper.setGone(R.id.tv_course_special_state, false);
                } else if (commenRecord.getEditorContentType() == 239) {
                    helper.setGone(R.id.tv_listen_buy, false);
                    helper.setGone(R.id.tv_listen_state, false);
                    helper.setGone(R.id.tv_course_special_state, false);
                } else {
                    helper.setGone(R.id.tv_listen_buy, false);
                    helper.setGone(R.id.tv_listen_state, false);
                    helper.setGone(R.id.tv_course_special_state, true);
                }
                TextView listenStateTv = helper.getView(R.id.tv_listen_state);
                // Styles the listen price by charge state. 2 greys it and strikes it through, and
                // 1 clears the strike and turns it green. Any other state greys and strikes it
                // when StateHelper.belowZero reports true for the price, and otherwise shows it in
                // orange.
                if (commenRecord.getChargeState() == 2) {
                    helper.setTextColor(R.id.tv_listen_state, Color.parseColor("#999999"));
                    listenStateTv.getPaint().setFlags(listenStateTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                    helper.setBackgroundRes(R.id.tv_listen_buy, R.drawable.res_cover_subscribe_bg);
                } else if (commenRecord.getChargeState() == 1) {
                    listenStateTv.getPaint().setFlags(listenStateTv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); //取消设置的划线
                    helper.setTextColor(R.id.tv_listen_state, Color.parseColor("#1FAF88"));
                    helper.setBackgroundRes(R.id.tv_listen_buy, R.drawable.res_login_code_down_bg);
                } else {
                    helper.setBackgroundRes(R.id.tv_listen_buy, R.drawable.res_cover_subscribe_bg);
                    if (StateHelper.belowZero(commenRecord.getPrice())) {
                        helper.setTextColor(R.id.tv_listen_state, Color.parseColor("#999999"));
                        listenStateTv.getPaint().setFlags(listenStateTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                    } else {
                        helper.setTextColor(R.id.tv_listen_state, Color.parseColor("#F07D33"));
                        listenStateTv.getPaint().setFlags(listenStateTv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); //取消设置的划线
                    }

                    //专栏和课程的免费样式
                    if (commenRecord.getEditorContentType() == 336 || commenRecord.getEditorContentType() == 334) {
                        // Reached only from the else branch taken when chargeState is neither 1
                        // nor 2. So, of the inner branches, only the chargeState 3 one can run,
                        // and it shows the member-free label when goodsState is 1 and colours the
                        // price orange otherwise.
                        if (commenRecord.getChargeState() == 1) {
                            helper.setText(R.id.tv_vip_old_price, "已购买");
                            helper.setTextColor(R.id.tv_vip_old_price, Color.parseColor("#1FAF88"));
                        } else if (commenRecord.getChargeState() == 2) {
                            helper.setText(R.id.tv_vip_old_price, "免费领取");
                            helper.setTextColor(R.id.tv_vip_old_price, Color.parseColor("#F07D33"));
                        } else if (commenRecord.getChargeState() == 3) {
                            if (commenRecord.getGoodsState() == 1) {
                                helper.setText(R.id.tv_vip_old_price, "会员免费");
                                helper.setTextColor(R.id.tv_vip_old_price, Color.parseColor("#F07D33"));
                            } else {
                                helper.setTextColor(R.id.tv_course_special_state, Color.parseColor("#F07D33"));
                            }
                        }
                    } else {
                        helper.setTextColor(R.id.tv_course_special_state, Color.parseColor("#F07D33"));
                    }
                }
                // Registers these three price views as child-click targets, so taps on them reach
                // the item-child click listener set on this adapter.
                helper.addOnClickListener(R.id.tv_listen_buy);
                helper.addOnClickListener(R.id.tv_listen_state);
                helper.addOnClickListener(R.id.tv_course_special_state);
                helper.setGone(R.id.bottom_white, isFrist);

                //设置折扣标签
                if (commenRecord.getDiscount().isDiscount() && commenRecord.noBuy()) {
                    helper.setText(R.id.count_off, commenRecord.getDiscount().getDiscount() + "折");
                    helper.setGone(R.id.count_off, true);
                    helper.setGone(R.id.count_off_bg, true);
                } else {
                    helper.setGone(R.id.count_off, false);
                    helper.setGone(R.id.count_off_bg, false);
                }
                //设置标签
                if (TextUtils.isEmpty(commenRecord.getTag()) || commenRecord.getEditorContentType() == 239) {
                    // Book lists (239) never show the tag, even when one is set.
                    helper.setGone(R.id.book_tag, false);
                } else {
                    helper.setGone(R.id.book_tag, true);
                    helper.setText(R.id.book_tag, commenRecord.getTag());
                }
                break;

            //训练营
            case 500:
                commenRecord = (HomeList.CommenRecord) item;
                if (commenRecord == null) {
                    return;
                }
                helper.setText(R.id.title, commenRecord.getTitle());
                helper.setText(R.id.desc, commenRecord.getSmallTitle());
                ImageLoader.loadImageByOptions(mContext, commenRecord.getCover(), (ImageView) helper.getView(R.id.cover), optionsAll);
                TextView originPriceTv = helper.getView(R.id.origin_price);
                TextView priceTv = helper.getView(R.id.price);
                // The price view is filled in order: bought, then free (chargeState 2 or
                // StateHelper.belowZero reporting true for the price), then the discounted price
                // when a discount applies, else the plain price. The price unit is shown only for
                // a number.
                if (commenRecord.getChargeState() == 1) {
                    priceTv.setText("已购买");
                    priceTv.setTextColor(mContext.getResources().getColor(R.color.res_color_C9));
                    helper.setGone(R.id.price_unit, false);
                } else {
                    priceTv.setTextColor(mContext.getResources().getColor(R.color.res_color_C10));
                    if (commenRecord.getChargeState() == 2 || StateHelper.belowZero(commenRecord.getPrice())) {
                        priceTv.setText("免费领取");
                        helper.setGone(R.id.price_unit, false);
                    } else {
                        if (commenRecord.getDiscount().isDiscount()) {
                            priceTv.setText(commenRecord.getDiscount().getDiscountPrice());
                        } else {
                            priceTv.setText(commenRecord.getPrice());
                        }
                        helper.setGone(R.id.price_unit, true);
                    }
                }
                //设置tag
                helper.setGone(R.id.tag_view, commenRecord.getTagShowType() != 0);
                helper.setText(R.id.tag_name, commenRecord.getTagShowTypeString());
                helper.setText(R.id.tag_desc, commenRecord.getTagShowTypeDescString());
                //设置折扣标签，原价加中划线
                if (commenRecord.getDiscount().isDiscount() && commenRecord.getChargeState() != 1) {
                    // When discounted and not bought, the badge shows the discount value with 折
                    // and the original price is struck through. Otherwise the badge is hidden and
                    // the strike is cleared, so a recycled view carries no stale strike-through.
                    helper.setText(R.id.count_off, commenRecord.getDiscount().getDiscount() + "折");
                    helper.setGone(R.id.count_off, true);
                    helper.setGone(R.id.count_off_bg, true);
                    originPriceTv.setPaintFlags(originPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    originPriceTv.setText(String.format(mContext.getString(R.string.origin_price), commenRecord.getPrice()));
                } else {
                    helper.setGone(R.id.count_off, false);
                    helper.setGone(R.id.count_off_bg, false);
                    originPriceTv.setPaintFlags(originPriceTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    originPriceTv.setText("");
                }
                if (TextUtils.isEmpty(commenRecord.getTag())) {
                    helper.setGone(R.id.book_tag, false);
                } else {
                    helper.setGone(R.id.book_tag, true);
                    helper.setText(R.id.book_tag, commenRecord.getTag());
                }
                helper.setText(R.id.author_msg, String.format(mContext.getString(R.string.author_course_count), commenRecord.getAuthor(), commenRecord.getTotal()));
                helper.setGone(R.id.bottom_white, isFrist);
                break;
        }

    }

    /**
     * Shared by types 334 and 336. tv_state turns green when bought or when the VIP equity's
     * showBuyState() is true, and grey otherwise. It is hidden for chargeState 1 or 2, where the
     * caller shows a separate label instead.
     */
    private void getChargeState(BaseViewHolder helper, HomeList.CommenRecord commenRecord, int editorContentType) {
        if (commenRecord.getChargeState() == 1 || commenRecord.getVipEquity().showBuyState()) {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#1FAF88"));
        } else {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#999999"));
        }

        if (commenRecord.getChargeState() == 2 || commenRecord.getChargeState() == 1) {
            helper.setGone(R.id.tv_state, false);
        } else {
            helper.setGone(R.id.tv_state, true);
        }

        // The state text comes from the record's getStateInfo, using the caller's content type,
        // and is formatted by the library's price spannable helper.
        helper.setText(R.id.tv_state, cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(commenRecord.getStateInfo(
                editorContentType, commenRecord.getChargeState(), commenRecord.getPrice(), commenRecord.getPriceSuffix(),
                commenRecord.getVipEquity().getVipState())
        ));

        // Makes tv_state a child-click target, so taps on it go to this adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.tv_state);
    }

    /**
     * Must be called before buy() runs, since buy() reads both the activity reference and
     * payService.
     */
    public void setActivity(Activity act, PayService payService) {
        this.activity = new WeakReference<>(act);
        this.payService = payService;
    }


    /**
     * Ends the purchase subscription, once the screen that holds this adapter has gone.
     */
    public void release() {
        // The subscription from the constructor is disposed here, and each call disposes the same
        // Disposable.
        buySubscription.dispose();
    }

    /**
     * Binds the nested horizontal list from a HomeList's records. The first call builds the nested
     * adapter and its click handlers, and later calls only replace its data.
     */
    private void homeListenItem(BaseViewHolder helper, List<HomeList.CommenRecord> commenRecord) {
        // The horizontal RecyclerView and its layout manager are set up whenever the bound view
        // changes. Rebinds of the same view reuse it.
        RecyclerView boundView = ((RecyclerView) helper.getView(R.id.recyclerView));
        if (recyclerView != boundView) {
            recyclerView = boundView;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (homeListenListAdapter != null) {
                recyclerView.setAdapter(homeListenListAdapter);
            }
        }
        // Marks the ends of the list for the nested adapter. With a single record the same item
        // gets 11 and then 12, so it ends as 12.
        if (commenRecord.size() > 0) {
            commenRecord.get(0).setLocation(11);
            commenRecord.get(commenRecord.size() - 1).setLocation(12);
        }
        // The click listeners are attached only when the adapter is created, and they capture this
        // outer adapter's payService and context.
        if (homeListenListAdapter == null) {
            homeListenListAdapter = new HomeListenListAdapter(commenRecord, optionsAll);
            recyclerView.setAdapter(homeListenListAdapter);

            // A tap on an item opens BookDetailsActivity with the record's docId as the "docId"
            // extra.
            homeListenListAdapter.setOnItemClickListener((adapter, view, position) -> {
                final HomeList.CommenRecord item = ((HomeList.CommenRecord) adapter.getItem(position));
                if (item == null) {
                    return;
                }
                Intent halfIntent = new Intent(mContext, BookDetailsActivity.class);
                halfIntent.putExtra("docId", item.getDocId());
                mContext.startActivity(halfIntent);
            });

            // Only taps on tv_charge_state act. A bought item plays, vipState 3 claims the item
            // through vipFreeGetDoc, and every other case goes to buy().
            homeListenListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                final HomeList.CommenRecord item = ((HomeList.CommenRecord) adapter.getItem(position));
                if (item == null) {
                    return;
                }
                if (view.getId() == R.id.tv_charge_state) {//购买
                    if (item.getChargeState() == 1) {//已购买
                        startPlayAudio(mContext, item);
                    } else if (item.getVipEquity().getVipState() == 3) {//点击free
                        payService.vipFreeGetDoc(item.getPrice(), item.getDocId(), item.getContentType(), item.getTitle(), new ServiceCallback() {
                            @Override
                            public void onSuccess() {
                                item.setChargeState(1);
                                if (adapter != null)
                                    adapter.notifyItemChanged(position);
                                // The toast appears only when the record's vipState is 4 after the
                                // claim has set chargeState to 1. It casts mContext to
                                // BaseActivity, so the context must be one.
                                if (item.getVipEquity().getVipState() == 4) {
                                    ((BaseActivity) mContext).toast("领取成功!可在\"已购\"中查看");
                                }

                            }

                            @Override
                            public void onFail(String error) {
                            }
                        });
                    } else {//需要购买或者限免状态
                        // buy() records this position in mPosition, which the purchase-event
                        // subscriber later uses to mark the item.
                        buy(adapter, position, item);
                    }
                }
            });
        } else {
            // Later binds push the new records into the existing nested adapter instead of
            // building another one.
            homeListenListAdapter.setNewData(commenRecord);
        }
    }

    /**
     * Records the position before calling PayService, so the BuySuccessBean subscriber can also
     * update the nested row. The callback marks the item bought and redraws the row in the given
     * adapter.
     */
    public void buy(BaseQuickAdapter adapter, int position, HomeList.CommenRecord item) {
        mPosition = position;
        payService.NoNeedRefreshpays(activity.get(), item.getChargeState(), item.getPrice(), item.getContentType(), item.getDocId(), item.getTitle(), item.getCover(), new ServiceCallback() {
            @Override
            public void onSuccess() {
                // Read before setChargeState(1) overwrites the state, because only a claim of a
                // free item (chargeState 2) shows the success toast.
                boolean wasFree = item.getChargeState() == 2;
                item.setChargeState(1);
                if (adapter != null)
                    adapter.notifyItemChanged(position);
                if (wasFree) {
                    ((BaseActivity) mContext).toast("领取成功!可在\"已购\"中查看");
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * The position in the nested list passed to the last buy(). It starts at -1 so purchase events
     * before any buy() are ignored.
     */
    int mPosition = -1;

    /**
     * 播放音频
     *
     * @param commenRecord
     */
    public void startPlayAudio(Context context, HomeList.CommenRecord commenRecord) {

        // Builds a playlist of one entry and hands it to AudioPlayManager, replacing what it held.
        List<LisenBookBaseBean> newDates = new ArrayList<>();
        LisenBookBaseBean lisenBookBaseBean = new LisenBookBaseBean();
        lisenBookBaseBean.setTitle(commenRecord.getTitle());
        lisenBookBaseBean.setDocId(commenRecord.getDocId());
        lisenBookBaseBean.setCover(commenRecord.getCover());
        lisenBookBaseBean.setMiniCover(commenRecord.getMiniCover());
        // An empty duration string becomes "0". Otherwise the record's duration is converted with
        // String.valueOf.
        lisenBookBaseBean.setDuration(String.valueOf(TextUtils.isEmpty(commenRecord.getDuration()) ? 0 : commenRecord.getDuration()));
        // When DownLoadCenter reports the download for this title and media URL as complete,
        // playback uses the local download path. Otherwise it streams the media URL.
        if (DownLoadCenter.getInstance()
                .with(context)
                .isCompleted(commenRecord.getTitle(), commenRecord.getMediaUrl())) {
            lisenBookBaseBean.setMediaUrl(DownLoadCenter.getInstance().getDownLoadPath(commenRecord.getTitle(), commenRecord.getMediaUrl()));

        } else {
            lisenBookBaseBean.setMediaUrl(commenRecord.getMediaUrl());

        }
        newDates.add(lisenBookBaseBean);
        AudioPlayManager.getInstance().setNewDates(newDates);
        AudioPlayManager.getInstance().playStart();
    }


    /**
     * 加载自由专区
     *
     * @param helper
     */
    public void setFreeZone(BaseViewHolder helper, HomeList homeList) {
        // freeZoneTitle comes from the last type 451 header bound by convertHead.
        helper.setText(R.id.free_txt, freeZoneTitle);

        // Both views are taken from the holder on each bind, and initIndicator compares its dots'
        // parent with this indicator.
        freeBanner = (Banner) helper.getView(R.id.freebanner);
        indicator = (LinearLayout) helper.getView(R.id.indicator);
        if (freeBanner != null) {

            //获取数据
            final List<HomeList.CommenRecord> records = homeList.getRecords();

            // Two click paths are wired. A plain banner click opens an activity chosen by the
            // record's type string, and a click on a nested child plays that child's audio.
            FreeZoneBannerHelper.getSingleton().setupFreeZoneBanner(freeBanner, records, new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int position) {
                    // Of the types "discovery", "readbookPicture" and "readbookRadio", the first
                    // opens ReadRecommendActivity and the other two open ReadingPartyActivity. Any
                    // other type does nothing.
                    if ("discovery".equals(records.get(position).getType())) {
                        mContext.startActivity(new Intent(mContext, ReadRecommendActivity.class));
                    } else if ("readbookPicture".equals(records.get(position).getType())) {
                        mContext.startActivity(new Intent(mContext, ReadingPartyActivity.class));
                    } else if ("readbookRadio".equals(records.get(position).getType())) {
                        mContext.startActivity(new Intent(mContext, ReadingPartyActivity.class));
                    }
                }
            }, new OnNewBannerClickListener() {
                @Override
                public void onBannerClick(List list, int parentPostion, int position) {
                    // Copies the parent record's type onto every child before playback, so the
                    // children carry the type of the banner page they were tapped on.
                    String type = records.get(parentPostion).getType();
                    for (int i = 0; i < records.get(parentPostion).getRecords().size(); i++) {
                        records.get(parentPostion).getRecords().get(i).setType(type);
                    }
                    List<HomeList.CommenRecord.FreeZoneChild> dataList = records.get(parentPostion).getRecords();
                    playMusic(dataList.get(position), dataList);

                }
            });


            // Moves the selected dot on page changes. Dots are indexed modulo 4, so page 5 selects
            // dot 1, and the previous page's dot is reset first.
            freeBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    indicatorImages.get((lastPosition + 4) % 4)
                            .setImageResource(mIndicatorUnselectedResId);
                    indicatorImages.get((position + 4) % 4)
                            .setImageResource(mIndicatorSelectedResId);
                    lastPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // Runs even when freeBanner is null, and builds the dots once for each indicator layout.
        initIndicator();
    }

    // 初始化小圆点指示器
    private void initIndicator() {
        // The dots are built only once per indicator layout. setFreeZone runs on every bind, and
        // without this guard each rebind would add four more dots to the indicator layout.
        if (indicatorImages.size() > 0 && indicatorImages.get(0).getParent() == indicator) {
            return;
        }
        // Reached for a new indicator layout. The old dots and the last page are reset so the
        // first dot starts selected.
        indicatorImages.clear();
        indicator.removeAllViews();
        lastPosition = 0;
        // 初始化指示器并存入list便于修改焦点状态
        for (int i = 0; i < 4; ++i) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 8;
            params.rightMargin = 8;
            // Only the first dot starts selected, matching lastPosition set to 0 above.
            if (i == 0) {
                imageView.setImageResource(mIndicatorSelectedResId);
            } else {
                imageView.setImageResource(mIndicatorUnselectedResId);
            }
            indicatorImages.add(imageView);
            indicator.addView(imageView, params);
        }
    }

    /**
     * Plays a free-zone child with its whole sibling list as the playlist.
     */
    private void playMusic(HomeList.CommenRecord.FreeZoneChild childAt, List<HomeList.CommenRecord.FreeZoneChild> dataList) {
        // Tapping the item already playing does nothing, and tapping the paused item resumes it
        // rather than rebuilding the playlist.
        if (AudioPlayManager.getInstance().isNowPlayItem(childAt.getDocId())
        ) {

            return;
        }
        if (AudioPlayManager.getInstance().isNowPauseItem(childAt.getDocId())) {
            AudioPlayManager.getInstance().playReStart();
            return;
        }

        // An empty media URL stops here with a toast, before the playlist is replaced.
        if (TextUtils.isEmpty(childAt.getMediaUrl())) {
            ToastUtils.showShortToast(mContext, "音频地址为空");
            return;
        }


        // Every sibling is converted, and the tapped one is passed separately as the item to start
        // from.
        LisenBookBaseBean nowItem = covert(childAt);
        List<LisenBookBaseBean> newDates = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            newDates.add(covert(dataList.get(i)));
        }
        AudioPlayManager.getInstance().setNewDates(newDates, nowItem);
        AudioPlayManager.getInstance().playStart();
    }

    /**
     * Copies a free-zone child's fields into a playback bean. The duration is turned into a string
     * by concatenation.
     */
    private LisenBookBaseBean covert(HomeList.CommenRecord.FreeZoneChild freeZoneChild) {
        LisenBookBaseBean lisenBookBaseBean = new LisenBookBaseBean();
        lisenBookBaseBean.setMediaUrl(freeZoneChild.getMediaUrl());
        lisenBookBaseBean.setDocId(freeZoneChild.getDocId());
        lisenBookBaseBean.setCover(freeZoneChild.getCover());
        lisenBookBaseBean.setMiniCover(freeZoneChild.getMiniCover());
        lisenBookBaseBean.setDuration(""+freeZoneChild.getDuration());
        lisenBookBaseBean.setTitle(freeZoneChild.getTitle());
        // The flag is "contradio" when childItemType is 475, and "editorqa" for every other value.
        lisenBookBaseBean.setFlag(freeZoneChild.getChildItemType() == 475 ? "contradio" : "editorqa");

        return lisenBookBaseBean;
    }

    /**
     * This overload, without dataPosition, binds nothing in this adapter.
     */
    @Override
    protected void convertMultiData(BaseViewHolder helper, Object item, boolean isFrist) {
    }
}
