/*
 * Binds search results of one content kind to a multi-type list, picking each row's layout from
 * the item type (1 to 5) registered in the constructor. convert hides the divider on the last row,
 * writes the title with optional keyword highlighting, then fills type-specific fields such as
 * cover, introduction, duration or buy count. setKeywords must be called before rows are bound for
 * the highlight to apply.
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
import com.zenvedex.mobile.search.model.SearchResultContentBean;

import java.util.List;

public class ResultContentAdapter extends BaseMultiItemQuickAdapter<SearchResultContentBean, BaseViewHolder> {

    /**
     * Empty by default, so titles show plain until setKeywords gives a non-empty value.
     */
    private String keywords="";//搜索关键字添加颜色
    public ResultContentAdapter(List<SearchResultContentBean> data) {
        // Each item type maps to one layout; an item whose type is outside 1 to 5 has no layout
        // registered here.
        super(data);
        addItemType(1, R.layout.result_article_content_item);
        addItemType(2, R.layout.result_listenbook_content_item);
        addItemType(3, R.layout.result_courese_content_item);
        addItemType(4, R.layout.result_special_content_item);
        addItemType(5, R.layout.result_interview_content_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultContentBean item) {
        //最后一项不显示分割线
        if (helper.getView(R.id.line) != null) {
            // With 10 items, only layout position 9 hides its divider; the null check skips
            // layouts that have no line view.
            helper.setVisible(R.id.line, helper.getLayoutPosition() == (getData().size() -1) ? false : true);
        }

        // The title is highlighted only when keywords is non-empty; otherwise it is written plain.
        if(!TextUtils.isEmpty(keywords)) {
            SpannableString spText = SystemUtil.matcherSearchTitle(Color.parseColor("#1FAF88"), item.getTitle(), keywords);
            helper.setText(R.id.title, spText);
        } else {
            helper.setText(R.id.title, item.getTitle());
        }
        // Types 3 and 4 bind the same view ids in different layouts, and type 5 shows no buy
        // count.
        switch(helper.getItemViewType()){
            case 1:  //文章
                ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView)helper.getView(R.id.icon_img));
                helper.setText(R.id.love_content,item.getIntroduction());

                break;
            case 2: //听书
                ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView)helper.getView(R.id.listen_img));
                helper.setText(R.id.instrument,item.getIntroduction());
                helper.setText(R.id.listentTime,"时长"+item.getDurationNm());
                break;

            case 3://课程
                ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView)helper.getView(R.id.iv_cover));
                helper.setText(R.id.tv_author_count_sketch,item.getIntroduction());
                helper.setText(R.id.tv_buy_count,item.getBuyCntNm());
                break;

            case 4://专栏

                ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView)helper.getView(R.id.iv_cover));

                helper.setText(R.id.tv_author_count_sketch,item.getIntroduction());
                helper.setText(R.id.tv_buy_count,item.getBuyCntNm());

                break;


            case 5://访谈
                ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView)helper.getView(R.id.iv_cover));
                helper.setText(R.id.tv_author_count_sketch,item.getIntroduction());
                break;

        }
        // Click ids for all five row kinds are registered on every row, whatever its type, so a
        // child click listener on the adapter tells the kinds apart by view id.
        helper.addOnClickListener(R.id.article_group);
        helper.addOnClickListener(R.id.listent_content);
        helper.addOnClickListener(R.id.courese_group);
        helper.addOnClickListener(R.id.special_group);
        helper.addOnClickListener(R.id.interview_group);
    }

    public void setKeywords(String keywords){
        this.keywords=keywords;
    }
}
