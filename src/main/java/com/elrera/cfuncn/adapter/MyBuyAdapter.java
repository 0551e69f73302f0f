/*
 * Binds a list of comic entries into rows of the item_my_buy layout, showing cover, title, author,
 * hashtag-style labels, local reading progress and formatted comment and like counts. The list
 * passed in is held by reference: addData swaps in a new list, setData appends to the held one,
 * and both then redraw every row. Each bind looks up the comic's reading record in the local DAO.
 * Taps on the like icon, the like count or the whole row go to one OnItemClickListener as a
 * position and an ACT_ code.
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
import com.elrera.cfuncn.bean.ComicInfo;
import com.elrera.cfuncn.dao.DaoManager;
import com.elrera.cfuncn.dao.ReadComicRecord;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

public class MyBuyAdapter extends RecyclerView.Adapter<MyBuyAdapter.BuyViewHolder> {
    /**
     * Action codes passed as the second argument of onItemClick; the like icon and count send
     * ACT_FOND and the row sends ACT_ITEM.
     */
    public static final int ACT_COMMENT = 1;
    public static final int ACT_FOND = 2;
    public static final int ACT_ITEM = 3;
    private OnItemClickListener mItemClickListener;
    private Context mContext;
    private List<ComicInfo.Cartoon> mDataList;

    public MyBuyAdapter(Context context, List<ComicInfo.Cartoon> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Replaces the held list with the caller's list object rather than copying it, so later
     * changes the caller makes to that list appear here after the next refresh.
     */
    public void addData(List<ComicInfo.Cartoon> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, so that list must be mutable and not null; for example 10
     * held rows plus 5 new ones leave 15 rows, all redrawn.
     */
    public void setData(List<ComicInfo.Cartoon> dataList) {
        mDataList.addAll(mDataList.size(), dataList);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BuyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_buy, null);
        return new BuyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BuyViewHolder holder, final int position) {
        // The cover path goes through APIConstants.getImageUrl before ImageLoadUtil loads it into
        // the row image.
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).cover), holder.ivProductImg);
        holder.tvProductTitle.setText(mDataList.get(position).title);
        holder.tvProductAuthor.setText(mDataList.get(position).author);
        if (mDataList.get(position) != null) {
            // Builds one tag line such as "#A #B " by putting '#' before each non-null label's
            // localized text and a space after it; null entries in the label list are skipped.
            StringBuffer buffer = new StringBuffer();
            for (ComicInfo.LabelInfo labelInfo : mDataList.get(position).label) {
                if (labelInfo != null) {
                    buffer.append("#");
                    buffer.append(LocalUtil.getComicLabel(labelInfo));
                    buffer.append(" ");
                }
            }
            holder.tvProductTag.setText("" + buffer.toString());
        }
        // A result of 0 means no reading record exists, so the progress text is hidden with
        // INVISIBLE and keeps its space in the layout; otherwise the chapter number is placed
        // between the read_index1 and read_index2 strings. The DAO is queried once for this test
        // and again for the text.
        if (getCurReadChapter(mDataList.get(position).id) != 0) {
            holder.tvReadProgress.setVisibility(View.VISIBLE);
            holder.tvReadProgress.setText(ResUtil.getString(R.string.read_index1) + getCurReadChapter(mDataList.get(position).id) + ResUtil.getString(R.string.read_index2));
        } else {
            holder.tvReadProgress.setVisibility(View.INVISIBLE);
        }
        // A count of "-1", or an empty or null string, is shown as "0"; any other value goes
        // through AppUtil.getFormatNum.
        holder.tvComment.setText(!"-1".equals(mDataList.get(position).comment_num) && !TextUtils.isEmpty(mDataList.get(position).comment_num) ? AppUtil.getFormatNum(mDataList.get(position).comment_num) : "0");
        holder.tvFond.setText(!"-1".equals(mDataList.get(position).fond_num) && !TextUtils.isEmpty(mDataList.get(position).fond_num) ? AppUtil.getFormatNum(mDataList.get(position).fond_num) : "0");
        // The like flag is recomputed from is_fond on every bind, so it is true only when is_fond
        // is exactly "1", and that flag picks the pressed or unpressed heart.
        mDataList.get(position).like = "1".equals(mDataList.get(position).is_fond);
        if (mDataList.get(position).like) {
            holder.ivFond.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_pressed));
        } else {
            holder.ivFond.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_unpressed));
        }

        // Each listener captures the position the row had when it was bound, and nothing is sent
        // while no listener is set.
        holder.ivFond.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Reads the stored reading record for a comic id and parses its current chapter as an int. No
     * record gives 0, and a chapter string that is not a decimal integer makes Integer.valueOf
     * throw NumberFormatException.
     */
    private int getCurReadChapter(String id) {
        ReadComicRecord record = DaoManager.create().query(id);
        return record == null ? 0 : Integer.valueOf(record.getChapterCur());
    }

    public static class BuyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProductImg;
        TextView tvProductTitle;
        TextView tvProductAuthor;
        TextView tvProductTag;
        TextView tvReadProgress;
        TextView tvComment;
        ImageView ivFond;
        TextView tvFond;

        public BuyViewHolder(View view) {
            super(view);
            ivProductImg = view.findViewById(R.id.ivProductImg);
            tvProductTitle = view.findViewById(R.id.tvProductTitle);
            tvProductAuthor = view.findViewById(R.id.tvProductAuthor);
            tvProductTag = view.findViewById(R.id.tvProductTag);
            tvReadProgress = view.findViewById(R.id.tvReadProgress);
            tvComment = view.findViewById(R.id.tvComment);
            // The like views are looked up under the layout's ivGood and tvGood ids.
            ivFond = view.findViewById(R.id.ivGood);
            tvFond = view.findViewById(R.id.tvGood);
        }
    }

    /**
     * Receives the bound position and one of the ACT_ codes.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int action);
    }
}
