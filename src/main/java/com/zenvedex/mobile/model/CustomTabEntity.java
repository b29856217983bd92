/*
 * Contract for a tab: a title plus separate selected and unselected icons.
 */
package com.zenvedex.mobile.model;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
