/*
 * Binds month rows that each carry up to two issues: a month label, a left issue taken from the
 * first list entry and an optional right issue from the second. Each issue shows its period text,
 * its cover and a marker when its buy value is 1. Taps on either cover image go to the adapter's
 * child-click listener.
 */
package com.zenvedex.mobile.magazine.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.model.MagazineNumBean;

import java.util.List;

/**
 * 杂志内容
 *
 *
 */
public class CoverYearContentdapater extends BaseQuickAdapter< MagazineNumBean, BaseViewHolder> {
    public CoverYearContentdapater(int layoutResId, List<MagazineNumBean> data) {
        super(layoutResId,data);

    }
    @Override
    protected void convert(BaseViewHolder helper, MagazineNumBean item) {
              // Month 4 renders as "4月".
              helper.setText(R.id.cover_month,item.getMonth()+"月");
         // The item's list must hold at least one entry, because the left slot reads index 0
         // without a check.
         helper.setText(R.id.cover_magazine_title_left,item.getList().get(0).getYearPeriod());
         ImageLoader.loadImage(mContext,item.getList().get(0).getCover(),helper.getView(R.id.cover_magazine_left),R.mipmap.browserdefault,R.mipmap.browserdefault);
        if(1==item.getList().get(0).getBuy()){
            helper.getView(R.id.suber_img).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.suber_img).setVisibility(View.GONE);

        }

         // With two or more entries, only the second fills the right slot; any further entries are
         // ignored.
         if(item.getList().size()>1){

             helper.getView(R.id.magazine_right_group).setVisibility(View.VISIBLE);
             helper.setText(R.id.cover_magazine_title_right,item.getList().get(1).getYearPeriod());

            ImageLoader.load(mContext,item.getList().get(1).getCover(),(ImageView)helper.getView(R.id.cover_magazine_right));


             if(1==item.getList().get(1).getBuy()){
                 helper.getView(R.id.suber_imgs).setVisibility(View.VISIBLE);
             }else {
                 helper.getView(R.id.suber_imgs).setVisibility(View.GONE);

             }

         }else{

             // INVISIBLE keeps the empty right slot occupying its layout space. Its marker is also
             // hidden because a reused holder may still be showing one.
             helper.getView(R.id.magazine_right_group).setVisibility(View.INVISIBLE);
             helper.getView(R.id.suber_imgs).setVisibility(View.GONE);

         }

        // The right cover is registered even when its group is invisible; Android does not deliver
        // taps to invisible views.
        helper.addOnClickListener(R.id.cover_magazine_left);
        helper.addOnClickListener(R.id.cover_magazine_right);


    }



}
