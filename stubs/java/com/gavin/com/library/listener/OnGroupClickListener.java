// Stand-in for StickyDecoration's OnGroupClickListener (com.gavin.com.library:stickyDecoration is not served by Maven Central).
package com.gavin.com.library.listener;

public interface OnGroupClickListener {

    void onClick(int position, int id);
}
