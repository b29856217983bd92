/*
 * Binds CertificateBean items into tc_my_certificate_item rows and switches on isGraduate().
 * Graduate items show the time, camp name, clock-in count and work count beside a bundled
 * certificate image. Other items hide those views and load their image from a URL.
 */
package com.zenvedex.training_camp.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.CertificateBean;

import java.util.List;

/**
 * 我的证书
 */
public class MyCertificateAdapter extends BaseQuickAdapter<CertificateBean, BaseViewHolder> {

    public MyCertificateAdapter(List<CertificateBean> data) {
        super(R.layout.tc_my_certificate_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CertificateBean item) {
        // All four detail views follow isGraduate(). Their text is still set further down either
        // way, so a recycled row that changes state shows fresh values.
        holder.setGone(R.id.get_time, item.isGraduate());
        holder.setGone(R.id.title, item.isGraduate());
        holder.setGone(R.id.clock_in_num, item.isGraduate());
        holder.setGone(R.id.work_num, item.isGraduate());
        ImageView  image = holder.getView(R.id.image);
        if (item.isGraduate()) {
            image.setImageResource(R.mipmap.tc_certificate_little);
        } else {
            ImageLoader.loadImage(mContext, item.getImageUrl(), image, R.color.title_bottom_color, R.color.title_bottom_color);
        }
        holder.setText(R.id.type_name, item.getTitle());
        holder.setText(R.id.title, item.getCampName());
        holder.setText(R.id.other_msg, item.getTimeString());
        holder.setText(R.id.get_time, item.getFirstLine());
        holder.setText(R.id.clock_in_num, item.getClockInNum());
        holder.setText(R.id.work_num, item.getWorkNum());
    }
}
