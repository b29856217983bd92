/*
 * Links three tab TextViews (detail, directory, comment) to a RecyclerView of SectionMultipleItem
 * rows. A tab click looks up the header row for that section type through
 * SectionMultipleConverter, scrolls it to the top and highlights the tab. During scrolling, the
 * type of the first visible row decides which tab is highlighted. changeRecyclerViewState must run
 * first, because it sets the list, layout manager and RecyclerView that every other method reads.
 * The move flag carries a pending alignment from scroll() to the next onScrolled callback.
 */
package com.zenvedex.mobile.coursespecial.bean;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.view.SectionMultipleConverter;
import com.zenvedex.mobile.view.SectionMultipleItem;

import java.util.List;

public class DetailBase {

    List<SectionMultipleItem> list;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    /**
     * Set when the target row lay below the visible range; the next scrollBy or smoothScroll call
     * consumes it to pull that row up to the top.
     */
    private boolean move;
    /**
     * Holds the last header index computed by getIndex; only written in this class.
     */
    int mIndex=0;
    /**
     * Current section type, shared by the click handlers, the scroll listener and changeSelect; it
     * starts on CONTENT to match the initially underlined detail tab.
     */
    int mType=DetailTypeBase.CONTENT;

    public void changeRecyclerViewState(View root, RecyclerView recycler, final List<SectionMultipleItem> list) {
        this.list = list;
        this.recyclerView = recycler;
        // The cast requires the RecyclerView to already use a LinearLayoutManager, since every
        // visible-range lookup below goes through it.
        linearLayoutManager = ((LinearLayoutManager) recycler.getLayoutManager());

        final TextView tv_tab_detail = root.findViewById(R.id.tv_tab_detail);
        final TextView tv_tab_directory = root.findViewById(R.id.tv_tab_directory);
        final TextView tv_tab_comment = root.findViewById(R.id.tv_tab_comment);
        tv_tab_detail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.res_icon_tab_bottom);
        //切换到文章
        tv_tab_detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mType=DetailTypeBase.CONTENT;
                // Despite its name, getIndex receives a section type here; it returns the header
                // row's list index and also stores the type in mType.
                int index = getIndex(mType);
                scroll(index);
                changeSelect(tv_tab_detail, tv_tab_directory, tv_tab_comment);
            }
        });

        //切换到目录
        tv_tab_directory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mType=DetailTypeBase.DIRECTORY;
                int index = getIndex(mType);
                scroll(index);
                changeSelect(tv_tab_detail, tv_tab_directory, tv_tab_comment);
            }
        });

        //切换到评论
        tv_tab_comment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mType=DetailTypeBase.COMMENT;
                int index = getIndex(mType);
                scroll(index);
                changeSelect(tv_tab_detail, tv_tab_directory, tv_tab_comment);
            }
        });


        // recyclerView滑动监听
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The pending alignment runs before scrollChangeSelect overwrites mType with the
                // first visible row's type; reversed, the correction would target whatever section
                // is on top instead of the clicked one.
                scrollBy(getIndex(mType));
                scrollChangeSelect(tv_tab_detail, tv_tab_directory, tv_tab_comment);
            }
        });
    }


    /**
     * 滑动时文字选中状态的改变
     */
    public void scrollChangeSelect(TextView tv_tab_detail, TextView tv_tab_directory, TextView tv_tab_comment) {

        if (list.isEmpty()) {
            return;
        }
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition gives a negative value when no row is laid out, and
        // list.get would then throw.
        if (firstVisibleItemPosition < 0) return;
        // The adapter position is used directly as an index into list, so list must be the same
        // list the adapter displays.
        SectionMultipleItem sectionMultipleItem = list.get(firstVisibleItemPosition);
        // Example: if the top row's type is DIRECTORY, the directory tab becomes selected and
        // underlined.
        mType = sectionMultipleItem.getItemType();
        changeSelect(tv_tab_detail, tv_tab_directory, tv_tab_comment);
    }

    /**
     * 文字选中状态的改变
     */
    public void changeSelect(TextView tv_tab_detail, TextView tv_tab_directory, TextView tv_tab_comment) {
        // Each branch marks one tab selected and puts the bottom drawable only on that tab; a type
        // outside the three section types, such as COUNT_OFF, falls back to the detail tab.
        switch (mType) {
            case DetailTypeBase.CONTENT:
                tv_tab_detail.setSelected(true);
                tv_tab_directory.setSelected(false);
                tv_tab_comment.setSelected(false);
                tv_tab_detail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.res_icon_tab_bottom);
                tv_tab_directory.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tv_tab_comment.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;

            case DetailTypeBase.DIRECTORY:
                tv_tab_detail.setSelected(false);
                tv_tab_directory.setSelected(true);
                tv_tab_comment.setSelected(false);
                tv_tab_detail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tv_tab_directory.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.res_icon_tab_bottom);
                tv_tab_comment.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

                break;

            case DetailTypeBase.COMMENT:
                tv_tab_detail.setSelected(false);
                tv_tab_directory.setSelected(false);
                tv_tab_comment.setSelected(true);
                tv_tab_detail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tv_tab_directory.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tv_tab_comment.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.res_icon_tab_bottom);
                break;

            default:
                tv_tab_detail.setSelected(true);
                tv_tab_directory.setSelected(false);
                tv_tab_comment.setSelected(false);
                tv_tab_detail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.res_icon_tab_bottom);
                tv_tab_directory.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tv_tab_comment.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }



    /**
     * 根据index进行列表滚动
     */

    private static void scrollToSelectHeader(List<SectionMultipleItem> list, LinearLayoutManager layoutManager, int position) {

        //先找到对应的header
        SectionMultipleItem header = SectionMultipleConverter.getInstance().getHeader(list, position);
        //找到header在list中的位置
        int p = 0;
        // When no header exists for the type, p stays 0 and the list goes to its top.
        if (header != null) p = list.indexOf(header);
        Log.d("DetailBase", "scrollToSelectHeader p " + p);
        //滚动到对应位置
        layoutManager.scrollToPositionWithOffset(p, 0);
    }

    /**
     * Finds the header row for a section type and returns its index. Example: with the directory
     * header at row 5, getIndex(DIRECTORY) returns 5 and sets mIndex to 5.
     */
    private int getIndex(int position) {
        //先找到对应的header
        SectionMultipleItem header = SectionMultipleConverter.getInstance().getHeader(list, position);
        //找到header在list中的位置
        int p = 0;
        // A missing header yields 0, so scrolling falls back to the first row.
        if (header != null) p = list.indexOf(header);
        mIndex=p;
        mType=position;
        return p;
    }


    /**
     * 滑动到指定位置
     *
     * @param position 即是要滑到的位置：(同时也是要进行处理的子项)
     */
    private void scroll(int position) {
        //获取第一个可见项
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        //获取最后一个可见项
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        // Example with rows 3 to 8 visible: target 2 is scrolled to directly; target 5 is child 2,
        // and scrolling by its top lifts it to the top; target 12 is first brought into view at
        // the bottom and move is set so onScrolled can lift it.
        if (position <= firstItem) {//要处理的Item在当前可见项的前面
            // 先将Item滚动到RV顶部（不带滚动速度）
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {//要处理的Item被包含于当前可见项中
            // 找出偏移量，使item置顶（当前可见范围内动态获取）
            int view = position - firstItem;// 表面上可见范围的index
            // Child indexes cover only the laid-out rows, so the adapter position is converted to
            // an offset from the first visible row.
            int top = recyclerView.getChildAt(view).getTop();// 获取偏移量<滚动到此项距离RV的高度>
            recyclerView.scrollBy(0, top);// 使其滚动至RV顶部
        } else {//要处理的Item在当前可见项的后面
            // 先将Item滚动到RV的底部（不带滚动速度）
            recyclerView.scrollToPosition(position);
            // 再通过addOnScrollListener设置bool，通过它monitorMove滚动两个item的差值<把位于最后一个可显示item置顶>
            move = true;
        }

    }


    /**
     * 平滑滑动到指定位置
     */
    private void smoothMoveToPosition(int position) {
        //进行平滑滚动之前先停止滑动
        recyclerView.stopScroll();
        //获取第一个可见项
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        //获取最后一个可见项
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        // Uses the same three cases as scroll(), but animated; the second step for a far target is
        // left to smoothScroll.
        if (position <= firstItem) {
            //如果要滚动的index在第一个可见项前面,则直接调用recyclerView.smoothScrollToPosition(position);
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //如果index已经显示在屏幕上，则调用recyclerView.smoothScrollBy(x, y);
            int movePosition = position - firstItem;
            int top = recyclerView.getChildAt(movePosition).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            //如果要滚动的index在最后一个可见项后面则，依然先调用recyclerView.smoothScrollToPosition(position);
            recyclerView.smoothScrollToPosition(position);
            //然后将move赋值true,在监听中实现第二次滑动
            move = true;
        }
    }

    /**
     * 滑动到指定位置
     */
    private void moveToPosition(int position) {
        // Stopping any running scroll first keeps the visible range read below from shifting
        // mid-fling.
        recyclerView.stopScroll();
        //获取第一个可见项
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        //获取最后一个可见项
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        if (position <= firstItem) {//如果要滚动的index在第一个可见项前面,则直接滚动到该项
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {//如果index已经显示在屏幕上，则将该项滚动到RV顶部
            int movePosition = position - firstItem;
            int top = recyclerView.getChildAt(movePosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {//如果要滚动的index在最后一个可见项后面，则先滚动到该项
            recyclerView.scrollToPosition(position);
            // 再通过addOnScrollListener设置bool，通过它monitorMove滚动两个item的差值<把位于最后一个可显示item置顶>
            move = true;
        }
    }


    /**
     * 滚动停止后，将目标项平滑滚动至RV顶部
     */
    private void smoothScroll(int newState, int index) {
        // Acts only once scrolling has settled to idle, so the correction measures the row's final
        // position.
        if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {//moveTo()滚动完成之后，才会继续执行下面操作
            move = false;
            // 获取要置顶项
            int n = index - linearLayoutManager.findFirstVisibleItemPosition();// 相对可见范围内<0 - n>
            // If the target is not among the laid-out children, the correction is dropped and move
            // stays cleared.
            if (0 <= n && n < recyclerView.getChildCount()) {// 判断是否在可见范围内
                // 获取要滚动的距离
                int top = recyclerView.getChildAt(n).getTop();// 获取相对于RV顶部的距离
                // 滚动至RV顶部
                recyclerView.smoothScrollBy(0, top);
            }
        }

    }

    /**
     * 将目标项滚动至RV顶部
     */
    private void scrollBy(int index) {
        // move is cleared before recyclerView.scrollBy because that call fires onScrolled again
        // and would otherwise repeat the correction.
        if (move) {//moveTo()滚动完成之后，才会继续执行下面操作
            move = false;
            // 获取要置顶项
            int n = index - linearLayoutManager.findFirstVisibleItemPosition();
            // Example: index 12 with first visible row 9 gives n = 3, and scrolling by child 3's
            // top places the header at the RecyclerView's top edge.
            if (0 <= n && n < recyclerView.getChildCount()) {// 判断是否在可见范围内
                // 获取要滚动的距离
                int top = recyclerView.getChildAt(n).getTop();// 获取相对于RV顶部的距离
                // 滚动至RV顶部
                recyclerView.scrollBy(0, top);
            }
        }
    }
}
