/*
 * Binds table-of-contents entries: a group header shown only on the first entry of a group, the
 * title, an introduction, a cover and a trial-read badge. Taps on magezine_content go to the
 * adapter's child-click listener.
 */
package com.zenvedex.mobile.magazine.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.model.MagazineCatalogueBean;

import java.util.List;

/**
 * 目录
 *
 *
 */
public class MagezineCatalogueAdapater extends BaseQuickAdapter<MagazineCatalogueBean, BaseViewHolder> {
    public MagezineCatalogueAdapater(int layoutResId, List<MagazineCatalogueBean> data) {
        super(layoutResId,data);

    }
    @Override
    protected void convert(BaseViewHolder helper, MagazineCatalogueBean item) {

        String is_try=item.getTrialRead();


           // BaseViewHolder.setGone makes head_view visible when isGroupFirst is true and GONE
           // otherwise.
           helper.setGone(R.id.head_view,item.isGroupFirst());

            // Only trialRead "1" shows the badge and prefixes two U+3000 full-width spaces to the
            // title, indenting it while the badge is visible. Null or any other value shows the
            // plain title and hides the badge.
            if ("1".equals(is_try))
            {


                helper.getView(R.id.trial_read).setVisibility(View.VISIBLE);
                helper.setText(R.id.article_title,"\u3000\u3000"+item.getTitle());
            } else {
                helper.getView(R.id.trial_read).setVisibility(View.GONE);


                helper.setText(R.id.article_title, item.getTitle());

            }

            helper.setText(R.id.catalogue_content, item.getIntroduction());

        helper.addOnClickListener(R.id.magezine_content);

        ImageLoader.loadRadio(mContext,item.getCover(),(ImageView)helper.getView(R.id.catalogue_img)
                ,5,R.mipmap.magazinecata_default);


    }



}
