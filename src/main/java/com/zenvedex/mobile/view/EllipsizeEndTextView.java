package com.zenvedex.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text limited to maxLine lines (5 unless set). Longer text is cut at the end of the last line
 * and followed by "...全文"; with a movement method such as LinkMovementMethod set, a tap on
 * "全文" calls the CollapsingTextClick. Integer.MAX_VALUE shows the whole text.
 */
public class EllipsizeEndTextView extends TextView {
    private static final String ELLIPSIS = "...";
    private static final String MORE = "全文";
    private static final int MORE_COLOR = Color.parseColor("#1FAF88");

    private int maxLine = 5;
    /**
     * The text as the caller set it; what is shown may be the cut version.
     */
    private CharSequence originText;
    private boolean applying;
    /**
     * Text width the shown text was built for; 0 means it has to be built again.
     */
    private int builtWidth;
    private CollapsingTextClick collapsingTextClick;

    public EllipsizeEndTextView(Context context) {
        super(context);
    }

    public EllipsizeEndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeEndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface CollapsingTextClick {
        void onClick();
    }

    public void setCollapsingTextClick(CollapsingTextClick collapsingTextClick) {
        this.collapsingTextClick = collapsingTextClick;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = Math.max(maxLine, 1);
        builtWidth = 0;
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (applying) {
            super.setText(text, type);
            return;
        }
        originText = text;
        builtWidth = 0;
        super.setText(text, type);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && width != builtWidth) {
            builtWidth = width;
            applying = true;
            try {
                setText(buildShownText(width), BufferType.SPANNABLE);
            } finally {
                applying = false;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence buildShownText(int width) {
        CharSequence text = originText == null ? "" : originText;
        if (maxLine == Integer.MAX_VALUE || text.length() == 0) {
            return text;
        }
        TextPaint paint = getPaint();
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= maxLine) {
            return text;
        }
        int lineStart = layout.getLineStart(maxLine - 1);
        int end = layout.getLineEnd(maxLine - 1);
        float tailWidth = paint.measureText(ELLIPSIS + MORE);
        // Drops a trailing line break and then characters until the last line and the tail fit.
        while (end > lineStart && (text.charAt(end - 1) == '\n'
                || paint.measureText(text, lineStart, end) + tailWidth > width)) {
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text.subSequence(0, end));
        builder.append(ELLIPSIS);
        int start = builder.length();
        builder.append(MORE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (collapsingTextClick != null) collapsingTextClick.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(MORE_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
