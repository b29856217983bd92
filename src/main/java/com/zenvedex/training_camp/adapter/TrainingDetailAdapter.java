/*
 * Renders a homework discussion feed from HomeWorkItemBean items in four layouts: type 0 is a
 * poster header (avatar, nickname, publish time, optional tag), type 2 a selected homework answer,
 * type 1 a question with optional images, and type 3 a line layout that binds nothing. Types 2 and
 * 1 each show the main text plus an optional teacher reply, with praise icons and counts for both.
 * Long texts are clamped after layout and swapped for a full-length view according to the item's
 * isShow or isBottomShow flag. Taps on toggles and praise icons go to the host through child-click
 * listeners, and image taps open the image viewer.
 */
package com.zenvedex.training_camp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.activity.ImageViewActivity;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.model.ImgBean;
import com.zenvedex.mobile.view.NineGridView;
import com.zenvedex.mobile.view.NineImageAdapter;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.HomeWorkItemBean;

import java.util.ArrayList;
import java.util.List;

public class TrainingDetailAdapter extends BaseMultiItemQuickAdapter<HomeWorkItemBean, BaseViewHolder> {

    public TrainingDetailAdapter(List<HomeWorkItemBean> data) {
        super(data);
        addItemType(0, R.layout.tc_train_detail_item_icon);
        addItemType(2, R.layout.tc_train_detail_item_select);
        addItemType(1, R.layout.tc_train_detail_item_question_anser);  //答疑
        addItemType(3, R.layout.tc_train_detail_item_line);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeWorkItemBean item) {
        switch (holder.getItemViewType()) {
            case 0:
                ImageLoader.load(mContext, item.getAvatar(), ((ImageView) holder.getView(R.id.icon)));
                holder.setText(R.id.nickName, item.getNickname());
                holder.setText(R.id.publish_btn, item.getPublishDt());
                // The tag view is shown, with its text, only when the tag is non-null and
                // non-empty.
                if (!TextUtils.isEmpty(item.getTag())) {
                    holder.setText(R.id.selectTxt, item.getTag());
                    holder.setGone(R.id.selectTxt, true);
                } else {
                    holder.setGone(R.id.selectTxt, false);
                }
                break;
            // Each praise icon shows res_icon_308 when that side (question or reply) is praised
            // and res_icon_301 otherwise.
            case 2:
                //作业问题
                holder.setImageResource(R.id.select_quest_zan,
                        item.isPraised() ? R.drawable.res_icon_308 : R.drawable.res_icon_301);
                holder.setImageResource(R.id.select_reply_zan,
                        item.isReplyPraised() ? R.drawable.res_icon_308 : R.drawable.res_icon_301);
                // Counts are joined to an empty string because BaseViewHolder.setText with an int
                // argument would treat it as a string resource id.
                holder.setText(R.id.select_quest_num, "" + item.getPraiseCnt());
                holder.setText(R.id.select_reply_num, "" + item.getReplyPraiseCnt());

                // select_anser_all gets the full content up front; it is the view shown in place
                // of the clamped one when the item is expanded.
                holder.setText(R.id.selectTitle, item.getNumString());
                holder.setText(R.id.select_anser_all, item.getContent());
                //展开关闭
                LinearLayout showMore = holder.getView(R.id.select_anser_showMore);
                // Taps on the toggle only reach the host's child-click listener; the state shown
                // here comes from item.isShow() on each bind.
                holder.addOnClickListener(R.id.select_anser_showMore);
                TextView showTxt = holder.getView(R.id.select_anser_showTxt);
                TextView textView = holder.getView(R.id.select_anser);
                // Allowing six lines before measuring lets one layout pass reveal overflow:
                // lineCount can reach at most 6, and a value of 6 means the text needs more than
                // five lines.
                textView.setMaxLines(6);
                textView.setText(item.getContent());
                TextView replyAll = (TextView) holder.getView(R.id.select_anser_all);
                // getLineCount is 0 until the TextView has been laid out, so the check runs in a
                // posted Runnable after layout.
                textView.post(new Runnable() {
                    @Override
                    public void run() {

                        int lineCount = textView.getLineCount();
                        // Example: 12 lines of content measure as 6, so the view is clamped to 5
                        // lines and the toggle appears. It reads "显示全部" (show all), or "收起"
                        // (collapse) when isShow() is true, in which case the full view is swapped
                        // in. Content of 4 lines measures as 4 and hides the toggle.
                        if (lineCount > 5) {
                            textView.setMaxLines(5);
                            if (item.isShow()) {
                                showTxt.setText("收起");
                                // While expanded, the clamped view is gone and the full view is
                                // visible, so the five-line limit applies only when collapsed.
                                replyAll.setVisibility(View.VISIBLE);
                                textView.setVisibility(View.GONE);
                            } else {
                                showTxt.setText("显示全部");
                                replyAll.setVisibility(View.GONE);
                                textView.setVisibility(View.VISIBLE);
                            }
                            showMore.setVisibility(View.VISIBLE);
                        } else {
                            showMore.setVisibility(View.GONE);
                            replyAll.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                //老师回复
                if (TextUtils.isEmpty(item.getReply())) {
                    // A null or empty teacher reply hides the whole reply block and skips the
                    // clamp logic below.
                    holder.setGone(R.id.replayRoot, false);
                } else {
                    holder.setGone(R.id.replayRoot, true);
                    holder.setText(R.id.replay_contentAll, item.getReply());
                    TextView content = holder.getView(R.id.replay_content);
                    content.setMaxLines(6);
                    content.setText(item.getReply());
                    TextView botoomAll = (TextView) holder.getView(R.id.replay_contentAll);
                    LinearLayout bottom_showMore = holder.getView(R.id.bottom_showMore);
                    holder.addOnClickListener(R.id.bottom_showMore);
                    TextView bottom_showTxt = holder.getView(R.id.bottom_showTxt);
                    // The reply repeats the six-then-five clamp with its own toggle, keyed on
                    // isBottomShow(), so the answer and the reply expand independently.
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            int lineCount = content.getLineCount();
                            if (lineCount > 5) {
                                content.setMaxLines(5);
                                if (item.isBottomShow()) {
                                    bottom_showTxt.setText("收起");
                                    botoomAll.setVisibility(View.VISIBLE);
                                    content.setVisibility(View.GONE);
                                } else {
                                    bottom_showTxt.setText("显示全部");
                                    botoomAll.setVisibility(View.GONE);
                                    content.setVisibility(View.VISIBLE);
                                }
                                bottom_showMore.setVisibility(View.VISIBLE);
                            } else {
                                bottom_showMore.setVisibility(View.GONE);
                                botoomAll.setVisibility(View.GONE);
                                content.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }
                // Both praise icons are registered for child clicks so the host can tell a
                // question praise tap from a reply praise tap.
                holder.addOnClickListener(R.id.select_quest_zan);
                holder.addOnClickListener(R.id.select_reply_zan);
                break;
            // The question layout uses the same praise, clamp and reply logic as type 2 with
            // quest_ view ids, and adds an image grid.
            case 1:
                //问答
                holder.setText(R.id.quest_quest_num, "" + item.getPraiseCnt());
                holder.setText(R.id.quest_reply_num, "" + item.getReplyPraiseCnt());
                holder.setImageResource(R.id.quest_quest_zan,
                        item.isPraised() ? R.drawable.res_icon_308 : R.drawable.res_icon_301);
                holder.setImageResource(R.id.quest_reply_zan,
                        item.isReplyPraised() ? R.drawable.res_icon_308 : R.drawable.res_icon_301);
                holder.setText(R.id.quest_title, item.getNumString());
                holder.setText(R.id.quest_replyAll, item.getContent());
                //问题展开收起
                LinearLayout ques_showMore = holder.getView(R.id.quest_showMore);
                holder.addOnClickListener(R.id.quest_showMore);
                TextView ques_showTxt = holder.getView(R.id.quest_showTxt);
                TextView ques_textView = holder.getView(R.id.quest_reply);
                ques_textView.setMaxLines(6);
                ques_textView.setText(item.getContent());
                TextView ques_replyAll = holder.getView(R.id.quest_replyAll);
                // As in type 2, a lineCount above 5 under a six-line cap means the question runs
                // past five lines, and isShow() picks the clamped or the full view.
                ques_textView.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = ques_textView.getLineCount();
                        if (lineCount > 5) {
                            ques_textView.setMaxLines(5);
                            if (item.isShow()) {
                                ques_showTxt.setText("收起");
                                ques_replyAll.setVisibility(View.VISIBLE);
                                ques_textView.setVisibility(View.GONE);
                            } else {
                                ques_showTxt.setText("显示全部");
                                ques_replyAll.setVisibility(View.GONE);
                                ques_textView.setVisibility(View.VISIBLE);
                            }
                            ques_showMore.setVisibility(View.VISIBLE);
                        } else {
                            ques_showMore.setVisibility(View.GONE);
                            ques_replyAll.setVisibility(View.GONE);
                            ques_textView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                //底部回复展开收起
                if (TextUtils.isEmpty(item.getReply())) {
                    holder.setGone(R.id.replayRoot, false);
                } else {
                    holder.setGone(R.id.replayRoot, true);
                    holder.setText(R.id.replay_ques_contentAll, item.getReply());
                    TextView quest_content = holder.getView(R.id.replay_ques_content);
                    quest_content.setMaxLines(6);
                    quest_content.setText(item.getReply());
                    TextView quest_botoomAll = (TextView) holder.getView(R.id.replay_ques_contentAll);
                    LinearLayout quest_bottom_showMore = holder.getView(R.id.bottom_ques_showMore);
                    holder.addOnClickListener(R.id.bottom_ques_showMore);
                    TextView quest_bottom_showTxt = holder.getView(R.id.bottom_ques_showTxt);
                    // replay_ques_contentAll already holds the full reply and becomes the visible
                    // view when an overflowing reply has isBottomShow() true.
                    quest_content.post(new Runnable() {
                        @Override
                        public void run() {
                            int lineCount = quest_content.getLineCount();
                            if (lineCount > 5) {
                                quest_content.setMaxLines(5);
                                if (item.isBottomShow()) {
                                    quest_bottom_showTxt.setText("收起");
                                    quest_botoomAll.setVisibility(View.VISIBLE);
                                    quest_content.setVisibility(View.GONE);
                                } else {
                                    quest_bottom_showTxt.setText("显示全部");
                                    quest_botoomAll.setVisibility(View.GONE);
                                    quest_content.setVisibility(View.VISIBLE);
                                }
                                quest_bottom_showMore.setVisibility(View.VISIBLE);
                            } else {
                                quest_bottom_showMore.setVisibility(View.GONE);
                                quest_botoomAll.setVisibility(View.GONE);
                                quest_content.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                //图片
                NineGridView imageGrid = (NineGridView) holder.getView(R.id.img_content);
                // An empty image list hides the grid; the size check requires getImages() to be
                // non-null.
                if (item.getImages().size() == 0) {
                    imageGrid.setVisibility(View.GONE);
                } else {
                    imageGrid.setVisibility(View.VISIBLE);
                    // A lone image passes the first ImgBean's own width and height so the grid can
                    // size it individually; two or more images skip this step.
                    if (item.getImages().size() == 1) {
                        //单图设置适配
                        imageGrid.setSingleImageSize(((ImgBean) item.getImages().get(0)).getWidth(),
                                ((ImgBean) item.getImages().get(0)).getHeight());
                    }
                    imageGrid.setAdapter(new NineImageAdapter(mContext, item.getImages()));
                }
                // The listener is attached even when the grid is hidden. It opens
                // ImageViewActivity at the tapped index with getImageUrls(), which requires
                // mContext to be a BaseActivity and the URL list to be an ArrayList.
                imageGrid.setOnImageClickListener((i, view) -> ImageViewActivity.openImageViewActivity((BaseActivity) mContext, i, ((ArrayList) item.getImageUrls())));
                holder.addOnClickListener(R.id.quest_quest_zan);
                holder.addOnClickListener(R.id.quest_reply_zan);
                break;
        }

    }
}
