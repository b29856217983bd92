/*
 * Renders a browsing-history list in which view type 0 rows are day headers and type 1 rows are
 * single records. A header takes its year from the record right after it in the data list, so each
 * header must be placed directly before at least one record.
 */
package com.zenvedex.mobile.main.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.BrowserHistoryBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class BrowseHistoryAdapter extends BaseMultiItemQuickAdapter<BrowserHistoryBean, BaseViewHolder> {
    public BrowseHistoryAdapter(List<BrowserHistoryBean> data) {
        super(data);
        addItemType(0, R.layout.browser_history_top_item);
        addItemType(1, R.layout.browser_history_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrowserHistoryBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                // The header heads its day's records, the first of which follows it: its year is the day's.
                String read = getData().get(getData().indexOf(item) + 1).getBrowseTime();
                // The label is the year formatted from the next record's time, then a hyphen, then
                // the header's own time text.
                helper.setText(R.id.time, new SimpleDateFormat("yyyy-").format(Long.parseLong(read)) + item.getTime());
                break;
            case 1:
                helper.setText(R.id.title, item.getName());
                // A browseTime that is not a plain number makes Long.parseLong throw
                // NumberFormatException.
                long realCreateTime = Long.parseLong(item.getBrowseTime());
                // 24-hour clock in the device's default time zone, followed by the 读过 suffix.
                String currentTime = new SimpleDateFormat("HH:mm").format(realCreateTime);
                helper.setText(R.id.currentTime, currentTime + "读过");
                helper.addOnClickListener(R.id.hisotyr_group);
                break;
        }
    }
}
