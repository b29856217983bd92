/*
 * Renders comment entries with the same bindings as the reply-detail adapter: avatar, nickname,
 * time, praise count and icon, pinned marker and the first reply. Only the praise button reports
 * clicks, through the child-click listener. Each visibility is set in both branches because
 * recycled holders keep the previous row's state.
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
 * 投稿专辑评论下转
 *
 *
 */
public class ArticleDownCommentAdapater extends BaseQuickAdapter<ArticleCommentContent, BaseViewHolder> {


    private BridgeWebView webView;

    public ArticleDownCommentAdapater(int layoutResId, List<ArticleCommentContent> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleCommentContent item) {




        ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.message_icon), R.mipmap.default_iv, R.mipmap.default_iv);
        helper.setText(R.id.message_nick, item.getAppUserNick());

        helper.setText(R.id.message_time, item.getCommentDt());
        // A non-null count has to be a decimal integer string. Values of 0 or less hide the count,
        // e.g. "-1" is hidden and "12" is shown; with a null count the view keeps whatever
        // visibility it had.
        helper.setText(R.id.zan, item.getCommentPraiseCnt());
        if (!(item.getCommentPraiseCnt() == null)) {
            if (Integer.parseInt(item.getCommentPraiseCnt()) <= 0) {
                helper.getView(R.id.zan).setVisibility(View.GONE);

            } else {

                helper.getView(R.id.zan).setVisibility(View.VISIBLE);

            }
        }
        helper.setText(R.id.comment_content, item.getComment());
        // The pinned marker shows only for isToTop 1.
        if (item.getIsToTop() == 1) {
            helper.getView(R.id.message_top).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.message_top).setVisibility(View.GONE);

        }

        ImageView zanState = (ImageView) helper.getView(R.id.comment_zan_icon);
        // State 0 selects res_icon_301; any other state selects res_icon_308.
        if (item.getCommenntPraiseState() == 0) {
            zanState.setImageResource(R.drawable.res_icon_301);
        } else {
            zanState.setImageResource(R.drawable.res_icon_308);
        }
        List<ArticleCommentContent.ReplyBean> replyBeans = item.getReply();
        // Short-circuit order matters: null, then empty, then the first reply's text. Any of these
        // hides the reply group, and later replies are never displayed.
        if (replyBeans == null || replyBeans.size() == 0 || TextUtils.isEmpty(replyBeans.get(0).getReplyContent())) {

            helper.getView(R.id.replay_group).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.replay_group).setVisibility(View.VISIBLE);
            helper.setText(R.id.replay_content, item.getReply().get(0).getReplyContent());
        }
        helper.addOnClickListener(R.id.comment_zan);

    }


}
