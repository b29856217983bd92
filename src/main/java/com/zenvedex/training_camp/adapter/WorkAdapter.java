/*
 * Binds homework screen rows to four layouts chosen by each WorkItemBean's item type: a header
 * showing the title text, a short-answer question, a multiple-choice question with up to four
 * options, and a footer that binds nothing. The canEdit flag is fixed at construction. It decides
 * which controls become clickable and whether answer images come from local media or uploaded
 * images. Clicks on the edit button and on option views go through the library's child-click
 * mechanism. Taps on answer thumbnails go to the ImageCallback, along with the list of paths or
 * URLs that matches the images shown.
 */
package com.zenvedex.training_camp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.model.ImgBean;
import com.zenvedex.mobile.view.NineGridView;
import com.zenvedex.mobile.view.NineImageAdapter;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.WorkItemBean;

import java.util.List;

public class WorkAdapter extends BaseMultiItemQuickAdapter<WorkItemBean, BaseViewHolder> {

    /**
     * May be null; the thumbnail click handler checks it before calling, so clicks are then
     * ignored.
     */
    private ImageCallback imageClickListener;
    /**
     * Set once; true takes local media as the image source, shows the edit button and makes choice
     * options clickable.
     */
    private boolean canEdit;

    /**
     * Registers each item type code with its layout, so a WorkItemBean must report 11, 1, 2 or 22
     * to get one of these layouts.
     */
    public WorkAdapter(List<WorkItemBean> data, ImageCallback imageClickListener, boolean canEdit) {
        super(data);
        addItemType(11, R.layout.tc_work_header_item);
        addItemType(1, R.layout.tc_work_saq_item);
        addItemType(2, R.layout.tc_work_select_item);
        addItemType(22, R.layout.tc_work_footer_item);
        this.imageClickListener = imageClickListener;
        this.canEdit = canEdit;
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkItemBean item) {
        switch (item.getItemType()) {
            case 11:
                holder.setText(R.id.work_title, item.getContent());
                break;
            case 1: {
                // The number badge is picked from the row's layout position through getImageRes,
                // so every position past 2 shares the third image.
                ImageView indexNum = (ImageView) holder.getView(R.id.index_num);
                indexNum.setImageResource(getImageRes(holder.getLayoutPosition()));
                holder.setText(R.id.question_type, "问答题");
                holder.setText(R.id.question_desc, item.getContent());
                // setGone shows the view when the flag is true, so the answer block and the empty
                // placeholder are always in opposite states.
                holder.setGone(R.id.answer_view, item.hasAnswer());
                holder.setGone(R.id.empty_view, !item.hasAnswer());
                // The edit button is shown only in editable mode; its label reads as editing an
                // existing answer or as starting the homework.
                holder.setGone(R.id.edit_answer, canEdit);
                holder.addOnClickListener(R.id.edit_answer);
                holder.setText(R.id.edit_answer, item.hasAnswer() ? "编辑" : "做作业");
                holder.setText(R.id.answer_text, item.getAnswer());
                NineGridView answerImg = holder.getView(R.id.answer_img);
                // The grid is hidden when both image lists are empty; otherwise its adapter is
                // built from local media in editable mode and from uploaded images in read-only
                // mode.
                answerImg.setVisibility((item.getImages().isEmpty() && item.getLocalMedias().isEmpty()) ? View.GONE : View.VISIBLE);
                if (item.getImages().size() > 0 || item.getLocalMedias().size() > 0) {
                    if (canEdit) {
                        answerImg.setAdapter(new NineImageAdapter(mContext, item.getLocalMedias()));
                    } else {
                        // With exactly one uploaded image, its stored width and height go to
                        // setSingleImageSize before the adapter is set; two or more images skip
                        // this.
                        if (item.getImages().size() == 1) {
                            answerImg.setSingleImageSize(((ImgBean) item.getImages().get(0)).getWidth(),
                                    ((ImgBean) item.getImages().get(0)).getHeight());
                        }
                        answerImg.setAdapter(new NineImageAdapter(mContext, item.getImages()));
                    }
                    // The callback receives the tapped index and the full list from the same
                    // source as the grid: local paths when editable, image URLs otherwise.
                    answerImg.setOnImageClickListener((position, imageView) -> {
                        if (imageClickListener != null) {
                            imageClickListener.imageClick(position, canEdit ? item.getLocalPath() :item.getImageUrls() );
                        }
                    });
                }
            }
            break;
            case 22: {
                break;
            }
            case 2: {
                ImageView indexNum2 = (ImageView) holder.getView(R.id.index_num);
                indexNum2.setImageResource(getImageRes(holder.getLayoutPosition()));

                holder.setText(R.id.question_type, "选择题");
                holder.setText(R.id.question_desc, item.getContent());

                // Each option row is shown only when its text is non-empty, so a question with
                // only A and B hides the C and D rows.
                holder.setGone(R.id.a_view, !TextUtils.isEmpty(item.getA()));
                holder.setGone(R.id.b_view, !TextUtils.isEmpty(item.getB()));
                holder.setGone(R.id.c_view, !TextUtils.isEmpty(item.getC()));
                holder.setGone(R.id.d_view, !TextUtils.isEmpty(item.getD()));

                // Selected options get the selected background and colour C1; unselected ones get
                // the plain background and colour C5.
                holder.setBackgroundRes(R.id.select_a, getBackground(item.isSelectA()));
                holder.setBackgroundRes(R.id.select_b, getBackground(item.isSelectB()));
                holder.setBackgroundRes(R.id.select_c, getBackground(item.isSelectC()));
                holder.setBackgroundRes(R.id.select_d, getBackground(item.isSelectD()));

                holder.setTextColor(R.id.select_a, getColor(item.isSelectA()));
                holder.setTextColor(R.id.select_b, getColor(item.isSelectB()));
                holder.setTextColor(R.id.select_c, getColor(item.isSelectC()));
                holder.setTextColor(R.id.select_d, getColor(item.isSelectD()));

                holder.setText(R.id.a_text, item.getA());
                holder.setText(R.id.b_text, item.getB());
                holder.setText(R.id.c_text, item.getC());
                holder.setText(R.id.d_text, item.getD());

                // Option taps are registered only in editable mode, on both the selector and the
                // text of each option, so read-only rows do not report taps.
                if (canEdit) {
                    holder.addOnClickListener(R.id.select_a);
                    holder.addOnClickListener(R.id.select_b);
                    holder.addOnClickListener(R.id.select_c);
                    holder.addOnClickListener(R.id.select_d);
                    holder.addOnClickListener(R.id.a_text);
                    holder.addOnClickListener(R.id.b_text);
                    holder.addOnClickListener(R.id.c_text);
                    holder.addOnClickListener(R.id.d_text);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Maps a layout position to an index badge: 1 gives tc_index_01, 2 gives tc_index_02, and
     * every other value, including 0, gives tc_index_03.
     */
    public static int getImageRes(int position) {
        switch (position) {
            case 1:
                return R.mipmap.tc_index_01;
            case 2:
                return R.mipmap.tc_index_02;
            default:
                return R.mipmap.tc_index_03;
        }
    }

    private int getColor(boolean isSelectA) {
        // Returns a resolved colour value rather than a resource id, because setTextColor takes
        // the colour itself.
        return mContext.getResources().getColor(isSelectA ? R.color.res_color_C1 : R.color.res_color_C5);
    }

    private int getBackground(boolean isSelectA) {
        // Returns a drawable resource id, which is the form setBackgroundRes takes.
        return isSelectA ? R.drawable.tc_choose_select_bg : R.drawable.tc_choose_un_select_bg;
    }

    /**
     * Receives the tapped image index and every image path or URL for that answer.
     */
    public interface ImageCallback {
        void imageClick(int position, List<String> allImages);
    }

}
