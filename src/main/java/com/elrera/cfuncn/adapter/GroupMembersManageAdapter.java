/*
 * Shows group members with alphabetical section headers and an optional multi-select mode. A row
 * shows its header only when it is the first row whose first character matches, so the list must
 * be sorted by first character for each group to get one header. Check state lives on each member
 * bean's isCheck, not in the adapter, and tapping a row in checkable mode toggles it, redraws,
 * then notifies the listener with action 0. Members whose role is "2" are kept unchecked by both
 * toggling and check-all. getCheckManyIndex and getCheckOneIndex read the selection back as
 * indices.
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
import com.elrera.cfuncn.bean.GroupMemeberInfo;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理
 */

public class GroupMembersManageAdapter extends RecyclerView.Adapter<GroupMembersManageAdapter.MemberViewHolder> {

    private List<GroupMemeberInfo.MemberInfo> mDataList;
    private Context mContext;
    /**
     * Read only during binding, and setCheckable does not notify, so the caller must refresh the
     * list for a change to show.
     */
    private boolean mCheckable;
    private final OnItemClickListener mClickListener;
    /**
     * The same list instance is reused by getCheckManyIndex, so a list returned earlier is cleared
     * and refilled by the next call.
     */
    private List<Integer> mCheckManyList;

    public GroupMembersManageAdapter(Context context, List<GroupMemeberInfo.MemberInfo> list, OnItemClickListener listener) {
        mContext = context;
        mDataList = list;
        mClickListener = listener;
        mCheckManyList = new ArrayList<>();

    }

    public void setCheckable(boolean checkable) {
        mCheckable = checkable;
    }

    public void setData(List<GroupMemeberInfo.MemberInfo> list) {

        mDataList = list;

        notifyDataSetChanged();

    }

    public List<GroupMemeberInfo.MemberInfo> getList() {

        return mDataList;

    }

    //创建viewHolder
    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // No parent is given, so the item root's layout_ attributes are ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, null);

        return new MemberViewHolder(view);
    }

    //绑定viewHolder

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {

        //当前位置的Title

        int section = getSectionForPosition(position);

        // Example with first characters A, A, B. Row 0 has section 'A', whose first index is 0, so
        // it shows header "A". Row 1 also finds index 0, so its header is hidden. Row 2 finds
        // index 2 for 'B' and shows "B". Each check scans the list linearly.
        if (position == getPositionForSection(section)) {

            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(mDataList.get(position).getFirstChar() + "");
        } else {

            holder.tvTitle.setVisibility(View.GONE);

        }

        // When not checkable the check icon is hidden; it is shown again on each checkable bind.
        if (mCheckable) {

            holder.ivCheck.setVisibility(View.VISIBLE);

            // The icon follows isCheck on the bean, so the tick survives rebinding and recycling.
            if (mDataList.get(position).isCheck)

                holder.ivCheck.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_group_mem_check));

            else holder.ivCheck.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_group_mem_uncheck));

            holder.layoutContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The toggle happens before the listener runs, so the listener already sees
                    // the new isCheck value.
                    updateCheckMany(position);

                    if (mClickListener != null)
                        mClickListener.onItemClick(position, 0);

                }

            });

        } else {

            holder.ivCheck.setVisibility(View.GONE);

        }

        holder.tvMemName.setText(mDataList.get(position).name);

        // The uid is shown with a leading "+".
        holder.tvMemNO.setText("+" + mDataList.get(position).uid);

    }

    @Override
    public int getItemCount() {

        return mDataList == null ? 0 : mDataList.size();

    }

    //自定义接口
    public interface OnItemClickListener {

        void onItemClick(int position, int action);

    }

    //ViewHolder
    public static class MemberViewHolder extends RecyclerView.ViewHolder {

        TextView tvMemName;
        TextView tvMemNO;
        TextView tvTitle;
        View layoutContent;
        ImageView ivCheck;
        View parentView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            parentView = itemView;
            layoutContent = itemView.findViewById(R.id.layoutContent);
            tvMemName = itemView.findViewById(R.id.tvMemName);
            tvMemNO = itemView.findViewById(R.id.tvMemNO);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivCheck = itemView.findViewById(R.id.ivCheck);
        }
    }

    /**
     * Sets every member except role "2" to checkAll and forces role "2" to false. For example,
     * roles "1", "2", "1" with true give true, false, true.
     */
    public void setCheckAll(boolean checkAll) {

        for (int i = 0; i < mDataList.size(); i++) {
            if (!isGroupManage(i)) {
                mDataList.get(i).isCheck = checkAll;
            } else {
                mDataList.get(i).isCheck = false;
            }
        }

        notifyDataSetChanged();
    }

    private void updateCheckMany(int position) {

        // Toggles first, then overrides a role "2" member back to false, so such a row never ends
        // up checked.
        mDataList.get(position).isCheck = !mDataList.get(position).isCheck;

        if (isGroupManage(position)) {
            mDataList.get(position).isCheck = false;
        }

        notifyDataSetChanged();

    }

    private boolean isGroupManage(int position) {

        return "2".equals(mDataList.get(position).role);

    }

    /**
     * Returns checked indices in ascending order. For example, checks on rows 1 and 4 give [1, 4].
     */
    public List<Integer> getCheckManyIndex() {

        mCheckManyList.clear();

        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isCheck) {
                mCheckManyList.add(i);
            }
        }
        return mCheckManyList;
    }

    /**
     * Single-choice selection: checks only position and clears every other row before redrawing.
     */
    private void updateCheckOne(int position) {

        LogUtil.d("地区", "编号：" + mDataList.get(position).uid);

        mDataList.get(position).isCheck = true;

        for (int i = 0; i < mDataList.size(); i++) {

            if (i == position) continue;

            mDataList.get(i).isCheck = false;

        }

        notifyDataSetChanged();

    }

    /**
     * Returns the last checked index, or -1 when none is checked. For example, checks on rows 2
     * and 5 give 5.
     */
    public int getCheckOneIndex() {

        int check = -1;

        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isCheck) {
                check = i;
            }
        }
        return check;
    }

    public int getSectionForPosition(int position) {
        // The section is the first character's code as an int; for example, 'B' gives 66.
        return mDataList.get(position).getFirstChar();
    }

    /**
     * Returns the first row whose first character equals section, or -1 when no row has it.
     */
    public int getPositionForSection(int section) {

        for (int i = 0; i < mDataList.size(); i++) {
            char firstChar = mDataList.get(i).getFirstChar();
            if (firstChar == section) {
                return i;
            }
        }

        return -1;

    }

    public List<Integer> getSections() {
        List<Integer> list = new ArrayList<>();

        for (int i = 0; i < mDataList.size(); i++) {
            char firstChar = mDataList.get(i).getFirstChar();
            for (int j = 0; j < SideBar.b.length; j++) {

            }
            LogUtil.d("位置", firstChar + "");
        }
        return list;
    }
}
