/*
 * Extends RecyclerView with pull-to-refresh and load-more, driven by touch events and scroll
 * state. Touch moves at the list top feed the refresh header. A qualifying release, or refresh(),
 * sets mRefreshing and calls the refresh listener. When scrolling goes idle with the last inner
 * item visible, it sets mLoadingMore, shows the footer and calls the load-more listener.
 * refreshComplete clears whichever flag is set, and setNoMore stops further load-more until the
 * next refresh clears it.
 */
package com.elrera.cfuncn.view.krecyclerview.recyclerview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elrera.cfuncn.view.krecyclerview.interfaces.IRefreshHeader;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnRefreshListener;

/**
 * 支持下拉刷新和上拉加载更多的 RecyclerView，Adapter 需用 LRecyclerViewAdapter 包装。
 * 列表顶端下拉松开后回调 OnRefreshListener；滑到底部停下时回调 OnLoadMoreListener。
 */
public class LRecyclerView extends RecyclerView {

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * True from startRefresh until refreshComplete. While set, it blocks header touch handling, a
     * second refresh() and load-more.
     */
    private boolean mRefreshing;
    /**
     * True while a load-more call is pending. It is cleared by refreshComplete, by setNoMore, or
     * by disabling load-more.
     */
    private boolean mLoadingMore;
    /**
     * Once set, load-more is not triggered again until setNoMore(false), which every startRefresh
     * performs.
     */
    private boolean mNoMore;
    /**
     * Raw Y of the previous touch event. -1 means no gesture is in progress, so the next event
     * seeds it.
     */
    private float mLastY = -1;
    /**
     * Total movement since ACTION_DOWN, handed to the header as sumOffset. A negative total means
     * a net pull downward.
     */
    private float mSumOffset;

