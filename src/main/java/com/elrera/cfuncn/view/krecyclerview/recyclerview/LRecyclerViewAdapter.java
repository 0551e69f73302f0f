/*
 * Wraps a business adapter and lays out its rows in order: the refresh header if set, the header
 * views, the inner items, then the footer if set. Every position and notification is shifted by
 * getStartCount, so the inner adapter keeps its own zero-based positions. Header and footer rows
 * use reserved view types and SpecialHolder. Their single view instances are moved into a new
 * FrameLayout when a holder is created and pulled back in when it is bound.
 */
package com.elrera.cfuncn.view.krecyclerview.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrera.cfuncn.view.krecyclerview.interfaces.IRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装业务 Adapter：依次为 刷新头、头部View、业务条目、加载更多的底部View。
 * 业务 Adapter 的变化通知会换算位置后转发过来。
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view types. An inner adapter returning 10000, 10001, or 10002 up to the header
     * count would have its rows built as header or footer rows.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * Header view i gets type 10002 + i, so each header view has its own holder type.
     */
    private static final int TYPE_HEADER_FIRST = 10002;

    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * Header views in display order, with no duplicates.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private IRefreshHeader mRefreshHeader;
    private View mFooterView;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Inner notifications are resent at shifted positions. The offset is read when each
        // notification arrives.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with the refresh header and two header views, an inner change at 0
                // becomes a wrapper change at 3.
                notifyItemRangeChanged(positionStart + getStartCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getStartCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getStartCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getStartCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is sent as single-item moves, one for each offset within the
                // range.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + getStartCount() + i, toPosition + getStartCount() + i);
                }
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    void setRefreshHeader(IRefreshHeader refreshHeader) {
        // Every inner position shifts when the header appears or goes, so a full change is sent.
        mRefreshHeader = refreshHeader;
        notifyDataSetChanged();
    }

    /** footer 为 null 时不显示加载更多 */
    void setFooterView(View footer) {
        // Setting the same footer again does nothing, so repeated setLoadMoreEnabled calls avoid a
        // full rebind.
        if (mFooterView == footer) {
            return;
        }
        mFooterView = footer;
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        // null and already-added views are ignored.
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    /** 移除全部头部View（不含刷新头） */
    public void removeHeaderView() {
        if (mHeaderViews.isEmpty()) {
            return;
        }
        mHeaderViews.clear();
        notifyDataSetChanged();
    }

    /** 第一个头部View，没有时为 null */
    public View getHeaderView() {
        return mHeaderViews.isEmpty() ? null : mHeaderViews.get(0);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    /** 业务条目之前的条目数 */
    int getStartCount() {
        // Example: refresh header plus two header views gives 3; no refresh header and no header
        // views gives 0.
        return (mRefreshHeader != null ? 1 : 0) + mHeaderViews.size();
    }

    boolean isSpecial(int position) {
        // True for every row before the inner items and every row after them, which is only the
        // footer.
        return position < getStartCount() || position >= getStartCount() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // Example: start count 3, 10 inner items and a footer give 14 rows.
        return getStartCount() + mInnerAdapter.getItemCount() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mRefreshHeader != null && position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        int start = getStartCount();
        if (position < start) {
            // Example: with the refresh header, start is 3, so position 1 gives 10002 + 1 - 1 =
            // 10002 and position 2 gives 10003. Without it, position 0 gives 10002.
            return TYPE_HEADER_FIRST + position - (start - mHeaderViews.size());
        }
        if (position >= start + mInnerAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - start);
    }

    @Override
    public long getItemId(int position) {
        if (isSpecial(position)) {
            // Header and footer rows have no stable id.
            return RecyclerView.NO_ID;
        }
        return mInnerAdapter.getItemId(position - getStartCount());
    }

    private boolean isSpecialType(int viewType) {
        // The header-type range is bounded by the current header count.
        return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER
                || (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + mHeaderViews.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = mRefreshHeader.getHeaderView();
        } else if (viewType == TYPE_FOOTER) {
            view = mFooterView;
        } else if (isSpecialType(viewType)) {
            // Reverses the type rule: type 10003 maps to header view 1.
            view = mHeaderViews.get(viewType - TYPE_HEADER_FIRST);
        } else {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // SpecialHolder lets the recycle and attach callbacks tell these rows apart from inner
        // holders.
        return new SpecialHolder(wrapInHolder(view));
    }

    /**
     * 头尾View 只有一个实例，包一层容器再交给 RecyclerView，
     * 这样同一类型再建 ViewHolder 时只需把它从旧容器里移出。
     */
    private View wrapInHolder(View view) {
        // A view can have only one parent, and addView throws if it already has one, so detach it
        // from any earlier container first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout holder = new FrameLayout(view.getContext());
        // The container is the item view, so it needs RecyclerView layout params.
        holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The view's own height is kept. For the default refresh header that height is 0 at rest
        // and grows as it is pulled, so the container shows only that much.
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isSpecial(position)) {
            // 包装容器可能在别的 ViewHolder 里被挪走了头尾View，绑定时放回来
            View view = getSpecialView(position);
            // A special row's itemView is the FrameLayout made in wrapInHolder.
            FrameLayout container = (FrameLayout) holder.itemView;
            if (view != null && view.getParent() != container) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Clear the container before adding, so it never holds two views.
                container.removeAllViews();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return;
        }
        // The inner adapter receives its own position, start count removed.
        mInnerAdapter.onBindViewHolder(holder, position - getStartCount());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isSpecial(position)) {
            // Payloads are ignored for special rows; they get the full bind, which puts their view
            // back in place.
            onBindViewHolder(holder, position);
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getStartCount(), payloads);
    }

    private View getSpecialView(int position) {
        if (mRefreshHeader != null && position == 0) {
            return mRefreshHeader.getHeaderView();
        }
        if (position < getStartCount()) {
            // Skip the refresh header's slot to index the header views.
            return mHeaderViews.get(position - (mRefreshHeader != null ? 1 : 0));
        }
        // Positions after the inner items can only be the footer.
        return mFooterView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof SpecialHolder)) {
            // Inner adapter callbacks receive only its own holders.
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof SpecialHolder)) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof SpecialHolder)) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Forwarded so the inner adapter sees the same attach and detach as when used alone.
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // 头尾占满一行，业务条目沿用原来的跨列规则
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The lookup is captured before it is replaced. It is called with inner positions, so
            // a lookup written for the bare adapter still applies.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isSpecial(position)) {
                        // Header and footer rows take the full span count.
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - getStartCount());
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Marker type for header, header-view and footer rows; it adds nothing to ViewHolder.
     */
    static class SpecialHolder extends RecyclerView.ViewHolder {
        SpecialHolder(View itemView) {
            super(itemView);
        }
    }
}
