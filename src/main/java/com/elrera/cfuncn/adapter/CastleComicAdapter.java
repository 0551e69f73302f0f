/*
 * Lists comics as cover-and-title rows inflated from the same item layout the author comic list
 * uses, and forwards row taps to a listener with the ACT_ITEM code. The caller either swaps in a
 * new list with addData or appends to the held one with setData; both rebind every row. A cover is
 * only requested from the server when the entry has one, otherwise the image view is cleared.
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
import com.elrera.cfuncn.bean.CastleComicListInfo;
import com.elrera.cfuncn.dao.DaoManager;
import com.elrera.cfuncn.dao.ReadComicRecord;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LogUtil;

import java.util.List;

public class CastleComicAdapter extends RecyclerView.Adapter<CastleComicAdapter.CastleComicViewHolder> {
    /**
     * Codes for onItemClick's action argument; row taps here always send ACT_ITEM.
     */
    public static final int ACT_COMMENT = 1;
    public static final int ACT_FOND = 2;
    public static final int ACT_ITEM = 3;

    private Context mContext;
    private List<CastleComicListInfo.ComicInfo> mDataList;
    private boolean mScroll;

    public CastleComicAdapter(Context context, List<CastleComicListInfo.ComicInfo> dataList) {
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
     * Keeps the caller's list itself, not a copy, and rebinds all rows against it.
     */
    public void addData(List<CastleComicListInfo.ComicInfo> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Adds the new entries after the existing ones in the same list object, which therefore has to
     * be non-null and modifiable; e.g. 20 rows plus 10 gives positions 20 to 29 for the new
     * entries.
     */
    public void setData(List<CastleComicListInfo.ComicInfo> dataList) {
        this.mDataList.addAll(mDataList.size(), dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CastleComicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_author_comic, null);
        CastleComicViewHolder viewHolder = new CastleComicViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CastleComicViewHolder viewHolder, int position) {
        // Logs the raw cover value for each bound row, before it is turned into a full URL.
        LogUtil.d("===cover===" + mDataList.get(position).cover);
        // An empty cover skips the load and clears the image, so a recycled holder does not keep a
        // previous row's image.
        if (!TextUtils.isEmpty(mDataList.get(position).cover)) {
            ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).cover), viewHolder.ivComicImg);
        } else {
            viewHolder.ivComicImg.setImageDrawable(null);
        }
        viewHolder.tvComicName.setText(mDataList.get(position).title);
        // The bound position is captured; it stays valid because all list changes here trigger
        // notifyDataSetChanged and a full rebind.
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
        // A null list reads as zero rows, so the adapter can be attached before data is loaded.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setScrolling(boolean isScrolling) {
        mScroll = isScrolling;
    }

    public static class CastleComicViewHolder extends RecyclerView.ViewHolder {
        ImageView ivComicImg;
        TextView tvComicName;

        public CastleComicViewHolder(View view) {
            super(view);
            ivComicImg = view.findViewById(R.id.ivComicImg);
            tvComicName = view.findViewById(R.id.tvComicName);
        }
    }

    private int getCurReadChapter(String comicId) {
        ReadComicRecord record = DaoManager.create().query(comicId);
        return record == null ? 0 : Integer.valueOf(record.getChapterCur());
    }
}