    private IRefreshHeader mRefreshHeader;
    private LoadingFooter mFooter;
    private View mEmptyView;
    private LRecyclerViewAdapter mWrapAdapter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Registered on the wrapper, which forwards inner changes. Moves and in-place changes do not
     * alter the item count, so they are not observed.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A default header and footer exist from construction, before any adapter is set.
        mRefreshHeader = new SimpleRefreshHeader(context);
        mFooter = new LoadingFooter(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detach from the previous wrapper so it stops updating the empty view.
        if (mWrapAdapter != null) {
            mWrapAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        // Any adapter that is not an LRecyclerViewAdapter throws ClassCastException here. null
        // passes and clears the wrapper.
        mWrapAdapter = (LRecyclerViewAdapter) adapter;
        super.setAdapter(adapter);
        if (mWrapAdapter == null) {
            return;
        }
        // Hand the current header and footer to the new wrapper. The footer is withheld when
        // load-more is disabled, so no footer row exists.
        mWrapAdapter.setRefreshHeader(mRefreshHeader);
        mWrapAdapter.setFooterView(mLoadMoreEnabled ? mFooter : null);
        mWrapAdapter.registerAdapterDataObserver(mEmptyObserver);
        checkEmpty();
    }

    public void setRefreshHeader(IRefreshHeader refreshHeader) {
        // Touch handling uses the new header at once. If no adapter is set yet, setAdapter hands
        // it over later.
        mRefreshHeader = refreshHeader;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(refreshHeader);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        // Disabling drops any pending load-more and resets the footer, so a later enable starts
        // from the normal state.
        if (!enabled) {
            mLoadingMore = false;
            mFooter.setState(LoadingFooter.STATE_NORMAL);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.setFooterView(enabled ? mFooter : null);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** 底部加载中指示、提示文字、背景的颜色（资源id） */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mFooter.setColors(indicatorColor, hintColor, backgroundColor);
    }

    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        mFooter.setHints(loading, noMore, noNetwork);
    }

    /** 业务列表为空时显示 emptyView，否则隐藏 */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    private void checkEmpty() {
        // Counts only the inner adapter, so a list with header views but zero items still shows
        // the empty view.
        if (mEmptyView == null || mWrapAdapter == null) {
            return;
        }
        boolean empty = mWrapAdapter.getInnerAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    /** 代码触发一次刷新：显示刷新头并回调 OnRefreshListener */
    public void refresh() {
        // A refresh that is already running is not restarted, so the listener fires once per
        // refresh.
        if (mRefreshing) {
            return;
        }
        // Jump to row zero so the header, which refresh() is about to open, is on screen.
        scrollToPosition(0);
        // 先让刷新头进入刷新状态，回调里若立即 refreshComplete 也能正确收起
        mRefreshHeader.onRefreshing();
        startRefresh();
    }

    private void startRefresh() {
        // Shared by refresh() and a touch release. Clearing no-more here lets load-more work again
        // for the new data.
        mRefreshing = true;
        setNoMore(false);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * 一次刷新或加载更多结束：收起刷新头，底部回到平常状态（已标记没有更多时保持）。
     * 是否还有更多由调用方用 setNoMore 决定；调用方常在数据放进列表之前调用本方法，
     * 所以这里不按列表条数判断。
     *
     * @param pageSize 调用方的分页数，这里不用
     */
    public void refreshComplete(int pageSize) {
        // Each flag is handled only if set. Finishing a refresh leaves the footer alone, and
        // finishing a load-more leaves the header alone.
        if (mRefreshing) {
            mRefreshing = false;
            mRefreshHeader.refreshComplete();
        }
        if (mLoadingMore) {
            mLoadingMore = false;
            // Keeps the no-more text if setNoMore(true) was called while the load was pending.
            mFooter.setState(mNoMore ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_NORMAL);
        }
    }

    public void setNoMore(boolean noMore) {
        // Also ends any pending load-more, so this call alone is enough to finish a load.
        mLoadingMore = false;
        mNoMore = noMore;
        mFooter.setState(noMore ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_NORMAL);
    }

    /** 刷新头已在列表顶端显示 */
    private boolean isOnTop() {
        // True only when the header's wrapping container is a direct child of this list and its
        // top is at or below the list's top edge, that is, when row zero is laid out at the top.
        View header = mRefreshHeader.getHeaderView();
        return header.getParent() != null && ((View) header.getParent()).getParent() == this
                && ((View) header.getParent()).getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Seed the last Y when no gesture is in progress, so the first move does not produce a
        // jump.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                mSumOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 向下拉为负，与 IRefreshHeader 的约定一致
                float offset = mLastY - e.getRawY();
                mLastY = e.getRawY();
                mSumOffset += offset;
                if (mPullRefreshEnabled && !mRefreshing && isOnTop()) {
                    int before = mRefreshHeader.getVisibleHeight();
                    mRefreshHeader.onMove(offset, mSumOffset);
                    // While the header is open, or was open before this move, the move belongs to
                    // the header. Returning false skips super.onTouchEvent, so the list does not
                    // scroll.
                    if (before > 0 || mRefreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            // Every action other than down and move, including up and cancel, ends the gesture and
            // offers the header a release.
            default:
                mLastY = -1;
                // onRelease also collapses a short pull. startRefresh runs only when it reports
                // that a refresh has started.
                if (mPullRefreshEnabled && !mRefreshing && isOnTop() && mRefreshHeader.onRelease()) {
                    startRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires only on the change to idle. It is skipped while loading, refreshing or marked
        // no-more, when disabled or without a listener, and when there are no inner items.
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !mLoadMoreEnabled
                || mLoadingMore || mRefreshing || mNoMore || mWrapAdapter == null
                || mWrapAdapter.getInnerAdapter().getItemCount() == 0) {
            return;
        }
        // 最后一个业务条目露出即加载（平常不占高度的底部View不算可见）
        int lastItem = mWrapAdapter.getStartCount() + mWrapAdapter.getInnerAdapter().getItemCount() - 1;
        if (getLastVisiblePosition() < lastItem) {
            return;
        }
        mLoadingMore = true;
        // Without a connection, the footer shows the network-error text and the flag is cleared,
        // so the next idle scroll tries again.
        if (!isNetworkAvailable()) {
            mLoadingMore = false;
            mFooter.setState(LoadingFooter.STATE_NET_ERROR);
            return;
        }
        mFooter.setState(LoadingFooter.STATE_LOADING);
        mLoadMoreListener.onLoadMore();
    }

    /**
     * Any other layout manager yields NO_POSITION (-1). That is always below lastItem, so
     * load-more does not trigger with it.
     */
    private int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one position per span; the largest one counts.
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return NO_POSITION;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when the connectivity service or an active network is missing, or the network is
        // not connected.
        return info != null && info.isConnected();
    }
}
