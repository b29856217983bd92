// Stand-in for StickyDecoration's PowerfulStickyDecoration (com.gavin.com.library:stickyDecoration is not served by Maven Central).
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Leaves groupHeight above the first item of each group (an item whose group name differs from the
 * previous item's), draws that group's view in the gap, and keeps the header of the topmost group
 * pinned at the top until the next group's header pushes it out. A tap on a drawn header goes to the
 * OnGroupClickListener with the group's first position and the id of the tapped child view (-1 if
 * none has an id).
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener groupListener;
    private final OnGroupClickListener clickListener;
    private final int groupHeight;

    private Map<Integer, Header> headerCache = new HashMap<>();
    private final List<Header> drawn = new ArrayList<>();
    private RecyclerView attachedTo;

    private PowerfulStickyDecoration(Builder builder) {
        groupListener = builder.groupListener;
        clickListener = builder.clickListener;
        groupHeight = builder.groupHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        attachClickHandler(parent);
        int position = parent.getChildAdapterPosition(view);
        // Only the first item of a group gets the gap here, even under a GridLayoutManager, where
        // the real decoration offsets every item in the group's first row.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.set(0, groupHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attachClickHandler(parent);
        drawn.clear();
        Map<Integer, Header> used = new HashMap<>();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        Header sticky = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || groupName(position) == null) {
                continue;
            }
            if (sticky == null) {
                if (child.getBottom() <= top) {
                    continue;
                }
                int headerTop = top;
                if (isFirstInGroup(position)) {
                    headerTop = Math.max(top, child.getTop() - groupHeight);
                }
                if (isLastInGroup(position)) {
                    headerTop = Math.min(headerTop, child.getBottom() - groupHeight);
                }
                sticky = header(groupStart(position), right - left, used);
                if (sticky != null) {
                    sticky.bounds.set(left, headerTop, right, headerTop + groupHeight);
                }
            } else if (isFirstInGroup(position)) {
                Header header = header(position, right - left, used);
                if (header != null) {
                    int headerTop = child.getTop() - groupHeight;
                    header.bounds.set(left, headerTop, right, headerTop + groupHeight);
                    draw(c, header);
                    drawn.add(0, header);
                }
            }
        }
        if (sticky != null) {
            draw(c, sticky);
            drawn.add(0, sticky);
        }
        headerCache = used;
    }

    private void draw(Canvas c, Header header) {
        c.save();
        c.clipRect(header.bounds);
        c.translate(header.bounds.left, header.bounds.top);
        header.view.draw(c);
        c.restore();
    }

    private Header header(int position, int width, Map<Integer, Header> used) {
        Header header = used.get(position);
        if (header != null) {
            return header;
        }
        String name = groupName(position);
        header = headerCache.get(position);
        if (header == null || !equal(header.name, name)) {
            View view = groupListener.getGroupView(position);
            if (view == null) {
                return null;
            }
            header = new Header(position, name, view);
        }
        if (header.width != width || header.view.isLayoutRequested()) {
            View view = header.view;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, groupHeight);
            header.width = width;
        }
        used.put(position, header);
        return header;
    }

    private String groupName(int position) {
        if (position < 0) {
            return null;
        }
        try {
            // The adapter position goes to the listener unchanged, because this stub has no
            // setHeaderCount; the real decoration subtracts the configured header count first.
            return groupListener.getGroupName(position);
        } catch (IndexOutOfBoundsException e) {
            // Rows the adapter adds on its own (footer, empty view) have no group.
            return null;
        }
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        return name != null && (position == 0 || !name.equals(groupName(position - 1)));
    }

    private boolean isLastInGroup(int position) {
        String name = groupName(position);
        return name != null && !name.equals(groupName(position + 1));
    }

    private int groupStart(int position) {
        String name = groupName(position);
        while (position > 0 && equal(name, groupName(position - 1))) {
            position--;
        }
        return position;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private void attachClickHandler(RecyclerView parent) {
        if (clickListener == null || attachedTo == parent) {
            return;
        }
        if (attachedTo != null) {
            attachedTo.removeOnItemTouchListener(touchListener);
        }
        attachedTo = parent;
        parent.addOnItemTouchListener(touchListener);
    }

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
        private Header pressed;
        private float downX;
        private float downY;

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = headerAt(e.getX(), e.getY());
                    downX = e.getX();
                    downY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                    if (Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop) {
                        pressed = null;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Header header = pressed;
                    pressed = null;
                    if (header != null && header == headerAt(e.getX(), e.getY())) {
                        int id = childIdAt(header.view, e.getX() - header.bounds.left, e.getY() - header.bounds.top);
                        clickListener.onClick(header.position, id);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressed = null;
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private Header headerAt(float x, float y) {
        for (Header header : drawn) {
            if (header.bounds.contains((int) x, (int) y)) {
                return header;
            }
        }
        return null;
    }

    private static int childIdAt(View root, float x, float y) {
        int id = View.NO_ID;
        View view = root;
        while (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            View hit = null;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    hit = child;
                    break;
                }
            }
            if (hit == null) {
                break;
            }
            x -= hit.getLeft();
            y -= hit.getTop();
            if (hit.getId() != View.NO_ID) {
                id = hit.getId();
            }
            view = hit;
        }
        return id == View.NO_ID ? -1 : id;
    }

    private static class Header {
        final int position;
        final String name;
        final View view;
        final Rect bounds = new Rect();
        int width = -1;

        Header(int position, String name, View view) {
            this.position = position;
            this.name = name;
            this.view = view;
        }
    }

    public static class Builder {
        private final PowerGroupListener groupListener;
        private OnGroupClickListener clickListener;
        private int groupHeight = 120;

        private Builder(PowerGroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(this);
        }
    }
}
