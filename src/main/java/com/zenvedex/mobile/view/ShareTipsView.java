/*
 * After a one-second delay, shows a tip with the income amount, fading it in over 500ms while the
 * text runs its own animation, then fades out and hides it eight seconds later. setIncomePrice
 * fills the text and init() starts the timer once. A single Handler runs showRunnable, which in
 * turn schedules hideRunnable. onDestroy cancels both pending callbacks and any running animations
 * so neither fires after teardown.
 */
package com.zenvedex.mobile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvedex.mobile.base_module.R;

public class ShareTipsView extends LinearLayout {

    private static final int DEFAULT_SHOW_TIME = 1000;
    private static final int DEFAULT_MISS_TIME = 8 * 1000;
    private static final int ANIM_TIME = 500;

    private TextView share_tips_text;

    /**
     * This constructor delegates to the two-argument constructor, which inflates the layout
     * and sets share_tips_text.
     */
    public ShareTipsView(Context context) {
        this(context, null);
    }

    public ShareTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context field is declared further down; showRunnable uses it to load the text
        // animation.
        this.context = context;
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.layout_share_tips, this);
        share_tips_text = findViewById(R.id.share_tips_text);
    }

    public ShareTipsView setIncomePrice(String incomePrice) {
        share_tips_text.setText(
                String.format(getResources().getString(R.string.base_share_get_income), incomePrice)
        );
        return this;
    }

    private Handler handler;
    private Animation mAnimation;
    private Context context;

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            setAlpha(0f);
            setVisibility(VISIBLE);
            animate().alpha(1f).setDuration(ANIM_TIME);
            mAnimation = AnimationUtils.loadAnimation(context, R.anim.share_tips_text_anim);
            share_tips_text.setAnimation(mAnimation);
            mAnimation.start();
            // The hide is scheduled from inside the show, so the eight-second display time counts
            // from when the tip appears, nine seconds after init().
            handler.postDelayed(hideRunnable, DEFAULT_MISS_TIME);
        }
    };

    private Runnable hideRunnable = () -> setHideAnimation();

    public void init() {
        // The null check means only the first init() creates the handler and schedules the show;
        // later calls have no effect.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(showRunnable, DEFAULT_SHOW_TIME);
        }
    }

    private void setHideAnimation() {
        // Stops the text animation before the fade-out starts.
        if (mAnimation != null) {
            mAnimation.cancel();
        }
        animate().alpha(0f).setDuration(ANIM_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Visibility becomes GONE only after the fade completes, so the view stays
                        // in place while it fades.
                        setVisibility(GONE);
                    }
                });
    }

    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(showRunnable);
            handler.removeCallbacks(hideRunnable);
        }
        if (mAnimation != null) {
            mAnimation.cancel();
            mAnimation = null;
        }
        // Cancels any fade in progress. The handler is kept, so a later init() will not schedule
        // the tip again.
        animate().cancel();
    }

}
