/*
 * Binds rows of a batch download picker. Each row shows a title, a size label and a listened state
 * taken from DataManager by doc id, plus a selection checkbox whose background marks it as
 * selected, unselected or unavailable. DownLoadCenter decides availability: a row that is
 * completed or downloading gets a disabled box and the complete marker. mMyLiveList holds the
 * selection flag per position and is passed to the listener when a box is clicked. The background
 * is assigned several times in convert, and only the final block's choice is shown.
 */
package com.zenvedex.mobile.download.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import cn.britenor.downlibrary.DownLoadCenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.model.DownloadListBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadBatchAdapter extends BaseQuickAdapter<DownloadListBean, BaseViewHolder> {
    private List<DownloadListBean> mMyLiveList;
    private static final int MYLIVE_MODE_CHECK = 0;
    int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * Set only by setSelectAll; when above 0, every enabled row shows the selected background
     * whatever its flag.
     */
    private int count;

    public DownloadBatchAdapter(int layoutResId, List<DownloadListBean> data) {
        super(layoutResId, data);


    }

    /**
     * This overload takes the nested interface. It must be set before any checkbox click, because
     * onClick calls it without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    protected void convert(final BaseViewHolder helper, final DownloadListBean item) {
        // The selection flag comes from mMyLiveList at the adapter position, so that list must be
        // set and must line up with the data.
        final DownloadListBean myLive = mMyLiveList.get(helper.getAdapterPosition());
        helper.setText(R.id.tv_down_title, item.getTitle());
        helper.setText(R.id.tv_size, "时长" + item.getSize());
        helper.setGone(R.id.tv_start, false);
        helper.setGone(R.id.mImg_down, false);
        // TextUtils.isEmpty treats both null and an empty string as not yet listened.
        if (TextUtils.isEmpty(DataManager.getInstance().decodeString(item.getDocId()))) {
            helper.setText(R.id.mState, "未听");
        } else {
            helper.setText(R.id.mState, "已听");
        }
        if (mEditMode == MYLIVE_MODE_CHECK) {
            helper.setGone(R.id.mSelects, false);
        } else {
            helper.setGone(R.id.mSelects, true);
        }
        if (myLive.isSelect()) {
            helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_260);
        } else {
            if (mEditMode == MYLIVE_MODE_CHECK) {
                helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_260);
            } else {
                helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_259);
            }
        }

        CheckBox view = helper.getView(R.id.mSelects);
        // Marks the row done and disables its box. Otherwise the box is re-enabled, which undoes
        // any disabling left on a recycled view.
        if (DownLoadCenter.getInstance().with(mContext).isCompleted(
                item.getTitle(), item.getListurl()
        )) {     //下载完成
            helper.setGone(R.id.downLoad_Complete, true);
            view.setEnabled(false);
            helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_261);
        } else {
            helper.setGone(R.id.downLoad_Complete, false);
            view.setEnabled(true);
            helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_259);
        }

        // Runs after the completed check so that an in-progress download also disables the box,
        // and it swaps the marker image.
        if (DownLoadCenter.getInstance().with(mContext).isDownLoading(
                item.getTitle(), item.getListurl()
        )) {    //下载中
            helper.setGone(R.id.downLoad_Complete, true);
            helper.setImageResource(R.id.downLoad_Complete, R.drawable.res_icon_271);
            view.setEnabled(false);
            helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_261);
        }
        // The click flips the background from the current flag but does not change the flag; the
        // position and the whole list go to the listener.
        helper.setOnClickListener(R.id.mSelects, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLive.isSelect()) {
                    helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_259);

                } else {
                    helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_260);

                }
                mOnItemClickListener.onItemClickListener(helper.getAdapterPosition(),mMyLiveList);
            }
        });

        // This block sets the final background. Completed and downloading rows always get the done
        // icon. Otherwise count or the row's selection decides between selected and unselected.
        if(count>0){
            if (DownLoadCenter.getInstance().with(mContext).isCompleted(
                    item.getTitle(), item.getListurl()
            )){
                helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_261);
            }else if (!view.isEnabled()){
                helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_261);
            }else{
                helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_260);
            }
        }else{
            if (DownLoadCenter.getInstance().with(mContext).isCompleted(
                    item.getTitle(), item.getListurl()
            )){
                helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_261);
            }else if (!view.isEnabled()){
                helper.setBackgroundRes(R.id.mSelects, R.drawable.res_icon_261);
            }else{
                // This is the only branch where a row's own selection decides between the selected
                // and unselected backgrounds.
                helper.setBackgroundRes(R.id.mSelects, myLive.isSelect() ? R.drawable.res_icon_260 : R.drawable.res_icon_259);
            }
        }



    }

    public List<DownloadListBean> getMyLiveList() {
        if (mMyLiveList == null) {
            mMyLiveList = new ArrayList();
        }
        return mMyLiveList;
    }

    /**
     * Unlike the list adapter's version, this one refreshes the view itself after replacing or
     * appending.
     */
    public void notifyAdapter(List<DownloadListBean> mMyLiveList, boolean isAdd) {
        if (!isAdd) {
            this.mMyLiveList = mMyLiveList;
        } else {
            this.mMyLiveList.addAll(mMyLiveList);
        }
        notifyDataSetChanged();
    }

    public void setEditMode(int mEditMode) {
        this.mEditMode = mEditMode;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the view; the caller must notify. Setting 0 brings back per-row selection
     * backgrounds.
     */
    public void setSelectAll(int count){
        this.count = count;
    }


    /**
     * Receives the clicked adapter position together with the adapter's current selection list.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, List<DownloadListBean> downloadListBeans);
    }


}
