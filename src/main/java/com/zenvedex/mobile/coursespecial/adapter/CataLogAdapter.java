/*
 * Binds one catalog record per row: title, duration, a free-audition tag, a purchase-status icon,
 * a playing indicator and a listened label. The look of each row depends on three things read at
 * bind time: the record's charge state, whether the audio player reports this doc id as the
 * current item, and whether a non-empty value is stored under the doc id.
 */
package com.zenvedex.mobile.coursespecial.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.music.AudioPlayManager;

import java.util.List;

public class CataLogAdapter  extends BaseQuickAdapter<CataLogBean.RecordsBean, BaseViewHolder> {

    public CataLogAdapter(int layoutResId, List<CataLogBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CataLogBean.RecordsBean item) {

        helper.setText(R.id.tv_duration, "时长"+item.getDurationNm());
        helper.setImageDrawable(R.id.iv_start, mContext.getDrawable(R.drawable.res_icon_228));
        // setGone takes a visibility flag, so the audition tag shows only when getFree() is 1 and
        // is gone for any other value.
        helper.setGone(R.id.tv_audition_tag, item.getFree() == 1);
        TextView tv_name = (TextView)helper.getView(R.id.tv_item_title);
        tv_name.setText(item.getTitle());
        // Charge states 1 and 2 share one icon, and only those rows get a click listener on it;
        // the listener is registered again on each bind.
        if (item.getChargeState() == 1 || item.getChargeState()== 2) {
            helper.setImageDrawable(R.id.iv_nobuy_status, mContext.getDrawable(R.drawable.res_icon_214));
            helper.addOnClickListener(R.id.iv_nobuy_status);
        }else{
            helper.setImageDrawable(R.id.iv_nobuy_status, mContext.getDrawable(R.drawable.res_icon_318));
        }
        ImageView iv_start = (ImageView)helper.getView(R.id.iv_start);
        // When this doc is playing or paused, the title color is set whatever the charge state.
        // Otherwise the static icon is set again because a recycled row may still show the gif.
        if (AudioPlayManager.getInstance().isNowPlayOrPauseItem(item.getDocId())) {
            ImageLoader.loadGif(mContext, R.drawable.play, iv_start);
            tv_name.setTextColor(mContext.getResources().getColor(R.color.res_color_C9));
        } else {
            iv_start.setImageResource(R.drawable.res_icon_228);
            if (item.getChargeState() == 1 || item.getChargeState()== 2) {
                tv_name.setTextColor(mContext.getResources().getColor(R.color.res_color_C5));
            }else{
                tv_name.setTextColor(mContext.getResources().getColor(R.color.res_color_C3));
            }
        }
        // The listened label depends only on whether decodeString returns an empty or non-empty
        // value for the doc id.
        if(TextUtils.isEmpty(DataManager.getInstance().decodeString(item.getDocId()))){
            helper.setText(R.id.tv_listen_status, "未听");
        }else{
            helper.setText(R.id.tv_listen_status, "已听");
        }
        helper.addOnClickListener(R.id.mReStart);
    }
}
