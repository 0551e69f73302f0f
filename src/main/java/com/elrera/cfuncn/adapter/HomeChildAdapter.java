/*
 * Fills one home section's grid cells with a cover image loaded by Glide from
 * APIConstants.getImageUrl, the title, and a whole-cell tap that reports the position with type 0.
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

import com.bumptech.glide.Glide;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.HomeGoodsFormatInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.AppUtil;

import java.util.List;

public class HomeChildAdapter extends RecyclerView.Adapter<HomeChildAdapter.HomeViewHolder> {

    private OnItemClickListener mItemClickListener;
    private List<HomeGoodsFormatInfo.Goods> mDataList;
    private Context mContext;

    public HomeChildAdapter(Context context, List<HomeGoodsFormatInfo.Goods> list) {
        mContext = context;
        mDataList = list;
    }

    //setOnItemClickListener 和OnItemClickListener是自定义方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    //创建viewHolder
    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the cell root's layout_ attributes are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_content_sub, null);
        return new HomeViewHolder(view);
    }

    //绑定viewHolder
    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, final int position) {
        // Glide is tied to mContext, so the load follows that context's lifecycle.
        Glide.with(mContext).load(APIConstants.getImageUrl(mDataList.get(position).cover)).into(holder.ivCartoonImg);

        holder.tvCartoonName.setText(mDataList.get(position).title);
        // fond_num "-1" marks an item with no count; only for other values is the
        // AppUtil.getFormatNum text written.
        if ("-1".equals(mDataList.get(position).fond_num)) {
            holder.tvCartoonFond.setVisibility(View.GONE);
            holder.ivCartoonFond.setVisibility(View.GONE);
        } else {
            holder.tvCartoonFond.setText(AppUtil.getFormatNum(mDataList.get(position).fond_num));
            holder.tvCartoonFond.setVisibility(View.GONE);
            holder.ivCartoonFond.setVisibility(View.GONE);
        }
        // The whole cell is the tap target, and it reports the position captured at bind with type
        // 0.
        holder.iView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, 0);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    //定义自己的监听器
    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }

    public static class HomeViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row's root view, kept as the click target for the whole cell.
         */
        View iView;

        public HomeViewHolder(View itemView) {
            super(itemView);

            iView = itemView;
            this.ivCartoonImg = itemView.findViewById(R.id.ivHomeCartoonImg);
            this.tvCartoonName = itemView.findViewById(R.id.tvHomeCartoonName);
            this.ivCartoonFond = itemView.findViewById(R.id.ivHomeCartoonFond);
            this.tvCartoonFond = itemView.findViewById(R.id.tvHomeCartoonFond);
        }

        ImageView ivCartoonImg;
        TextView tvCartoonName;
        ImageView ivCartoonFond;
        TextView tvCartoonFond;
    }
}
