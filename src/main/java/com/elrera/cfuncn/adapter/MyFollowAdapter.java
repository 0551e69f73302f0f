/*
 * Binds a list of followed users into item_my_follow rows, each showing an avatar loaded from the
 * URL built by APIConstants and the user's name. addData replaces the held list, setData appends
 * to it in place, and getData returns that same list object so a caller can look up the entry
 * behind a tapped position.
 */
package com.elrera.cfuncn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.UserFollowInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;

import java.util.List;

public class MyFollowAdapter extends RecyclerView.Adapter<MyFollowAdapter.CartoonViewHolder> {
    private OnItemClickListener mItemClickListener;
    private Context mContext;
    private List<UserFollowInfo.UserFollow> mDataList;

    public MyFollowAdapter(Context context, List<UserFollowInfo.UserFollow> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void addData(List<UserFollowInfo.UserFollow> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the held list must be mutable and not null.
     */
    public void setData(List<UserFollowInfo.UserFollow> dataList) {
        mDataList.addAll(mDataList.size(), dataList);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show in the rows after
     * the next refresh.
     */
    public List<UserFollowInfo.UserFollow> getData(){
        return mDataList;
    }

    @NonNull
    @Override
    public CartoonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_follow, null);
        return new CartoonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartoonViewHolder holder, final int position) {
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).avatar), holder.ivUserAvatar);
        holder.tvUsertName.setText(mDataList.get(position).name);
        // Row taps report the bind-time position with action 0, since this adapter defines no
        // action codes; nothing happens when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class CartoonViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUserAvatar;
        TextView tvUsertName;

        public CartoonViewHolder(View view) {
            super(view);
            ivUserAvatar = view.findViewById(R.id.ivUserAvatar);
            tvUsertName = view.findViewById(R.id.tvUsertName);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int action);
    }
}
