/*
 * Binds each feed post to a row with the author, the post text, a follow button, an optional
 * circle badge and an image grid. The post text is collapsed to 5 lines until expanded, and the
 * item's open flag, re-read on every bind, keeps that choice. A row is redrawn with
 * notifyItemChanged when the flag flips, and every row is redrawn when setUserId changes. Child
 * clicks on the photo, the follow button and the circle badge go to the adapter's child click
 * listener, and image taps go to the ImageCallback.
 */
package com.zenvedex.mobile.find.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.util.SystemUtil;
import com.zenvedex.mobile.view.EllipsizeEndTextView;
import com.zenvedex.mobile.view.NineGridView;
import com.zenvedex.mobile.view.NineImageAdapter;

import java.util.List;

public class RecommendUserAdapter extends BaseQuickAdapter<TrendBean, BaseViewHolder> {

    private ImageCallback imageClickListener;
    /**
     * The signed-in user's id, compared with each author's id to hide the follow button on the
     * user's own posts; while it is empty the button shows on every row.
     */
    private String userId = "";

    public RecommendUserAdapter(List<TrendBean> data, ImageCallback imageClickListener) {
        super(R.layout.item_recommend_user, data);
        this.imageClickListener = imageClickListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // Redraws every row, since each row's follow button visibility depends on this id.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendBean item) {
        helper.setGone(R.id.line, helper.getLayoutPosition() != 0);

        ImageLoader.loadImage(mContext.getApplicationContext(),item.getUserPhoto(), (ImageView) helper.getView(R.id.user_photo), R.color.res_color_C7, R.color.res_color_C7);
        helper.setText(R.id.user_name, item.getUserName());
        helper.setText(R.id.publish_time, item.getPublishTimeText());

        EllipsizeEndTextView textContent = helper.getView(R.id.text_content);
        // Collapsed posts stop at 5 lines, and Integer.MAX_VALUE leaves an expanded post with no
        // limit.
        textContent.setMaxLine(item.isOpen() ? Integer.MAX_VALUE : 5);
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        View closeText = helper.getView(R.id.close_text);
        textContent.setText(item.getContent());
        // Expanding or collapsing only flips the item's open flag and asks for this row to be
        // rebound, and the rebind then applies the new line limit and shows or hides the collapse
        // control.
        textContent.setCollapsingTextClick(() -> {
            item.setOpen(true);
            textContent.setText("");
            notifyItemChanged(helper.getLayoutPosition());
        });

        closeText.setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);
        closeText.setOnClickListener(v -> {
            item.setOpen(false);
            textContent.setText("");
            notifyItemChanged(helper.getLayoutPosition());
        });

        TextView followBtn = helper.getView(R.id.follow_btn);
        // INVISIBLE rather than GONE keeps the button's space in the layout on the user's own
        // posts.
        followBtn.setVisibility(!TextUtils.isEmpty(userId) && userId.equals(String.valueOf(item.getAuthor().getUserId())) ? View.INVISIBLE : View.VISIBLE);
        boolean isFollow = item.isFollow();
        followBtn.setText(isFollow ? "已关注" : "关注");
        followBtn.setTextColor(isFollow ? mContext.getResources().getColor(R.color.res_color_C2) : mContext.getResources().getColor(R.color.res_color_C10));
        Drawable followIcon = mContext.getResources().getDrawable(isFollow ? R.drawable.res_icon_follow : R.drawable.res_icon_un_follow);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first.
        followIcon.setBounds(0, 0, followIcon.getMinimumWidth(), followIcon.getMinimumHeight());
        followBtn.setCompoundDrawables(followIcon, null, null, null);
        followBtn.setBackgroundResource(isFollow ? R.drawable.user_follow_bg : R.drawable.user_un_follow_bg);
        // The followed state uses 10dp of left padding and the not-followed state uses 15dp.
        followBtn.setPadding(SystemUtil.dp2px(isFollow ? 10 : 15), 0, 0, 0);

        boolean isVisible = item.getCircleCanBeNull() != null;
        // setGone shows the circle badge only when the post has a circle, and the title is set
        // only in that case, since getCircleCanBeNull may return null.
        helper.setGone(R.id.circle_view, isVisible);

        if (isVisible) {
            String title = "圈子：" + item.getCircleCanBeNull().getName();
            helper.setText(R.id.circle_title, title);
        }

        helper.addOnClickListener(R.id.user_photo);
        helper.addOnClickListener(R.id.follow_btn);
        helper.addOnClickListener(R.id.circle_view_bg);

        NineGridView imgContent = helper.getView(R.id.img_content);
        imgContent.setVisibility(item.getImages().isEmpty() ? View.GONE : View.VISIBLE);

        if (item.getImages().size() > 0) {
            // A lone image is given its own width and height so the grid can size it, while
            // several images use the grid layout.
            if (item.getImages().size() == 1) {
                imgContent.setSingleImageSize(item.getImages().get(0).getWidth(), item.getImages().get(0).getHeight());
            }

            imgContent.setAdapter(new NineImageAdapter(mContext, item.getImages()));

            imgContent.setOnImageClickListener((position, view) -> {
                if (imageClickListener != null) {
                    // Reports the tapped index together with the post's URL list, so the index is
                    // taken to point into getImageUrls.
                    imageClickListener.imageClick(position, item.getImageUrls());
                }
            });
        }
    }

    public interface ImageCallback {

        void imageClick(int pos, List<String> imageUrls);
    }
}
