/*
 * Drives a castle ranking list: each ComicInfo.Cartoon entry becomes an item_castle_rank row whose
 * icon is loaded from the entry's cover through the server image URL helper. A tap on a row
 * reports its position and ACT_ITEM to the listener registered with setOnItemClickListener.
 * addData replaces the held list and setData appends to it; both rebind all rows.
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
import com.elrera.cfuncn.bean.ComicInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;

import java.util.List;

public class CastleRankAdapter extends RecyclerView.Adapter<CastleRankAdapter.BuyViewHolder> {
    /**
     * The only action code this adapter sends.
     */
    public static final int ACT_ITEM = 3;

    private Context mContext;
    private List<ComicInfo.Cartoon> mDataList;

    public CastleRankAdapter(Context context, List<ComicInfo.Cartoon> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, int action);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void addData(List<ComicInfo.Cartoon> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends after the last held entry in the same list object; e.g. 5 held plus 3 new makes
     * positions 5 to 7, so the held list must be non-null and modifiable.
     */
    public void setData(List<ComicInfo.Cartoon> dataList) {
        this.mDataList.addAll(mDataList.size(), dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BuyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_castle_rank, null);
        BuyViewHolder viewHolder = new BuyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BuyViewHolder viewHolder, int position) {
        // The cover field is turned into a full URL by APIConstants before the loader gets it.
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).cover), viewHolder.ivCastleIcon);
        // The captured position matches the row because each data change here calls
        // notifyDataSetChanged and rebinds all rows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_ITEM);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Caches the icon and the four text views once per inflated row, so binding does no view
     * lookups.
     */
    public static class BuyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCastleIcon;
        TextView tvCastleName;
        TextView tvCastleCFun;
        TextView tvCastlePeople;
        TextView tvCastleRank;

        public BuyViewHolder(View view) {
            super(view);
            ivCastleIcon = view.findViewById(R.id.ivCastleIcon);
            tvCastleName = view.findViewById(R.id.tvCastleName);
            tvCastleCFun = view.findViewById(R.id.tvCastleCFun);
            tvCastlePeople = view.findViewById(R.id.tvCastlePeople);
            tvCastleRank = view.findViewById(R.id.tvCastleRank);
        }
    }

}
