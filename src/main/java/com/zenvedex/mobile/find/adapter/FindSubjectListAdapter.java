/*
 * Binds each subject record to a row showing its title, introduction, article count and cover
 * image.
 */
package com.zenvedex.mobile.find.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.AllSubjectListBean;

import java.util.List;

public class FindSubjectListAdapter extends BaseQuickAdapter<AllSubjectListBean.RecordsBean, BaseViewHolder> {

    public FindSubjectListAdapter(int layoutResId, List<AllSubjectListBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllSubjectListBean.RecordsBean item) {
        helper.setText(R.id.mTitle,item.getTitle());
        // String concatenation turns a null introduction into the text "null" instead of failing.
        helper.setText(R.id.mIntroduction,""+item.getIntroduction());
        // The count is followed by a fixed suffix, so a total of 12 reads as "12篇文章".
        helper.setText(R.id.mCount,item.getTotal()+"篇文章");
        ImageLoader.loadRadio(mContext, item.getCover(), (ImageView) helper.getView(R.id.mImg),5, R.mipmap.magazinecata_default);
    }

}
