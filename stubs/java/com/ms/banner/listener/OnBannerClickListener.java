// Stand-in for com.ms:Banner (a jcenter library, not served by Maven Central): page tap callback.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {

    void onBannerClick(List datas, int position);
}
