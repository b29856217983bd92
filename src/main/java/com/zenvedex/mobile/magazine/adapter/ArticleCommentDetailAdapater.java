/*
 * Renders comment entries: avatar, nickname, time, praise count and state, a pinned marker and the
 * first reply. Only the praise button is wired for clicks, through the adapter's child-click
 * listener, so whoever owns the adapter handles praising. Every visibility that can change is set
 * in both directions, because view holders are reused for other rows.
 */
package com.zenvedex.mobile.magazine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.model.ArticleCommentContent;

import java.util.List;

/**
 * 投稿专辑评论回复
 *
 *
 */
public class ArticleCommentDetailAdapater extends BaseQuickAdapter<ArticleCommentContent, BaseViewHolder> {


    private BridgeWebView webView;

    public ArticleCommentDetailAdapater(int layoutResId, List<ArticleCommentContent> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleCommentContent item) {


        ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.message_icon), R.mipmap.default_iv, R.mipmap.default_iv);
        helper.setText(R.id.message_nick, item.getAppUserNick());

        helper.setText(R.id.message_time, item.getCommentDt());
        // The count text is always set; a non-null count must parse as a decimal integer, and zero
        // or below hides the count view, e.g. "0" hides it and "3" shows it. A null count leaves
        // the visibility as it was.
        helper.setText(R.id.zan, item.getCommentPraiseCnt());
        if (item.getCommentPraiseCnt() != null) {
            if (Integer.parseInt(item.getCommentPraiseCnt()) <= 0) {
                helper.getView(R.id.zan).setVisibility(View.GONE);

            } else {

                helper.getView(R.id.zan).setVisibility(View.VISIBLE);

            }
        }
        helper.setText(R.id.comment_content, item.getComment());
        // Only isToTop equal to 1 shows the pinned marker.
        if (item.getIsToTop() == 1) {
            helper.getView(R.id.message_top).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.message_top).setVisibility(View.GONE);

        }

        ImageView zanState = (ImageView) helper.getView(R.id.comment_zan_icon);
        // Praise state 0 uses res_icon_301; every other value uses res_icon_308.
        if (item.getCommenntPraiseState() == 0) {
            zanState.setImageResource(R.drawable.res_icon_301);
        } else {
            zanState.setImageResource(R.drawable.res_icon_308);
        }
        List<ArticleCommentContent.ReplyBean> replyBeans=item.getReply();
        // Only the first reply is shown. The group hides when the list is null or empty or that
        // reply's text is empty, and the null and size checks must come before get(0).
        if (replyBeans==null || replyBeans.size() ==0 || TextUtils.isEmpty(replyBeans.get(0).getReplyContent())){

            helper.getView(R.id.replay_group).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.replay_group).setVisibility(View.VISIBLE);

            helper.setText(R.id.replay_content,item.getReply().get(0).getReplyContent());

        }

        helper.addOnClickListener(R.id.comment_zan);
    }

}
