/*
 * Renders one free-zone banner card from a HomeList.CommenRecord and routes taps on it. createView
 * inflates the card layout and caches every sub-view in fields. onBind then hides the three
 * content blocks, shows the one matching the record type, and fills the title, icon and up to two
 * entries. An entry whose listenState is 2, as set by FreeZoneBannerHelper, gets an animated play
 * image instead of the static icon. Entry taps report the whole title list, the card position and
 * entry index 0 or 1 to OnNewBannerClickListener; the look-all label opens a list screen chosen by
 * type.
 */
package com.zenvedex.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.glide.PDGlideLoader;

import com.ms.banner.holder.BannerViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.find.activity.ReadRecommendActivity;
import com.zenvedex.mobile.freezone.activity.EditorFAQActivity;
import com.zenvedex.mobile.freezone.activity.GoodMorningNightListenActivity;
import com.zenvedex.mobile.listener.OnNewBannerClickListener;
import com.zenvedex.mobile.model.HomeList;
import com.zenvedex.mobile.readingparty.activity.ReadingPartyActivity;

import java.util.List;

/**
 * The view fields are overwritten by each createView call, so onBind writes into the views of the
 * most recently created page.
 */
class FreeZoneCustomViewHolder implements BannerViewHolder<HomeList.CommenRecord> {
    private ImageView img_icon;
    private ImageView content_bg;
    private TextView lookall;
    private TextView title;
    private LinearLayout duzhe;
    private ImageView duzheroundImg;
    private TextView duzhecontent;
    private LinearLayout zaoan;
    private LinearLayout mZaoA1;
    private LinearLayout mZaoA2;
    private LinearLayout zhubian;
    private ImageView zaoanimg1;
    private ImageView zaoanimg2;
    private TextView zaancontent1;
    private TextView zaoancontent2;
    private View allView;
    private ImageView zhubian_listen1;
    private TextView zhubian_content1;
    private ImageView zhubian_listen2;
    private TextView zhubian_content2;
    private LinearLayout zhubian1;
    private LinearLayout zhubian2;
    private OnNewBannerClickListener onNewBannerClickListener;
    /**
     * The same list FreeZoneBannerHelper passes in; it is handed whole to click callbacks, which
     * pick the card by position.
     */
    List<HomeList.CommenRecord> titles;

    /**
     * A null listener is allowed; entry taps then do nothing.
     */
    public FreeZoneCustomViewHolder(OnNewBannerClickListener onNewBannerClickListener, List<HomeList.CommenRecord> titles) {
        this.onNewBannerClickListener = onNewBannerClickListener;
        this.titles = titles;
    }

    /**
     * Leaves the listener and titles null, so entry taps are ignored.
     */
    public FreeZoneCustomViewHolder() {
    }

    @Override
    public View createView(Context context) {
        // Inflated with no parent; the banner library receives it through the return value.
        View view = LayoutInflater.from(context).inflate(R.layout.base_freezonebanner_item, null);
        img_icon = (ImageView) view.findViewById(R.id.img_icon);
        content_bg = (ImageView) view.findViewById(R.id.content_bg);
        lookall = (TextView) view.findViewById(R.id.lookall);
        title = (TextView) view.findViewById(R.id.title);
        duzhe = (LinearLayout) view.findViewById(R.id.duzhe);
        duzheroundImg = (ImageView) view.findViewById(R.id.duzheroundImg);
        duzhecontent = (TextView) view.findViewById(R.id.duzhecontent);
        zhubian_listen1 = (ImageView) view.findViewById(R.id.zhubian_listen1);
        zhubian_content1 = (TextView) view.findViewById(R.id.zhubian_content1);
        zhubian_listen2 = (ImageView) view.findViewById(R.id.zhubian_listen2);
        zhubian_content2 = (TextView) view.findViewById(R.id.zhubian_content2);
        zhubian = (LinearLayout) view.findViewById(R.id.zhubian);
        zaoanimg1 = (ImageView) view.findViewById(R.id.zaoanimg1);
        zaoanimg2 = (ImageView) view.findViewById(R.id.zaoanimg2);
        zaancontent1 = (TextView) view.findViewById(R.id.zaancontent1);
        zaoancontent2 = (TextView) view.findViewById(R.id.zaoancontent2);
        zaoan = (LinearLayout) view.findViewById(R.id.zaoan);
        allView = view;
        mZaoA1 = (LinearLayout) view.findViewById(R.id.zaoan1);
        mZaoA2 = (LinearLayout) view.findViewById(R.id.zaoan2);
        zhubian1 = (LinearLayout) view.findViewById(R.id.zhubian1);
        zhubian2 = (LinearLayout) view.findViewById(R.id.zhubian2);
        return view;
    }

