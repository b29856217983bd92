/*
 * Binds rows of a download list in one of two layouts, chosen by the item type 576 or 633. Type
 * 576 rows show a selection checkbox whose visibility and checked state depend on the edit mode
 * and on the matching entry in mMyLiveList. Type 633 rows load a cover. Then, for any item with
 * file info, the action text, status text, icon and colors are set from the download status. The
 * text colors are restored to their first-bound values first, so a recycled view keeps no color
 * from another status. mMyLiveList comes from notifyAdapter and must line up with the adapter's
 * positions.
 */
package com.zenvedex.mobile.download.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import cn.britenor.downlibrary.core.DownloadStatus;
import cn.britenor.downlibrary.utils.Utils_Parse;
import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.DownloadListBean;

import java.util.ArrayList;
import java.util.List;

public class DownLoadListAdapter extends BaseMultiItemQuickAdapter<DownloadListBean, BaseViewHolder> {

    private List<DownloadListBean> mMyLiveList;
    /**
     * In mode 0 the checkbox is hidden and the start text and download icon are shown; any other
     * mode reverses this.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    int mEditMode = MYLIVE_MODE_CHECK;

    public DownLoadListAdapter(List<DownloadListBean> data) {
        super(data);
        // Each bean's item type selects both the layout inflated here and the branch taken in
        // convert.
        addItemType(576, R.layout.downloadlist_details_item);
        addItemType(633, R.layout.downloadlist_details_listenbook_item);
    }

    @Override
    protected void convert(BaseViewHolder holder,final DownloadListBean item) {

        switch (holder.getItemViewType()){
            case 576:

                holder.addOnClickListener(R.id.mSelects);
                if (mEditMode == MYLIVE_MODE_CHECK) {
                    holder.setGone(R.id.mSelects,false);
                    holder.setGone(R.id.tv_start,true);
                    holder.setGone(R.id.mImg_down,true);
                } else {
                    holder.setGone(R.id.tv_start,false);
                    holder.setGone(R.id.mImg_down,false);
                    holder.setGone(R.id.mSelects,true);
                }
                // Selection is read from mMyLiveList at the adapter position, not from item, so
                // that list must be non-null and at least as long as the data. In mode 0 the
                // hidden box is checked whether or not the entry is selected.
                if (mMyLiveList.get(holder.getAdapterPosition()).isSelect()) {
                    holder.setChecked(R.id.mSelects, true);
                } else {
                    if (mEditMode == MYLIVE_MODE_CHECK) {
                        holder.setChecked(R.id.mSelects, true);
                    } else {
                        holder.setChecked(R.id.mSelects, false);
                    }
                }
                break;
            case 633:
                ImageLoader.loadRadio(
                        mContext,
                        item.getCover(),
                        holder.getView(R.id.mCover),
                        5,
                        R.mipmap.browserdefault
                );
                break;
        }

        if (item != null && item.getFileInfo() != null){
            // Only some statuses set colors. For example, FAIL turns tv_size red; without this
            // reset, a recycled view later bound as PAUSE would stay red.
            resetTextColor(holder, R.id.tv_start);
            resetTextColor(holder, R.id.tv_size);

            switch (item.getFileInfo().getDownloadStatus()){

                case DownloadStatus.PAUSE:        //暂停
                    holder.setText(R.id.tv_start,"继续下载");
                    holder.setText(R.id.tv_size,"已暂停");
                    holder.setImageResource(R.id.mImg_down,R.drawable.res_icon_314);
                    break;

                case DownloadStatus.LOADING:  //下载中

                    // Progress is downloaded bytes over total size, times 100, truncated. For
                    // example, 2,500,000 of 10,000,000 gives 0.25, so the text is 25%.
                    int location = (int) ((float)(item.getFileInfo().getDownloadLocation()*1.0/item.getFileInfo().getSize())*100);
                    holder.setText(R.id.tv_start,location+"%");
                    holder.setImageResource(R.id.mImg_down,R.drawable.res_icon_313);
                    // Byte counts are divided by 1024 twice to get megabytes. For example,
                    // 5,242,880 bytes becomes 5.0 before getTwoDecimalsStr formats it.
                    holder.setText(R.id.tv_size,"正在下载  "+Utils_Parse.getTwoDecimalsStr(item.getFileInfo().getDownloadLocation()/1024f/1024f)+"M /"+Utils_Parse.getTwoDecimalsStr(item.getFileInfo().getSize()/1024f/1024f)+"M");
                    holder.setTextColor(R.id.tv_size, Color.parseColor("#666666"));

                    break;

                case DownloadStatus.COMPLETE:      //下载完成

                    holder.setText(R.id.tv_start,"播放");
                    holder.setText(R.id.tv_size,"下载完成");
                    holder.setTextColor(R.id.tv_start,Color.parseColor("#1faf88"));
                    holder.setImageResource(R.id.mImg_down,R.drawable.res_icon_green_316);

                    break;

                case DownloadStatus.FAIL:      //下载失败

                    holder.setText(R.id.tv_start,"重新下载");
                    holder.setText(R.id.tv_size,"下载失败");
                    holder.setTextColor(R.id.tv_start,Color.parseColor("#F26A4D"));
                    holder.setTextColor(R.id.tv_size,Color.parseColor("#F26A4D"));
                    holder.setImageResource(R.id.mImg_down,R.drawable.res_icon_315);

                    break;

                // Statuses not handled above show zero progress and keep the icon the view already
                // had.
                default:
                    holder.setText(R.id.tv_start,"0%");
                    holder.setText(R.id.tv_size,"正在下载  0M / 0M");

                    break;

            }

        }

        holder.setText(R.id.tv_down_title, item.getTitle());

        // tv_start clicks go to the adapter's child click listener, as mSelects clicks do on 576
        // rows.
        holder.addOnClickListener(R.id.tv_start);
    }

    /**
     * Restores the text color the view had when it was first bound.
     */
    private static void resetTextColor(BaseViewHolder holder, int viewId) {
        // The first call for a view stores its current ColorStateList as a tag keyed by the view
        // id, which setTag(int, Object) accepts because R.id values are resource ids. Later calls
        // reapply that stored color.
        TextView view = holder.getView(viewId);
        Object initial = view.getTag(viewId);
        if (initial == null) {
            initial = view.getTextColors();
            view.setTag(viewId, initial);
        }
        view.setTextColor((ColorStateList) initial);
    }

    /**
     * Creates an empty list on first use, so a later notifyAdapter with isAdd true has a list to
     * append to.
     */
    public List<DownloadListBean> getMyLiveList() {
        if (mMyLiveList == null) {
            mMyLiveList = new ArrayList();
        }
        return mMyLiveList;
    }

    /**
     * With isAdd false the caller's list is kept by reference; with true its items are appended.
     * This method does not call notifyDataSetChanged, so the caller must refresh.
     */
    public void notifyAdapter(List<DownloadListBean> mMyLiveList, boolean isAdd) {
        if (!isAdd) {
            this.mMyLiveList = mMyLiveList;
        } else {
            this.mMyLiveList.addAll(mMyLiveList);
        }
    }

    public void setEditMode(int mEditMode) {
        this.mEditMode = mEditMode;
        notifyDataSetChanged();
    }
}
