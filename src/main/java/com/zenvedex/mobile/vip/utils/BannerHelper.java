/*
 * Fills a banner with one page per list item and starts it with a scale transition, with looping
 * and auto-play off. VIP square items become BannerData holding a cover, the purchase status as
 * title and a type, and CustomViewHolder draws them. QY items carry a name and an introduction
 * plus one shared type string, and YXCustomViewHolder draws them. The last banner set up is kept
 * weakly in a static field, and onStart and onStop use it to start or stop auto-play.
 */
package com.zenvedex.mobile.vip.utils;

import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.listener.OnBannerClickListener;
import com.zenvedex.mobile.vip.model.QYBean;
import com.zenvedex.mobile.vip.model.VipSquareBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerHelper {

    /**
     * Holds only the last banner passed to either setup method; each call replaces it.
     */
    static WeakReference<Banner> weakReference;

    /**
     * 初始化Banner
     */
    public static void setupBanner(Banner banner, List<VipSquareBean> squareBeans, OnBannerClickListener listener) {
        setupBanner(banner, squareBeans, null, -1, listener);
    }

    public static void setupBanner(Banner banner, List<VipSquareBean> squareBeans, List<String> networkImages,
                                   int delayTime, OnBannerClickListener listener) {
        //保存弱引用.防止内存泄漏
        weakReference = new WeakReference<>(banner);
        banner.setBannerAnimation(Transformer.ScaleRight);

        List<BannerData> images = new ArrayList<>();
        for (int i = 0; i < squareBeans.size(); i++) {
            BannerData data = new BannerData();

            data.setCover(squareBeans.get(i).getVip().getCover());
            // getBuy() becomes the title; CustomViewHolder reads it as a status code "0", "1" or
            // "2" rather than showing it.
            data.setTitle(squareBeans.get(i).getBuy());
            data.setType(squareBeans.get(i).getVip().getType());
            images.add(data);

        }


        banner.setPages(images, new CustomViewHolder());
        banner.setAutoPlay(false);
        banner.setLoop(false);
        banner.setOnBannerClickListener(listener);
        banner.start();
    }


    public static void setupYXBanner(Banner banner, List<QYBean> qys, String type, OnBannerClickListener listener) {
        //保存弱引用.防止内存泄漏
        weakReference = new WeakReference<>(banner);
        banner.setBannerAnimation(Transformer.ScaleRight);

        List<BannerData> images = new ArrayList<>();
        for (int i = 0; i < qys.size(); i++) {
            BannerData data = new BannerData();


            if (qys != null && qys.size() > i) {
                data.setTitle(qys.get(i).getName());
                data.setIntrocucetion(qys.get(i).getIntroduction());
                // Every page gets the same type, so all QY pages share one cover and colour set.
                data.setType(type);
            }

            images.add(data);

        }


        banner.setPages(images, new YXCustomViewHolder());
        banner.setAutoPlay(false);
        banner.setLoop(false);
        banner.setOnBannerClickListener(listener);
        banner.start();
    }


    public static void onStart() {
        // Does nothing before any setup or once the banner has been garbage-collected.
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().startAutoPlay();
        }
    }

    public static void onStop() {
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().stopAutoPlay();
        }
    }

}
