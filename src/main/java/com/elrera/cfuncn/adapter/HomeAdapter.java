/*
 * Shows the home page as a list of sections. Each section row holds a title, subtitle and icon,
 * plus a nested three-column grid of goods driven by its own HomeChildAdapter. Taps on the row's
 * "more" view and on grid items reach one OnItemClickListener as the row position, the child
 * position (-1 for "more") and a type of 0 or 1. Rows are filled only while mScroll is true. mType
 * decides whether "more" is visible. setData, setType and setScrolling do not notify, so the
 * caller refreshes.
 */
package com.elrera.cfuncn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.HomeGoodsFormatInfo;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    private OnItemClickListener mItemClickListener;
    private List<HomeGoodsFormatInfo> mDataList;
    private Context mContext;
    private boolean mScroll;//为false时不绑定数据

    public static final int ADULT = 1001;//成人模式
    public static final int NORMAL = 1000;//常态
    /**
     * Compared only against ADULT; NORMAL or any other value hides "more".
     */
    private int mType;

    public HomeAdapter(Context context, List<HomeGoodsFormatInfo> list) {
        mContext = context;
        mDataList = list;
    }

    //setOnItemClickListener 和OnItemClickListener是自定义方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setData(List<HomeGoodsFormatInfo> list) {
        // Swaps the list without notifying; the rows change only after the caller calls a notify
        // method.
        mDataList = list;
    }

    //创建viewHolder
    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_content, null);
        return new HomeViewHolder(view);
    }

    //绑定viewHolder
    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, final int position) {
        // When false, nothing is written, so the holder keeps what it showed before or the layout
        // defaults.
        if (mScroll) {
            holder.tvItemTitle.setText(mDataList.get(position).title);
            holder.tvItemSubTitle.setText(mDataList.get(position).subTitle);
            holder.ivItemTitleIcon.setImageDrawable(mDataList.get(position).icon);
            String param = mDataList.get(position).comicType;
            // A new manager is made per bind because a LayoutManager can be attached to only one
            // RecyclerView at a time.
            GridLayoutManager layout = new GridLayoutManager(mContext, 3);
            if ("new".equals(param) || "hot".equals(param)) {
                holder.homeItemlRecyclerView.setLayoutManager(layout);
            } else {
                holder.homeItemlRecyclerView.setLayoutManager(layout);
            }
            // The inner grid does not scroll on its own, so scroll gestures go to the outer list.
            holder.homeItemlRecyclerView.setHasFixedSize(true);
            holder.homeItemlRecyclerView.setNestedScrollingEnabled(false);
            // "More" shows, and opens the adult list, in the adult mode only.
            if (mType == ADULT) {
                holder.homeMore.setVisibility(View.VISIBLE);
                holder.homeMore.setClickable(true);
            } else {
                holder.homeMore.setVisibility(View.INVISIBLE);
                holder.homeMore.setClickable(false);
            }

            // Each bind builds a new child adapter over the row's goods list.
            final HomeChildAdapter childAdapter = new HomeChildAdapter(mContext, mDataList.get(position).goodsList);
            holder.homeItemlRecyclerView.setAdapter(childAdapter);

            // A "more" tap reports the row with child position -1 and type 0.
            holder.homeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, -1, 0);
                    }
                }
            });

            // The child's own type argument is dropped; grid taps always reach the outer listener
            // as type 1 with the child position.
            childAdapter.setOnItemClickListener(new HomeChildAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, int type) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, pos, 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Must be set true before rows are bound, or onBindViewHolder leaves them empty.
     */
    public void setScrolling(boolean scroll) {
        mScroll = scroll;
    }

    //定义自己的监听器
    public interface OnItemClickListener {
        /**
         * type is 0 for "more", where pos is -1, and 1 for a grid item, where pos is that item's
         * index.
         */
        void onItemClick(int position, int pos, int type);
    }

    public static class HomeViewHolder extends RecyclerView.ViewHolder {

        public HomeViewHolder(View itemView) {
            super(itemView);
            this.tvItemTitle = itemView.findViewById(R.id.homeItemTitle);
            this.ivItemTitleIcon = itemView.findViewById(R.id.homeItemIcon);
            this.tvItemSubTitle = itemView.findViewById(R.id.homeItemSubTitle);
            this.homeMore = itemView.findViewById(R.id.homeMore);
            this.homeItemlRecyclerView = itemView.findViewById(R.id.homeItemlRecyclerView);
        }

        TextView tvItemTitle;
        ImageView ivItemTitleIcon;
        TextView tvItemSubTitle;
        TextView homeMore;
        RecyclerView homeItemlRecyclerView;
    }
}
