/*
 * Renders another user's home feed. Each entry is one of three row kinds: a normal activity item,
 * a network-error row with a refresh button, or an empty row. A normal item shows the author, the
 * comment text with a collapse and expand toggle, and a card for the content it targets. The
 * card's label, author line, layout sizes and circle variant are all chosen from the target's
 * content type through getContentName and getAuthorName.
 */
package com.zenvedex.mobile.community.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.glide.PDGlideLoader;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.bean.TrendCommentBean;
import com.zenvedex.mobile.model.IntentBean;

import java.util.List;

/*** 他人的主页
 */
public class OtherHomeAdapter extends BaseMultiItemQuickAdapter<TrendCommentBean, BaseViewHolder> {

    /**
     * The value returned by each bean's getItemType picks the layout: 0 is a normal item, 2 is a
     * network error and 1 is empty.
     */
    public OtherHomeAdapter(List<TrendCommentBean> data) {
        super(data);
        addItemType(0, R.layout.community_other_home_item);
        addItemType(2, R.layout.community_other_home_item_net_error);
        addItemType(1, R.layout.community_other_home_item_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendCommentBean item) {

        if (item.getItemType() == 0) {
            PDGlideLoader.loadImage(mContext, item.getAuthor().getAvatar(), (ImageView) helper.getView(R.id.user_photo));
            PDGlideLoader.loadImage(mContext, item.getTarget().getCover(), (ImageView) helper.getView(R.id.targetImg));
            helper.setText(R.id.user_name, item.getAuthor().getNickname());
            helper.setText(R.id.time, item.getPublishTimeText());
            // The same text goes into a clipped view and a full view; the deferred block below
            // decides which one is visible.
            helper.setText(R.id.cotent, item.getContent());
            helper.setText(R.id.cotentAll, item.getContent());

            helper.setText(R.id.target_content, item.getTarget().getTitle());
            LinearLayout showMore = helper.getView(R.id.showMore);
            // This adapter only reads item.isShow() and never changes it, so switching between
            // expanded and collapsed is up to whoever handles this child click, followed by a
            // rebind.
            helper.addOnClickListener(R.id.showMore);
            TextView showTxt = helper.getView(R.id.showTxt);
            ImageView showIcon = helper.getView(R.id.showIcon);
            TextView textView = helper.getView(R.id.cotent);
            TextView cotentAll = helper.getView(R.id.cotentAll);
            // The check is posted because getLineCount is only meaningful after the TextView has
            // been laid out. Example: text that measures 6 lines shows the toggle, and the full
            // view is visible when isShow() is true; text that measures 4 lines hides both the
            // toggle and the full view.
            textView.post(new Runnable() {

                @Override
                public void run() {
                    //不少于5行
                    if (textView.getLineCount() >= 5) {
                        if (item.isShow()) {
                            showTxt.setText("收起");
                            showIcon.setVisibility(View.GONE);

                            cotentAll.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.GONE);

                        } else {
                            showTxt.setText("显示全部");
                            showIcon.setVisibility(View.VISIBLE);
                            cotentAll.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                        }

                        showMore.setVisibility(View.VISIBLE);

                    } else {
                        showMore.setVisibility(View.GONE);
                        cotentAll.setVisibility(View.GONE);
                    }
                }
            });

            // An empty result means the target has no author line; convert uses that to pick
            // between the two card layouts below.
            String textname = getAuthorName(item.getTarget(), item.getTarget().getContentType());

            // Both branches reset margins, height and max lines because rows are recycled. Without
            // no author line, the content fills the card height with up to 2 lines; with one, it
            // sits 16dp down and is limited to 1 line under the name.
            if (TextUtils.isEmpty(textname)) {
                helper.getView(R.id.target_name).setVisibility(View.GONE);
                TextView target_content = helper.getView(R.id.target_content);
                MLog.d("ttt", "获取的" + item.getTarget().getTitle() + "居中");
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) target_content.getLayoutParams();
                p.setMargins(0, 0, 0, 0);
                p.height = ViewGroup.LayoutParams.MATCH_PARENT;
                target_content.setLayoutParams(p);
                target_content.setMaxLines(2);
            } else {
                helper.getView(R.id.target_name).setVisibility(View.VISIBLE);
                helper.setText(R.id.target_name, textname);
                TextView target_content = helper.getView(R.id.target_content);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) target_content.getLayoutParams();
                p.setMargins(0, SystemUtil.dp2px(16), 0, 0);
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                target_content.setLayoutParams(p);
                target_content.setMaxLines(1);

            }
            // getContentType is dereferenced here and below without a null check, so a null type
            // throws.
            helper.setText(R.id.contentType, getContentName(item.getTarget().getContentType()));
            // Circle targets swap the normal card for a circle-join card with its own cover, title
            // and "加入圈子" line, and only that card registers a child click.
            if (item.getTarget().getContentType().equals("circle")) {
                helper.setGone(R.id.nomal, false);
                helper.setGone(R.id.otherType, true);
                ImageLoader.loadRadio(mContext, item.getTarget().getCover(), (ImageView) helper.getView(R.id.circleImg), 5, R.mipmap.magazinecata_default);
                helper.setText(R.id.circle_content, item.getTarget().getTitle());
                helper.setText(R.id.circle_name, item.getPublishTimeText() + "    加入圈子");
                helper.addOnClickListener(R.id.otherType);

            } else {
                helper.setGone(R.id.nomal, true);
                helper.setGone(R.id.otherType, false);
            }
            helper.addOnClickListener(R.id.target);

