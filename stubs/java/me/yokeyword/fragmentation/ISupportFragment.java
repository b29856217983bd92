// Stand-in for Fragmentation's ISupportFragment (me.yokeyword:fragmentationx is not served by Maven Central).
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportHidden();
}
