/*
 * Shows a single-choice list of report reasons in item_report rows and keeps the choice in each
 * reason's isCheck flag. Tapping a row marks that row, clears every other row and redraws them
 * all. getCheckIndex lets the caller read back which reason is picked.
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
import com.elrera.cfuncn.bean.ReportInfo;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {
    private Context mContext;
    private List<ReportInfo.ReportReason> mDataList;

    public ReportAdapter(Context context, List<ReportInfo.ReportReason> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_report, null);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, final int position) {
        // The reason text goes into tvTitle, while the checked state turns tvLargeTitle green or
        // black and shows or removes the tick; GONE frees the tick's space in the layout.
        holder.tvTitle.setText(mDataList.get(position).reason);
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
                updateCheck(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Sets the tapped entry and then clears all the others, so after a tap exactly one entry is
     * checked; with three rows and index 1 the flags become false, true, false.
     */
    private void updateCheck(int index) {
        mDataList.get(index).isCheck = true;
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != index) {
                mDataList.get(i).isCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list and keeps the last checked index it finds, returning -1 when none is
     * checked; after the tap above it returns 1.
     */
    public int getCheckIndex() {
        int index = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isCheck) {
                index = i;
            }
        }
        return index;
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        View parentView;
        TextView tvTitle;
        TextView tvLargeTitle;
        TextView tvSmallTitle;
        ImageView ivCheck;

        public ReportViewHolder(View view) {
            super(view);
            // The row's root view is kept as parentView and takes the row's click listener.
            parentView = view;
            tvTitle = view.findViewById(R.id.tvTitle);
            tvLargeTitle = view.findViewById(R.id.tvLargeTitle);
            tvSmallTitle = view.findViewById(R.id.tvSmallTitle);
            ivCheck = view.findViewById(R.id.ivCheck);
        }
    }
}
