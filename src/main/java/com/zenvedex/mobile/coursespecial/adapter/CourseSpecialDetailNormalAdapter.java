/*
 * Renders a sectioned detail page with five row kinds. Each kind is picked by a numeric view type,
 * and the object a row carries is cast to that type's model, so the two must match. Directory and
 * comment rows go to shared helpers. The content row loads HTML into a web view, caps it at 182dp
 * when it is taller, and offers an expand button. The isOpend flag lives across binds: once
 * expanded, later binds skip reloading the web view until reset() clears it.
 */
package com.zenvedex.mobile.coursespecial.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.component.DetailContentHelper;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.coursespecial.helper.CateLogDataHelper;
import com.zenvedex.mobile.coursespecial.helper.CommentDataHelper;
import com.zenvedex.mobile.model.ArticleCommentContent;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.DetailBean;
import com.zenvedex.mobile.view.NoScrollWebView;
import com.zenvedex.mobile.view.SectionMultipleItem;
import com.zenvedex.mobile.view.SectionMultipleItemBaseAdapter;

import java.util.List;

public class CourseSpecialDetailNormalAdapter extends SectionMultipleItemBaseAdapter {
    /**
     * The expand click sets this and only reset() clears it; while it is true, content binds leave
     * the web view and its callback alone.
     */
    boolean isOpend = false;

    public CourseSpecialDetailNormalAdapter(int resId, List<SectionMultipleItem> data) {
        super(resId, data);
        // item view types: content, directory, comment, count-off message, empty placeholder
        addItemType(789, R.layout.course_special_layout_item_content);
        addItemType(288, R.layout.course_special_layout_item_directory);
        addItemType(167, R.layout.course_special_layout_item_comment);
        addItemType(654, R.layout.course_special_layout_count_off);
        addItemType(985, R.layout.course_special_layout_item_empty);
    }
    /**
     * Call this before binding new content so that the next content bind loads the web view again.
     */
    public void reset(){
        isOpend=false;
    }
    @Override
    protected void convertMultiData(BaseViewHolder helper, Object object, boolean footSectionFlag, int position) {
        switch (helper.getItemViewType()) {
            case 167:
                CommentDataHelper.setCommentData(mContext, helper, (ArticleCommentContent) object, footSectionFlag);
                break;
            case 288:
                CateLogDataHelper.setDirectoryData(mContext, helper, (CataLogBean.RecordsBean) object, footSectionFlag, position);
                break;
            case 654:
                // The count-off row carries its message as a plain String.
                helper.setText(R.id.count_off_msg, (String) object);
                break;
            case 789:
                final DetailBean detailBean = (DetailBean)object;
                // Empty content forces wrap_content, so a fixed height set on a recycled view by
                // an earlier onFinish does not hold blank space.
                if (TextUtils.isEmpty(detailBean.getContent())) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.webViewNet).getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    helper.getView(R.id.webViewNet).setLayoutParams(params);
                }
                if(isOpend==false) {
                    DetailContentHelper.getInstance().setWebView((NoScrollWebView) helper.getView(R.id.webViewNet), detailBean);
                    DetailContentHelper.getInstance().setCallback(new DetailContentHelper.Callback() {
                        @Override
                        public void onFinish(int contentHeight) {
                            // contentHeight is scaled by display density into pixels and compared
                            // with 182dp. At density 2, contentHeight 300 gives 600px, which is
                            // above 364px, so the view is capped and the button and mask show.
                            // contentHeight 100 gives 200px, so the view gets the full height plus
                            // 20dp, which is 240px.
                            int height=(int) (contentHeight * mContext.getResources().getDisplayMetrics().density);
                            helper.setGone(R.id.tv_show_all,height> SystemUtil.dp2px( 182));
                            helper.setGone(R.id.iv_show_all_mask,height> SystemUtil.dp2px( 182));
                            if(height> SystemUtil.dp2px( 182)){
                                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) helper.getView(R.id.webViewNet).getLayoutParams();
                                params1.height = SystemUtil.dp2px(182);
                                helper.getView(R.id.webViewNet).setLayoutParams(params1);
                            }else{
                                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) helper.getView(R.id.webViewNet).getLayoutParams();
                                // This branch reads the height from the shared helper rather than
                                // from the callback argument.
                                params1.height=(int) (DetailContentHelper.getInstance().getContentHeight() *mContext.getResources().getDisplayMetrics().density+ SystemUtil.dp2px(20));
                                helper.getView(R.id.webViewNet).setLayoutParams(params1);
                            }
                        }
                    });
                }

                // The expand listener is attached again on every content bind. A click sizes the
                // view with the same full-height-plus-20dp formula as short content and hides the
                // button and mask.
                helper.getView(R.id.tv_show_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set first so that a later rebind does not reload and
                        // collapse the expanded content.
                        isOpend = true;
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) helper.getView(R.id.webViewNet).getLayoutParams();
                        params1.height = (int) (DetailContentHelper.getInstance().getContentHeight() * mContext.getResources().getDisplayMetrics().density+ SystemUtil.dp2px(20));
                        helper.getView(R.id.webViewNet).setLayoutParams(params1);
                        helper.setGone(R.id.tv_show_all, false);
                        helper.setGone(R.id.iv_show_all_mask, false);
                    }
                });
                break;
            case 985:
                // The cast requires this view's layout params to be RecyclerView.LayoutParams; the
                // 58dp bottom margin is set again on each bind.
                RecyclerView.LayoutParams headerParams = (RecyclerView.LayoutParams) helper.getView(R.id.layout_item_empty).getLayoutParams();
                headerParams.bottomMargin = SystemUtil.dp2px(58);
                helper.getView(R.id.layout_item_empty).setLayoutParams(headerParams);
                // The empty-comment text is visible only when the row's object is null.
                helper.setGone(R.id.tv_empty_comment, object == null);
                break;
        }
    }

}
