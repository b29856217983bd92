/*
 * Binds one comment into a recycled list row: avatar, nickname, time, praise count, text, pin tag,
 * praise icon, first reply and a bottom margin on the last row. Clicks on the praise button go to
 * the adapter's child click listener.
 */
package com.zenvedex.mobile.coursespecial.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.model.ArticleCommentContent;

public class CommentDataHelper {
    public static void setCommentData(Context mContext, BaseViewHolder helper, ArticleCommentContent item, boolean isLast) {

        ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.message_icon), R.mipmap.default_iv, R.mipmap.default_iv);
        helper.setText(R.id.message_nick, item.getAppUserNick());
        helper.setText(R.id.message_time, item.getCommentDt());
        helper.setText(R.id.zan, item.getCommentPraiseCnt());
        helper.setText(R.id.comment_content, item.getComment());
        // Both branches set visibility because a reused row may still carry the previous comment's
        // state.
        if (item.getIsToTop() == 1) {
            helper.getView(R.id.message_top).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.message_top).setVisibility(View.GONE);
        }
        ImageView viewById = (ImageView) helper.getView(R.id.comment_zan_icon);
        // Praise state 0 shows the first icon, and any other value shows the second.
        if (item.getCommenntPraiseState()==0){
            viewById.setImageResource(R.drawable.res_icon_301);
        }else{
            viewById.setImageResource(R.drawable.res_icon_308);
        }
        // Only the first reply is shown. A null or empty reply list hides the reply group.
        if (item.getReply() == null || item.getReply().size() == 0) {
            helper.getView(R.id.replay_group).setVisibility(View.GONE);

        } else {
            helper.getView(R.id.replay_group).setVisibility(View.VISIBLE);
            helper.setText(R.id.replay_content, item.getReply().get(0).getReplyContent());

        }
        helper.addOnClickListener(R.id.comment_zan);
        // The cast holds only while layout_item_comment is the view placed directly in the
        // RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.layout_item_comment).getLayoutParams();
        if (isLast) {
            // The last row gets a 58 dp bottom margin and every other row is reset to 0, again
            // because rows are reused.
            layoutParams.bottomMargin = SystemUtil.dp2px(58);
            helper.getView(R.id.layout_item_comment).setLayoutParams(layoutParams);
        } else {
            layoutParams.bottomMargin = 0;
            helper.getView(R.id.layout_item_comment).setLayoutParams(layoutParams);
        }

    }
}
