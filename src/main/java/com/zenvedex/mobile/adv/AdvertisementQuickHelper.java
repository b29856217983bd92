/*
 * Keeps one advertisement under the cache key "adv" in a disk LRU cache, with a flag telling
 * whether its picture was downloaded. queryToUpdateAdvAndUpdatePic stores each freshly fetched ad
 * and says whether its picture must be fetched. updatePicState sets the stored flag, and isShowAdv
 * reports an ad as showable only once that flag is set. Each method opens its own cache helper, so
 * they share state only through that entry.
 */
package com.zenvedex.mobile.adv;

import android.content.Context;
import android.util.Log;

import cn.britenor.library.core.DiskLruCacheHelper;

import java.io.IOException;

public class AdvertisementQuickHelper {

    /**
     * Returns true when the picture must be downloaded. With no stored ad, currentAdv is stored
     * unflagged and true is returned. An ad equal to the stored one (by AdvDataBean.equals) leaves
     * the cache as is and returns true only if the stored picture is not yet downloaded. A
     * different ad whose stored image URL is null is stored unflagged and false is returned. The
     * remaining case is handled below.
     */
    public static boolean queryToUpdateAdvAndUpdatePic(Context context, AdvDataBean currentAdv) {
        boolean isDownloadNewPic = false;
        try {
            DiskLruCacheHelper cacheHelper = new DiskLruCacheHelper(context);
            AdvDataBean localAdv = (AdvDataBean) cacheHelper.getAsSerializable("adv");
            if (localAdv == null) {
                currentAdv.setIsPicDownloaded(false);
                isDownloadNewPic = true;
                cacheHelper.put("adv", currentAdv);
            } else if (localAdv.equals(currentAdv)) {
                isDownloadNewPic = !localAdv.getIsPicDownloaded();
            } else {
                if (localAdv.getImageUrl() == null) {
                    currentAdv.setIsPicDownloaded(false);
                    cacheHelper.remove("adv");
                    isDownloadNewPic = false;
                    cacheHelper.put("adv", currentAdv);
                } else {
                    if (localAdv.getImageUrl().equals(currentAdv.getImageUrl())) {
                        isDownloadNewPic = !localAdv.getIsPicDownloaded();
                    } else {
                        isDownloadNewPic = true;
                    }
                    // A matching URL reuses the earlier image and keeps its downloaded state. A new URL
                    // stays pending until updatePicState runs.
                    currentAdv.setIsPicDownloaded(!isDownloadNewPic);
                    cacheHelper.remove("adv");
                    cacheHelper.put("adv", currentAdv);
                }
            }
        } catch (Exception e) {
            // Any failure, including a cached value that is not an AdvDataBean, leaves the result
            // at whatever it was set to before the failure.
            e.printStackTrace();
        }

        Log.d("AdvPresenterImpl", "needDownloadPic " + isDownloadNewPic);
        return isDownloadNewPic;
    }

    public static void deleteAdvData(Context mContext) {
        try {
            DiskLruCacheHelper cacheHelper = new DiskLruCacheHelper(mContext);
            Log.d("AdvPresenterImpl", "deleteAdvData ");
            cacheHelper.remove("adv");
        } catch (Exception e) {
        }
    }

    /**
     * 更新图片状态为已下载成功
     */
    public static void updatePicState(Context context) {
        try {
            DiskLruCacheHelper cacheHelper = new DiskLruCacheHelper(context);
            AdvDataBean localAdv = (AdvDataBean) cacheHelper.getAsSerializable("adv");
            // With no stored ad, nothing is written.
            if (localAdv != null) {
                localAdv.setIsPicDownloaded(true);
                Log.d("AdvPresenterImpl", "updatePicState localAdv " + localAdv);
                cacheHelper.put("adv", localAdv);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isShowAdv(Context context) {
        AdvDataBean adv = queryAdv(context);
        if (adv == null) {
            return false;
        }
        Log.d("AdvPresenterImpl", "isShowAdv adv.getIsPicDownloaded() " + adv.getIsPicDownloaded());
        return adv.getIsPicDownloaded();
    }

    public static AdvDataBean queryAdv(Context context) {
        try {
            DiskLruCacheHelper cacheHelper = new DiskLruCacheHelper(context);
            AdvDataBean adv = (AdvDataBean) cacheHelper.getAsSerializable("adv");
            Log.d("AdvPresenterImpl", "queryAdv adv " + adv);
            if (adv != null) {
                return adv;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
