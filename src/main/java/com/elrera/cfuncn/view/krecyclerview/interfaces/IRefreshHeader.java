/*
 * Defines how LRecyclerView drives a pull-to-refresh header. It sends finger moves, then a release
 * that decides whether a refresh starts, then completion once the caller is done.
 */
package com.elrera.cfuncn.view.krecyclerview.interfaces;

import android.view.View;

/**
 * LRecyclerView 的下拉刷新头。
 * 移动量 offset 为负表示手指向下拉，为正表示向上推。
 */
public interface IRefreshHeader {

    /** 普通刷新头：静止时高度为0，下拉时才露出 */
    int TYPE_HEADER_NORMAL = 0;
    /** 内容头：本身就是列表头部，静止时照常显示，下拉时拉伸 */
    int TYPE_HEADER_CONTENT = 1;

    /** 回到初始状态 */
    void onReset();

    /** 下拉中，尚未到达刷新位置 */
    void onPrepare();

    /** 开始刷新 */
    void onRefreshing();

    /** 手指移动 */
    void onMove(float offset, float sumOffset);

    /** 手指松开，返回是否开始刷新 */
    boolean onRelease();

    /** 刷新结束 */
    void refreshComplete();

    /**
     * The view that LRecyclerViewAdapter places in row zero of the list.
     */
    View getHeaderView();

    /** 下拉露出的高度，静止时为0 */
    int getVisibleHeight();

    int getVisibleWidth();

    int getType();
}
