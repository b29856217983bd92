/*
 * Binds a collection list with three row layouts keyed by view types 102, 103 and 104. Types 102
 * and 103 share one branch that shows a cover and a content-type-specific second line. Type 104
 * shows a parent title and a play icon taken from the shared AudioPlayManager. Every bind first
 * resets the title colour, because only the 104 branch may recolour it and recycled rows would
 * otherwise keep that colour.
 */
package com.zenvedex.mobile.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.CollectionBean;
import com.zenvedex.mobile.music.AudioPlayManager;

import java.util.List;

public class CollectionListAdapter extends BaseMultiItemQuickAdapter<CollectionBean, BaseViewHolder> {

    public CollectionListAdapter(List<CollectionBean> data) {
        super(data);
        // The view type comes from each bean's item type; a bean whose type is not registered here
        // has no layout.
        addItemType(102, R.layout.collection_item_listener_course_special);
        addItemType(103, R.layout.collection_item_magazine_artical);
        addItemType(104, R.layout.collection_item_course_special_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {
        // setGone shows the divider when its flag is true, so every row except layout position 0
        // gets it.
        helper.setGone(R.id.line, helper.getLayoutPosition() != 0);
        TextView title = helper.getView(R.id.title);
        title.setTextColor(mContext.getResources().getColor(R.color.res_color_C5));
        TextView other = helper.getView(R.id.other);
        switch (helper.getItemViewType()) {
            case 102:
            case 103:
                ImageView music = helper.getView(R.id.cover);
                ImageLoader.load(mContext,item.getCover(),music);
                String type = item.getContentType();
                // The author prefix is added only for special content with a non-empty author,
                // using the author_title_format resource.
                if ("special".equals(type) && !TextUtils.isEmpty(item.getAuthor())) {
                    title.setText(String.format(mContext.getString(R.string.author_title_format), item.getAuthor(), item.getTitle()));
                }else {
                    title.setText(item.getTitle());
                }
                // A switch on a null String throws NullPointerException, unlike the null-safe
                // equals check above.
                switch (item.getContentType()) {
                    case "listenbook":
                        other.setText(String.format(mContext.getString(R.string.time_format), item.getTime()));
                        break;
                    case "course":
                    case "special":
                        other.setText(item.getTotalNm());
                        break;
                    case "magazine":
                        other.setText(String.format(mContext.getString(R.string.magazine_text_format), item.getYear(), item.getPeriod(), item.getSerialNum()));
                        break;
                    // Any other content type falls back to showing the collection time.
                    default:
                        other.setText(item.getCollectionTime());
                        break;
                }
                break;
            case 104:
                String type1 = item.getContentType();
                // Same author rule as the cover rows, but applied to the parent title in the
                // second line.
                if ("special".equals(type1) && !TextUtils.isEmpty(item.getAuthor())) {
                    other.setText(String.format(mContext.getString(R.string.author_title_format), item.getAuthor(), item.getParentTitle()));
                }else{
                    other.setText(item.getParentTitle());
                }
                ImageView imageView = helper.getView(R.id.play_icon);
                // While the row's docId is the item AudioPlayManager is playing or has paused, it
                // shows the animated play gif and the C9 title colour; the reset at the top of
                // convert clears that colour when the view is reused.
                if ((AudioPlayManager.getInstance().isNowPlayOrPauseItem(item.getDocId()))) {
                    ImageLoader.loadGif(mContext, R.drawable.play, imageView);
                    title.setTextColor(mContext.getResources().getColor(R.color.res_color_C9));
                }else{
                    imageView.setImageResource(R.drawable.res_icon_228);
                }
                // Taps on the play icon reach the adapter's child-click listener.
                helper.addOnClickListener(R.id.play_icon);
                title.setText(item.getTitle());
                break;
        }
    }
}
