/*
 * Binds each purchased-content record to a row of the bought list: its title, its cover, an info
 * line that depends on the content type, and a tag and certificate area. Cover styling follows
 * isMagazine. Magazine covers get no border, no rounded corners and CENTER_INSIDE, so the whole
 * cover shows. Other covers get a 0.5dp border, 5dp corners and CENTER_CROP. The same placeholder
 * image is passed for both loading and failure.
 */
package com.zenvedex.mobile.bought.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenvedex.mobile.bought.R;
import com.zenvedex.mobile.bought.modle.DyanmicBean;

import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<DyanmicBean.RecordsBean, BaseViewHolder> {
    public DynamicAdapter(List<DyanmicBean.RecordsBean> data) {
        super(R.layout.bought_dynamic_item,data);

    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, DyanmicBean.RecordsBean item) {
        baseViewHolder.setText(R.id.title,item.getTitle());

        /*封面图*/
        RoundedImageView imageView =baseViewHolder.getView(R.id.image);
        // All three cover properties are set on every bind, because recycled rows would otherwise
        // keep the style of the item they showed before.
        imageView.setBorderWidth((float) (item.isMagazine()?0:SystemUtil.dp2px(0.5f)));
        imageView.setCornerRadius(item.isMagazine()?0:SystemUtil.dp2px(5));
        imageView.setScaleType(item.isMagazine()?ImageView.ScaleType.CENTER_INSIDE:ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(mContext,item.getCover(),imageView, R.mipmap.default_iv,R.mipmap.default_iv);

        /*信息*/
        switch (item.getContentType()){
            // The info line is chosen by contentType. trainingCamp shows author and lesson total,
            // magazine its issue number, listenbook a duration, and any other type getTotalNm.
            case "trainingCamp":
                baseViewHolder.setText(R.id.doc_msg,item.getAuthor()+" | "+item.getTotal()+"课时");
                break;
            case "magazine":
                baseViewHolder.setText(R.id.doc_msg,item.getNumber());
                break;
            case "listenbook"://这个时长
                baseViewHolder.setText(R.id.doc_msg,String.format("时长%s",item.getDurationNm()));
                break;
            default:
                baseViewHolder.setText(R.id.doc_msg,item.getTotalNm());
        }
        /*毕业证信息*/
        baseViewHolder.setGone(R.id.tag_view,item.showTrainingCampMsg());
        // The unlock date text is set on every row, whether the tag view is shown or not.
        baseViewHolder.setText(R.id.tag_detail,item.getUnlockDt());
        // Visibility is set in both branches, so a recycled row that showed a certificate hides it
        // for an item that is not graduated.
        if (item.isGraduated()){
            baseViewHolder.getView(R.id.certificate).setVisibility(View.VISIBLE);
        }else {
            baseViewHolder.getView(R.id.certificate).setVisibility(View.GONE);
        }
    }
}