    @Override
    public void onBind(final Context context, final int position, final HomeList.CommenRecord bean) {
        String type = bean.getType();
        // All blocks are hidden first, so a type not handled below shows no content block.
        zhubian.setVisibility(View.GONE);
        duzhe.setVisibility(View.GONE);
        zaoan.setVisibility(View.GONE);
        // The look-all label follows the record's showMore flag on every bind.
        if (bean.isShowMore()) {
            lookall.setVisibility(View.VISIBLE);
        } else {
            lookall.setVisibility(View.GONE);
        }
        if ("contRadio".equals(type)) {//早安夜听
            zaoan.setVisibility(View.VISIBLE);
            img_icon.setImageResource(R.mipmap.zaoanicon);
            title.setText(bean.getTitle());
            // With two or more records only the first two are shown. With exactly one, the second
            // row keeps its inflated text and icon. With none, both rows are left as inflated.
            if (bean.getRecords().size() >= 2) {
                zaancontent1.setText(bean.getRecords().get(0).getTitle());
                zaoancontent2.setText(bean.getRecords().get(1).getTitle());
                // State 2 is the playing value that FreeZoneBannerHelper writes; any other value
                // shows the static icon.
                if (bean.getRecords().get(0).getListenState() == 2) {
                    ImageLoader.loadGif(context, R.drawable.play, zaoanimg1);
                } else {
                    zaoanimg1.setImageResource(R.drawable.res_icon_228);
                }

                if (bean.getRecords().get(1).getListenState() == 2) {
                    ImageLoader.loadGif(context, R.drawable.play, zaoanimg2);
                } else {
                    zaoanimg2.setImageResource(R.drawable.res_icon_228);
                }

            } else if (bean.getRecords().size() == 1) {
                zaancontent1.setText(bean.getRecords().get(0).getTitle());
                if (bean.getRecords().get(0).getListenState() == 2) {
                    ImageLoader.loadGif(context, R.drawable.play, zaoanimg1);
                } else {
                    zaoanimg1.setImageResource(R.drawable.res_icon_228);
                }

            }
        } else if ("editorQa".equals(type)) {//主编问答
            zhubian.setVisibility(View.VISIBLE);
            img_icon.setImageResource(R.mipmap.zhubianicon);
            title.setText(bean.getTitle());
            // Same one- or two-entry rules as the contRadio block, using the editor rows.
            if (bean.getRecords().size() >= 2) {
                zhubian_content1.setText(bean.getRecords().get(0).getTitle());
                zhubian_content2.setText(bean.getRecords().get(1).getTitle());

                if (bean.getRecords().get(0).getListenState() == 2) {
                    ImageLoader.loadGif(context, R.drawable.play, zhubian_listen1);
                } else {
                    zhubian_listen1.setImageResource(R.drawable.res_icon_228);
                }

                if (bean.getRecords().get(1).getListenState() == 2) {
                    ImageLoader.loadGif(context, R.drawable.play, zhubian_listen2);
                } else {
                    zhubian_listen2.setImageResource(R.drawable.res_icon_228);
                }

            } else if (bean.getRecords().size() == 1) {
                zhubian_content1.setText(bean.getRecords().get(0).getTitle());
                if (bean.getRecords().get(0).getListenState() == 2) {
                    ImageLoader.loadGif(context, R.drawable.play, zhubian_listen1);
                } else {
                    zhubian_listen1.setImageResource(R.drawable.res_icon_228);
                }

            }
        } else if ("discovery".equals(type)) {//瞎推荐
            duzhe.setVisibility(View.VISIBLE);
            title.setText(bean.getTitle());
            img_icon.setImageResource(R.mipmap.tuijianicon);
            // Shows only the first record's title and cover, and only when the list is non-empty.
            if (bean.getRecords().size() > 0) {
                duzhecontent.setText(bean.getRecords().get(0).getTitle());
                PDGlideLoader.loadImage(context, bean.getRecords().get(0).getCover(), duzheroundImg);
            }
        } else if ("readbookPicture".equals(type) || "readbookRadio".equals(type)) {//读者惠极简图
            // Both readbook types reuse the single-entry block with their own icon, filled from
            // the first record.
            duzhe.setVisibility(View.VISIBLE);
            title.setText(bean.getTitle());
            img_icon.setImageResource(R.mipmap.readerhui);
            duzhecontent.setText(bean.getRecords().get(0).getTitle());
            PDGlideLoader.loadImage(context, bean.getRecords().get(0).getCover(), duzheroundImg);
        } else if ("readbookPicture".equals(type) || "readbookRadio".equals(type)) {//读者惠大图
            duzhe.setVisibility(View.VISIBLE);
            title.setText(bean.getTitle());
            img_icon.setImageResource(R.mipmap.readerhui);
            duzhecontent.setText(bean.getRecords().get(0).getTitle());
            PDGlideLoader.loadImage(context, bean.getRecords().get(0).getCover(), duzheroundImg);

        }
        // Row listeners are set for every type, but only rows in the visible block can be tapped.
        // Indexes 0 and 1 match the record positions filled above, and position is the card index
        // this bind received.
        mZaoA1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNewBannerClickListener != null) {
                    onNewBannerClickListener.onBannerClick(titles, position, 0);
                }
            }
        });
        mZaoA2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNewBannerClickListener != null) {
                    onNewBannerClickListener.onBannerClick(titles, position, 1);
                }
            }
        });

        zhubian1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNewBannerClickListener != null) {
                    onNewBannerClickListener.onBannerClick(titles, position, 0);
                }
            }
        });
        zhubian2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNewBannerClickListener != null) {
                    onNewBannerClickListener.onBannerClick(titles, position, 1);
                }
            }
        });
        // Types without a matching branch make the label do nothing when tapped.
        lookall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("contRadio".equals(type)) {//早安夜听
                    Intent intent = new Intent(context, GoodMorningNightListenActivity.class);
                    context.startActivity(intent);
                } else if ("editorQa".equals(type)) {//主编问答
                    Intent intent = new Intent(context, EditorFAQActivity.class);
                    context.startActivity(intent);
                } else if ("discovery".equals(type)) {//瞎推荐
                    Intent intent = new Intent(context, ReadRecommendActivity.class);
                    context.startActivity(intent);
                } else if ("readbookPicture".equals(type) || "readbookRadio".equals(type)) {//读者惠极简图
                    Intent intent = new Intent(context, ReadingPartyActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }
}
