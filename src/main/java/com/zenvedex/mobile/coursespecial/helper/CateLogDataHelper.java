/*
 * Binds one catalog record into a directory row: title, duration, presentation icon, audition and
 * download badges, playing highlight, listened label, click targets and divider. The four-argument
 * overload passes pageType 289.
 */
package com.zenvedex.mobile.coursespecial.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.britenor.downlibrary.DownLoadCenter;
import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.music.AudioPlayManager;

public class CateLogDataHelper {
    public static void setDirectoryData(Context mContext, BaseViewHolder helper, CataLogBean.RecordsBean item, boolean isLast) {

        setDirectoryData(mContext, helper, item, isLast, 289);
    }

    public static void setDirectoryData(Context mContext, BaseViewHolder helper, CataLogBean.RecordsBean item, boolean isLast, int pageType) {
        helper.setText(R.id.tv_title, item.getTitle());
        // The duration is multiplied by 1000 before formatting, so 95 becomes formatTime(95000).
        helper.setText(R.id.tv_time, "时长" + SystemUtil.formatTime(item.getDuration() * 1000));
        // Charge state 1 or 2, or page type 803, picks the first icon here and the dark title
        // colour below. Every other record gets the second icon and grey.
        helper.setImageResource(R.id.iv_presentation, item.getChargeState() == 2 || item.getChargeState() == 1 || pageType == 803 ? R.drawable.res_icon_214 : R.drawable.res_icon_318);
        // setGone's flag means visible. A free record whose chargeState is not 1 shows the
        // audition tag and hides the download mark. Any other record hides the tag and shows the
        // download mark only once its download is complete. Both views are set in each branch
        // because rows are reused.
        if (item.getFree() == 1 && item.getChargeState() != 1) {

            helper.setGone(R.id.tv_audition, true);
            helper.setGone(R.id.tv_download_state, false);
        } else {

            helper.setGone(R.id.tv_audition, false);
            if (DownLoadCenter.getInstance().with(mContext).isCompleted(item.getTitle(), item.getMediaUrl())) {
                helper.setGone(R.id.tv_download_state, true);

            } else {
                helper.setGone(R.id.tv_download_state, false);
            }
        }
        // The row is highlighted when the player reports this docId as playing or paused, or when
        // AudioHelper has set its listen state to 301.
        if (AudioPlayManager.getInstance().isNowPlayOrPauseItem(item.getDocId()) || item.getListenState()== 301) {

            helper.setTextColor(R.id.tv_title, Color.parseColor("#1FAF88"));
            ImageView ivListen = ((ImageView) helper.getView(R.id.iv_listen));
            ImageLoader.loadGif(mContext, R.drawable.play, ivListen);

        } else {
            helper.setTextColor(R.id.tv_title, Color.parseColor(item.getChargeState() == 2 || item.getChargeState() == 1 || pageType == 803? "#333333" : "#999999"));
            helper.setImageResource(R.id.iv_listen, R.drawable.res_icon_228);
        }

        // Shows "未听" (not listened) only when DataManager returns a null or empty string for the
        // docId and isListen is false; otherwise it shows "已听" (listened).
        if (TextUtils.isEmpty(DataManager.getInstance().decodeString(item.getDocId())) && !item.isListen()) {
            helper.setText(R.id.tv_listen_state, "未听");

        } else {
            helper.setText(R.id.tv_listen_state, "已听");

        }

        // Clicks on the listen and presentation icons go to the adapter's child click listener.
        helper.addOnClickListener(R.id.iv_listen);
        helper.addOnClickListener(R.id.iv_presentation);
        // The divider is shown on every row except the last.
        helper.setGone(R.id.view_divider, !isLast);

    }
}
