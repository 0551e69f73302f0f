/*
 * Called by LRecyclerView on refresh(), or on a release past the header threshold.
 */
package com.elrera.cfuncn.view.krecyclerview.interfaces;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
