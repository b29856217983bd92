/*
 * Turns a list into TextView children, one per entry, and captures each entry's position in its
 * click lambda. Every setter first clears all children, so reported positions always match the
 * latest list. onMeasure and onLayout walk the children with the same wrap rule: a new row starts
 * when the next child would cross the right edge, but the first child of a row is always placed.
 * In setTags the selection is written back into the caller's TagsBean objects, so after taps that
 * list holds the current state.
 */
package com.zenvedex.mobile.lib_views.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays tags out left to right in rows that wrap, and reports taps on them by position in the list
 * that was set. Three kinds of lists are shown:
 * - search tags (setSearchTags): plain tags; a long press is reported with true;
 * - topic collects (setCollects): the first entry is a heading and cannot be tapped;
 * - interest tags (setTags): tap toggles the tag's selected flag (1/0) and reports the new state.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position, boolean isLongClick);
    }

    private static final int COLOR_TEXT = Color.parseColor("#FF333333");
    private static final int COLOR_BG = Color.parseColor("#FFF3F4F6");
    private static final int COLOR_SELECTED_TEXT = Color.WHITE;
    private static final int COLOR_SELECTED_BG = Color.parseColor("#FF1FAF88");
    private static final int COLOR_HEADER = Color.parseColor("#FF999999");

    private OnTagClickListener onTagClickListener;
    /**
     * Gap between tags in a row and between rows, 10dp each; onMeasure and onLayout use the same
     * values.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setSearchTags(List<SeachHotBean> tags) {
        removeAllViews();
        // A null list leaves the view empty. A null entry becomes a blank tag, so later positions
        // still match the list.
        if (tags == null) return;
        for (int i = 0; i < tags.size(); i++) {
            SeachHotBean bean = tags.get(i);
            TextView tag = createTag(bean == null ? "" : bean.getName(), false);
            // A copy of i fixed for each tag, so each lambda reports its own index.
            final int position = i;
            tag.setOnClickListener(v -> notifyClick(position, false));
            tag.setOnLongClickListener(v -> {
                notifyClick(position, true);
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            });
            addView(tag);
        }
    }

    /**
     * Entry 0 is the heading the caller puts in front ("文章收录在专题"); it is shown as text.
     */
    public void setCollects(List<FindCollectionBean> collects) {
        removeAllViews();
        if (collects == null) return;
        for (int i = 0; i < collects.size(); i++) {
            FindCollectionBean bean = collects.get(i);
            String title = bean == null ? "" : bean.getTitle();
            // The heading gets no listener, so reported positions start at 1 and still index into
            // the caller's list, heading included.
            if (i == 0) {
                TextView header = new TextView(getContext());
                header.setText(title);
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                header.setTextColor(COLOR_HEADER);
                header.setGravity(Gravity.CENTER_VERTICAL);
                header.setPadding(0, dp(5), 0, dp(5));
                addView(header);
                continue;
            }
            TextView tag = createTag(title, false);
            final int position = i;
            tag.setOnClickListener(v -> notifyClick(position, false));
            addView(tag);
        }
    }

    /**
     * The list holds TagsBean entries.
     */
    public void setTags(List<?> tags) {
        removeAllViews();
        if (tags == null) return;
        for (int i = 0; i < tags.size(); i++) {
            // Every entry must be a non-null TagsBean; any other value fails at this cast or at
            // the first getter.
            final TagsBean bean = (TagsBean) tags.get(i);
            final TextView tag = createTag(bean.getTagName(), bean.getSelected() == 1);
            final int position = i;
            tag.setOnClickListener(v -> {
                // The state is read from the bean at tap time rather than captured, so repeated
                // taps alternate: 1 becomes 0, and 0 or any value other than 1 becomes 1.
                boolean selected = bean.getSelected() != 1;
                bean.setSelected(selected ? 1 : 0);
                // Restyles only this tag in place rather than rebuilding the list, so the other
                // tags and their listeners are left as they were.
                styleTag(tag, selected);
                notifyClick(position, selected);
            });
            addView(tag);
        }
    }

    private void notifyClick(int position, boolean flag) {
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(position, flag);
        }
    }

    private TextView createTag(String text, boolean selected) {
        TextView tag = new TextView(getContext());
        tag.setText(text == null ? "" : text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setSingleLine(true);
        tag.setEllipsize(TextUtils.TruncateAt.END);
        tag.setGravity(Gravity.CENTER);
        tag.setPadding(dp(12), dp(5), dp(12), dp(5));
        styleTag(tag, selected);
        return tag;
    }

    private void styleTag(TextView tag, boolean selected) {
        // A fresh drawable for each tag, so changing one tag's colour cannot recolour the others.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        background.setColor(selected ? COLOR_SELECTED_BG : COLOR_BG);
        tag.setBackground(background);
        tag.setTextColor(selected ? COLOR_SELECTED_TEXT : COLOR_TEXT);
        tag.setSelected(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit rows never wrap, and contentMax stays MAX_VALUE rather than having
        // padding subtracted from it.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int contentMax = maxWidth == Integer.MAX_VALUE ? Integer.MAX_VALUE
                : Math.max(0, maxWidth - getPaddingLeft() - getPaddingRight());

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // AT_MOST caps a long tag at the content width, where setSingleLine and the END
            // ellipsis cut its text.
            int childWidthSpec = contentMax == Integer.MAX_VALUE
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(contentMax, MeasureSpec.AT_MOST);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example with contentMax 300 and spacing 10: tags of 120 and 120 make a row of 250,
            // and a third tag of 60 would need 310, so it starts a new row. The lineWidth > 0
            // check stops an empty row from wrapping.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > contentMax) {
                // Closes the finished row: its width counts toward the widest row, and its height
                // plus the row gap is added to the total.
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last row never reaches the wrap branch, so it is added after the loop; with no
        // visible children both values stay 0.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY takes the parent's size. Otherwise the width is the widest row plus padding,
        // capped at the given size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content in the view's own coordinates, since l and r are relative to
        // the parent.
        int contentRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same rule as onMeasure, tested on x: x already includes the gap after the
            // previous tag. With no padding, 120 + 10 + 120 + 10 = 260, and 260 + 60 > 300 wraps,
            // matching the 310 > 300 test in onMeasure.
            if (x > getPaddingLeft() && x + w > contentRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Spacing is added after every child, even the last in a row; the wrap test allows for
            // it.
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
