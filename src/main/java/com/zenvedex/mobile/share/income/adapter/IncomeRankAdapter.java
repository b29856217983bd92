/*
 * Renders a ranking of users by share count. Positions 0 to 2 show a medal image and hide the
 * numeric rank. Later positions show the one-based rank as text and leave the medal slot
 * invisible. Every row also loads the user's avatar with a default image and shows the nickname
 * and the formatted share count.
 */
package com.zenvedex.mobile.share.income.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.share.income.R;
import com.zenvedex.mobile.share.income.model.IncomeItemBean;
import com.zenvedex.mobile.util.ConvertUtils;

import java.util.List;

public class IncomeRankAdapter extends BaseQuickAdapter<IncomeItemBean, BaseViewHolder> {

    public IncomeRankAdapter(List<IncomeItemBean> list) {
        super(R.layout.income_layout_income_rank_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeItemBean item) {
        ImageView topImg = helper.getView(R.id.top_img);
        TextView topTxt = helper.getView(R.id.top_txt);
        // Visibility is set on every bind, so a recycled holder from a top-three row does not keep
        // its medal at a later position. INVISIBLE keeps the image's layout space, while the rank
        // text is fully GONE for the top three.
        topImg.setVisibility(helper.getLayoutPosition() < 3 ? View.VISIBLE : View.INVISIBLE);
        topTxt.setVisibility(helper.getLayoutPosition() < 3 ? View.GONE : View.VISIBLE);
        if (helper.getLayoutPosition() == 0) {
            topImg.setImageResource(R.mipmap.income_share_first);
        } else if (helper.getLayoutPosition() == 1) {
            topImg.setImageResource(R.mipmap.income_share_second);
        } else if (helper.getLayoutPosition() == 2) {
            topImg.setImageResource(R.mipmap.income_share_thrid);
        } else {
            // Layout position is zero-based, so position 3 shows "4" and position 9 shows "10".
            topTxt.setText(String.valueOf(helper.getLayoutPosition() + 1));
        }
        // The avatar is loaded into the cover view, with the same default mipmap passed for both
        // fallback arguments.
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.cover), R.mipmap.default_iv, R.mipmap.default_iv);
        helper.setText(R.id.name, item.getNickName());
        helper.setText(R.id.friend_number, ConvertUtils.formatNumber(item.getShareNum()));

    }
}
