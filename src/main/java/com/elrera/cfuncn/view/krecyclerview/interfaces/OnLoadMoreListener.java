/*
 * Called by LRecyclerView when scrolling stops with the last inner item shown.
 */
package com.elrera.cfuncn.view.krecyclerview.interfaces;

/**
 * 上拉加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
