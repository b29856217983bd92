/*
 * Turns a RecyclerView's vertical scroll offset into three states and tells the subclass through
 * onStateChanged only when the state changes. The list is EXPANDED at the top, COLLAPSED past
 * 200dp and IDLE in between. onDirectionChanged is an empty hook called with NONE on every scroll
 * event.
 */
package com.zenvedex.mobile.component;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.util.SystemUtil;

/**
 * @Description:监听RecyclerView滑动抽象类
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Starts as IDLE, so a first scroll that stays within the middle band reports nothing.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // This is the total distance scrolled from the top, not the per-event dy.
        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        onDirectionChanged(Direction.NONE, scrollOffset);
        if (scrollOffset == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(State.EXPANDED, scrollOffset);
            }
            // The field is reassigned even when the state is unchanged; only the callback is
            // skipped.
            mCurrentState = State.EXPANDED;
        } else if (scrollOffset > SystemUtil.dp2px(200f)) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(State.COLLAPSED, scrollOffset);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(State.IDLE, scrollOffset);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(State state, int offset);

    public void onDirectionChanged(Direction direction, int offset) {

    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    public enum Direction {
        DOWN,
        UP,
        NONE
    }
}
