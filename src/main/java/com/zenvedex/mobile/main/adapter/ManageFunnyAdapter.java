/*
 * Binds interest groups: each row shows its tag heading and fills a TagCloudView with that group's
 * tag list, and shows a trailing spacer block on one position only.
 */
package com.zenvedex.mobile.main.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.lib_views.tagview.TagCloudView;
import com.zenvedex.mobile.model.ManagerFunnyBean;

import java.util.List;

public class ManageFunnyAdapter extends BaseQuickAdapter<ManagerFunnyBean, BaseViewHolder> {


    private TagCloudView.OnTagClickListener onClickListener;
    
    public ManageFunnyAdapter(int layoutResId, List<ManagerFunnyBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerFunnyBean item) {
        TagCloudView tag = helper.getView(R.id.tag_cloud_view_0);
        tag.setTags(item.getList());
        
        helper.setText(R.id.titles, item.getTag());
        try {
            // Layout positions count header views, so with one header the last data row sits at
            // position size and gets the block; without a header no row reaches size.
            if (getData().size() > 0 && helper.getLayoutPosition() == getData().size()) {
                helper.getView(R.id.block).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.block).setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
      
    }
}
