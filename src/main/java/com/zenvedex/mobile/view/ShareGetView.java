/*
 * Shows a banner with a pile of up to five circular avatars and a people count, hidden until
 * init() finds a positive count. Callers chain setPeopleNumber and setIcons, which fill the
 * inflated text view and the PileView, then call init() to reveal it. The banner is the screen
 * width less 16dp wide, with its height kept at a 44:359 ratio to the width.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvedex.mobile.base_module.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareGetView extends LinearLayout {

    private PileView vPileView;
    private TextView vPeopleNumber;
    private Context context;
    private Handler handler;
    private int num = 0;

    public ShareGetView(Context context) {
        // This constructor neither inflates the layout nor looks up the child views, so the
        // setters skip their view updates and only num is recorded.
        super(context, null);
    }

    public ShareGetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        // Avatar views and Glide loads use the application context rather than the constructor's
        // context.
        this.context = context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.layout_share_get, this);
        View rootView = findViewById(R.id.root_view);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = Resources.getSystem().getDisplayMetrics().widthPixels - dp2px(16f);
        // For example, a 1080px screen at density 3 gives width 1080 - 48 = 1032 and height 1032 *
        // 44 / 359 = 126 after integer division.
        params.height = params.width * 44 / 359;
        rootView.setLayoutParams(params);
        vPileView = findViewById(R.id.pie_view);
        vPeopleNumber = findViewById(R.id.people_number);
    }

    public ShareGetView setPeopleNumber(int people) {
        this.num = people;
        if (vPeopleNumber != null) {
            vPeopleNumber.setText(String.format(getContext().getResources().getString(R.string.base_income_people_number), people));
        }
        return this;
    }

    public ShareGetView setIcons(List<String> icons) {
        if (vPileView != null) {
            // Old avatars are cleared first, so an empty or null list leaves the pile empty.
            vPileView.removeAllViews();
        }
        if (vPileView == null || icons == null || icons.isEmpty()) {
            return this;
        }
        List<String> newIcons = new ArrayList<>();
        // With more than five icons, a "default" marker goes first and is later drawn as the more
        // image.
        if (icons.size() > 5) {
            newIcons.add("default");
        }
        // Copies at most the first five entries in reverse order. For example, seven icons give
        // [default, icon4, icon3, icon2, icon1, icon0].
        for (int i = Math.min(icons.size(), 5); i > 0; i--) {
            newIcons.add(icons.get(i - 1));
        }
        for (int i = 0; i < newIcons.size(); i++) {
            CircleImageView icon = new CircleImageView(context);
            icon.setBorderColor(getResources().getColor(R.color.res_color_C1));
            icon.setBorderWidth(dp2px(0.9f));
            icon.setLayoutParams(new LayoutParams(dp2px(24f), dp2px(24f)));
            // A "default" entry loads the more icon and an empty entry loads the placeholder
            // directly. Any other string is loaded as an image, with the placeholder shown while
            // loading and on error.
            if (!TextUtils.isEmpty(newIcons.get(i)) && "default".equals(newIcons.get(i))) {
                Glide.with(context).load(R.mipmap.base_more_icon).centerCrop().into(icon);
            } else if (TextUtils.isEmpty(newIcons.get(i))) {
                Glide.with(context).load(R.mipmap.default_iv).centerCrop().into(icon);
            } else {
                Glide.with(context).load(newIcons.get(i))
                        .placeholder(R.mipmap.default_iv)
                        .error(R.mipmap.default_iv)
                        .centerCrop()
                        .into(icon);
            }
            vPileView.addView(icon);
        }
        return this;
    }

    public void init() {
        // Only ever makes the banner visible; with a count of zero or less it stays hidden as set
        // in the constructor.
        if (num > 0) {
            setVisibility(VISIBLE);
        }
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 0.9dp at density 3 gives (int) 3.2 = 3.
        return (int) (0.5F + dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private Runnable runnable = () -> ShareGetView.this.setVisibility(GONE);

    /**
     * Removes any pending hide callback and drops the handler reference.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

}
