package com.elrera.cfuncn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;

import java.util.List;

/**
 * 漫画阅读页：一页一张图，按顺序竖向排列。
 */
public class ComicReadAdapter extends RecyclerView.Adapter<ComicReadAdapter.PageViewHolder> {

    private Context mContext;
    private List<String> mDataList;
    private OnItemClickListener mItemClickListener;
    private boolean mScrolling;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ComicReadAdapter(Context context, List<String> dataList, OnItemClickListener itemClickListener) {
        mContext = context;
        mDataList = dataList;
        mItemClickListener = itemClickListener;
    }

    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comic_read, parent, false);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, final int position) {
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position)), holder.ivComicImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    static class PageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivComicImg;

        PageViewHolder(View view) {
            super(view);
            ivComicImg = view.findViewById(R.id.ivComicImg);
        }
    }
}
