package com.zenvedex.mobile.subject.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.SubjectListBean;

import java.util.List;

/**
 * Topic activity rows: cover with rounded corners and title.
 */
public class SubjectListAdapter extends BaseQuickAdapter<SubjectListBean.RecordsBean, BaseViewHolder> {

    public SubjectListAdapter(int layoutResId, List<SubjectListBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectListBean.RecordsBean item) {
        helper.setText(R.id.mTitle, item.getTitle());
        ImageLoader.loadRadio(mContext, item.getCover(), (ImageView) helper.getView(R.id.mImg), 5, R.mipmap.magazinecata_default);
    }
}
