/*
 * Binds a list of square posts to RecyclerView rows. Each row shows the poster's name, avatar and
 * time, the post text, an optional chat-group strip with a join-reward badge, and an optional
 * serial card with cover, title, author, tags and description. The list is held by reference:
 * addData replaces it, setData appends to it, and both redraw every row. onBindViewHolder sets
 * every view on each bind, since holders are reused. It also wires taps on the content area,
 * avatar, share icon and group strip to one OnItemClickListener, which receives the row position
 * and an ACT_ action code.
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
import com.elrera.cfuncn.bean.ComicInfo;
import com.elrera.cfuncn.bean.SquareInfo;
import com.elrera.cfuncn.dao.DaoManager;
import com.elrera.cfuncn.dao.ReadComicRecord;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.TimeUtil;

import java.util.List;

public class SquareAdapter extends RecyclerView.Adapter<SquareAdapter.SquareViewHolder> {

    /**
     * The context this adapter uses for inflating and image loading.
     */
    private Context mContext;
    /**
     * This is the list the caller passed in or last handed to addData; setData appends into it and
     * getData returns it, so changes made to it elsewhere show after the next notify.
     */
    private List<SquareInfo.SquareContent> mDataList;
    private boolean mScroll;

    //点击事件
    private OnItemClickListener mItemClickListener;

    /**
     * Action codes handed to OnItemClickListener.onItemClick; onBindViewHolder sends 3 through 6
     * from the avatar, content area, share icon and group strip.
     */
    public static final int ACT_FOND = 2;//点赞
    public static final int ACT_USER_INFO = 3;//查看用户信息
    public static final int ACT_COMIC_CONTENT = 4;//查看连载文章内容
    public static final int ACT_SHARE = 5;//分享
    public static final int ACT_CHAT_GROUP = 6;//聊天组


    public SquareAdapter(Context context, List<SquareInfo.SquareContent> dataList) {
        mContext = context;
        mDataList = dataList;
    }


    /**
     * 提供接口回调
     */
    public interface OnItemClickListener {
        /**
         * position is the adapter position captured when the row was bound, and action is one of
         * the ACT_ codes.
         */
        void onItemClick(int position, int action);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }


    /**
     * Stores the given list itself as the backing list instead of copying its items, then redraws
     * all rows.
     */
    public void addData(List<SquareInfo.SquareContent> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends the given items to the end of the current list in place, then redraws; the current
     * list must be non-null and mutable.
     */
    public void setData(List<SquareInfo.SquareContent> dataList) {
        mDataList.addAll(mDataList.size(), dataList);
        notifyDataSetChanged();
    }

    /**
     * 提供数据
     */
    public List<SquareInfo.SquareContent> getData() {
        // Returns the live backing list, so edits made by the caller change what the adapter
        // shows.
        return mDataList;
    }


    @NonNull
    @Override
    public SquareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_square, null);
        return new SquareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SquareViewHolder holder, int position) {

        holder.tvUsertName.setText(mDataList.get(position).nick);
        holder.tvTime.setText(TimeUtil.stampToDate(mDataList.get(position).created, "MM-dd HH:mm"));

        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).avatar), holder.ivUserAvatar);
        holder.tvComicNewDesc.setText(mDataList.get(position).content);
        holder.tvHappyGroupChat.setText(ResUtil.getString(R.string.happy_group_chat));
        // The group strip shows only when the post has a group with a non-empty hx_id; otherwise
        // both strip and badge are hidden so a recycled holder shows neither.
        if (mDataList.get(position).group != null && !TextUtils.isEmpty(mDataList.get(position).group.hx_id)) {
            //如果开启了群空投的成员数
            int airdropMemberNum = Integer.valueOf(mDataList.get(position).group.airdrop_member_num);
            int curMemberNum = Integer.valueOf(mDataList.get(position).group.curr_member_num);
            // The badge shows while airdrop is on ("1") and places remain: airdrop_member_num 50
            // and curr_member_num 48 give 2, so it shows, while 50 and 50 give 0 and it is hidden.
            if ("1".equals(mDataList.get(position).group.open_airdrop) && (airdropMemberNum - curMemberNum) > 0) {
                // The Korean variant of the badge image is used when LanguageUtil.isKr() is true.
                if (LanguageUtil.isKr()) {
                    holder.ivGroupJoinReward.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_group_join_reward_kr));
                } else {
                    holder.ivGroupJoinReward.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_group_join_reward));
                }
                holder.ivGroupJoinReward.setVisibility(View.VISIBLE);
            } else {
                holder.ivGroupJoinReward.setVisibility(View.GONE);
            }
            holder.layoutChatGroup.setVisibility(View.VISIBLE);
        } else {
            holder.layoutChatGroup.setVisibility(View.GONE);
            holder.ivGroupJoinReward.setVisibility(View.GONE);
        }


        // Holders are recycled, so a row without a cartoon clears the title, cover, tags and
        // description left from whatever row it last showed.
        if (mDataList.get(position).cartoon != null) {//有的不是连载，没有连载信息
            holder.tvProductTitle.setText(mDataList.get(position).cartoon.title);
            holder.tvProductAuthor.setText(mDataList.get(position).cartoon.author);
            ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).cartoon.cover),
                    holder.ivProductImg);

            // Each label becomes "#", then the text LocalUtil.getComicLabel returns for it, then a
            // space, so labels A and B give "#A #B ". A null or empty label list leaves a single
            // space.
            if (mDataList.get(position).cartoon.label != null && mDataList.get(position).cartoon.label.size() != 0) {
                StringBuffer sb = new StringBuffer();
                for (ComicInfo.LabelInfo labelInfo : mDataList.get(position).cartoon.label) {
                    LogUtil.d("查询Label：" + labelInfo.cn_name);
                    sb.append("#");
                    sb.append(LocalUtil.getComicLabel(labelInfo));
                    sb.append(" ");
                }
                holder.tvProductTag.setText(sb.toString());
            } else {
                holder.tvProductTag.setText(" ");
            }

            holder.tvProductDescribe.setVisibility(View.VISIBLE);
            holder.tvProductDescribe.setText(TextUtils.isEmpty(mDataList.get(position).cartoon.describe) ?
                    "" : mDataList.get(position).cartoon.describe);
        } else {
            holder.tvProductTitle.setText("");
            holder.tvProductAuthor.setText("");
            holder.ivProductImg.setImageDrawable(null);
            holder.tvProductTag.setText(" ");
            holder.tvProductDescribe.setText("");
            holder.tvProductDescribe.setVisibility(View.GONE);
        }

        // The read-progress line and the content background are reset on every bind whatever the
        // row holds, so no recycled holder keeps another state.
        holder.tvReadProgress.setVisibility(View.GONE);
        holder.layoutComicContent.setBackgroundColor(ResUtil.getColor(R.color.gray_F8F));

        //跳转到联载内容
        holder.layoutComicContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_COMIC_CONTENT);
                }
            }
        });

        //拦截整项点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //个人主页
        holder.ivUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(position, ACT_USER_INFO);
            }
        });

        //分享
        holder.ivSquareShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_SHARE);
                }
            }
        });

        //群聊
        holder.layoutChatGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_CHAT_GROUP);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }


    /**
     * Looks up each child view once at creation, so binding reuses the references.
     */
    public static class SquareViewHolder extends RecyclerView.ViewHolder {

        View layoutComicContent;//漫画内容
        ImageView ivUserAvatar;
        TextView tvUsertName;
        TextView tvTime;
        TextView tvComicNewDesc;//漫画更新显示的描述
        ImageView ivProductImg;
        TextView tvProductTitle;
        TextView tvProductAuthor;
        TextView tvProductTag;
        TextView tvProductDescribe;//作者语描述
        TextView tvReadProgress;//阅读记录
        ImageView ivGroupJoinReward;//加群有奖

        ImageView ivComment, ivFond;//评论，点赞
        TextView tvComment, tvFond;
        TextView tvHappyGroupChat;
        ImageView ivSquareShare;
        LinearLayout layoutChatGroup;//群聊


        public SquareViewHolder(View itemView) {
            super(itemView);
            layoutComicContent = itemView.findViewById(R.id.layoutMiddle);//包含中间所有元素
            ivUserAvatar = itemView.findViewById(R.id.ivUserAvatar);
            tvUsertName = itemView.findViewById(R.id.tvUsertName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvComicNewDesc = itemView.findViewById(R.id.tvComicNewDesc);
            ivProductImg = itemView.findViewById(R.id.ivProductImg);
            tvProductTitle = itemView.findViewById(R.id.tvProductTitle);
            tvProductAuthor = itemView.findViewById(R.id.tvProductAuthor);
            tvProductTag = itemView.findViewById(R.id.tvProductTag);
            tvProductDescribe = itemView.findViewById(R.id.tvDescribe);//作者语
            tvReadProgress = itemView.findViewById(R.id.tvReadProgress);//阅读记录
            ivGroupJoinReward = itemView.findViewById(R.id.ivGroupJoinReward);//加群有奖


            ivComment = itemView.findViewById(R.id.ivComment);
            tvComment = itemView.findViewById(R.id.tvComment);
            ivFond = itemView.findViewById(R.id.ivGood);
            tvFond = itemView.findViewById(R.id.tvGood);

            tvHappyGroupChat = itemView.findViewById(R.id.tvHappyGroupChat);
            ivSquareShare = itemView.findViewById(R.id.ivSquareShare);//分享
            layoutChatGroup = itemView.findViewById(R.id.layoutChatGroup);//群聊


            //只保留看详情和分享
            ivComment.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
            ivFond.setVisibility(View.GONE);
            tvFond.setVisibility(View.GONE);
        }
    }


    public void setScrolling(boolean scroll) {
        this.mScroll = scroll;
    }

    /**
     * 查询当前阅读的话数
     *
     * @param comicId
     */
    private int getCurReadChapter(String comicId) {
        ReadComicRecord comicRecord = DaoManager.create().query(comicId);
        // A comic with no stored read record counts as chapter 0; otherwise the record's
        // chapterCur string is parsed.
        return comicRecord == null ? 0 :
                Integer.valueOf(comicRecord.getChapterCur());
    }


}
