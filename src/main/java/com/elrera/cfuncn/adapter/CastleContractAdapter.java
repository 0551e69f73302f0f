/*
 * Backs a list of castle contract rows, one per ComicInfo.Cartoon entry, each inflated from
 * item_castle_contract. Binding only wires a tap handler that reports the row position with
 * ACT_ITEM to the registered listener; the holder looks up the role, divide type and divide scale
 * text views once per inflated view. The list is swapped by addData and extended in place by
 * setData, and each call rebinds every row.
 */
package com.elrera.cfuncn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.ComicInfo;

import java.util.List;

public class CastleContractAdapter extends RecyclerView.Adapter<CastleContractAdapter.BuyViewHolder> {
    /**
     * Action code delivered on every row tap.
     */
    public static final int ACT_ITEM = 3;

    private Context mContext;
    private List<ComicInfo.Cartoon> mDataList;

    public CastleContractAdapter(Context context, List<ComicInfo.Cartoon> dataList) {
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
     * Stores the given list reference; a null list shows zero rows.
     */
    public void addData(List<ComicInfo.Cartoon> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list, which must already be non-null and modifiable.
     */
    public void setData(List<ComicInfo.Cartoon> dataList) {
        this.mDataList.addAll(mDataList.size(), dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BuyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_castle_contract, null);
        BuyViewHolder viewHolder = new BuyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BuyViewHolder viewHolder, int position) {
        // A fresh listener is set on every bind so a recycled view reports its current position
        // rather than the one it was first bound to.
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
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class BuyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCastleRole;
        TextView tvCastleDivideType;
        TextView tvCastleDivideScale;

        public BuyViewHolder(View view) {
            super(view);
            tvCastleRole = view.findViewById(R.id.tvCastleRole);
            tvCastleDivideType = view.findViewById(R.id.tvCastleDivideType);
            tvCastleDivideScale = view.findViewById(R.id.tvCastleDivideScale);
        }
    }

}
