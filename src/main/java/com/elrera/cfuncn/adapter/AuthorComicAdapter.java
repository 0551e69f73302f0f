/*
 * Displays an author's comics in a RecyclerView, each row showing a cover image loaded from a
 * server URL and a title, and reports row taps to a caller-supplied listener. The adapter holds
 * one list that the caller either swaps out with addData or extends with setData; both then rebind
 * every row through notifyDataSetChanged. The click listener is looked up only when a row is
 * tapped, so it may be set before or after the list is shown.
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
import com.elrera.cfuncn.bean.AuthorInfo;
import com.elrera.cfuncn.dao.DaoManager;
import com.elrera.cfuncn.dao.ReadComicRecord;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;

import java.util.List;

public class AuthorComicAdapter extends RecyclerView.Adapter<AuthorComicAdapter.CartoonViewHolder> {
    /**
     * Action codes passed as the second argument of onItemClick; this adapter only ever sends
     * ACT_ITEM.
     */
    public static final int ACT_COMMENT = 1;
    public static final int ACT_FOND = 2;
    public static final int ACT_ITEM = 3;

    private Context mContext;
    private List<AuthorInfo.Cartoon> mDataList;
    private boolean mScroll;

    public AuthorComicAdapter(Context context, List<AuthorInfo.Cartoon> dataList) {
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
     * Replaces the held list reference rather than copying it, so later changes the caller makes
     * to that list show up on the next rebind.
     */
    public void addData(List<AuthorInfo.Cartoon> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list, so that list must be non-null and modifiable; e.g. 10
     * held rows plus 5 new ones leave positions 10 to 14 as the new rows.
     */
    public void setData(List<AuthorInfo.Cartoon> dataList) {
        this.mDataList.addAll(mDataList.size(), dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CartoonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_author_comic, null);
        CartoonViewHolder viewHolder = new CartoonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CartoonViewHolder viewHolder, int position) {
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).cover), viewHolder.ivComicImg);
        viewHolder.tvComicName.setText(mDataList.get(position).title);
        // The captured position stays correct because every data change in this adapter goes
        // through notifyDataSetChanged, which rebinds all rows.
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
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setScrolling(boolean isScrolling) {
        mScroll = isScrolling;
    }

    public static class CartoonViewHolder extends RecyclerView.ViewHolder {
        ImageView ivComicImg;
        TextView tvComicName;

        public CartoonViewHolder(View view) {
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
