/*
 * A clickable text span that forwards taps to a TextClickListener and sets how the linked text is
 * painted.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenvedex.mobile.base_module.R;

public class SomeClickText extends ClickableSpan {

    private TextClickListener clickListener;
    private boolean needUnderLine;
    private Context mContext;

    public SomeClickText(Context context, TextClickListener clickListener) {
        this.mContext = context;
        this.clickListener = clickListener;
        // The two-argument form defaults the flag to true, so the custom color is applied.
        this.needUnderLine = true;
    }

    public SomeClickText(Context context, TextClickListener clickListener, boolean needUnderLine) {
        this.mContext = context;
        this.clickListener = clickListener;
        this.needUnderLine = needUnderLine;
    }

    public interface TextClickListener {
        void click();
    }


    // 这里面可以修改文字的 颜色，样式，以及是否显示下划线
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The flag gates only the color: true paints the text in privacy_content_color, while
        // false keeps the link color set by the base span. Underlining is off in both cases.
        if (needUnderLine) {
            ds.setColor(mContext.getResources().getColor(R.color.privacy_content_color));
        }
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, taps do nothing.
        if (this.clickListener != null) {
            this.clickListener.click();
        }
    }
}
