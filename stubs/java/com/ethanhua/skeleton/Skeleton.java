// Stand-in for the Skeleton library's entry point (com.ethanhua:skeleton is not served by Maven Central).
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
