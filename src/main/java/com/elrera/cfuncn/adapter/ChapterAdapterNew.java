/*
 * Binds a list of comic chapters to RecyclerView rows, showing each chapter's title, description,
 * cover and price or free badge, plus a mark on the chapter being read. What a row shows depends
 * on the login state from LoginHelper, the whole-book flags set by setBuy and setIsFree, and each
 * chapter's is_free and is_buy strings. Selection lives in each chapter's isCheck flag: setReadCur
 * and row clicks set it, and getCheckIndex reads it back. getPayPrice adds up the prices of paid
 * chapters that have not been bought. Because rows are recycled, onBindViewHolder sets visibility
 * and colour explicitly in every branch it takes.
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
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.bean.ComicWorksInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

/**
 * 漫画章节Adapter
 */
public class ChapterAdapterNew extends RecyclerView.Adapter<ChapterAdapterNew.ChapterViewHolder> {
    private Context mContext;
    private List<ComicWorksInfo.ChapterDetail> mDataList;
    /**
     * Text shown in tvAllPrice on every row, followed by a space; stays null until setAllPrice is
     * called.
     */
    private String mAllPrice;
    /**
     * When true, every chapter counts as owned: price, lock and unlock views are hidden, and
     * clicking any row moves the selection.
     */
    private boolean mAllBuy;//是否全本购买
    private boolean mIsFree;//是否免费
    /**
     * Rows above this index are greyed as already read; it is only changed by setReadCur.
     */
    private int mComicReadCurIndex;//当前阅读章节的位置
    /**
     * Filled once by getFirstNeedBuyIndex in the constructor and left unchanged by setData, so it
     * reflects the first list given.
     */
    private int mFirstNeedBuyIndex;//最后一个免费章节的索引
    private final OnItemClickListener mClickListener;

    /**
     * The list must be non-null here, because getFirstNeedBuyIndex walks it straight away.
     */
    public ChapterAdapterNew(Context context, List<ComicWorksInfo.ChapterDetail> list, OnItemClickListener clickListener) {
        this.mContext = context;
        this.mDataList = list;
        this.mClickListener = clickListener;
        getFirstNeedBuyIndex();
    }


    /**
     * The held list is cleared in place before being replaced by a different one.
     */
    public void setData(List<ComicWorksInfo.ChapterDetail> list) {
        // Only a different list object causes a clear, so passing the adapter's own list back just
        // refreshes it. Clearing empties the caller's previous list in place.
        if (mDataList != list) {
            mDataList.clear();
        }
        this.mDataList = list;
        notifyDataSetChanged();
    }


    public List<ComicWorksInfo.ChapterDetail> getData() {
        return mDataList;
    }

    public void setAllPrice(String allPrice) {
        this.mAllPrice = allPrice;
    }

    public void setBuy(boolean isBuy) {
        this.mAllBuy = isBuy;
    }

    public void setIsFree(boolean isFree) {
        this.mIsFree = isFree;
    }

