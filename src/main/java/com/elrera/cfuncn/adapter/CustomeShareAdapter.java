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
import com.elrera.cfuncn.bean.ShareMenuInfo;

import java.util.List;

/**
 * 分享菜单：图标加名称，点击回调位置。
 */
public class CustomeShareAdapter extends RecyclerView.Adapter<CustomeShareAdapter.ShareViewHolder> {

    private Context mContext;
    private List<ShareMenuInfo> mDataList;
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, int viewId);
    }

    public CustomeShareAdapter(Context context, List<ShareMenuInfo> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public List<ShareMenuInfo> getData() {
        return mDataList;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_custome_share, parent, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, final int position) {
        holder.ivShareIcon.setImageDrawable(mDataList.get(position).resDrawable);
        holder.tvShareName.setText(mDataList.get(position).name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, v.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder {
        ImageView ivShareIcon;
        TextView tvShareName;

        ShareViewHolder(View view) {
            super(view);
            ivShareIcon = view.findViewById(R.id.ivShareIcon);
            tvShareName = view.findViewById(R.id.tvShareName);
        }
    }
}
