/*
 * Shows recharge packages as rows with an image, a coin count followed by the diamond label, and a
 * yuan price, and highlights the selected row. A row tap first calls notifyChangeState, which
 * marks that item checked, clears isChecked on every other item and redraws. Only after that is
 * the position reported to the OnItemClickListener with ACT_ITEM, so the listener sees the new
 * selection. The list is held by reference: setData replaces it and addData appends to it in
 * place.
 */
package com.elrera.cfuncn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.PointChargeInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

public class WalletRechargeAdapter extends RecyclerView.Adapter<WalletRechargeAdapter.RechargeViewHolder> {

    /**
     * Action codes for onItemClick; the rows send only ACT_ITEM.
     */
    public static final int ACT_COMMENT = 1;//评论
    public static final int ACT_FOND = 2;//点赞
    public static final int ACT_ITEM = 3;

    private Context mContext;
    private List<PointChargeInfo.PointCharge> mDataList;
    private boolean mScroll;

    //点击事件
    private OnItemClickListener mItemClickListener;

    public WalletRechargeAdapter(Context context, List<PointChargeInfo.PointCharge> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * 提供接口回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int action);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }


    /**
     * Appends items to the end of the current list in place and redraws; the current list must be
     * non-null and mutable.
     */
    public void addData(List<PointChargeInfo.PointCharge> dataList) {
        mDataList.addAll(mDataList.size(), dataList);
        notifyDataSetChanged();
    }


    /**
     * Stores the given list itself as the backing list and redraws all rows.
     */
    public void setData(List<PointChargeInfo.PointCharge> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();

    }


    @Override
    public int getItemViewType(int position) {
        // RecyclerView binds only positions below getItemCount, which equals the list size, so
        // bound rows are type 1; 2 is returned only for an index at or past the end.
        if (position < mDataList.size()) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public RechargeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_recharge, null);
        return new RechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeViewHolder holder, int position) {
        // Only type-1 rows are filled and given a click listener.
        if (getItemViewType(position) == 1) {
            LogUtil.d("CFun", "==图片地址==" + mDataList.get(position).img);
            ImageLoadUtil.load(mContext,
                    APIConstants.getImageUrl(mDataList.get(position).img), holder.ivComicImg);
            holder.tvPointNum.setText(mDataList.get(position).coin_num + ResUtil.getString(R.string.diamond));
            holder.tvPointPrice.setText("¥" + mDataList.get(position).amount);

            // Colors and the price background are set on every bind in both branches, so a
            // recycled holder follows the item's current isChecked flag rather than its previous
            // row.
            if (mDataList.get(position).isChecked) {
                holder.tvPointNum.setTextColor(ResUtil.getColor(R.color.green_44D));
                holder.tvPointPrice.setTextColor(ResUtil.getColor(R.color.white));
                holder.tvPointPrice.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_buy_selector));
            } else {
                holder.tvPointNum.setTextColor(ResUtil.getColor(R.color.black_303));
                holder.tvPointPrice.setTextColor(ResUtil.getColor(R.color.green_44D));
                holder.tvPointPrice.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_buy_normal));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the callback so the listener reads the new
                    // isChecked values.
                    notifyChangeState(position);
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, ACT_ITEM);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }


    public static class RechargeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemWalletCharge;
        ImageView ivComicImg;//鸣钻图片
        TextView tvPointNum;//鸣钻数
        TextView tvPointPrice;//鸣钻占用金额


        public RechargeViewHolder(View itemView) {
            super(itemView);
            itemWalletCharge = itemView.findViewById(R.id.itemWalletCharge);//点击的item
            ivComicImg = itemView.findViewById(R.id.ivComicImg);//鸣钻图片
            tvPointNum = itemView.findViewById(R.id.tvPointNum);//鸣钻数
            tvPointPrice = itemView.findViewById(R.id.tvPrice);//鸣钻占用金额
        }
    }


    public void setScrolling(boolean scroll) {
        this.mScroll = scroll;
    }


    /**
     * Single selection: tapping index 1 of three items leaves isChecked as false, true, false, and
     * the full redraw then recolors the row that was checked before.
     */
    private void notifyChangeState(int position) {
        mDataList.get(position).isChecked = true;
        for (int i = 0; i < mDataList.size(); i++) {
            if (position != i) {
                mDataList.get(i).isChecked = false;
            }
        }
        notifyDataSetChanged();
    }


}
