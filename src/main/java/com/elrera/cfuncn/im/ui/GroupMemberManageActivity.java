/*
 * Shows a group's members in a searchable, letter-indexed list and sends management actions to a
 * separate operate screen. The group ids come from the starting intent, and one network call fills
 * both the full list and the displayed list. Search text rebuilds the displayed list from the full
 * one. The title-bar button opens an operation dialog, and each choice starts the operate screen
 * with an action code. Only deletion waits for a result, after which the member list is fetched
 * again.
 */
package com.elrera.cfuncn.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.adapter.GroupMembersManageAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.GroupMemeberInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.GroupMemeberInfoCallback;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.HanziToPinyin;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.GroupManageDialogNew;
import com.elrera.cfuncn.view.SideBar;
import com.elrera.cfuncn.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 群聊成员管理
 *
 */
public class GroupMemberManageActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener, TextWatcher {
    private RecyclerView mRecyCountry;
    /**
     * The list the adapter shows. After a search it is a filtered copy; after a fetch it is the
     * same list object as mAllDataList.
     */
    private List<GroupMemeberInfo.MemberInfo> mDataList;
    // 未经搜索过滤的完整成员列表
    private List<GroupMemeberInfo.MemberInfo> mAllDataList = new ArrayList<>();
    private GroupMembersManageAdapter mAdapter;
    private TextView mFooterView;
    private String mEaseGroupId;
    private String mGroupId;
    private Button mBtOperate;
    /**
     * Set to true when any fetched member has status "2", and handed to the operation dialog when
     * it opens.
     */
    private boolean mCancleALLBan = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_group_memebers_manage;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.group_chat_members));
        titleBarView.setRightDrawable(R.mipmap.ic_group_manage_more);
        titleBarView.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
                LogUtil.d("弹出管理窗");
                showDialog();
            }
        });
    }

    /**
     * Each dialog callback starts the operate screen with the same two group ids and an action
     * string: "1" for ban, "2" for delete and "3" for cancel ban.
     */
    private void showDialog() {
        DialogUtil.showDialogGroupOperate(this, mCancleALLBan, new GroupManageDialogNew.OnGroupOperateClickListener() {
            @Override
            public void onMemCancleBan() {
                LogUtil.d("群成员取消禁止发言");
                Intent intent = new Intent(GroupMemberManageActivity.this, GroupMemberManageOperateActivity.class);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("easeGroupId", mEaseGroupId);
                intent.putExtra("action", "3");
                startActivity(intent);

            }

            @Override
            public void onMemBanSendMsg() {
                LogUtil.d("群成员禁止发言");
                Intent intent = new Intent(GroupMemberManageActivity.this, GroupMemberManageOperateActivity.class);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("easeGroupId", mEaseGroupId);
                intent.putExtra("action", "1");
                startActivity(intent);
            }

            @Override
            public void onMemDelete() {
                LogUtil.d("群成员删除");
                Intent intent = new Intent(GroupMemberManageActivity.this, GroupMemberManageOperateActivity.class);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("easeGroupId", mEaseGroupId);
                intent.putExtra("action", "2");
                // Request code 2 is matched in onActivityResult, so a successful delete reloads
                // the members. Ban and cancel ban are started without a result and trigger no
                // reload.
                startActivityForResult(intent, 2);
            }

            @Override
            public void onCancle() {

            }
        });
    }


    @Override
    protected void initView() {
        SideBar mSideBar = findViewById(R.id.sidBar);
        TextView mTvTip = findViewById(R.id.tvTip);
        mBtOperate = findViewById(R.id.btOperate);
        EditText etSearch = findViewById(R.id.etSearch);
        mRecyCountry = findViewById(R.id.recyCountry);
        //设置RecyclerView管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyCountry.setLayoutManager(layoutManager);
        mSideBar.setTextView(mTvTip);
        //设置右侧SideBar触摸监听
        mSideBar.setOnTouchingLetterChangedListener(this);

        etSearch.addTextChangedListener(this);
        mSideBar.setTextColor(ResUtil.getColor(R.color.blue_light));

        mBtOperate.setVisibility(View.GONE);

        // The click listener only logs the tapped member. It reads mDataList at the same position,
        // so it relies on the adapter showing that same list.
        mAdapter = new GroupMembersManageAdapter(mContext, mDataList, new GroupMembersManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int row) {
                LogUtil.d("选择成员", "" + mDataList.get(position).uid + "," + mDataList.get(position).name);
            }
        });


        mAdapter.setCheckable(false);
        mRecyCountry.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        mGroupId = getIntent().getStringExtra("groupId");
        mEaseGroupId = getIntent().getStringExtra("easeGroupId");
        getGroupMembers();
    }

    /**
     * 获取群聊成员列表
     */
    private void getGroupMembers() {
        Map<String, String> params = new HashMap<>();
        // Only this one request is made, with count set to 500; no follow-up request fetches
        // further members.
        params.put("count", "500");
        NetExecutor.groupMemebers(mGroupId, 1, params, new GroupMemeberInfoCallback() {
            @Override
            public void onResponse(GroupMemeberInfo response, int id) {
                if (response.isSuccess() && response.list != null) {
                    LogUtil.d("CFun", "群成员人数：" + response.list.size());
                    List<GroupMemeberInfo.MemberInfo> list = response.list;
                    for (int i = 0; i < list.size(); i++) {
                        // One member with status "2" is enough to set the flag. Pinyin is stored
                        // for every member so that searches can match on it as well as on the
                        // name.
                        if ("2".equals(list.get(i).status)) {
                            mCancleALLBan = true;
                        }
                        list.get(i).setPinyin(HanziToPinyin.getPinYin(list.get(i).name));
                    }
                    // Both fields point to the response list itself. Searches copy from
                    // mAllDataList before removing anything, so the full list is never trimmed.
                    mAllDataList = list;
                    mDataList = list;
                    mAdapter.setData(mDataList);
                }
            }

            // A failed request leaves the current lists and the adapter unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * 通讯录右侧字母回调
     */
    @Override
    public void onTouchingLetterChanged(String str) {
        int position = 0;
        //该字母首次出现的位置
        if (mAdapter != null) {
            // Only the first character of the touched entry is looked up, and a result of -1 is
            // treated as not found.
            position = mAdapter.getPositionForSection(str.charAt(0));
        }
        if (position != -1) {
            mRecyCountry.smoothScrollToPosition(position);
        } else {
            // The "#" entry still scrolls, to the top, even when no position was found.
            if (str.contains("#")) {
                mRecyCountry.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Two copies of the full list are taken so that filtering by removal never touches
        // mAllDataList. The first copy is used unchanged when there is no query.
        List<GroupMemeberInfo.MemberInfo> dataListFilter = new ArrayList<>(mAllDataList);
        List<GroupMemeberInfo.MemberInfo> dataFilters = new ArrayList<>(mAllDataList);
        if (s == null || "".equals(s)) {
            mDataList = dataListFilter;
        } else {
            for (GroupMemeberInfo.MemberInfo bean : mAllDataList) {
                // A member stays when the query occurs in its name or its pinyin, matched as
                // typed. For example, query "li" keeps a member whose pinyin contains "li" and
                // removes one whose name and pinyin both lack it.
                if (bean.name.contains(s) || bean.getPinyin().contains(s))
                    continue;
                // Removing from the copy while iterating the full list avoids changing the list
                // being iterated.
                dataFilters.remove(bean);
            }
            mDataList = dataFilters;
        }

        // The adapter is handed a new list on every keystroke, so the side-bar lookups and item
        // clicks follow the filtered result.
        mAdapter.setData(mDataList);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the delete flow uses request code 2. A cancelled result leaves the list as it is.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            getGroupMembers();
        }
    }

}
