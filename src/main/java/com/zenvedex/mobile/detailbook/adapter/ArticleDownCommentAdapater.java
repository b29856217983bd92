/*
 * Binds each comment row in a list: avatar, nickname, time, like count, text, a pinned marker, the
 * liked or not-liked icon, and the first reply, if it has text. Every visible part is set again on
 * each bind, because rows are recycled. The like button is registered as a child click, so taps
 * reach the adapter's child-click listener together with the row position.
 */
package com.zenvedex.mobile.detailbook.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zenvedex.mobile.detailbook.R;
import com.zenvedex.mobile.model.ArticleCommentContent;

import java.util.List;

/**
 * 选集的几个栏目 的评论列表 适配器
 */
public class ArticleDownCommentAdapater extends BaseQuickAdapter<ArticleCommentContent, BaseViewHolder> {
    private BridgeWebView webView;

    public ArticleDownCommentAdapater(int layoutResId, List<ArticleCommentContent> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleCommentContent item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.message_icon), R.mipmap.default_iv,R.mipmap.default_iv);//头像
        helper.setText(R.id.message_nick, item.getAppUserNick());//昵称
        helper.setText(R.id.message_time, item.getCommentDt());//时间
        helper.setText(R.id.zan, item.getCommentPraiseCnt());//点赞数
        // The count is a string. For example, "0" or "-1" hides the like count and "12" shows it.
        // When the count is null, the visibility is left as it is.
        if (item.getCommentPraiseCnt() != null) {
            if (Integer.parseInt(item.getCommentPraiseCnt()) <= 0) {
                helper.getView(R.id.zan).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.zan).setVisibility(View.VISIBLE);
            }
        }

        helper.setText(R.id.comment_content, item.getComment());//评论内容
        // Only the value 1 shows the pinned marker; any other value hides it.
        if (item.getIsToTop() == 1)  // 1 置顶  0 不置顶
        {
            helper.getView(R.id.message_top).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.message_top).setVisibility(View.GONE);
        }

        ImageView iv = helper.getView(R.id.comment_zan_icon);
        // Only 0 gives the not-liked icon; any other state shows the liked icon.
        if (item.getCommenntPraiseState() == 0) {// 0 未赞 、 1 已赞
            iv.setImageResource(R.drawable.res_icon_301);
        } else {
            iv.setImageResource(R.drawable.res_icon_308);
        }


        List<ArticleCommentContent.ReplyBean> reply = item.getReply();
        // Only the first reply is shown. The reply group appears only when the list is non-null,
        // is not empty, and its first entry has non-empty text.
        if (reply!=null && reply.size()!=0 &&!TextUtils.isEmpty(reply.get(0).getReplyContent()))
        {
            helper.getView(R.id.replay_group).setVisibility(View.VISIBLE);
            helper.setText(R.id.replay_content, item.getReply().get(0).getReplyContent());//回复
        }else
        {
            helper.getView(R.id.replay_group).setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.comment_zan);//点赞
    }
}
