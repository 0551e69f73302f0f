/*
 * Shows a comic's chapter list with lock icons, a purchase prompt, read-progress colouring and a
 * single selected chapter. The caller supplies state through setAllPrice, setBuy, setIsFree and
 * setReadCur. These only change fields (setReadCur also resets the isCheck flags), so they take
 * effect at the next bind. Selection lives in each chapter's isCheck field, which updateCheck,
 * setReadCur and getCheckIndex share. getFirstNeedBuyIndex runs once in the constructor, so the
 * prompt row is not recomputed when setData swaps lists.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.ComicWorksInfo;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {
    private Context mContext;
    private List<ComicWorksInfo.ChapterDetail> mDataList;
    private final OnItemClickListener mClickListener;
    private String mAllPrice;
    private boolean mAllBuy;//是否全时间轴都已经购买
    private boolean mIsFree;//是否本身就是免费的作品
    /**
     * Stays 0 when no chapter is free, so the prompt then sits on the first row.
     */
    private int mFirstNeedBuyIndex;//最后一个免费章节的索引，购买提示显示在此处
    /**
     * Chapters before this index count as read and are drawn grey when unchecked.
     */
    private int mComicReadCurIndex;

    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }

    public ChapterAdapter(Context context, List<ComicWorksInfo.ChapterDetail> list, OnItemClickListener listener) {
        this.mContext = context;
        this.mDataList = list;
        this.mClickListener = listener;
        // The list must be non-null here, because the scan iterates it.
        getFirstNeedBuyIndex();
    }

    public void setData(List<ComicWorksInfo.ChapterDetail> list) {
        // This clears the caller's previous list object before it switches to a different one.
        if (this.mDataList != list) {
            this.mDataList.clear();
        }
        this.mDataList = list;
        notifyDataSetChanged();
    }

    public void setAllPrice(String price) {
        this.mAllPrice = price;
    }

    public void setBuy(boolean isBuy) {
        this.mAllBuy = isBuy;
    }

    public void setIsFree(boolean isFree) {
        this.mIsFree = isFree;
    }

    /**
     * Marks only curIndex as checked and clears all others. An index at or past the list size
     * leaves the flags unchanged but is still stored for greying. Nothing is redrawn here, so a
     * notify must follow.
     */
    public void setReadCur(int curIndex) {
        this.mComicReadCurIndex = curIndex;
        if (null != mDataList && mDataList.size() > mComicReadCurIndex) {
            mDataList.get(mComicReadCurIndex).isCheck = true;
            for (int i = 0; i < mDataList.size(); i++) {
                if (i != mComicReadCurIndex) {
                    mDataList.get(i).isCheck = false;
                }
            }
        }
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_chapter, null);
        ChapterViewHolder holder = new ChapterViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        holder.tvChapterName.setText(mDataList.get(position).title);
        // The string concatenation shows "null " if setAllPrice was never called.
        holder.tvAllPrice.setText(mAllPrice + " ");

        LogUtil.d("漫画", "是否免费：" + mDataList.get(position).is_free);
        // When everything is bought, locks and the need-buy prompt are hidden. The buy-all layout
        // shows only on the prompt row, and only for a work that is not free.
        if (mAllBuy) {
            holder.ivClose.setVisibility(View.INVISIBLE);
            holder.layoutNeedBuy.setVisibility(View.GONE);
            if (!mIsFree) {
                if (mFirstNeedBuyIndex == position) {
                    holder.layoutBuyAll.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutBuyAll.setVisibility(View.GONE);
                }
            } else {
                holder.layoutBuyAll.setVisibility(View.GONE);
            }
        } else {
            // Otherwise the need-buy prompt appears on the prompt row, and each chapter whose
            // is_free is not "1" shows its lock.
            holder.layoutBuyAll.setVisibility(View.GONE);
            if (mFirstNeedBuyIndex == position) {
                holder.layoutNeedBuy.setVisibility(View.VISIBLE);
                holder.tvUnlockAll.setText(ResUtil.getString(R.string.open_all));
                LocalUtil.setMarket(holder.ivCfunVal, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);
            } else {
                holder.layoutNeedBuy.setVisibility(View.GONE);
            }

            if ("1".equals(mDataList.get(position).is_free)) {
                holder.ivClose.setVisibility(View.GONE);
            } else {
                if (position < mComicReadCurIndex) {
                    holder.tvChapterName.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                } else {
                    holder.tvChapterName.setTextColor(ResUtil.getColor(R.color.black_606));
                }
                holder.ivClose.setVisibility(View.VISIBLE);
            }
        }

        // This block runs after the lock branch and sets the text colour again. The selected row
        // is therefore always green, and other rows are grey before the read index and dark from
        // it on. For example, with mComicReadCurIndex 3, unchecked row 1 is grey and row 4 is
        // dark.
        if (mDataList.get(position).isCheck) {
            holder.tvChapterName.setTextColor(ResUtil.getColor(R.color.green_44D));
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            if (position < mComicReadCurIndex) {
                holder.tvChapterName.setTextColor(ResUtil.getColor(R.color.gray_C0C));
            } else {
                holder.tvChapterName.setTextColor(ResUtil.getColor(R.color.black_606));
            }
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }

        //item点击
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection moves only when everything is bought or the chapter is free, but the
                // listener gets every tap with type 0, including taps on locked chapters.
                if (mAllBuy) {//已购买的可以自由选择
                    updateCheck(position);
                } else {//没购买的只能点击未上锁的
                    if ("1".equals(mDataList.get(position).is_free)) {
                        updateCheck(position);
                    }
                }
                if (null != mClickListener) {
                    mClickListener.onItemClick(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mDataList ? 0 : mDataList.size();
    }

    private void updateCheck(int position) {
        mDataList.get(position).isCheck = true;
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != position) {
                mDataList.get(i).isCheck = false;
            }
        }
        // A full redraw lets the previously checked row lose its highlight.
        notifyDataSetChanged();
    }

    public String getPayPrice() {
        // Sums the price of each chapter whose is_buy and is_free are both "0". An empty, "null"
        // or "NULL" price is written back into the chapter as "0". For example, unbought paid
        // prices "3" and "2.5" give "5.5", and no such chapters give "0.0", since a float is
        // turned into the string.
        float payPrice = 0;
        if (null != mDataList) {
            for (ComicWorksInfo.ChapterDetail info : mDataList) {
                if ("0".equals(info.is_buy) && "0".equals(info.is_free)) {
                    if (TextUtils.isEmpty(info.price) || "null".equals(info.price) || "NULL".equals(info.price)) {
                        info.price = "0";
                    }
                    payPrice += Float.valueOf(info.price);
                }
            }
        }
        return payPrice + "";
    }

    //获取选中的索引
    public int getCheckIndex() {
        // Returns the last checked index, or -1 if none is checked; updateCheck and setReadCur
        // leave at most one chapter checked.
        int checkIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isCheck) {
                checkIndex = i;
            }
        }
        return checkIndex;
    }

    //记录最后一个免费章节的索引
    private void getFirstNeedBuyIndex() {
        // Scans the whole list, so the last free chapter wins; for example, is_free values "1",
        // "1", "0" give index 1.
        for (int i = 0; i < mDataList.size(); i++) {
            if ("1".equals(mDataList.get(i).is_free)) {
                mFirstNeedBuyIndex = i;
            }
        }
    }

    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        View parentView;
        TextView tvChapterName, tvAllPrice, tvUnlockAll;
        ImageView ivClose, ivCheck, ivCfunVal;
        LinearLayout layoutBuyAll, layoutNeedBuy;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            // parentView is the item root and receives the row click listener in onBindViewHolder.
            this.parentView = itemView;
            tvChapterName = itemView.findViewById(R.id.tvChapterName);
            tvAllPrice = itemView.findViewById(R.id.tvAllPrice);
            ivClose = itemView.findViewById(R.id.ivClose);
            ivCheck = itemView.findViewById(R.id.ivCheck);
            layoutNeedBuy = itemView.findViewById(R.id.layoutNeedBuy);
            layoutBuyAll = itemView.findViewById(R.id.layoutBuyAll);
            ivCfunVal = itemView.findViewById(R.id.ivCfunVal);
            tvUnlockAll = itemView.findViewById(R.id.tvUnlockAll);

        }
    }
}
