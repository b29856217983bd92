// Stand-in for StickyDecoration's PowerGroupListener (com.gavin.com.library:stickyDecoration is not served by Maven Central).
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {

    String getGroupName(int position);

    View getGroupView(int position);
}
