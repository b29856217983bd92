/*
 * Binds reply notifications: the replier's avatar, the target title and the reply text, plus the
 * item's own content. Each of the two texts collapses to five lines with a 显示全部/收起 toggle. Each
 * text has a clipped view and a full view, and the bean's isShow or isBottomShow flag picks which
 * one shows; nothing here changes those flags. Line counts are read in posted Runnables, after the
 * text has been set.
 */
package com.zenvedex.mobile.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.britenor.library.core.glide.PDGlideLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.community.bean.TrendCommentBean;

import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<TrendCommentBean, BaseViewHolder> {
    
    public ReplyAdapter(List<TrendCommentBean> data) {
        super(R.layout.message_reply_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendCommentBean item) {

        // The reply's publish time goes to getTime, and the item's own publish time goes to time
        // below.
        helper.setText(R.id.getTime, item.getReply().getPublishTimeText());
        ImageView imageView = helper.getView(R.id.user_photo);
        PDGlideLoader.loadImage(mContext, item.getAuthor().getAvatar(), imageView);
        helper.setText(R.id.target_content, item.getTarget().getTitle());
        helper.setText(R.id.reply, item.getReply().getContent());
        helper.setText(R.id.replyAll, item.getReply().getContent());
        helper.setText(R.id.time, item.getPublishTimeText());
        helper.addOnClickListener(R.id.target_content);
        LinearLayout showMore = helper.getView(R.id.showMore);
        helper.addOnClickListener(R.id.showMore);
        TextView showTxt = helper.getView(R.id.showTxt);
        ImageView showIcon = helper.getView(R.id.showIcon);
        TextView textView = helper.getView(R.id.reply);
        TextView replyAll = helper.getView(R.id.replyAll);
        // Before measuring, the view is reset to unlimited lines and made visible, because a
        // recycled view may still carry a five-line cap or GONE, which would give a wrong line
        // count.
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setVisibility(View.VISIBLE);
        // getLineCount needs a laid-out view, so the check is posted instead of run during
        // binding.
        textView.post(new Runnable() {
            @Override
            public void run() {

                // For example, an 8-line reply is capped at 5 and gets the toggle, while a 3-line
                // reply hides both the toggle and the full view.
                if (textView.getLineCount() > 5) {
                    textView.setMaxLines(5);
                    // Expanded state: the full view replaces the clipped one, the arrow icon hides
                    // and the toggle reads 收起.
                    if (item.isShow()) {
                        showTxt.setText("收起");
                        showIcon.setVisibility(View.GONE);
                        replyAll.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                    } else {
                        showTxt.setText("显示全部");
                        showIcon.setVisibility(View.VISIBLE);
                        replyAll.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                    }
                    showMore.setVisibility(View.VISIBLE);
                } else {
                    showMore.setVisibility(View.GONE);
                    replyAll.setVisibility(View.GONE);
                }
            }
        });


        // The item's own content uses the same collapse scheme, with its own views and the
        // isBottomShow flag.
        helper.setText(R.id.content, item.getContent());
        helper.setText(R.id.botoomAll, item.getContent());
        TextView content = helper.getView(R.id.content);
        TextView botoomAll = helper.getView(R.id.botoomAll);
        LinearLayout bottom_showMore = helper.getView(R.id.bottom_showMore);
        helper.addOnClickListener(R.id.bottom_showMore);
        TextView bottom_showTxt = helper.getView(R.id.bottom_showTxt);
        ImageView bottom_showIcon = helper.getView(R.id.bottom_showIcon);
        content.setMaxLines(Integer.MAX_VALUE);
        content.setVisibility(View.VISIBLE);
        content.post(new Runnable() {
            @Override
            public void run() {

                if (content.getLineCount() > 5) {
                    content.setMaxLines(5);
                    if (item.isBottomShow()) {
                        bottom_showTxt.setText("收起");
                        bottom_showIcon.setVisibility(View.GONE);
                        botoomAll.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    } else {
                        bottom_showTxt.setText("显示全部");
                        bottom_showIcon.setVisibility(View.VISIBLE);
                        botoomAll.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                    }
                    bottom_showMore.setVisibility(View.VISIBLE);
                } else {
                    bottom_showMore.setVisibility(View.GONE);
                    botoomAll.setVisibility(View.GONE);
                }
            }
        });


        // equals is called on the content type, so a null type throws NullPointerException; only
        // trainingCamp targets show the homework number label.
        if (item.getTarget().getContentType().equals("trainingCamp")) {
            helper.getView(R.id.type).setVisibility(View.VISIBLE);
            helper.setText(R.id.type, item.getTarget().getHomeworkNo());
        } else {
            helper.getView(R.id.type).setVisibility(View.GONE);
        }
    }
}
