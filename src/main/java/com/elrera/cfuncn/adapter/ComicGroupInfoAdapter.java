/*
 * Shows the chat groups attached to a comic as RecyclerView rows, each with an avatar, id, name,
 * member count and a join or chat button. The button label and its clickability come from two
 * things: a member count of "500", and the flag set by setIsGroupMemeber. That flag has no effect
 * until the rows are rebound. Button taps go to the OnItemClickListener, if one is registered,
 * along with the row position.
 */
package com.elrera.cfuncn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.ComicWorksInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

/**
 * 漫画群组adapter
 */
public class ComicGroupInfoAdapter extends RecyclerView.Adapter<ComicGroupInfoAdapter.GroupViewHolder> {
    private Context mContext;
    private List<ComicWorksInfo.GroupDetail> mDataList;
    private OnItemClickListener mItemClickListener;
    /**
     * Chooses between the "chat" and "join now" button labels for groups that are not full.
     */
    private boolean mIsMem;
    private String mAvatarPath;
    private String mUserRole;

    public ComicGroupInfoAdapter(Context context, List<ComicWorksInfo.GroupDetail> list) {
        this.mContext = context;
        this.mDataList = list;


    }


    public List<ComicWorksInfo.GroupDetail> getData() {
        return mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Stores the path and rebinds every row.
     */
    public void refreshAvatar(String path) {
        this.mAvatarPath = path;
        notifyDataSetChanged();
    }

    /**
     * No notify is issued here, so the new state only shows on the next bind.
     */
    public void setIsGroupMemeber(boolean isMem) {
        this.mIsMem = isMem;

    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comic_group_info, null);
        GroupViewHolder groupViewHolder = new GroupViewHolder(view);
        return groupViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, final int position) {
        ImageLoadUtil.load(mContext
                , APIConstants.getImageUrl(mDataList.get(position).avatar)
                , holder.ivAvatar, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
        // The id and name come straight from the bean; the layout does not format them.
        holder.tvNO.setText(mDataList.get(position).id);
        holder.tvName.setText(mDataList.get(position).name);
        // A missing count is shown as "0", and the full-group check below compares against this
        // same defaulted string.
        String member_num = !TextUtils.isEmpty(mDataList.get(position).member_num) ? mDataList.get(position).member_num : "0";
        holder.tvCurNum.setText(ResUtil.getString(R.string.comic_group_chating_num, member_num));
        // A count of exactly "500" counts as full and takes priority over membership. Any other
        // value, including higher ones, shows a normal button.
        if ("500".equals(member_num)) {//已到最大人数
            holder.btOperate.setText(ResUtil.getString(R.string.comic_group_join_full));
            holder.btOperate.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_buy_press_top_white));
            holder.btOperate.setClickable(false);
        } else if (mIsMem) {
            holder.btOperate.setText(ResUtil.getString(R.string.happy_group_chat));
            holder.btOperate.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_buy_selector_top));
            holder.btOperate.setClickable(true);
        } else {
            holder.btOperate.setText(ResUtil.getString(R.string.comic_group_join_now));
            holder.btOperate.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_buy_selector_top));
            holder.btOperate.setClickable(true);
        }
        // Only type "1" shows the cos icon. INVISIBLE keeps its space, so the row layout does not
        // shift.
        if ("1".equals(mDataList.get(position).type)) {//cos群
            holder.ivCos.setVisibility(View.VISIBLE);
        } else {
            holder.ivCos.setVisibility(View.INVISIBLE);
        }


        // The click always reports flag 0 and the position captured at bind time.
        holder.btOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, 0);

                }
            }
        });
        // This has to run after setOnClickListener, because setting a listener makes the view
        // clickable again. Without it, full groups would accept taps.
        holder.btOperate.setClickable(!"500".equals(member_num));
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty RecyclerView rather than a crash.
        return mDataList == null ? 0 : mDataList.size();
    }


    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvNO;
        TextView tvName;
        ImageView ivAvatar;
        TextView tvCurNum;
        ImageView ivCos;
        Button btOperate;

        public GroupViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tvNO = itemView.findViewById(R.id.tvNO);
            tvName = itemView.findViewById(R.id.tvName);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvCurNum = itemView.findViewById(R.id.tvCurNum);
            ivCos = itemView.findViewById(R.id.ivCos);
            btOperate = itemView.findViewById(R.id.btOperate);

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position, int flag);
    }


}
