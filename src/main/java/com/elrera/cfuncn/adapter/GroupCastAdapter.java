/*
 * Shows a list of group roles as rows with an avatar, a name, a waiting count and one operate
 * button, and reports button taps to an OnItemClickListener as a position plus an action code. The
 * button's state depends on the logged-in user's id from UserCache. If that id is the role's
 * curr_user, the button shows "playing" and is disabled. If the id is in the role's play_queue,
 * the button offers leaving the queue. Otherwise it offers joining the queue, disabled when
 * isPlaying or isQueuing finds the user playing or queuing on another role. Every bind also
 * overwrites the shared mAction and mPlaying fields.
 */
package com.elrera.cfuncn.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.elrera.cfuncn.bean.GroupInfoList;
import com.elrera.cfuncn.dao.DaoManager;
import com.elrera.cfuncn.dao.ReadComicRecord;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

public class GroupCastAdapter extends RecyclerView.Adapter<GroupCastAdapter.MyViewHolder> {

    /**
     * Action codes: the two queue codes are passed to onItemClick, and all three are stored in
     * mAction by setState.
     */
    public static final int ACT_ROLE_PLAYING = 3;//角色扮演中
    public static final int ACT_ROLE_QUEUE = 1;//角色扮演排队
    public static final int ACT_ROLE_QUEUE_LEAVE = 2;//角色扮演退出排队
    private OnItemClickListener mItemClickListener;
    private List<GroupInfoList.GroupRole> mDataList;
    private Context mContext;
    private boolean mScroll;
    /**
     * Overwritten by every bind whose queue list is non-null, so it holds the case of the row
     * bound last, not of any particular row.
     */
    private int mAction;
    /**
     * True only when the row bound last was the one the current user is playing; it is reset to
     * false by each bind of another row.
     */
    private boolean mPlaying;

    public GroupCastAdapter(Context mContext, List<GroupInfoList.GroupRole> list) {
        this.mContext = mContext;
        mDataList = list;
    }

    //setOnItemClickListener 和OnItemClickListener是自定义方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Replaces the list reference rather than copying it, so the adapter and the caller share one
     * list from here on.
     */
    public void addData(List<GroupInfoList.GroupRole> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the current list, which must be non-null. Because the list reference
     * is shared, the caller's list grows as well.
     */
    public void setData(List<GroupInfoList.GroupRole> list) {
        mDataList.addAll(mDataList.size(), list);
        notifyDataSetChanged();
    }

    public List<GroupInfoList.GroupRole> getData() {
        return mDataList;
    }

    //创建viewHolder
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_ attributes on the item layout's root are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_cast, null);
        return new MyViewHolder(view);
    }

