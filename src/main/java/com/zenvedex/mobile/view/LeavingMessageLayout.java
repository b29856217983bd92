/*
 * Shows up to five comments of an article in fixed slots inflated from one layout, plus a link to
 * the full comment list. The constructor inflates the layout into this view. onFinishInflate looks
 * up each slot's widgets and wires its praise button. setData then fills the slots from a list
 * through setViewData. Praise taps go to the listener set with setTagClickListener, together with
 * the slot index and the comment at that index in the list last given to setData.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.ArticleCommentContent;

import java.util.List;

public class LeavingMessageLayout extends LinearLayout {

    /**
     * One root view per slot; the widget fields below ending in the same digit all sit inside the
     * root view with that digit, so everything ending in 1 belongs to view1.
     */
    private View view1,view2,view3,view4,view5;

    private ImageView icon1,icon2,icon3,icon4,icon5;

    private TextView top1,top2,top3,top4,top5;
    private TextView nick1,nick2,nick3,nick4,nick5;
    private TextView time1,time2,time3,time4,time5;
    private TextView zan1,zan2,zan3,zan4,zan5;
    private TextView comment1,comment2,comment3,comment4,comment5;
    private TextView replay1,replay2,replay3,replay4,replay5;
    private TextView havaMore;

    private ImageView zanIcon1,zanIcon2,zanIcon3,zanIcon4,zanIcon5;

    private LinearLayout replay_group1,replay_group2,replay_group3,replay_group4,replay_group5;
    /**
     * Kept so the praise listeners can look up the comment by slot index when tapped, rather than
     * when the listeners are bound.
     */
    private List<ArticleCommentContent> datas;
    private Context context;
    /**
     * Null until setTagClickListener is called; praise taps are ignored while it is null.
     */
    private OnTagClickListener onTagClickListener;
    private String docId;

    public LeavingMessageLayout(Context context) {
        this(context, null, 0);
    }

    public LeavingMessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated once whichever
     * constructor is used.
     */
    public LeavingMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot set to true the inflated children go directly under this LinearLayout,
        // which lets onFinishInflate find the slot ids through this view's own findViewById.
        LayoutInflater.from(context).inflate(R.layout.leaving_message_item, this, true);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        view1 = findViewById(R.id.messsage_item_one);
        icon1 = view1.findViewById(R.id.message_icon);
        nick1 = view1.findViewById(R.id.message_nick);
        top1 = view1.findViewById(R.id.message_top);
        time1 = view1.findViewById(R.id.message_time);
        zan1 = view1.findViewById(R.id.zan);
        zanIcon1 = view1.findViewById(R.id.comment_zan_icon);
        // The listener reads datas at tap time, so it passes the comment from the latest setData
        // call; index 0 matches the slot that setData fills from the first list item.
        view1.findViewById(R.id.comment_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTagClickListener != null){
                    onTagClickListener.onTagClick(0,view,datas.get(0));
                }
            }
        });
        replay_group1 = view1.findViewById(R.id.replay_group);
        comment1 = view1.findViewById(R.id.comment_content);
        replay1 = view1.findViewById(R.id.replay_content);

        view2 = findViewById(R.id.messsage_item_two);
        icon2 = view2.findViewById(R.id.message_icon);
        top2 = view2.findViewById(R.id.message_top);
        nick2 = view2.findViewById(R.id.message_nick);
        time2 = view2.findViewById(R.id.message_time);
        zan2 = view2.findViewById(R.id.zan);
        zanIcon2 = view2.findViewById(R.id.comment_zan_icon);
        view2.findViewById(R.id.comment_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTagClickListener != null){
                    onTagClickListener.onTagClick(1,view,datas.get(1));
                }
            }
        });
        replay_group2 = view2.findViewById(R.id.replay_group);
        comment2 = view2.findViewById(R.id.comment_content);
        replay2 = view2.findViewById(R.id.replay_content);

        view3 = findViewById(R.id.messsage_item_three);
        icon3 = view3.findViewById(R.id.message_icon);
        nick3 = view3.findViewById(R.id.message_nick);
        top3 = view3.findViewById(R.id.message_top);
        time3 = view3.findViewById(R.id.message_time);
        zan3 = view3.findViewById(R.id.zan);
        zanIcon3 = view3.findViewById(R.id.comment_zan_icon);
        view3.findViewById(R.id.comment_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTagClickListener != null){
                    onTagClickListener.onTagClick(2,view,datas.get(2));
                }
            }
        });
        replay_group3 = view3.findViewById(R.id.replay_group);
        comment3 = view3.findViewById(R.id.comment_content);
        replay3 = view3.findViewById(R.id.replay_content);

        view4 = findViewById(R.id.messsage_item_four);
        icon4 = view4.findViewById(R.id.message_icon);
        nick4 = view4.findViewById(R.id.message_nick);
        top4 = view4.findViewById(R.id.message_top);
        time4 = view4.findViewById(R.id.message_time);
        zan4 = view4.findViewById(R.id.zan);
        zanIcon4 = view4.findViewById(R.id.comment_zan_icon);
        view4.findViewById(R.id.comment_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTagClickListener != null){
                    onTagClickListener.onTagClick(3,view,datas.get(3));
                }
            }
        });
        replay_group4 = view4.findViewById(R.id.replay_group);
        comment4 = view4.findViewById(R.id.comment_content);
        replay4 = view4.findViewById(R.id.replay_content);

        view5 = findViewById(R.id.messsage_item_five);
        icon5 = view5.findViewById(R.id.message_icon);
        nick5 = view5.findViewById(R.id.message_nick);
        top5 = view5.findViewById(R.id.message_top);
        time5 = view5.findViewById(R.id.message_time);
        zan5 = view5.findViewById(R.id.zan);
        zanIcon5 = view5.findViewById(R.id.comment_zan_icon);
        view5.findViewById(R.id.comment_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTagClickListener != null){
                    onTagClickListener.onTagClick(4,view,datas.get(4));
                }
            }
        });

        replay_group5 = view5.findViewById(R.id.replay_group);
        comment5 = view5.findViewById(R.id.comment_content);
        replay5 = view5.findViewById(R.id.replay_content);

        // The more-comments link sits outside the five slots, so it is found on this view
        // directly.
        havaMore = findViewById(R.id.have_more_comment);
    }

    /**
     * All slots are hidden first so that a shorter list than the previous one leaves no stale
     * rows. For example, with three comments, slots one to three are shown and filled while slots
     * four and five stay gone. Items past the fifth are not shown. articleCommentBean must not be
     * null because its total count is read below.
     */
    public void setData(List<ArticleCommentContent> datas, ArticleCommentBean articleCommentBean, final String docID){
        this.datas = datas;
        this.docId = docID;
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        view5.setVisibility(View.GONE);
        // List index i maps to slot i + 1, and no branch handles an index of 5 or more.
        for (int i = 0;i < datas.size();i ++){
            if(i == 0){
                view1.setVisibility(View.VISIBLE);
                setViewData(datas.get(i), icon1, nick1, top1, time1, zan1, zanIcon1, replay_group1, comment1, replay1);
            }else if(i == 1){
                view2.setVisibility(View.VISIBLE);
                setViewData(datas.get(i), icon2, nick2, top2, time2, zan2,zanIcon2, replay_group2, comment2, replay2);
            }else if(i  == 2){
                view3.setVisibility(View.VISIBLE);
                setViewData(datas.get(i), icon3, nick3, top3, time3, zan3,zanIcon3, replay_group3, comment3, replay3);
            }else if(i == 3){
                view4.setVisibility(View.VISIBLE);
                setViewData(datas.get(i), icon4, nick4, top4, time4,zan4, zanIcon4, replay_group4, comment4, replay4);
            }else if(i == 4){
                view5.setVisibility(View.VISIBLE);
                setViewData(datas.get(i), icon5, nick5, top5, time5, zan5,zanIcon5, replay_group5, comment5, replay5);
            }
        }

        // Uses the server total rather than datas.size(), so the link appears only when more
        // comments exist than the five slots: a total of 8 shows it, and a total of 5 hides it.
        // Each call with a high total binds a new listener holding that call's docID.
        if(articleCommentBean.getTotalCnt() > 5){
            havaMore.setVisibility(View.VISIBLE);
            havaMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.openCommentDetailActivity(docID);
                }
            });
        }else{
            havaMore.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one slot from one comment. Callers pass the widgets of the matching slot, so the same
     * code serves all five slots.
     */
    private void setViewData(ArticleCommentContent data, ImageView icon, TextView nick, TextView top, TextView time, TextView zan, ImageView zanIcon, View replay_group, TextView comment, TextView replay){
        ImageLoader.load(context,data.getAvatar(),icon);

        nick.setText(data.getAppUserNick());
        time.setText(data.getCommentDt());
        zan.setText(data.getCommentPraiseCnt());
        comment.setText(data.getComment());
        // Only a value of 1 shows the pinned label and any other value hides it; the hide branch
        // matters because slots are reused across setData calls.
        if(data.getIsToTop() == 1){
            top.setVisibility(VISIBLE);
        }else{
            top.setVisibility(GONE);
        }

        // Only the first reply is shown, and a null or empty reply list hides the whole reply
        // group.
        if(data.getReply() != null && data.getReply().size() > 0){
            replay_group.setVisibility(VISIBLE);
            replay.setText(data.getReply().get(0).getReplyContent());
        }else{
            replay_group.setVisibility(GONE);
        }

        // State 0 selects one praise icon and every other state selects the other; the drawable is
        // applied as the view background.
        if(data.getCommenntPraiseState() == 0){
            zanIcon.setBackgroundResource(R.drawable.res_icon_301);
        }else{
            zanIcon.setBackgroundResource(R.drawable.res_icon_308);
        }

    }

    public void setZan(int isZan){

    }

    /**
     * 设置评论区点赞监听
     */
    public void setTagClickListener(OnTagClickListener onTagClickListener){
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * position is the slot index from 0 to 4, which equals the item's index in the list passed to
     * setData.
     */
    public interface OnTagClickListener{
        void onTagClick(int position, View view, ArticleCommentContent data);
    }
}
