/*
 * Builds and binds one VIP banner page. createView inflates the item layout and keeps its title
 * and cover views in fields, and onBind writes into those views, so createView must run first on
 * the same holder.
 */
package com.zenvedex.mobile.vip.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.holder.BannerViewHolder;
import com.zenvedex.mobile.vip.R;

class CustomViewHolder implements BannerViewHolder<BannerData> {
    private TextView vTitle;
    private ImageView vCover;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_banner_item, null);
        vTitle = (TextView) view.findViewById(R.id.vTitle);
        vCover = (ImageView) view.findViewById(R.id.vCover);
        return view;
    }

    @Override
    public void onBind(Context context, int position, BannerData data) {

        // Titles "0" and "2" both show the not-yet-activated label and "1" the activated one; any
        // other value leaves the text as it was.
        if ("0".equals(data.getTitle())) {

            vTitle.setText("暂未开通");
        } else if ("1".equals(data.getTitle())) {

            vTitle.setText("已开通");
        } else if ("2".equals(data.getTitle())) {

            vTitle.setText("暂未开通");

        }

        // Type picks the cover image and the title colour; a type other than these three leaves
        // both unchanged.
        if (data.getType().equals("VIP_GUOFENG")) {
            vCover.setImageResource(R.mipmap.guofengvip);
            vTitle.setTextColor(Color.parseColor("#676d8a"));
        } else if (data.getType().equals("VIP_DUKA")) {
            vCover.setImageResource(R.mipmap.dukavip);
            vTitle.setTextColor(Color.parseColor("#9c8767"));
        } else if (data.getType().equals("VIP_SVIP")) {
            vCover.setImageResource(R.mipmap.duzhevip);
            vTitle.setTextColor(Color.parseColor("#c0a675"));
        }
    }
}