    //绑定viewHolder
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // An empty icon or an invalid context clears the image, so a recycled holder does not keep
        // the avatar from its earlier row.
        LogUtil.d("===cover===" + mDataList.get(position).icon);
        if (!TextUtils.isEmpty(mDataList.get(position).icon) && AppUtil.isValidContext(mContext)) {
            ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).icon), holder.ivAvatar);
        } else {
            holder.ivAvatar.setImageDrawable(null);
        }
        holder.tvName.setText(mDataList.get(position).name);

        //设置状态
        setState(holder, position);

    }

    /**
     * Chooses one of three button states for the row at position and wires its click action.
     */
    private void setState(final MyViewHolder holder, final int position) {
        // Both flags scan the whole list on every bind, so binding n rows costs about n²
        // comparisons.
        boolean isPlaying = isPlaying();
        boolean isQueuing = isQueuing();
        List<String> list = mDataList.get(position).play_queue;
        // Assumes a logged-in user whose info is non-null; a null here throws.
        String id = UserCache.getUserInfo().info.id;
        String currUser = mDataList.get(position).curr_user;
        // With a null play_queue this method leaves the holder untouched; all code inside assumes
        // the list exists.
        if (list != null) {
            int colorPlay = ResUtil.getColor(R.color.green_44D);
            int colorQueueLeave = ResUtil.getColor(R.color.blue_light);
            int colorDisable = ResUtil.getColor(R.color.gray_C0C);
            // All three backgrounds are rebuilt on each bind from a colour and the same 13dp
            // value.
            GradientDrawable dwPlay = AppUtil.getDrawable(colorPlay, colorPlay, 0, AppUtil.dip2px(mContext, 13));
            GradientDrawable dwQueueLeave = AppUtil.getDrawable(colorQueueLeave, colorQueueLeave, 0, AppUtil.dip2px(mContext, 13));
            GradientDrawable dwDisable = AppUtil.getDrawable(colorDisable, colorDisable, 0, AppUtil.dip2px(mContext, 13));
            String txtQueue = ResUtil.getString(R.string.group_role_state_queue);
            String txtQueueLeave = ResUtil.getString(R.string.group_role_state_queue_leave);
            String txtPlaying = ResUtil.getString(R.string.group_role_state_playing);

            int size = mDataList.get(position).play_queue.size();
            // The queue length is formatted into the wait-count string; for example, a queue ["5",
            // "9"] gives "2".
            holder.tvWaitNum.setText(ResUtil.getString(R.string.group_role_wait_num, "" + size));
            // Example with user id "7". If curr_user is "7", the playing branch runs. If curr_user
            // is "3" and the queue is ["7"], the leave branch runs. If curr_user is "3" and the
            // queue is ["5"], the join branch runs.
            if (!id.equals(currUser)) {
                if (!list.contains(id)) {
                    holder.btOperate.setBackground(dwPlay);
                    holder.btOperate.setText(txtQueue);
                    mAction = ACT_ROLE_QUEUE;
                    // The listener captures the position as bound, which stays correct because
                    // every data change here goes through notifyDataSetChanged and a full rebind.
                    holder.btOperate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(position, ACT_ROLE_QUEUE);
                            }
                        }
                    });
                    //setOnClickListener会恢复可点击，需在其后禁用
                    if (isQueuing || isPlaying) {
                        // The user is not in this row's queue, so a true isQueuing means they wait
                        // for another role. The button keeps its join text but gets the grey
                        // background and cannot be tapped.
                        holder.btOperate.setBackground(dwDisable);
                        holder.btOperate.setClickable(false);
                    }
                } else {
                    // The leave-queue button stays enabled even when the user is playing
                    // elsewhere.
                    holder.btOperate.setBackground(dwQueueLeave);
                    holder.btOperate.setText(txtQueueLeave);
                    mAction = ACT_ROLE_QUEUE_LEAVE;
                    holder.btOperate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(position, ACT_ROLE_QUEUE_LEAVE);
                            }
                        }
                    });
                }
                mPlaying = false;
            } else {
                // The click listener is cleared and the button disabled, so a recycled holder does
                // not keep the listener from its earlier row.
                holder.btOperate.setOnClickListener(null);
                holder.btOperate.setClickable(false);
                holder.btOperate.setBackground(dwDisable);
                holder.btOperate.setText(txtPlaying);
                mAction = ACT_ROLE_PLAYING;
                mPlaying = true;
            }

        }
    }

    @Override
    public int getItemCount() {
        // Only this method tolerates a null list; isPlaying, isQueuing and setData assume it is
        // non-null.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setScrolling(boolean scroll) {
        mScroll = scroll;
    }


    //获取漫画当前阅读章节

    private int getCurReadChapter(String comicId) {
        // Looks up the read record by comic id and returns 0 when there is none. Otherwise it
        // parses chapterCur, and Integer.valueOf throws on non-numeric text.
        ReadComicRecord comicReadRecord = DaoManager.create().query(comicId);
        return comicReadRecord == null ? 0 : Integer.valueOf(comicReadRecord.getChapterCur());
    }

    //定义自己的监听器
    public interface OnItemClickListener {
        /**
         * pos is the adapter position, and aciton is ACT_ROLE_QUEUE or ACT_ROLE_QUEUE_LEAVE.
         */
        void onItemClick(int pos, int aciton);
    }

    //获取当前用户是否进入角色扮演
    public boolean isPlaying() {
        // True when the user's id equals curr_user of any role; the scan stops at the first match.
        boolean bl = false;
        for (GroupInfoList.GroupRole i : mDataList) {
            if (UserCache.getUserInfo().info.id.equals(i.curr_user)) {
                bl = true;
                break;
            }
        }
        return bl;
    }

    //获取当前用户是否排队
    public boolean isQueuing() {
        // True when the user's id appears in any role's play_queue. After a match the outer loop
        // keeps scanning, but the result cannot go back to false.
        boolean bl = false;
        for (GroupInfoList.GroupRole i : mDataList) {
            // Like setState, this skips null queues; the break only leaves the inner loop.
            if (i.play_queue == null) {
                continue;
            }
            for (String s : i.play_queue) {
                if (UserCache.getUserInfo().info.id.equals(s)) {
                    bl = true;
                    break;
                }
            }
        }
        return bl;
    }

    /**
     * Resolves the four child views once per inflated row, so binds do not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvWaitNum;
        Button btOperate;

        public MyViewHolder(View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvWaitNum = itemView.findViewById(R.id.tvWaitNum);
            btOperate = itemView.findViewById(R.id.btOperate);
        }
    }
}
