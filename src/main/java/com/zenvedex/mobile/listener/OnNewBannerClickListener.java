package com.zenvedex.mobile.listener;

import java.util.List;

/**
 * Banner click callback with the raw banner list, item type and position.
 */
public interface OnNewBannerClickListener {
    void onBannerClick(List bannerList, int itemType, int position);
}
