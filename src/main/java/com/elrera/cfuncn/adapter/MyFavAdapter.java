/*
 * Binds a list of favorite comics into item_my_buy rows, showing cover, title, author, hashtag
 * labels, local reading progress and formatted comment and like counts. Unlike the purchase list,
 * every row gets the pressed heart without reading any per-item like flag. The list is held by
 * reference: addData replaces it and setData appends to it, with a full redraw after each. Taps on
 * the like icon, the like count or the row go to one optional listener as a position plus ACT_FOND
 * or ACT_ITEM.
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
import com.elrera.cfuncn.bean.ComicInfo;
import com.elrera.cfuncn.dao.DaoManager;
import com.elrera.cfuncn.dao.ReadComicRecord;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

public class MyFavAdapter extends RecyclerView.Adapter<MyFavAdapter.CartoonViewHolder> {
    /**
     * Action codes sent to onItemClick: ACT_FOND comes from the like icon and count, and ACT_ITEM
     * comes from the row.
     */
    public static final int ACT_COMMENT = 1;
    public static final int ACT_FOND = 2;
    public static final int ACT_ITEM = 3;
    private OnItemClickListener mItemClickListener;
    private Context mContext;
    private List<ComicInfo.Cartoon> mDataList;

    public MyFavAdapter(Context context, List<ComicInfo.Cartoon> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Swaps in the caller's list object itself rather than a copy.
     */
    public void addData(List<ComicInfo.Cartoon> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list; 8 rows plus 4 new ones give 12, all redrawn.
     */
    public void setData(List<ComicInfo.Cartoon> dataList) {
        mDataList.addAll(mDataList.size(), dataList);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CartoonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_buy, null);
        return new CartoonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartoonViewHolder holder, final int position) {
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).cover), holder.ivProductImg);
        holder.tvProductTitle.setText(mDataList.get(position).title);
        holder.tvProductAuthor.setText(mDataList.get(position).author);
        // A null or empty label list sets a single space as the tag text, so a recycled row never
        // keeps the previous row's tags.
        if (mDataList.get(position).label == null || mDataList.get(position).label.size() <= 0) {
            holder.tvProductTag.setText(" ");
        } else {
            // Each label is written as "#", its localized text and a space, giving for example "#A
            // #B "; every entry is passed to LocalUtil.getComicLabel as it is.
            StringBuffer buffer = new StringBuffer();
            for (ComicInfo.LabelInfo labelInfo : mDataList.get(position).label) {
                buffer.append("#");
                buffer.append(LocalUtil.getComicLabel(labelInfo));
                buffer.append(" ");
            }
            holder.tvProductTag.setText("" + buffer.toString());
        }
        // The heart is set to the pressed drawable for every row, whatever the item's data holds.
        holder.ivGood.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_pressed));
        // No reading record gives 0 and hides the progress text with INVISIBLE; otherwise the
        // chapter number sits between read_index1 and read_index2. The DAO is queried once for the
        // test and again for the text.
        if (getCurReadChapter(mDataList.get(position).id) != 0) {
            holder.tvReadProgress.setVisibility(View.VISIBLE);
            holder.tvReadProgress.setText(ResUtil.getString(R.string.read_index1) + getCurReadChapter(mDataList.get(position).id) + ResUtil.getString(R.string.read_index2));
        } else {
            holder.tvReadProgress.setVisibility(View.INVISIBLE);
        }
        // Counts go straight to getFormatNum, without the purchase list's mapping of "-1" or empty
        // values to "0".
        holder.tvComment.setText(AppUtil.getFormatNum(mDataList.get(position).comment_num));
        holder.tvFond.setText(AppUtil.getFormatNum(mDataList.get(position).fond_num));

        // The listeners capture the bind-time position and are skipped while no listener is set.
        holder.ivGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_FOND);
                }
            }
        });
        holder.tvFond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_FOND);
                }
            }
        });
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
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class CartoonViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProductImg;
        TextView tvProductTitle;
        TextView tvProductAuthor;
        TextView tvProductTag;
        TextView tvReadProgress;
        TextView tvComment;
        ImageView ivGood;
        TextView tvFond;

        public CartoonViewHolder(View view) {
            super(view);
            ivProductImg = view.findViewById(R.id.ivProductImg);
            tvProductTitle = view.findViewById(R.id.tvProductTitle);
            tvProductAuthor = view.findViewById(R.id.tvProductAuthor);
            tvProductTag = view.findViewById(R.id.tvProductTag);
            tvReadProgress = view.findViewById(R.id.tvReadProgress);
            tvComment = view.findViewById(R.id.tvComment);
            ivGood = view.findViewById(R.id.ivGood);
            tvFond = view.findViewById(R.id.tvGood);
        }
    }

    /**
     * Parses the stored current chapter for the comic id; no record gives 0, and a non-numeric
     * chapter string makes Integer.valueOf throw NumberFormatException.
     */
    private int getCurReadChapter(String id) {
        ReadComicRecord record = DaoManager.create().query(id);
        return record == null ? 0 : Integer.valueOf(record.getChapterCur());
    }

    /**
     * Receives the bound position and one of the ACT_ codes.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int action);
    }
}
