/*
 * Binds one download summary to a row: it loads the cover, picks a title from the item's source
 * and writes a count of parts. Two source values are replaced by localized string resources, and
 * any other source is shown as it is. Three type values then replace the cover with a fixed icon
 * and change the unit in the count. Those type checks run after the default binding, so their
 * image and text overwrite the defaults.
 */
package com.zenvedex.mobile.download.adapter;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.MyDownLoadBean;

import java.util.List;

public class DownLoadAdapter extends BaseQuickAdapter<MyDownLoadBean, BaseViewHolder> {

    public DownLoadAdapter(int layoutResId, List<MyDownLoadBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyDownLoadBean item) {

        // The cover URL is loaded into iv_start with browserdefault as the fallback resource; for
        // the three special types this image is replaced further down.
        ImageLoader.loadRadio(
                mContext,
                item.getCover(),
                holder.getView(R.id.iv_start),
                5,
                R.mipmap.browserdefault
        );
        // Calling equals on the literal means a null source skips both matches and reaches the
        // last branch.
        if ("主编问答".equals(item.getSource())){
            holder.setText(R.id.tv_item_title,mContext.getResources().getString(R.string.base_editor_lead_read));
        }else if ("早安夜听".equals(item.getSource())){
            holder.setText(R.id.tv_item_title, mContext.getResources().getString(R.string.base_read_radio_station));
        }else {
            holder.setText(R.id.tv_item_title, item.getSource());
        }

        // This count text is the default for unmatched types; each type block below overwrites it
        // with its own unit.
        holder.setText(R.id.tv_count, "共" + item.getTotal() + "节");

        // getType() must not be null, because equals is called on it. Each of these blocks reloads
        // iv_start with a fixed icon resource in place of the cover.
        if(item.getType().equals("听书")){
            ImageLoader.loadRadio(
                    mContext,
                    "",
                    holder.getView(R.id.iv_start),
                    5,
                    R.mipmap.res_icon_listen_book
            );
            holder.setText(R.id.tv_count, "共" + item.getTotal() + "本");
        }

        if(item.getType().equals("早安夜听")){
            ImageLoader.loadRadio(
                    mContext,
                    "",
                    holder.getView(R.id.iv_start),
                    5,
                    R.mipmap.res_icon_good_morning
            );
            holder.setText(R.id.tv_count, "共" + item.getTotal() + "条");
        }

        if(item.getType().equals("主编问答")){
            ImageLoader.loadRadio(
                    mContext,
                    "",
                    holder.getView(R.id.iv_start),
                    5,
                    R.mipmap.res_icon_editor
            );
            holder.setText(R.id.tv_count, "共" + item.getTotal() + "条");
        }

    }
}
