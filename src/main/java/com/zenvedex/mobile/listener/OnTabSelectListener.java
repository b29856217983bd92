package com.zenvedex.mobile.listener;

/**
 * Separate callbacks let a first selection and a repeated tap act differently.
 */
public interface OnTabSelectListener {
    /**
     * Tab 选中监听
     *
     * @param position 选中Tab 位置
     */
    void onTabSelect(int position);

    /**
     * Tab 再次选中监听
     *
     * @param position 选中Tab 位置
     */
    void onTabReselect(int position);
}
