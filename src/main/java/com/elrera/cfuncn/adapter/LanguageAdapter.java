/*
 * Shows a list of LanguageInfo entries, each with an image, two titles and a check mark, and
 * tracks which entry is selected through each entry's isCheck flag. Tapping a row makes it the
 * only checked entry, redraws the list, and then notifies the listener with that position and type
 * 0. Callers can read the selection back with getCheckIndex, which scans the same flags. The
 * adapter writes the flags directly into the list it was given.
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
import com.elrera.cfuncn.bean.LanguageInfo;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

/**
 * 语言选择适配器
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.BuyViewHolder> {


    private OnItemClickListener mItemClickListener;
    /**
     * Kept by reference, so the caller's list and this adapter see the same isCheck changes.
     */
    private List<LanguageInfo> mDataList;
    private Context mContext;

    public LanguageAdapter(Context context, List<LanguageInfo> list, OnItemClickListener listener) {
        mContext = context;
        mDataList = list;
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public BuyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_language, null);
        BuyViewHolder buyHolder = new BuyViewHolder(view);
        return buyHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final BuyViewHolder holder, final int position) {
        // Resets the image to the launcher icon before ImageLoadUtil loads the row's img, so a
        // reused holder does not show an earlier row's picture in the meantime.
        holder.ivImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_launcher));
        ImageLoadUtil.load(mContext, mDataList.get(position).img, holder.ivImg);
        holder.tvLargeTitle.setText(mDataList.get(position).largeName);
        holder.tvSmallTitle.setText(mDataList.get(position).smallName);
        // Both branches set the title color and the check visibility, because holders are reused
        // and a branch that skipped either would leave the previous row's state showing.
        if (mDataList.get(position).isCheck) {
            holder.tvLargeTitle.setTextColor(ResUtil.getColor(R.color.green_44D));
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.tvLargeTitle.setTextColor(ResUtil.getColor(R.color.black_303));
            holder.ivCheck.setVisibility(View.GONE);
        }

        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are updated before the listener runs, so getCheckIndex called inside
                // the callback already returns the tapped position.
                updateCheck(position);
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows; the other methods read mDataList without a null check.
        return mDataList == null ? 0 : mDataList.size();
    }

    private void updateCheck(int pos) {
        mDataList.get(pos).isCheck = true;
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != pos)
                mDataList.get(i).isCheck = false;
        }
        // Rebinds every row, since the row that lost its check is not tracked separately.
        notifyDataSetChanged();
    }

    public int getCheckIndex() {
        int index = -1;
        // Returns the last checked index if several are flagged, or -1 if none are; for flags
        // [false, true, true] the result is 2.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isCheck)
                index = i;
        }
        return index;
    }

    public static class BuyViewHolder extends RecyclerView.ViewHolder {

        View parentView;
        ImageView ivImg;
        TextView tvLargeTitle;
        TextView tvSmallTitle;
        ImageView ivCheck;

        public BuyViewHolder(View view) {
            super(view);
            this.parentView = view;
            ivImg = view.findViewById(R.id.ivImg);
            tvLargeTitle = view.findViewById(R.id.tvLargeTitle);
            tvSmallTitle = view.findViewById(R.id.tvSmallTitle);
            ivCheck = view.findViewById(R.id.ivCheck);
        }
    }

    public interface OnItemClickListener {
        /**
         * This adapter always passes 0 as type.
         */
        void onItemClick(int pos, int type);

    }

}