            RelativeLayout img_parent = helper.getView(R.id.img_parent);
            String Type = item.getTarget().getContentType();

            // Magazine and reader-recommendation targets get a 63dp image container and every
            // other type gets 84dp; both branches set the height so a recycled row never keeps the
            // previous value. The cast requires the container's parent to be a LinearLayout.
            if ("magazine".equals(Type) || "contPicture".equals(Type)) {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) img_parent.getLayoutParams();
                p.height = SystemUtil.dp2px(63);
                img_parent.setLayoutParams(p);
            } else {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) img_parent.getLayoutParams();
                p.height = SystemUtil.dp2px(84);
                img_parent.setLayoutParams(p);

            }

        } else if (item.getItemType() == 2) {
            //网络错误
            helper.addOnClickListener(R.id.refresh);

        } else if (item.getItemType() == 1) {

        }
    }

    /**
     * Maps a target content type to the Chinese label shown on the card. Two of the labels come
     * from string resources. An unknown type yields an empty string, and a null type throws.
     */
    public String getContentName(String type) {

        if (type.equals("interview")) {
            return "访谈";
        } else if (type.equals("special")) {
            return "专栏";
        } else if (type.equals("course")) {
            return "课程";
        } else if (type.equals("listenbook")) {
            return "听书";
        } else if (type.equals("magazine")) {
            return "杂志";
        } else if (type.equals("contRadio")) {
            return mContext.getResources().getString(R.string.base_read_radio_station);
        } else if (type.equals("contPicture")) {
            return "读者荐读";
        } else if (type.equals("contEditQa")) {
            return mContext.getResources().getString(R.string.base_editor_lead_read);
        } else if (type.equals("readbookPicture") || type.equals("readbookRadio")) {
            return "读书会";
        }
        return "";
    }

    /**
     * Builds the line shown under a target card. Courses format the author and total through a
     * string resource, magazines combine year and period into "<year>年第<period>期", and radio,
     * recommendation, audiobook and book-club types use the author. Any other type, including
     * interview and special, returns an empty string, so convert hides the author line for it.
     */
    public String getAuthorName(IntentBean item, String type) {

        if (type.equals("course")) {
            return String.format(mContext.getString(R.string.author_course_count),
                    item.getAuthor(), item.getTotal());
        } else if (type.equals("listenbook")) {
            return item.getAuthor();
        } else if (type.equals("magazine")) {//杂志
            return item.getYear() + "年第" + item.getPeriod() + "期";
        } else if (type.equals("contRadio")) {//电台
            return item.getAuthor();
        } else if (type.equals("contPicture")) {//读者荐读
            return item.getAuthor();
        } else if (type.equals("readbookPicture") || type.equals("readbookRadio")) {//读书会
            return item.getAuthor();
        }
        return "";
    }
}
