/*
 * Binds each issue inside an album to a cell showing a period title, the total issue number, a
 * cover and a marker driven by the purchase flag. Taps on the cell root go to the adapter's
 * child-click listener.
 */
package com.zenvedex.mobile.magazine.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.model.MagizinePayBean;

import java.util.List;

/**
 * 专辑内部
 *
 *
 */
public class CollectDetailAdapater extends BaseQuickAdapter<MagizinePayBean, BaseViewHolder> {
    public CollectDetailAdapater(int layoutResId, List<MagizinePayBean> data) {
        super(layoutResId,data);

    }
    @Override
    protected void convert(BaseViewHolder helper, MagizinePayBean item) {
        // Period 3 yields the year followed by "年第3期", and number 120 yields "总刊号120".
        helper.setText(R.id.title_num,item.getYear()+"年第"+item.getPeriod()+"期");
        helper.setText(R.id.kanhao,"总刊号"+item.getNumber());
        ImageLoader.loadImage(mContext,item.getCover(),helper.getView(R.id.image),R.mipmap.browserdefault,R.mipmap.browserdefault);
        helper.addOnClickListener(R.id.root);

        // A buy value of 0 hides suber_imgs and any other value shows it; setting it both ways
        // clears state left in a reused holder.
        if(item.getBuy()==0){
            helper.getView(R.id.suber_imgs).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.suber_imgs).setVisibility(View.VISIBLE);

        }



    }



}
