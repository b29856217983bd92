// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: 1.x (jcenter only) is not served by Maven Central, and 2.x moved to another package.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * Hosts one content view (its child from XML, or {@link #setRefreshContent(View, int, int)}) and lays it out to
 * fill itself. A header (from the default header creator) sits above the content and a footer (from the default
 * footer creator) below it, both out of sight except while refreshing, resp. loading more, when the content moves
 * aside to show them. {@link #autoRefresh()} and {@link #autoLoadMore()} start the work and call the listeners on
 * the next main-looper turn; the {@code finish*} calls end it. When the content is (or holds) a RecyclerView,
 * scrolling it to its end calls {@link #autoLoadMore()} while auto load-more is on.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean disableContentWhenRefresh;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;

    private RecyclerView watchedList;
    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && enableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only ViewGroup reads the AttributeSet, so the library's own XML attributes for this
        // layout (the enable flags, colours and the like) have no effect in this stub, while the
        // library applies them.
        super(context, attrs, defStyleAttr);
        RefreshHeader h = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        RefreshFooter f = sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        setRefreshHeader(h);
        setRefreshFooter(f);
    }

    /** The maker of the header of every SmartRefreshLayout built from now on. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /** The maker of the footer of every SmartRefreshLayout built from now on. */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- header, footer and content ----

    private void setRefreshHeader(RefreshHeader newHeader) {
        if (header != null && header.getView().getParent() == this) {
            removeView(header.getView());
        }
        header = newHeader;
        if (header == null) {
            return;
        }
        detach(header.getView());
        addView(header.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.getView().setVisibility(enableRefresh ? VISIBLE : GONE);
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
        }
    }

    private void setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null && footer.getView().getParent() == this) {
            removeView(footer.getView());
        }
        footer = newFooter;
        if (footer == null) {
            return;
        }
        detach(footer.getView());
        addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.getView().setVisibility(enableLoadMore ? VISIBLE : GONE);
        if (primaryColors != null) {
            footer.setPrimaryColors(primaryColors);
        }
        footer.setNoMoreData(noMoreData);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // children from XML: a RefreshHeader / RefreshFooter replaces the default one, the first other view is the content
        View xmlContent = null;
        RefreshHeader xmlHeader = null;
        RefreshFooter xmlFooter = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header != null && child == header.getView() || footer != null && child == footer.getView()) {
                continue;
            }
            if (child instanceof RefreshHeader && xmlHeader == null) {
                xmlHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && xmlFooter == null) {
                xmlFooter = (RefreshFooter) child;
            } else if (xmlContent == null) {
                xmlContent = child;
            }
        }
        if (xmlHeader != null) {
            setRefreshHeader(xmlHeader);
        }
        if (xmlFooter != null) {
            setRefreshFooter(xmlFooter);
        }
        if (xmlContent != null) {
            content = xmlContent;
            watchContent();
        }
    }

    /** Makes {@code view} the content in place of the current one, with layout size {@code width} x {@code height}. */
    public RefreshLayout setRefreshContent(View view, int width, int height) {
        if (content != null && content != view && content.getParent() == this) {
            removeView(content);
        }
        if (view.getParent() != this) {
            detach(view);
            addView(view, 0, new MarginLayoutParams(width, height));
        } else {
            view.setLayoutParams(new MarginLayoutParams(width, height));
        }
        content = view;
        watchContent();
        return this;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
            watchContent();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // a plain view added by code after inflation, while there is no content, becomes the content
        if (content == null && isLaidOutOrAttached() && (header == null || child != header.getView())
                && (footer == null || child != footer.getView())) {
            content = child;
            watchContent();
        }
    }

    private boolean isLaidOutOrAttached() {
        return isAttachedToWindow() || getWidth() > 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                    content = child;
                    break;
                }
            }
        }
        watchContent();
    }

    /** Follows the content's RecyclerView (the content itself or the first one inside it) to see it reach its end. */
    private void watchContent() {
        // Only a RecyclerView is followed for reaching its end, so other scrolling content (a
        // ListView or ScrollView, say) never loads more by itself here, while the library also
        // watches those.
        RecyclerView list = findList(content);
        if (list == watchedList) {
            return;
        }
        if (watchedList != null) {
            watchedList.removeOnScrollListener(endWatcher);
        }
        watchedList = list;
        if (list != null) {
            list.addOnScrollListener(endWatcher);
        }
    }

    private static RecyclerView findList(View root) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (root != null) {
            queue.add(root);
        }
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof RecyclerView) {
                return (RecyclerView) v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    queue.add(g.getChildAt(i));
                }
            }
        }
        return null;
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean exactW = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        boolean exactH = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = marginParams(content);
            int marginH = lp.leftMargin + lp.rightMargin;
            int marginV = lp.topMargin + lp.bottomMargin;
            if (!exactW || !exactH) {
                content.measure(getChildMeasureSpec(widthMeasureSpec, padH + marginH, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, padV + marginV, lp.height));
                if (!exactW) {
                    width = resolveSize(Math.max(content.getMeasuredWidth() + padH + marginH, getSuggestedMinimumWidth()), widthMeasureSpec);
                }
                if (!exactH) {
                    height = resolveSize(Math.max(content.getMeasuredHeight() + padV + marginV, getSuggestedMinimumHeight()), heightMeasureSpec);
                }
            }
            // the content fills the layout
            content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padH - marginH), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - padV - marginV), MeasureSpec.EXACTLY));
        } else {
            if (!exactW) {
                width = resolveSize(Math.max(padH, getSuggestedMinimumWidth()), widthMeasureSpec);
            }
            if (!exactH) {
                height = resolveSize(Math.max(padV, getSuggestedMinimumHeight()), heightMeasureSpec);
            }
        }
        int edgeWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
        for (View edge : new View[]{header == null ? null : header.getView(), footer == null ? null : footer.getView()}) {
            if (edge != null && edge.getParent() == this && edge.getVisibility() != GONE) {
                int h = edge.getLayoutParams() != null ? edge.getLayoutParams().height : LayoutParams.WRAP_CONTENT;
                edge.measure(edgeWidthSpec, h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        // any other child (not expected) gets the content's room
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content && !isEdge(child) && child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - padV), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    private boolean isEdge(View child) {
        return header != null && child == header.getView() || footer != null && child == footer.getView();
    }

    private static MarginLayoutParams marginParams(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? (MarginLayoutParams) lp
                : new MarginLayoutParams(lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int innerW = r - l - getPaddingLeft() - getPaddingRight();
        int innerH = b - t - getPaddingTop() - getPaddingBottom();
        View headerView = header == null ? null : header.getView();
        View footerView = footer == null ? null : footer.getView();
        int headerH = headerView != null && headerView.getParent() == this && headerView.getVisibility() != GONE ? headerView.getMeasuredHeight() : 0;
        int footerH = footerView != null && footerView.getParent() == this && footerView.getVisibility() != GONE ? footerView.getMeasuredHeight() : 0;
        // while refreshing the content moves down to show the header; while loading it moves up to show the footer
        int offset = refreshing ? headerH : loading ? -footerH : 0;
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = marginParams(content);
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin + offset;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        if (headerH > 0) {
            headerView.layout(left, top + offset - headerH, left + innerW, top + offset);
        }
        if (footerH > 0) {
            int bottom = top + innerH + offset;
            footerView.layout(left, bottom, left + innerW, bottom + footerH);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content && !isEdge(child) && child.getVisibility() != GONE) {
                child.layout(left, top + offset, left + child.getMeasuredWidth(), top + offset + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshing && disableContentWhenRefresh) {
            return true; // the content gets no touches during the refresh
        }
        // Touches go straight to the children: this stub has no pull-down or pull-up gesture, so
        // refreshing and loading start only from autoRefresh and autoLoadMore, unlike the library,
        // where dragging the content starts them.
        return super.dispatchTouchEvent(ev);
    }

    // ---- refreshing and loading ----

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        if (header != null) {
            header.onRefreshing(this, true);
        }
        // The content jumps straight to its shifted place at the next layout pass, with no sliding
        // animation as in the library.
        requestLayout();
        mainHandler.post(() -> {
            if (!refreshing) {
                return;
            }
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                finishRefresh();
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || loading || refreshing) {
            return false;
        }
        loading = true;
        if (footer != null) {
            footer.onLoading(this, true);
        }
        requestLayout();
        mainHandler.post(() -> {
            if (!loading) {
                return;
            }
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            } else {
                finishLoadMore();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (!refreshing) {
            return this;
        }
        refreshing = false;
        if (header != null) {
            header.onRefreshing(this, false);
        }
        // the list was reloaded from its start, so there may be more again
        setNoMoreData(false);
        // The content and header snap straight back at the next layout pass, where the library
        // animates them back.
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (!loading) {
            return this;
        }
        loading = false;
        if (footer != null) {
            footer.onLoading(this, false);
        }
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    // ---- settings ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        if (header != null) {
            header.getView().setVisibility(enabled ? VISIBLE : GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        if (footer != null) {
            footer.getView().setVisibility(enabled ? VISIBLE : GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    /** Kept for callers; this layout has no pull or fling gestures to bounce. */
    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        primaryColors = colors;
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        if (footer != null) {
            footer.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }
}
