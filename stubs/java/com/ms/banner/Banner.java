// Stand-in for com.ms:Banner (a jcenter library, not served by Maven Central): a looping, self-turning ViewPager carousel.
package com.ms.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<?> datas = new ArrayList<>();
    private BannerViewHolder holder;
    private boolean autoPlay = true;
    private boolean loop = true;
    private int delayTime = 2000;
    private int bannerStyle = 1;
    private OnBannerClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private boolean dirty;
    private boolean started;
    private boolean looping;
    private int count;
    private int pendingPage = -1;
    private int lastReal = -1;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                normalize();
                int cur = pager.getCurrentItem();
                if (looping) {
                    pager.setCurrentItem(cur + 1, true);
                } else {
                    int next = (cur + 1) % count;
                    pager.setCurrentItem(next, next != 0);
                }
            }
            handler.removeCallbacks(this);
            handler.postDelayed(this, delayTime);
        }
    };

    private final Runnable normalizer = new Runnable() {
        @Override
        public void run() {
            normalize();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null && count > 0) {
                    pageChangeListener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (count == 0) {
                    return;
                }
                if (looping && (position == 0 || position == count + 1)
                        && scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    handler.post(normalizer);
                }
                reportReal(toReal(position));
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    normalize();
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Banner setPages(List<?> datas, BannerViewHolder holder) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.holder = holder;
        dirty = true;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            handler.removeCallbacks(turn);
        }
        return this;
    }

    public Banner setLoop(boolean loop) {
        if (this.loop != loop) {
            this.loop = loop;
            dirty = true;
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime > 0 ? delayTime : 2000;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // A transformer class that cannot be created, such as one with no public no-argument
            // constructor, throws IllegalArgumentException in this stub. The library instead logs
            // the failure and keeps the default paging.
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + transformer, e);
        }
        return this;
    }

    /** 0 shows no indicator; any other style draws a row of dots. */
    public Banner updateBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        invalidate();
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** Page (0-based, in the data list) to show at the next start(), or now if already showing pages. */
    public Banner setCurrentPage(int page) {
        pendingPage = page;
        if (started && !dirty && count > 0) {
            moveTo(page);
            pendingPage = -1;
        }
        return this;
    }

    public Banner start() {
        if (dirty || !started) {
            rebuild();
        }
        started = true;
        if (count > 0) {
            int target = pendingPage >= 0 ? pendingPage : (lastReal >= 0 ? lastReal : 0);
            if (pendingPage >= 0) {
                pendingPage = -1;
            }
            moveTo(target);
        }
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(turn);
        if (autoPlay && started && count > 1) {
            handler.postDelayed(turn, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(turn);
    }

    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }

    private void rebuild() {
        dirty = false;
        count = datas.size();
        looping = loop && count > 1;
        List<View> views = new ArrayList<>();
        int rawCount = looping ? count + 2 : count;
        for (int raw = 0; raw < rawCount; raw++) {
            final int real = toReal(raw);
            View view = holder.createView(getContext());
            //noinspection unchecked
            holder.onBind(getContext(), real, datas.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(datas, real);
                    }
                }
            });
            views.add(view);
        }
        if (lastReal >= count) {
            lastReal = count - 1;
        }
        pager.setAdapter(new PageAdapter(views));
        invalidate();
    }

    private void moveTo(int real) {
        if (real < 0 || real >= count) {
            real = 0;
        }
        pager.setCurrentItem(toRaw(real), false);
        reportReal(toReal(pager.getCurrentItem()));
    }

    private void reportReal(int real) {
        if (real != lastReal) {
            lastReal = real;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(real);
            }
        }
    }

    /** Leaves the copy page at either end of a looping banner for the page it copies. */
    private void normalize() {
        if (!looping) {
            return;
        }
        int cur = pager.getCurrentItem();
        if (cur == 0) {
            pager.setCurrentItem(count, false);
        } else if (cur == count + 1) {
            pager.setCurrentItem(1, false);
        }
    }

    private int toReal(int raw) {
        if (count == 0) {
            return 0;
        }
        return looping ? (raw - 1 + count) % count : raw;
    }

    private int toRaw(int real) {
        return looping ? real + 1 : real;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // In this stub every style except 0 draws the same centred row of dots. So the library's
        // number and title indicator styles all look like the dot style here.
        if (bannerStyle == 0 || count < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 10 * density;
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() - 8 * density;
        int current = lastReal < 0 ? 0 : lastReal;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            canvas.drawCircle(startX + i * gap, y, radius, dotPaint);
        }
    }

    private static class PageAdapter extends PagerAdapter {
        private final List<View> views;

        PageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
