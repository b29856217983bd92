/*
 * Binds each collected submission record to a list row showing title, issue count, cover image and
 * a label that is either a view action or a price, chosen by the purchase flag. Taps on the row
 * root go to the adapter's child-click listener.
 */
package com.zenvedex.mobile.magazine.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.model.ArticleCollectionBean;

import java.util.List;

/**
 * 收藏的投稿
 *
 *
 */
public class ArticleCollectAdapater extends BaseQuickAdapter<ArticleCollectionBean.RecordsBean, BaseViewHolder> {
    public ArticleCollectAdapater( int layoutResId, List<ArticleCollectionBean.RecordsBean> data) {
        super(layoutResId,data);

    }


    @Override
    protected void convert(BaseViewHolder helper, ArticleCollectionBean.RecordsBean item) {
        helper.setText(R.id.coupon_textview,item.getTitle());
        // A magazine count of 5 renders as "共5期杂志".
        helper.setText(R.id.coupon_textview3,"共"+item.getMagazineNum()+"期杂志");
        // Only the string "1" takes the purchased branch; null or any other value shows the price,
        // e.g. price 12 becomes "12 读贝", styled by SystemUtil.getPriceSpannableString.
        if("1".equals(item.getBuy())){
            helper.setText(R.id.coupon_textview2,"查看");
        }else {
            helper.setText(R.id.coupon_textview2, SystemUtil.getPriceSpannableString(item.getPrice() + " 读贝"));

        }
        ImageLoader.loadImage(mContext,item.getCover(),helper.getView(R.id.coupon_imageview),R.mipmap.browserdefault,R.mipmap.browserdefault);
        helper.addOnClickListener(R.id.root);


    }



}
