/*
 * Binds each article in a subject to a row with its title, introduction, browse and like counts,
 * and a cover image.
 */
package com.zenvedex.mobile.find.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.SubjectDetailsBean;

import java.util.List;

public class SubjectDetailsListAdapter extends BaseQuickAdapter<SubjectDetailsBean.ArticlesBean.RecordsBean, BaseViewHolder> {

    public SubjectDetailsListAdapter(int layoutResId, List<SubjectDetailsBean.ArticlesBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectDetailsBean.ArticlesBean.RecordsBean item) {
        helper.setText(R.id.mTitle,item.getTitle());
        helper.setText(R.id.mContent,item.getIntroduction());
        // Concatenation with an empty string turns the numeric count into text for setText.
        helper.setText(R.id.mBrowse,""+item.getBrowseCnt());
        helper.setText(R.id.mCollect,""+item.getLikeCnt());
        // The cover loads into the image on the right through ImageLoader.loadRadio, with the
        // value 5 and a default magazine image passed as arguments.
        ImageLoader.loadRadio(mContext, item.getCover(), (ImageView) helper.getView(R.id.mRight_Img),5, R.mipmap.magazinecata_default);
    }
}
