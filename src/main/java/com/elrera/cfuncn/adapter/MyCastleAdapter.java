/*
 * Binds a ranked list of castle entries into rows of the item_my_castle layout, each with an icon,
 * a rank, a name, a member count and a formatted value. Ranks "1" to "3" are drawn as medal
 * images, while any other rank is shown as text in the same slot. The list is held by reference:
 * addData replaces it and setData appends to it, and each is followed by a full redraw. Row taps
 * go to an optional listener with ACT_ITEM.
 */
package com.elrera.cfuncn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.CastleListInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

public class MyCastleAdapter extends RecyclerView.Adapter<MyCastleAdapter.BuyViewHolder> {
    /**
     * The only action code this adapter sends; its value matches the row code in the comic
     * adapters.
     */
    public static final int ACT_ITEM = 3;
    private OnItemClickListener mItemClickListener;
    private Context mContext;
    private List<CastleListInfo.CastleInfo> mDataList;

    public MyCastleAdapter(Context context, List<CastleListInfo.CastleInfo> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Swaps in the caller's list object itself; no copy is made.
     */
    public void addData(List<CastleListInfo.CastleInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, which must be mutable and not null.
     */
    public void setData(List<CastleListInfo.CastleInfo> dataList) {
        mDataList.addAll(mDataList.size(), dataList);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BuyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_castle, null);
        return new BuyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BuyViewHolder holder, final int position) {
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).icon), holder.ivCastleIcon);
        // Rank is compared as a string: "1", "2" and "3" each pick their own medal drawable and
        // hide the text view, so rank "2" shows ic_castle_rank_no2. Any other value, such as "4"
        // or null, is written into tvCastleRank and the image is hidden. Both views are set on
        // every branch because a recycled row keeps the visibility from its previous bind.
        if ("1".equals(mDataList.get(position).rank)) {
            holder.ivCastleRank.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_castle_rank_no1));
            holder.tvCastleRank.setVisibility(View.INVISIBLE);
            holder.ivCastleRank.setVisibility(View.VISIBLE);
        } else if ("2".equals(mDataList.get(position).rank)) {
            holder.ivCastleRank.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_castle_rank_no2));
            holder.tvCastleRank.setVisibility(View.INVISIBLE);
            holder.ivCastleRank.setVisibility(View.VISIBLE);
        } else if ("3".equals(mDataList.get(position).rank)) {
            holder.ivCastleRank.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_castle_rank_no3));
            holder.tvCastleRank.setVisibility(View.INVISIBLE);
            holder.ivCastleRank.setVisibility(View.VISIBLE);
        } else {
            holder.tvCastleRank.setText(mDataList.get(position).rank);
            holder.tvCastleRank.setVisibility(View.VISIBLE);
            holder.ivCastleRank.setVisibility(View.INVISIBLE);
        }
        holder.tvCastleName.setText(mDataList.get(position).name);
        // An empty or null member count becomes "0" before it is formatted into the
        // castle_people_num string.
        String numTxt = TextUtils.isEmpty(mDataList.get(position).member_num) ? "0" : mDataList.get(position).member_num;
        String text = ResUtil.getString(R.string.castle_people_num, numTxt);
        holder.tvCastlePeople.setText(text);
        // LocalUtil.setMarket chooses the currency icon from the two given drawables, and the
        // value is then formatted by getFormatCFunNum.
        LocalUtil.setMarket(holder.ivCfun, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);
        holder.tvCastleCFun.setText(AppUtil.getFormatCFunNum(mDataList.get(position).value));
        // The listener captures the bind-time position and does nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_ITEM);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class BuyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCastleIcon;
        TextView tvCastleName;
        TextView tvCastleCFun;
        TextView tvCastlePeople;
        TextView tvCastleRank;
        ImageView ivCastleRank;
        ImageView ivCfun;

        public BuyViewHolder(View view) {
            super(view);
            ivCastleIcon = view.findViewById(R.id.ivCastleIcon);
            tvCastleName = view.findViewById(R.id.tvCastleName);
            tvCastleCFun = view.findViewById(R.id.tvCastleCFun);
            tvCastlePeople = view.findViewById(R.id.tvCastlePeople);
            tvCastleRank = view.findViewById(R.id.tvCastleRank);
            ivCastleRank = view.findViewById(R.id.ivCastleRank);
            ivCfun = view.findViewById(R.id.ivCfun);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int action);
    }
}
