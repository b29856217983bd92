/*
 * Wraps a TabLayout in a FrameLayout and gives each tab a custom view made of a title TextView
 * over a small bar. One selection listener, added in the constructor, restyles these views as tabs
 * are selected and unselected. styleTab relies on the child order that createTabView builds, with
 * the text first and the bar second. The built-in indicator is given zero height, so the custom
 * bar is the only mark of selection.
 */
package com.zenvedex.mobile.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable TabLayout whose tabs carry their own title and a short bar under the selected one.
 * Titles come from addTab, not from the pager adapter: setupWithViewPager only makes a tab tap move
 * the pager; the page swipe moving the tab is wired by the caller with
 * TabLayout.TabLayoutOnPageChangeListener(getTabLayout()).
 */
public class EnhanceTabLayout extends FrameLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#FF666666");
    private static final int COLOR_SELECTED = Color.parseColor("#FF333333");
    private static final int COLOR_INDICATOR = Color.parseColor("#FF1FAF88");

    private final TabLayout mTabLayout;
    /**
     * Titles in the order their tabs were added. getTitles hands out this same list, and a tab's
     * text is set only once, so editing the list does not change the tabs.
     */
    private final List<String> mTitles = new ArrayList<>();

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabLayout = new TabLayout(context);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // A height of 0 hides TabLayout's own underline, leaving the bar inside each custom tab
        // view to show the selection.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                styleTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTab(tab, false);
            }

            // Tapping the selected tab again keeps its current styling, so nothing is done.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public List<String> getTitles() {
        return mTitles;
    }

    public void addTab(String title) {
        mTitles.add(title);
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setCustomView(createTabView(title));
        tab.setText(title);
        // The count is read before the add, because afterwards it is at least 1. When the layout
        // is empty, this tab becomes the selected one and is styled as selected; later tabs are
        // styled as unselected unless already selected.
        boolean first = mTabLayout.getTabCount() == 0;
        mTabLayout.addTab(tab);
        styleTab(tab, first || tab.isSelected());
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * The listener sets the pager's current item to the selected tab's index, so tabs must be
     * added in the same order as the pages.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * Builds a vertical layout holding the title and a 16x3 dp bar placed 4 dp below it. styleTab
     * finds them as child 0 and child 1, so their order must stay.
     */
    private View createTabView(String title) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setSingleLine(true);
        text.setGravity(Gravity.CENTER);
        layout.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View indicator = new View(getContext());
        indicator.setBackgroundColor(COLOR_INDICATOR);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(16), dp(3));
        params.topMargin = dp(4);
        layout.addView(indicator, params);
        return layout;
    }

    /**
     * Tabs whose custom view is not a LinearLayout are skipped. A selected tab gets a darker, bold
     * 17 sp title and a visible bar; an unselected one gets a normal 15 sp title and an INVISIBLE
     * bar. INVISIBLE keeps the bar's space, so tab heights do not jump.
     */
    private void styleTab(TabLayout.Tab tab, boolean selected) {
        View custom = tab.getCustomView();
        if (!(custom instanceof LinearLayout)) return;
        LinearLayout layout = (LinearLayout) custom;
        TextView text = (TextView) layout.getChildAt(0);
        text.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        text.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 15);
        layout.getChildAt(1).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(3) is (int) (8.25 + 0.5) = 8.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
