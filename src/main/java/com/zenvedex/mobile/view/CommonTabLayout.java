/*
 * Builds one vertical icon-and-title view per CustomTabEntity and spreads the tabs evenly across
 * the bar. Three lists hold the entities, icons and titles at matching indexes, and
 * updateTabSelection walks them together to set colours, icons and selected state. currentTab
 * survives setTabData, so new data keeps the index that was selected before.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvedex.mobile.listener.OnTabSelectListener;
import com.zenvedex.mobile.model.CustomTabEntity;

import java.util.ArrayList;

/**
 * Bottom tab bar. Each tab is an icon over a title; the current tab shows its selected icon and
 * the selected text colour. A tap on another tab selects it and calls onTabSelect, a tap on the
 * current tab calls onTabReselect. setCurrentTab only changes the look and calls no listener.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int TEXT_SELECT_COLOR = Color.parseColor("#1FAF88");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#999999");

    /**
     * The same index in all three lists is the same tab; buildTabs fills them together, and
     * updateTabSelection depends on their sizes matching.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final ArrayList<ImageView> iconViews = new ArrayList<>();
    private final ArrayList<TextView> titleViews = new ArrayList<>();
    /**
     * Not range-checked: an index outside the tabs, such as -1 or one past the last tab, leaves
     * every tab unselected.
     */
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * The entries are copied into the bar's own list, so later edits to the caller's list do not
     * change the tabs; null gives an empty bar.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities.clear();
        if (tabEntities != null) {
            this.tabEntities.addAll(tabEntities);
        }
        buildTabs();
    }

    private void buildTabs() {
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(position);
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The icon is a fixed 24dp square, e.g. 48 px at density 2.
            tab.addView(icon, new LayoutParams(dp2px(24), dp2px(24)));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setText(tabEntities.get(i).getTabTitle());
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = dp2px(2);
            tab.addView(title, titleParams);
            // The title and icon take the tap as well, so a click on either acts like one on the tab.
            OnClickListener click = v -> onTabClick(position);
            tab.setOnClickListener(click);
            icon.setOnClickListener(click);
            title.setOnClickListener(click);
            // Zero width with weight 1 splits the bar equally, e.g. four tabs on a 1080 px bar are
            // 270 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            iconViews.add(icon);
            titleViews.add(title);
        }
        // The new views start blank, so the saved current tab is applied to them here.
        updateTabSelection(currentTab);
    }

    private void onTabClick(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            boolean selected = i == position;
            CustomTabEntity entity = tabEntities.get(i);
            titleViews.get(i).setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            titleViews.get(i).setSelected(selected);
            iconViews.get(i).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            iconViews.get(i).setSelected(selected);
        }
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Uses this view's resources, rounding to the nearest pixel: 24dp at density 2.75 is 66.5,
     * which becomes 66.
     */
    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
