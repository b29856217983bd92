/*
 * Binds each book-list record to one row of the layout given to the constructor. The cover is
 * loaded with rounded corners into iv_cover, and the title, introduction, total and browse-count
 * texts go to their four text views. BaseQuickAdapter calls convert for every row it binds,
 * including recycled ones.
 */
package com.zenvedex.mobile.booklist.adapter;

import androidx.annotation.Nullable;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.book_list.R;
import com.zenvedex.mobile.model.BookListItem;

import java.util.List;

public class BookListAdapter extends BaseQuickAdapter<BookListItem.RecordsBean, BaseViewHolder> {
    public BookListAdapter(int layoutResId, @Nullable List<BookListItem.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookListItem.RecordsBean item) {
        ImageLoader.loadRoundCorner(mContext, item.getCover(), helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_item_title, item.getTitle());
        helper.setText(R.id.tv_introduction, item.getIntroduction());
        helper.setText(R.id.tv_total, item.getTotalNm());
        helper.setText(R.id.tv_browsecnt, item.getBrowseCntNm());
    }
}
