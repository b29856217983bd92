/*
 * Builds one ViewPager page per cover. instantiateItem inflates the page, loads the cover, shows a
 * marker when the purchase flag is "1", adds the page to the container and returns the view itself
 * as the page key. isViewFromObject compares by identity against that key, and destroyItem removes
 * that same view, so all three must keep treating the view as the key.
 */
package com.zenvedex.mobile.magazine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.britenor.library.core.ImageLoader;

import com.zenvedex.mobile.listener.OnClickCallBackListener;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.model.CoverSelectBean;

import java.util.List;

/**
 * 封面选择的Pagerstip
 *
 */
public class CoverViewPagerAdapter extends PagerAdapter {

    public CoverViewPagerAdapter(Context context, List<CoverSelectBean> dates,OnClickCallBackListener onClickCallBackListener) {
        this.mContext = context;
        this.dates = dates;
        this.callBackListener=onClickCallBackListener;
    }

    private Context mContext;
    private List<CoverSelectBean> dates;
    private OnClickCallBackListener callBackListener;

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The position must lie within dates; the page count comes from dates.size().
        final CoverSelectBean cover=dates.get(position);
        View inflate= LayoutInflater.from(mContext).inflate(R.layout.cover_viewpager_item,null);
        ImageView img = (ImageView) inflate.findViewById(R.id.cover_img);
        // A tap on the cover forwards the view and the position captured when the page was created
        // to the optional callback; with a null listener, taps do nothing.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callBackListener!=null){
                    callBackListener.callBack(v,position);
                }
            }
        });
         ImageView img2 = (ImageView) inflate.findViewById(R.id.suber);

        // Only the string "1" shows the marker; null or any other value hides it.
        if("1".equals(cover.getBuy())){
            img2.setVisibility(View.VISIBLE);
        }else {
            img2.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(mContext,cover.getCover(),img,R.mipmap.cover_default,R.mipmap.cover_default);


        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

}
