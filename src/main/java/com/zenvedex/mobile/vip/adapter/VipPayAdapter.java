/*
 * Binds a VIP square list that mixes five row types: section headers, two-column grid cards,
 * author/introduction cards, a nested three-column grid of audio books, and magazine covers. Each
 * bean's item type picks both the layout and the branch of convert. The two-column cards take
 * their left/right padding from currentGuofeng, so getCurrentGuofeng must run on the same list
 * before those rows bind. Audio-book rows share one nested adapter and one cached grid view, so
 * every such row shows whichever data was bound last. Clicks on the nested grid either start
 * playback, ask the hosting activity for a free claim, or open the book page.
 */
package com.zenvedex.mobile.vip.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.activity.NewVipSquareActivity;
import com.zenvedex.mobile.vip.model.VipSquareContentBean;

import java.util.ArrayList;
import java.util.List;

public class VipPayAdapter extends BaseMultiItemQuickAdapter<VipSquareContentBean, BaseViewHolder> {

    /**
     * Nested grid adapter, created on the first type-3 bind and reused by every later one.
     */
    VipGoodBookAdapter homeListenListAdapter;
    /**
     * Grid view the nested adapter was last attached to, used to spot a new or recycled holder
     * view.
     */
    private RecyclerView recyclerView;
    /**
     * Data index of the first type-1 item, found by getCurrentGuofeng; stays 0 until that method
     * runs.
     */
    private int currentGuofeng;
    public VipPayAdapter( List<VipSquareContentBean> data) {
        super(data);

        // The bean's getItemType value chooses among these five layouts; the same numbers are the
        // cases in convert.
        addItemType(0, R.layout.def_vip_head);
        addItemType(1, R.layout.item_guofeng_layout);
        addItemType(2, R.layout.item_zhuanlan_layout);
        addItemType(3, R.layout.layout_item_good_book_layout);
        addItemType(4, R.layout.layout_item_vip_zazhi_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipSquareContentBean DTO) {
        int viewType = baseViewHolder.getItemViewType();
        switch (viewType) {
            case 0:

                baseViewHolder.setText(R.id.header, DTO.getTitle());
                // The top spacer is hidden only at layout position 0, so the first header sits
                // flush with the list top.
                if(baseViewHolder.getLayoutPosition()==0){
                    baseViewHolder.getView(R.id.space).setVisibility(View.GONE);
                }else {
                    baseViewHolder.getView(R.id.space).setVisibility(View.VISIBLE);
                }
                // Clicks on "more" go to the outer adapter's child-click listener, whatever the
                // section type is.
                baseViewHolder.addOnClickListener(R.id.more);
                if ("special".equals(DTO.getType())) {
                    baseViewHolder.getView(R.id.more).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.more).setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                AppLog.d("ttt","获取到的错峰positon="+currentGuofeng+"适配器获取="+baseViewHolder.getLayoutPosition());
                ImageLoader.loadRoundCornerTop(mContext, DTO.getDetailCover(), (ImageView) baseViewHolder.getView(R.id.mSubItemImg), R.drawable.res_default_subject);
                baseViewHolder.setText(R.id.mTitle, DTO.getTitle());
                baseViewHolder.addOnClickListener(R.id.layout_item_subject_main);
                // Parity of this position against the first type-1 index decides the column.
                // Example: if currentGuofeng is 3, positions 3 and 5 get the 16dp outer gap on the
                // left and positions 4 and 6 get it on the right, so each run starts in the left
                // column.
                int position= baseViewHolder.getLayoutPosition();
                // Alternate left/right padding for the two-column grid, relative to the first item of this type
                if(currentGuofeng%2==0){
                    if(position%2==0){
                        baseViewHolder.getView(R.id.layout_item_subject_main).setPadding(SystemUtil.dp2px(16), 0, SystemUtil.dp2px(2),0);
                    }
                    else {
                        baseViewHolder.getView(R.id.layout_item_subject_main).setPadding(SystemUtil.dp2px(2), 0,  SystemUtil.dp2px(16),0);
                    }
                }else {
                    if(position%2==1){
                        baseViewHolder.getView(R.id.layout_item_subject_main).setPadding(SystemUtil.dp2px(16), 0, SystemUtil.dp2px(2),0);
                    }
                    else {
                        baseViewHolder.getView(R.id.layout_item_subject_main).setPadding(SystemUtil.dp2px(2), 0,  SystemUtil.dp2px(16),0);
                    }
                }

                TextView mContent = baseViewHolder.getView(R.id.mContent);
                // A VIP state of 3 or more adds strike-through and any lower state clears it; both
                // branches are needed because a recycled TextView keeps its paint flags.
                if (DTO.getVipEquity().getVipState() >= 3) {
                    mContent.getPaint().setFlags(mContent.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    mContent.getPaint().setFlags(mContent.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }

                baseViewHolder.setText(R.id.mContent, DTO.getPrice()+"读贝");
                TextView tips = (TextView) baseViewHolder.getView(R.id.tips);
                baseViewHolder.setText(R.id.tips, "会员免费");
                baseViewHolder.setTextColor(R.id.tips, Color.parseColor("#8B572A"));
                // With this library, setGone(id, true) makes the view visible, so the
                // struck-through price stays on screen beside the tip.
                baseViewHolder.setGone(R.id.mContent, true);
                tips.setGravity(Gravity.RIGHT);
                break;
            case 2:
                //专栏
                ImageLoader.load(mContext, DTO.getCover(), (ImageView) baseViewHolder.getView(R.id.iv_cover));
                String title = DTO.getTitle();
                String authorStr = DTO.getAuthor();
                // Author is prefixed with a middle dot only when present, so "A" and "T" give
                // "A·T" and an empty author gives just "T".
                String _authorStr = TextUtils.isEmpty(authorStr) ? "" : authorStr + "·";
                title = _authorStr + title;
                baseViewHolder.setText(R.id.tv_item_title, title);
                baseViewHolder.setText(R.id.tv_introduction, DTO.getIntroduction());
                baseViewHolder.addOnClickListener(R.id.layout_item_interview_main);

                LinearLayout mLayout = baseViewHolder.getView(R.id.layout_item_interview_main);
                int position1=baseViewHolder.getLayoutPosition();
                // Column is taken from the previous data item: an empty contentType there puts
                // this card in the left column (16dp outer gap on the left), anything else puts it
                // in the right.
                String contentType=getData().get(position1-1).getContentType();
                if (TextUtils.isEmpty(contentType)) {
                    mLayout.setPadding(SystemUtil.dp2px(16), 0,  SystemUtil.dp2px(5),SystemUtil.dp2px(12));
                }
                else {
                    mLayout.setPadding(SystemUtil.dp2px(5), 0,  SystemUtil.dp2px(16),SystemUtil.dp2px(12));

                }



                // Same price handling as the type-1 card, with getPriceSuffix appended after the
                // unit text.
                baseViewHolder.setText(R.id.mContent, DTO.getPrice()+"读贝"+DTO.getPriceSuffix());
                TextView mContent2 = baseViewHolder.getView(R.id.mContent);
                if (DTO.getVipEquity().getVipState() >= 3) {
                    mContent2.getPaint().setFlags(mContent2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    mContent2.getPaint().setFlags(mContent2.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }

                baseViewHolder.setText(R.id.tips, "会员免费");
                baseViewHolder.setTextColor(R.id.tips, Color.parseColor("#8B572A"));
                baseViewHolder.setGone(R.id.mContent, true);

                break;
            case 3:
                // Only the bean's records list is shown; the bean itself supplies nothing else to
                // this row.
                goodBookItem(baseViewHolder, DTO.getRecords());
                break;
            case 4:
                ImageLoader.loadImage(mContext, DTO.getCover(), (ImageView) baseViewHolder.getView(R.id.cover_magazine_left), R.mipmap.browserdefault, R.mipmap.browserdefault);

                TextView price= baseViewHolder.getView(R.id.price);

                // Same strike-through rule as the other priced rows, reapplied on every bind for
                // recycled views.
                if (DTO.getVipEquity().getVipState() >= 3) {
                    price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    price.getPaint().setFlags(price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
                baseViewHolder.setText(R.id.price, DTO.getPrice() + "读贝");
                baseViewHolder.setText(R.id.cover_magazine_title_left, DTO.getYearPeriod());
                baseViewHolder.addOnClickListener(R.id.magazine_left_group);
        }
    }


    /**
     * Fills the nested three-column grid. The adapter is created once and kept in a field, the grid
     * view is rebound whenever the holder's view changes, and later calls only swap data on the
     * cached adapter. A null list returns early and
     * leaves the grid showing its previous data.
     */
    private void goodBookItem(BaseViewHolder base, List<VipSquareContentBean> listenBookTitleBeans) {
        if (listenBookTitleBeans == null) {
            return;
        }

        RecyclerView grid = base.getView(R.id.recyclerView);
        // A new or different holder view gets a fresh three-column layout manager, and gets the
        // cached adapter if one already exists, so the nested grid is never left without one.
        if (recyclerView != grid) {
            recyclerView = grid;
            GridLayoutManager myLayoutmanger = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(myLayoutmanger);
            if (homeListenListAdapter != null) {
                recyclerView.setAdapter(homeListenListAdapter);
            }
        }

        if (homeListenListAdapter == null) {
            // First bind passes the list itself; later binds pass a copy.
            homeListenListAdapter = new VipGoodBookAdapter(R.layout.item_goodbooklayout, listenBookTitleBeans);
            recyclerView.setAdapter(homeListenListAdapter);
            homeListenListAdapter.setOnItemChildClickListener((adapter, view, positon) -> {
                // The clicked bean is read from the nested adapter's current data, so it follows
                // the latest setNewData.
                VipSquareContentBean bean = (VipSquareContentBean) homeListenListAdapter.getData().get(positon);
                if (view.getId() == R.id.tips) {
                    // A charge state of 1 means the book can be played: it is mapped to a player
                    // bean and playback starts.
                    if(bean.getChargeState()==1){
                        AudioPlayManager.getInstance().setNewDates(covert(bean));
                        AudioPlayManager.getInstance().playStart();
                    }else {
                        // Free claims only go through when the context is NewVipSquareActivity;
                        // with any other context a tap on a non-playable, free book does nothing.
                        if(bean.getFree()==1){//免费领
                            if(mContext instanceof NewVipSquareActivity){
                                ((NewVipSquareActivity)mContext).freeGetVip(bean.getChargeState(),bean.getPrice(),bean.getDocId(),bean.getTitle(),bean.getCover());
                            }

                        }
                    }

                }
                else {
                    // Any child click other than the tips view opens the book page by docId.
                    JumpHelper.openListenBookActivity(bean.getDocId());
                }
            });
        } else {
            // The list is copied into a new ArrayList, so the nested adapter does not hold the
            // caller's list.
            homeListenListAdapter.setNewData(new ArrayList<VipSquareContentBean>(listenBookTitleBeans));
            homeListenListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the playback fields into a player bean; duration becomes its decimal string and the
     * flag marks the bean as a listen book.
     */
    private LisenBookBaseBean covert(VipSquareContentBean lmode) {
        LisenBookBaseBean lisenBookBean = new LisenBookBaseBean();
        lisenBookBean.setMediaUrl(lmode.getMediaUrl());
        lisenBookBean.setDocId(lmode.getDocId());
        lisenBookBean.setCover(lmode.getCover());
        lisenBookBean.setMiniCover(lmode.getMiniCover());
        lisenBookBean.setDuration(lmode.getDuration() + "");
        lisenBookBean.setTitle(lmode.getTitle());
        lisenBookBean.setFlag("listenbook");
        return lisenBookBean;
    }


    /**
     * Stores the index of the first item whose type is 1. If none matches, the field keeps its
     * previous value.
     */
    public void getCurrentGuofeng(List<VipSquareContentBean> data) {

        for(int i=0;i<data.size();i++){
            if(data.get(i).getItemType()==1){
                currentGuofeng=i;
                break;
            }
        }
    }
}
