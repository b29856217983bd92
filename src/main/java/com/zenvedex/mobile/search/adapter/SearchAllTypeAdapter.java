/*
 * Binds the mixed all-types search list, where header rows (type 100), see-more rows (101) and
 * content rows of five kinds (102 to 106) share one list. Each content row hides its divider and
 * writes its title, highlighted through getFullText when keyword is non-empty. It then fills the
 * cover and kind-specific text. keyword is null until setKeyword is called, so titles show plain
 * until then.
 */
package com.zenvedex.mobile.search.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.search.R;
import com.zenvedex.mobile.search.model.SearchAllTypeBean;

import java.util.List;

public class SearchAllTypeAdapter extends BaseMultiItemQuickAdapter<SearchAllTypeBean, BaseViewHolder> {

    /**
     * Null until setKeyword is called; null and empty both turn highlighting off.
     */
    private String keyword; //关键字高亮

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public SearchAllTypeAdapter(List<SearchAllTypeBean> data ) {
        super(data);
        // Article rows use type 106, not 101, because 101 is the see-more row; the content layouts
        // are the same five used by ResultContentAdapter.
        addItemType(100, R.layout.search_all_type_title_item);
        addItemType(101, R.layout.search_all_type_more_item);
        addItemType(106, R.layout.result_article_content_item);

        addItemType(102, R.layout.result_listenbook_content_item);
        addItemType(103, R.layout.result_courese_content_item);
        addItemType(104, R.layout.result_special_content_item);
        addItemType(105, R.layout.result_interview_content_item);
    }

    /**
     * Only the view type decides what is bound, and no click ids are registered on any row, unlike
     * ResultContentAdapter.
     */
    @Override
    protected void convert(BaseViewHolder helper, SearchAllTypeBean item) {

        switch (helper.getItemViewType()){
            case 100://标题
                helper.setText(R.id.item_title,item.getTitleName());
                break;

            case 101://查看更多
                // setGone with true shows the view and with false removes it, so the see-more link
                // and its divider appear only when isShowSeeMore is true.
                helper.setGone(R.id.see_more,item.isShowSeeMore());
                helper.setGone(R.id.line,item.isShowSeeMore());
                break;

            case 106:  //文章

                // Content rows always drop their divider here, whereas ResultContentAdapter hides
                // it only on the last row.
                helper.setGone(R.id.line, false);
                if(!TextUtils.isEmpty(keyword)) {
                    helper.setText(R.id.title, getFullText(item.getTitle()));

                }else{
                    helper.setText(R.id.title, item.getTitle());
                }


                ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView)helper.getView(R.id.icon_img));
                helper.setText(R.id.love_content,item.getIntroduction());
                break;
            case 102: //听书
                helper.setGone(R.id.line, false);
                if(!TextUtils.isEmpty(keyword)) {
                    helper.setText(R.id.title, getFullText(item.getTitle()));

                }else{
                    helper.setText(R.id.title, item.getTitle());
                }
                ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView)helper.getView(R.id.listen_img));
                helper.setText(R.id.instrument,item.getIntroduction());
                helper.setText(R.id.listentTime,"时长"+item.getDurationNm());
                break;

            case 103://课程
                helper.setGone(R.id.line, false);
                if(!TextUtils.isEmpty(keyword)) {
                    helper.setText(R.id.title, getFullText(item.getTitle()));
                }else{
                    helper.setText(R.id.title, item.getTitle());
                }
                ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView)helper.getView(R.id.iv_cover));
                helper.setText(R.id.tv_author_count_sketch,item.getIntroduction());
                helper.setText(R.id.tv_buy_count,item.getBuyCntNm());
                break;

            // Course and column rows bind the same ids, tv_author_count_sketch and tv_buy_count,
            // in different layouts; interview rows leave out the buy count.
            case 104://专栏
                helper.setGone(R.id.line, false);
                if(!TextUtils.isEmpty(keyword)) {
                    helper.setText(R.id.title, getFullText(item.getTitle()));
                }else{
                    helper.setText(R.id.title, item.getTitle());
                }
                ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView)helper.getView(R.id.iv_cover));

                helper.setText(R.id.tv_author_count_sketch,item.getIntroduction());
                helper.setText(R.id.tv_buy_count,item.getBuyCntNm());
                break;

            case 105://访谈
                helper.setGone(R.id.line, false);
                if(!TextUtils.isEmpty(keyword)) {
                    helper.setText(R.id.title, getFullText(item.getTitle()));
                }else{
                    helper.setText(R.id.title, item.getTitle());
                }
                ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView)helper.getView(R.id.iv_cover));
                helper.setText(R.id.tv_author_count_sketch,item.getIntroduction());
                break;

        }


    }


    /**
     * 返回关键字着色后的字符串
     */
    private SpannableString getFullText(String title){
        // Wraps SystemUtil.matcherSearchTitle with a fixed highlight colour; convert calls it only
        // after checking that keyword is non-empty.
        return SystemUtil.matcherSearchTitle(Color.parseColor("#1FAF88"), title, keyword);
    }
}