    /**
     * 设置当前阅读的章节位置，并选中该章节
     */
    public void setReadCur(int cur) {
        LogUtil.d("正在读....." + mComicReadCurIndex);
        this.mComicReadCurIndex = cur;
        // An index outside the list still becomes the read position but changes no isCheck flags.
        // No notify is issued, so the caller must refresh the views.
        if (mDataList != null && mDataList.size() > mComicReadCurIndex) {
            mDataList.get(mComicReadCurIndex).isCheck = true;
            // Leaves exactly one chapter checked, which is what getCheckIndex relies on.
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
        // Inflated with no parent, so the root layout params of item_chapter_new are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chapter_new, null);
        ChapterViewHolder chapterViewHolder = new ChapterViewHolder(view);
        return chapterViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ChapterViewHolder holder, final int position) {
        // Empty or null titles and descriptions become "" so a recycled row never keeps text from
        // an earlier chapter.
        holder.tvChapterName.setText(TextUtils.isEmpty(mDataList.get(position).title) ? "" : mDataList.get(position).title);
        holder.tvChapterSubDesc.setText(TextUtils.isEmpty(mDataList.get(position).desc) ? "" : mDataList.get(position).desc);
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).cover)
                , holder.ivAvatar, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
        holder.tvAllPrice.setText(mAllPrice + " ");
        LogUtil.d("漫画", "是否免费：" + mDataList.get(position).is_free);
        // When logged out, purchase state is ignored: every chapter shows its price with commas
        // from AppUtil.addComma, and the free badge then replaces it when is_free is "1".
        if (!LoginHelper.getInstance().isLogin()) {//未登录，显示所有未购买的价格
            holder.ivFree.setVisibility(View.GONE);
            holder.layoutFee.setVisibility(View.VISIBLE);
            holder.tvFeeVal.setText(TextUtils.isEmpty(mDataList.get(position).price) ? "" : AppUtil.addComma(mDataList.get(position).price));
            if ("1".equals(mDataList.get(position).is_free)) {
                holder.ivFree.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_free));
                holder.ivFree.setVisibility(View.VISIBLE);
                holder.layoutFee.setVisibility(View.GONE);
            }

        } else {
            // When logged in, each chapter falls into one of three cases: paid and not bought
            // shows the price and currency icon, paid and bought shows neither, and free shows the
            // free badge.
            if ("0".equals(mDataList.get(position).is_free) && "0".equals(mDataList.get(position).is_buy)) {//收费&&未购买,
                holder.ivFree.setVisibility(View.GONE);
                holder.layoutFee.setVisibility(View.VISIBLE);
                holder.tvFeeVal.setText(TextUtils.isEmpty(mDataList.get(position).price) ? "" : AppUtil.addComma(mDataList.get(position).price));
                LocalUtil.setMarket(holder.ivFeeVal, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);
            } else if ("0".equals(mDataList.get(position).is_free) && "1".equals(mDataList.get(position).is_buy)) {//收费&&已购买
                holder.ivFree.setVisibility(View.GONE);
                holder.layoutFee.setVisibility(View.GONE);
            } else if ("1".equals(mDataList.get(position).is_free)) {//免费
                holder.ivFree.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_free));
                holder.ivFree.setVisibility(View.VISIBLE);
                holder.layoutFee.setVisibility(View.GONE);
            }
        }
        // The whole-book purchase overrides the per-chapter price views set above, hiding the
        // price, the lock icon and both unlock prompts.
        if (mAllBuy) {//全本购买
            holder.ivFree.setVisibility(View.GONE);
            holder.layoutFee.setVisibility(View.GONE);
            holder.ivClose.setVisibility(View.INVISIBLE);
            holder.layoutNeedBuy.setVisibility(View.GONE);
            if (!mIsFree) {//非免费
                if (mFirstNeedBuyIndex == position) {
                    holder.layoutBuyAll.setVisibility(View.GONE);
                } else {
                    holder.layoutBuyAll.setVisibility(View.GONE);
                }
            } else {
                holder.layoutBuyAll.setVisibility(View.GONE);
            }
        } else {//非全本购买，显示是否免费
            holder.layoutBuyAll.setVisibility(View.GONE);
            // The unlock text and currency icon are still filled for the row at
            // mFirstNeedBuyIndex, even though its layout stays hidden.
            if (mFirstNeedBuyIndex == position) {
                holder.layoutNeedBuy.setVisibility(View.GONE);
                holder.tvUnlockAll.setText(ResUtil.getString(R.string.open_all));
                LocalUtil.setMarket(holder.ivCfunVal, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);
            } else {
                holder.layoutNeedBuy.setVisibility(View.GONE);
            }
            if ("1".equals(mDataList.get(position).is_free)) {//免费
                holder.ivClose.setVisibility(View.GONE);
            } else {//非免费
                // This greys paid chapters before the read position. When logged in, the block
                // below sets the colours again, and its result is the one shown.
                if (position < mComicReadCurIndex) {
                    holder.tvChapterName.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                } else {
                    holder.tvChapterName.setTextColor(ResUtil.getColor(R.color.black_303));
                }
                holder.ivClose.setVisibility(View.VISIBLE);
            }
        }


        // Only logged-in users see the "reading" label and check mark. The checked row keeps its
        // description to one ellipsized line.
        if (LoginHelper.getInstance().isLogin()) {
            if (mDataList.get(position).isCheck) {//选中效果
                holder.tvChapterSubDesc.setMaxLines(1);
                holder.tvChapterSubDesc.setEllipsize(TextUtils.TruncateAt.END);
                holder.ivCheck.setVisibility(View.VISIBLE);
                holder.tvCurRead.setVisibility(View.VISIBLE);
                holder.tvCurRead.setText(ResUtil.getString(R.string.comic_reading));
            } else {
                if (position < mComicReadCurIndex) {//小于阅读进度
                    holder.tvChapterName.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                    holder.tvChapterSubDesc.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                    holder.layoutCircleShade.setVisibility(View.VISIBLE);
                    // Among chapters before the read position, only those that are bought or free
                    // stay grey with the shade overlay. Paid, unbought ones return to normal
                    // colours, so they still look locked.
                    if (!"1".equals(mDataList.get(position).is_buy) && !"1".equals(mDataList.get(position).is_free)) {//未购买且收费
                        holder.tvChapterName.setTextColor(ResUtil.getColor(R.color.black_303));
                        holder.tvChapterSubDesc.setTextColor(ResUtil.getColor(R.color.black_909));
                        holder.layoutCircleShade.setVisibility(View.GONE);
                    }
                } else {//大于阅读进度
                    holder.tvChapterName.setTextColor(ResUtil.getColor(R.color.black_303));
                    holder.tvChapterSubDesc.setTextColor(ResUtil.getColor(R.color.black_909));
                    holder.layoutCircleShade.setVisibility(View.GONE);
                }
                holder.tvCurRead.setVisibility(View.GONE);
                holder.ivCheck.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.tvCurRead.setVisibility(View.GONE);
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }


        // The listener uses the position captured when the row was bound. The selection only moves
        // to a paid chapter when the whole book is bought, but the callback runs on every click.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllBuy) {//全本购买
                    updateCheck(position);
                } else {//非全本购买
                    if ("1".equals(mDataList.get(position).is_free)) {//跳转至免费的章节
                        updateCheck(position);
                    }

                }
                if (mClickListener != null) {
                    // Flag 0 marks a chapter click, as the listener interface documents.
                    mClickListener.onItemClick(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, but the other methods assume a non-null list.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 更新选中
     */
    private void updateCheck(int position) {
        mDataList.get(position).isCheck = true;
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != position) {
                mDataList.get(i).isCheck = false;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 获取支付价钱
     */
    public String getPayPrice() {
        // For example, unbought paid chapters priced "3" and "2.5" add up to 5.5, which is
        // returned as "5.5". With none, the result is "0.0".
        float total = 0;
        if (mDataList != null) {
            for (ComicWorksInfo.ChapterDetail cd : mDataList) {
                if ("0".equals(cd.is_buy) && "0".equals(cd.is_free)) {//未购买&&收费
                    // Empty, "null" and "NULL" prices are written back to the chapter as "0", so
                    // the list itself is changed.
                    if (TextUtils.isEmpty(cd.price) || "null".equals(cd.price) || "NULL".equals(cd.price)) {
                        cd.price = "0";
                    }
                    // Any other price that is not a number makes Float.valueOf throw
                    // NumberFormatException.
                    float singlePrice = Float.valueOf(cd.price);

                    total += singlePrice;
                }
            }
        }


        return total + "";
    }


    /**
     * 获取选中item的索引
     */
    public int getCheckIndex() {
        // Returns -1 when nothing is checked. If several chapters were checked, the last one wins.
        int checkIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isCheck) {
                checkIndex = i;
            }
        }
        return checkIndex;
    }


    /**
     * 获取最后一个免费章节的索引位置
     */
    private void getFirstNeedBuyIndex() {
        // Records the index of the last chapter whose is_free is "1". If no chapter is free, the
        // field keeps its default of 0.
        for (int i = 0; i < mDataList.size(); i++) {
            if ("1".equals(mDataList.get(i).is_free)) {
                mFirstNeedBuyIndex = i;
            }
        }
    }


    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        View parentView;
        ImageView ivAvatar;
        TextView tvChapterName;
        TextView tvChapterSubDesc;
        ImageView ivFree;
        ImageView ivFeeVal;
        TextView tvFeeVal;
        View layoutFee;
        TextView tvCurRead;
        TextView tvAllPrice;
        ImageView ivClose;
        ImageView ivCheck;
        LinearLayout layoutNeedBuy;
        LinearLayout layoutBuyAll;
        ImageView ivCfunVal;
        TextView tvUnlockAll;
        View layoutCircleShade;

        /**
         * Looks up every child view once per holder so that binding never searches the layout.
         */
        public ChapterViewHolder(View itemView) {
            super(itemView);
            parentView = itemView;
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvChapterName = itemView.findViewById(R.id.tvChapterName);
            tvChapterSubDesc = itemView.findViewById(R.id.tvChapterSubDesc);
            ivFree = itemView.findViewById(R.id.ivFree);
            ivFeeVal = itemView.findViewById(R.id.ivFeeVal);
            tvFeeVal = itemView.findViewById(R.id.tvFeeVal);
            layoutFee = itemView.findViewById(R.id.layoutFee);
            tvCurRead = itemView.findViewById(R.id.tvCurRead);
            tvAllPrice = itemView.findViewById(R.id.tvAllPrice);
            ivClose = itemView.findViewById(R.id.ivClose);
            ivCheck = itemView.findViewById(R.id.ivCheck);
            layoutNeedBuy = itemView.findViewById(R.id.layoutNeedBuy);
            layoutBuyAll = itemView.findViewById(R.id.layoutBuyAll);
            ivCfunVal = itemView.findViewById(R.id.ivCfunVal);
            tvUnlockAll = itemView.findViewById(R.id.tvUnlockAll);
            layoutCircleShade = itemView.findViewById(R.id.layoutCircleShade);
        }
    }


    /**
     * 0：章节点击
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int flag);
    }


}
