/*
 * Builds and binds one QY banner page, showing a title and an introduction over a cover.
 * createView keeps the inflated views in fields that onBind fills, so each holder must create its
 * view before binding.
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

class YXCustomViewHolder implements BannerViewHolder<BannerData> {
    private TextView vTitle;
    private TextView vSub;
    private ImageView vCover;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_yxbanner_item, null);
        vCover = (ImageView) view.findViewById(R.id.vCover);
        vTitle = (TextView) view.findViewById(R.id.title);
        vSub = (TextView) view.findViewById(R.id.subcribe);

        return view;
    }

    @Override
    public void onBind(Context context, int position, BannerData data) {

        // Title and introduction are shown as given, unlike CustomViewHolder, which maps its title
        // code to a label.
        vTitle.setText(data.getTitle());
        vSub.setText(data.getIntrocucetion());

        String typr = data.getType();

        // Type selects the cover and both text colours; with the constant first, a null type
        // matches nothing and leaves cover and colours unchanged.
        if ("VIP_DUKA".equals(typr)) {

            vCover.setImageResource(R.mipmap.dukayouxiang);
            vTitle.setTextColor(Color.parseColor("#8B572a"));
            vSub.setTextColor(Color.parseColor("#7E5532"));
        } else if ("VIP_GUOFENG".equals(typr)) {
            vCover.setImageResource(R.mipmap.guofengyouxiang);
            vTitle.setTextColor(Color.parseColor("#5C627F"));
            vSub.setTextColor(Color.parseColor("#676D8A"));
        } else if ("VIP_SVIP".equals(typr)) {
            vCover.setImageResource(R.mipmap.duzheyouxiang);
            vTitle.setTextColor(Color.parseColor("#3D3432"));
            vSub.setTextColor(Color.parseColor("#3D3432"));
        }
    }
}
