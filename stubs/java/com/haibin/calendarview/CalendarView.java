// Stand-in for com.haibin:calendarview (not served by Maven Central; this app used a modified copy): a one-month calendar with marked days, a selection and a date range.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library's view, which pages months in a swipeable pager and can also show week and
 * year views, this stub shows one month at a time and changes it only through scrollToNext,
 * scrollToPre, scrollToCurrent, setRange or a click on a day of another month.
 */
public class CalendarView extends FrameLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout column;
    private MonthView monthView;

    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    private int showYear;
    private int showMonth;
    private Calendar selected;
    private boolean fixMode;

    private int minKey = 19000101;
    private int maxKey = 20991231;

    public CalendarView(Context context) {
        this(context, null);
    }

    /** The layout names the day-cell drawer with app:month_view="full.class.Name" (a MonthView subclass). */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(createWeekBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        java.util.Calendar now = java.util.Calendar.getInstance();
        showYear = now.get(java.util.Calendar.YEAR);
        showMonth = now.get(java.util.Calendar.MONTH) + 1;

        // Only month_view is read from the layout; the library's view also takes colours, text
        // sizes, cell height and other attributes there, which this stub ignores.
        String className = readMonthViewName(attrs);
        if (className != null && className.startsWith(".")) {
            className = context.getPackageName() + className;
        }
        installMonthView(createMonthView(context, className));
    }

    private static String readMonthViewName(AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                String value = attrs.getAttributeValue(i);
                return value == null || value.trim().isEmpty() ? null : value.trim();
            }
        }
        return null;
    }

    private static MonthView createMonthView(Context context, String className) {
        if (className == null) {
            return new MonthView.Plain(context);
        }
        try {
            Class<?> cls = Class.forName(className, true, context.getClassLoader());
            return (MonthView) cls.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("month_view " + className + " cannot be created", e);
        }
    }

    /** Replaces the day-cell drawer, for code that builds the view without a layout. */
    public void setMonthView(Class<? extends MonthView> cls) {
        try {
            installMonthView(cls.getConstructor(Context.class).newInstance(getContext()));
        } catch (Exception e) {
            throw new IllegalStateException("month view " + cls + " cannot be created", e);
        }
    }

    private void installMonthView(MonthView view) {
        if (monthView != null) {
            column.removeView(monthView);
            monthView.host = null;
        }
        monthView = view;
        view.host = this;
        column.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    private LinearLayout createWeekBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (String day : WEEK_DAYS) {
            TextView tv = new TextView(context);
            tv.setText(day);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(0xFF999999);
            tv.setPadding(0, padding, 0, padding);
            bar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return bar;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /** Always shows six rows, whatever the month. */
    public void setFixMode() {
        fixMode = true;
        refresh();
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minKey = minYear * 10000 + minYearMonth * 100 + minYearDay;
        maxKey = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
        if (minKey > maxKey) {
            int t = minKey;
            minKey = maxKey;
            maxKey = t;
        }
        if (selected != null && !isInRange(selected)) {
            selected = null;
        }
        int month = showYear * 12 + showMonth - 1;
        int min = minKey / 10000 * 12 + minKey / 100 % 100 - 1;
        int max = maxKey / 10000 * 12 + maxKey / 100 % 100 - 1;
        if (month < min) {
            showMonth(min / 12, min % 12 + 1);
        } else if (month > max) {
            showMonth(max / 12, max % 12 + 1);
        } else {
            refresh();
        }
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            for (Calendar c : schemeDates.values()) {
                if (c != null) {
                    schemes.put(c.toString(), c);
                }
            }
        }
        refresh();
    }

    public void addSchemeDate(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        schemes.put(calendar.toString(), calendar);
        refresh();
    }

    public void scrollToCurrent() {
        Calendar today = today();
        if (!isInRange(today)) {
            return;
        }
        showMonth(today.getYear(), today.getMonth());
        select(findVisible(today), false);
    }

    /**
     * smoothScroll is ignored: the next month replaces the shown one at once, where the library's
     * pager animates the move when the flag is true.
     */
    public void scrollToNext(boolean smoothScroll) {
        int month = showYear * 12 + showMonth;
        int max = maxKey / 10000 * 12 + maxKey / 100 % 100 - 1;
        if (month <= max) {
            showMonth(month / 12, month % 12 + 1);
        }
    }

    /**
     * As in scrollToNext, smoothScroll is ignored here, unlike the library, which animates the
     * move to the previous month when the flag is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        int month = showYear * 12 + showMonth - 2;
        int min = minKey / 10000 * 12 + minKey / 100 % 100 - 1;
        if (month >= min) {
            showMonth(month / 12, month % 12 + 1);
        }
    }

    /** Today's year. */
    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1 to 12. */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    Calendar getSelected() {
        return selected;
    }

    boolean isInRange(Calendar calendar) {
        int key = calendar.key();
        return key >= minKey && key <= maxKey;
    }

    boolean isSchemeDate(Calendar calendar) {
        return schemes.containsKey(calendar.toString());
    }

    void onDayClicked(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        if (calendar.getYear() != showYear || calendar.getMonth() != showMonth) {
            showMonth(calendar.getYear(), calendar.getMonth());
            calendar = findVisible(calendar);
        }
        select(calendar, true);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void showMonth(int year, int month) {
        boolean changed = year != showYear || month != showMonth;
        showYear = year;
        showMonth = month;
        refresh();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private Calendar findVisible(Calendar day) {
        for (Calendar c : monthView.items) {
            if (c.equals(day) && c.isCurrentMonth()) {
                return c;
            }
        }
        return day;
    }

    /** Rebuilds the shown month's cells with today's flag and the marked days' data. */
    private void refresh() {
        if (monthView == null) {
            return;
        }
        Calendar today = today();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.clear();
        cal.set(showYear, showMonth - 1, 1);
        int lead = cal.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int cells = fixMode ? 42 : (lead + days + 6) / 7 * 7;
        cal.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        List<Calendar> items = new ArrayList<>(cells);
        for (int i = 0; i < cells; i++) {
            Calendar c = new Calendar();
            c.setYear(cal.get(java.util.Calendar.YEAR));
            c.setMonth(cal.get(java.util.Calendar.MONTH) + 1);
            c.setDay(cal.get(java.util.Calendar.DAY_OF_MONTH));
            c.setCurrentMonth(c.getYear() == showYear && c.getMonth() == showMonth);
            c.setCurrentDay(c.equals(today));
            c.copySchemeFrom(schemes.get(c.toString()));
            items.add(c);
            cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        if (selected != null) {
            Calendar scheme = schemes.get(selected.toString());
            if (scheme != selected) {
                selected.copySchemeFrom(scheme);
            }
        }
        monthView.items = items;
        monthView.requestLayout();
        monthView.invalidate();
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar c = new Calendar();
        c.setYear(now.get(java.util.Calendar.YEAR));
        c.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        c.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        c.setCurrentDay(true);
        return c;
    }

    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }
}
