// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: 2.x (JitPack only) is not served by Maven Central, and 3.x has another API.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.entity.IExpandable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a data list the caller owns (kept by reference, so the caller may change it and notify).
 * Rows, in order: header views (one row each), data rows bound through {@link #convert}, footer views (one row
 * each), and a load-more row while load-more is on. With no data and an empty view set, the empty view is shown
 * instead (headers too after {@link #setHeaderAndEmpty(boolean) setHeaderAndEmpty(true)}). Positions handed to the
 * click listeners and to {@link SpanSizeLookup} are data positions: adapter position minus
 * {@link #getHeaderLayoutCount()}.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    // View types of the rows that are not data; far from the small numbers item types use.
    static final int HEADER_VIEW = 0x7fff0111;
    static final int FOOTER_VIEW = 0x7fff0333;
    static final int EMPTY_VIEW = 0x7fff0555;

    protected Context mContext;
    protected List<T> mData;
    int mLayoutResId;
    LayoutInflater mLayoutInflater;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private View emptyView;
    private boolean headAndEmpty;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private SpanSizeLookup spanSizeLookup;
    private GridLayoutManager.SpanSizeLookup installedGridLookup;


    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows {@code data} (kept by reference); null means an empty list. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        boolean wasEmptyShown = isEmptyShown();
        int start = mData.size();
        mData.addAll(newData);
        if (wasEmptyShown || start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
        }
    }

    // ---- headers, footers, empty view ----

    /** The number of rows before the first data row (one per header view). */
    public int getHeaderLayoutCount() {
        return headerViews.size();
    }

    public int getFooterLayoutCount() {
        return footerViews.size();
    }

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    /** Adds {@code header} at {@code index} among the headers (at the end when out of range); answers its index. */
    public int addHeaderView(View header, int index) {
        headerViews.remove(header);
        if (index < 0 || index > headerViews.size()) {
            index = headerViews.size();
        }
        headerViews.add(index, header);
        notifyDataSetChanged();
        return index;
    }

    public void removeAllHeaderView() {
        if (headerViews.isEmpty()) {
            return;
        }
        headerViews.clear();
        notifyDataSetChanged();
    }

    public int addFooterView(View footer) {
        footerViews.remove(footer);
        footerViews.add(footer);
        notifyDataSetChanged();
        return footerViews.size() - 1;
    }

    public void removeAllFooterView() {
        if (footerViews.isEmpty()) {
            return;
        }
        footerViews.clear();
        notifyDataSetChanged();
    }

    /** Shown in place of the rows while the data list is empty. */
    public void setEmptyView(View view) {
        this.emptyView = view;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    /** Whether the header rows stay above the empty view (default false: the empty view alone). */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        if (this.headAndEmpty != isHeadAndEmpty) {
            this.headAndEmpty = isHeadAndEmpty;
            if (isEmptyShown()) {
                notifyDataSetChanged();
            }
        }
    }

    private boolean isEmptyShown() {
        return emptyView != null && mData.isEmpty();
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    OnItemChildClickListener onItemChildClickListener() {
        return onItemChildClickListener;
    }

    /** Span sizes of data rows in a GridLayoutManager; other rows take the whole width. */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    // ---- expandable items ----

    /** Expands the IExpandable item at adapter {@code position}: its sub items are inserted after it. Answers how many. */
    public int expand(int position, boolean animate) {
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List<T> subItems = new ArrayList<>();
        collectShown(expandable, subItems);
        mData.addAll(dataPosition + 1, subItems);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, subItems.size());
        } else {
            notifyDataSetChanged();
        }
        return subItems.size();
    }

    /** Collapses the IExpandable item at adapter {@code position}: the rows under it are removed. Answers how many. */
    public int collapse(int position, boolean animate) {
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        if (!expandable.isExpanded()) {
            return 0;
        }
        List<T> shown = new ArrayList<>();
        collectShown(expandable, shown);
        int removed = 0;
        while (removed < shown.size() && dataPosition + 1 < mData.size()) {
            T next = mData.get(dataPosition + 1);
            // never take away a sibling or parent group that follows
            if (next instanceof IExpandable && ((IExpandable<?>) next).getLevel() <= expandable.getLevel()) {
                break;
            }
            mData.remove(dataPosition + 1);
            removed++;
        }
        expandable.setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, removed);
        } else {
            notifyDataSetChanged();
        }
        return removed;
    }

    /** The sub items of {@code parent}, each followed by its own shown sub items when it is expanded. */
    @SuppressWarnings("unchecked")
    private void collectShown(IExpandable<?> parent, List<T> out) {
        List<?> subItems = parent.getSubItems();
        if (subItems == null) {
            return;
        }
        for (Object sub : subItems) {
            out.add((T) sub);
            if (sub instanceof IExpandable && ((IExpandable<?>) sub).isExpanded()) {
                collectShown((IExpandable<?>) sub, out);
            }
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return (headAndEmpty ? headerViews.size() : 0) + 1;
        }
        return headerViews.size() + mData.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            int headers = headAndEmpty ? headerViews.size() : 0;
            return position < headers ? HEADER_VIEW : EMPTY_VIEW;
        }
        int headers = headerViews.size();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int p = position - headers;
        if (p < mData.size()) {
            return getDefItemViewType(p);
        }
        p -= mData.size();
        return FOOTER_VIEW;
    }

    /** The view type of the data row at {@code dataPosition}. */
    int getDefItemViewType(int dataPosition) {
        return 0;
    }

    /** Header, footer and empty rows (and section heads) take a whole grid row. */
    boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (parent instanceof RecyclerView) {
            installGridLookup((RecyclerView) parent);
        }
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                holder = createBaseViewHolder(newSlot(parent));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                break;
        }
        holder.bindToAdapter(this);
        return holder;
    }

    /** Creates a data row's holder from the adapter's single layout. */
    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    View getItemView(int layoutResId, ViewGroup parent) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /** Makes a holder of the adapter's K class (found from the subclass's type arguments), else a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        if (holderClass == null || holderClass == BaseViewHolder.class) {
            return (K) new BaseViewHolder(view);
        }
        try {
            if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                Constructor<?> c = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                c.setAccessible(true);
                return (K) c.newInstance(this, view);
            }
            Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
            c.setAccessible(true);
            return (K) c.newInstance(view);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName() + "(View) for " + getClass().getName(), e);
        }
    }

    private Class<?> findHolderClass() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                    return (Class<?>) raw;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                putInSlot(holder.itemView, headerViews.get(position));
                break;
            case EMPTY_VIEW:
                putInSlot(holder.itemView, emptyView);
                break;
            case FOOTER_VIEW:
                putInSlot(holder.itemView, footerViews.get(position - headerViews.size() - mData.size()));
                break;
            default:
                if (onItemClickListener != null) {
                    holder.itemView.setOnClickListener(v -> {
                        int adapterPosition = holder.getAdapterPosition();
                        if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(this, v, adapterPosition - getHeaderLayoutCount());
                        }
                    });
                }
                bindItem(holder, position - getHeaderLayoutCount());
                break;
        }
    }

    /** Binds a data row; the section adapter binds its heads here too. */
    void bindItem(K holder, int dataPosition) {
        convert(holder, getItem(dataPosition));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
        installGridLookup(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isFixedViewType(holder.getItemViewType())) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    private void installGridLookup(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) lm;
        if (installedGridLookup != null && grid.getSpanSizeLookup() == installedGridLookup) {
            return;
        }
        installedGridLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                if (isFixedViewType(type)) {
                    return grid.getSpanCount();
                }
                return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(grid, position - getHeaderLayoutCount());
            }
        };
        grid.setSpanSizeLookup(installedGridLookup);
    }

    // ---- rows that hold a caller's view (header, footer, empty) ----

    private boolean isHorizontal(ViewGroup parent) {
        if (parent instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) parent).getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
            }
            if (lm instanceof StaggeredGridLayoutManager) {
                return ((StaggeredGridLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
            }
        }
        return false;
    }

    private View newSlot(ViewGroup parent) {
        FrameLayout slot = new FrameLayout(parent.getContext());
        boolean horizontal = isHorizontal(parent);
        slot.setLayoutParams(new RecyclerView.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        return slot;
    }

    /** Moves {@code view} into the row's slot (out of whichever slot held it before). */
    private void putInSlot(View slotView, View view) {
        FrameLayout slot = (FrameLayout) slotView;
        if (view == null || (slot.getChildCount() == 1 && slot.getChildAt(0) == view)) {
            return;
        }
        slot.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            boolean horizontal = slot.getLayoutParams() != null
                    && slot.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            lp = new FrameLayout.LayoutParams(
                    horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        slot.addView(view, lp);
    }

    // ---- listener interfaces ----

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
