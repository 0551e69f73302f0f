/*
 * Shows a group's members in a checkable list with a letter sidebar and a search box, and applies
 * one action chosen by the "action" intent extra: "1" bans members from talking, "2" removes them,
 * "3" lifts a ban. initData reads the action, wires the title bar's right button to act on the
 * checked rows and the bottom button to act on the whole group, then loads the members. mAllList
 * keeps the full loaded list while mDataList holds the filtered rows the adapter shows. Each
 * request is sent as a parameter string built from mGroupId and mEaseGroupId, and a successful
 * response closes the screen.
 */
package com.elrera.cfuncn.im.ui;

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
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.GroupMemeberInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.net.callback.GroupMemeberInfoCallback;
import com.elrera.cfuncn.util.HanziToPinyin;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.SideBar;
import com.elrera.cfuncn.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * 1 禁言  2 删除   3取消禁言；
 */
public class GroupMemberManageOperateActivity extends com.elrera.cfuncn.base.BaseActivity implements SideBar.OnTouchingLetterChangedListener, TextWatcher {
    /**
     * The three action codes are compared with the "action" extra, both to set up the buttons and
     * to pick which request nextOperateMul and nextOperateAll send.
     */
    private static final String ACTION_STOP_TALK = "1";
    private static final String ACTION_DEL = "2";
    private static final String ACTION_CANCEL_BAN = "3";
    private TextView mFooterView;
    private RecyclerView mRecyCountry;
    private GroupMembersManageAdapter mAdapter;
    /**
     * uids of the checked rows, cleared and rebuilt on every nextOperateMul call, so it never
     * carries a previous selection.
     */
    private List<String> mPreOperMems;
    private String mGroupId;//群组id
    private String mEaseGroupId;//环信群组id
    private String mAction;
    /**
     * Rows the adapter currently shows; each filter pass replaces this reference with a new list
     * rather than changing the old one.
     */
    private List<GroupMemeberInfo.MemberInfo> mDataList;
    /**
     * Full member list from the last successful load; it stays null until then, which
     * onTextChanged uses to skip filtering.
     */
    private List<GroupMemeberInfo.MemberInfo> mAllList;
    private Button mBtOperate;


    @Override
    protected int setContentView() {
        return R.layout.activity_group_memebers_manage;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView mTitleBarView) {
        mTitleBarView.setTitle(ResUtil.getString(R.string.group_chat_members));
    }

    @Override
    protected void initView() {
        SideBar sidebar = ((SideBar) findViewById(R.id.sidBar));
        TextView tip = ((TextView) findViewById(R.id.tvTip));
        mBtOperate = ((Button) findViewById(R.id.btOperate));
        EditText search_text = ((EditText) findViewById(R.id.etSearch));
        mRecyCountry = findViewById(R.id.recyCountry);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyCountry.setLayoutManager(mLayoutManager);

        sidebar.setTextView(tip);
        sidebar.setOnTouchingLetterChangedListener(this);
        search_text.addTextChangedListener(this);
        sidebar.setTextColor(ResUtil.getColor(R.color.blue_light));
        // The adapter gets whatever mDataList holds at this moment; the loaded rows reach it later
        // through setData in getGroupMembers, and a row click only logs the member.
        mAdapter = new GroupMembersManageAdapter(mContext, mDataList, new GroupMembersManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int dis) {
                LogUtil.d("选择成员", mDataList.get(position).uid + "," + mDataList.get(position).name);
            }
        });
        // Checkable rows are what getCheckManyIndex reports back to nextOperateMul as checked
        // positions.
        mAdapter.setCheckable(true);
        mRecyCountry.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The action must be known before the branches below and before getGroupMembers, which
        // filters by it; a missing or unknown value leaves the right title button and the bottom
        // button without handlers.
        mAction = getIntent().getStringExtra("action");
        getTitleBar().setLeftColor(R.color.white);
        getTitleBar().setRightColor(R.color.white);
        getTitleBar().setLeft(ResUtil.getString(R.string.bt_cancle));
        if (ACTION_STOP_TALK.equals(mAction)) {
            getTitleBar().setRight(ResUtil.getString(R.string.group_chat_members_never_talk), false);
            getTitleBar().setRightClick(new TitleBarView.OnBarRightClickListener() {
                @Override
                public void onRightClick() {
                    LogUtil.d("群禁止发言，" + mAdapter.getCheckManyIndex().size());
                    // With nothing checked the tap is ignored and no request is sent.
                    if (mAdapter.getCheckManyIndex().size() == 0) {
                        return;
                    }
                    nextOperateMul();
                }
            });
            mBtOperate.setVisibility(View.GONE);
            mBtOperate.setText(ResUtil.getString(R.string.group_manage_ban_all));
            mBtOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole-group button first checks every row, then sends a request that
                    // carries only the group ids and no uid list.
                    mAdapter.setCheckAll(true);
                    nextOperateAll();
                }
            });
        } else if (ACTION_DEL.equals(mAction)) {
            getTitleBar().setRight(ResUtil.getString(R.string.group_chat_members_delete), false);
            getTitleBar().setRightClick(new TitleBarView.OnBarRightClickListener() {
                @Override
                public void onRightClick() {
                    LogUtil.d("群删除成员，" + (mAdapter.getCheckManyIndex().size() == 0));
                    if (mAdapter.getCheckManyIndex().size() == 0) {
                        return;
                    }
                    nextOperateMul();
                }
            });
            mBtOperate.setVisibility(View.GONE);//群删除不可以全部删除，不显示按钮
            mBtOperate.setText(ResUtil.getString(R.string.group_manage_delete_all));
            mBtOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.setCheckAll(true);
                    nextOperateAll();
                }
            });
        } else if (ACTION_CANCEL_BAN.equals(mAction)) {
            getTitleBar().setRight(ResUtil.getString(R.string.group_manage_cancle_ban), false);
            getTitleBar().setRightClick(new TitleBarView.OnBarRightClickListener() {
                @Override
                public void onRightClick() {
                    LogUtil.d("群禁言取消，" + mAdapter.getCheckManyIndex().size());
                    if (mAdapter.getCheckManyIndex().size() == 0) {
                        return;
                    }
                    nextOperateMul();
                }
            });
            mBtOperate.setVisibility(View.VISIBLE);
            mBtOperate.setText(ResUtil.getString(R.string.group_manage_cancle_all_ban));
            mBtOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.setCheckAll(true);
                    nextOperateAll();
                }
            });
        }
        // Both ids are read before the load below, which needs mGroupId.
        mGroupId = getIntent().getStringExtra("groupId");
        mEaseGroupId = getIntent().getStringExtra("easeGroupId");
        getGroupMembers();
    }

    //获取群成员
    private void getGroupMembers() {
        Map<String, String> params = new HashMap<String, String>();
        // Only the members returned in this one response, requested with count "500", are listed,
        // searched and acted on.
        params.put("count", "500");
        NetExecutor.groupMemebers(mGroupId, 1, params, new GroupMemeberInfoCallback() {
            @Override
            public void onResponse(GroupMemeberInfo response, int id) {
                if (response.isSuccess()) {
                    if (null != response.list) {
                        LogUtil.d("CFun", "群成员人数：" + response.list.size());
                        List<GroupMemeberInfo.MemberInfo> datas = response.list;
                        List<GroupMemeberInfo.MemberInfo> mDatas = new ArrayList<>();
                        // For lifting a ban only members whose status is "2" are kept; for example
                        // statuses "1", "2", "2" leave two rows.
                        if (ACTION_CANCEL_BAN.equals(mAction)) {
                            //只保留已禁言的成员
                            for (int i = 0; i < datas.size(); i++) {
                                if ("2".equals(datas.get(i).status)) {
                                    mDatas.add(datas.get(i));
                                }
                            }
                            datas = mDatas;
                        }
                        // Each member gets a pinyin string so onTextChanged can match typed
                        // letters against Chinese names as well as the raw name.
                        for (int i = 0; i < datas.size(); i++) {
                            datas.get(i).setPinyin(
                                    HanziToPinyin.getPinYin(datas.get(i).name));
                        }
                        // With no members left to act on, the whole-group button is hidden.
                        if (null == datas || datas.size() == 0) {
                            mBtOperate.setVisibility(View.GONE);
                        }
                        // Both fields point at the same list here; filtering always builds new
                        // lists, so mAllList stays complete.
                        mDataList = datas;
                        mAllList = datas;
                        mAdapter.setData(mDataList);
                    }
                }
            }

            // Load errors are ignored and the list keeps its previous contents.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //A-Z
    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = 0;
        if (mAdapter != null) {
            // The adapter returns the first position for the touched letter, or -1 when no member
            // has it; if the adapter is null the position stays 0 and the list scrolls to the top.
            position = mAdapter.getPositionForSection(s.charAt(0));
        }

        if (position != -1) {
            mRecyCountry.smoothScrollToPosition(position);
        } else if (s.contains("#")) {
            mRecyCountry.smoothScrollToPosition(0);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mAllList == null) {
            return;
        }
        // Two copies of the full list are made: datalist drops non-matching members while the loop
        // reads mAllList, so removing never disturbs the iteration, and originallist is used when
        // the query is empty.
        List<GroupMemeberInfo.MemberInfo> originallist = new ArrayList<>();
        originallist.addAll(mAllList);
        List<GroupMemeberInfo.MemberInfo> datalist = new ArrayList<>();
        datalist.addAll(mAllList);
        if (s != null && !"".equals(s)) {
            for (GroupMemeberInfo.MemberInfo val : mAllList) {
                String name = val.name;
                String pinyin = val.getPinyin();
                // A member stays when the query appears anywhere in its name or its pinyin,
                // matched by case; for example the query "o" keeps a member named "Bob".
                if (!name.contains(s) && !pinyin.contains(s)) {
                    datalist.remove(val);
                }

            }
            mDataList = datalist;
        } else {
            mDataList = originallist;
        }
        // Checked positions the adapter reports afterwards refer to these filtered rows.
        mAdapter.setData(mDataList);
    }

    /**
     * Turns the checked positions into uids through the adapter's current list, for example
     * checked positions 0 and 2 over uids "10", "11", "12" give ["10","12"], then sends gid, hx_id
     * and that uid array as one parameter string to the request matching the action.
     */
    private void nextOperateMul() {
        if (mPreOperMems == null) {
            mPreOperMems = new ArrayList<String>();
        }
        //这是多个用户id
        JSONArray uids = new JSONArray();
        mPreOperMems.clear();
        LogUtil.d("群操作===群组id：" + mGroupId + "，环信id：" + mEaseGroupId);
        for (int i = 0; i < mAdapter.getCheckManyIndex().size(); i++) {
            String uid = mAdapter.getList().get(mAdapter.getCheckManyIndex().get(i)).uid;
            LogUtil.d("群操作===成员全体：" + uid);
            mPreOperMems.add(uid);
        }
        for (int i = 0; i < mPreOperMems.size(); i++) {
            uids.put(mPreOperMems.get(i));
        }
        LogUtil.d("====操作ids===" + uids);
        Map<String, Object> params = new HashMap<>();
        params.put("gid", mGroupId);
        params.put("hx_id", mEaseGroupId);
        params.put("uids", uids);
        String paramObj = ParamUtil.getParamObj(params);
        if (ACTION_STOP_TALK.equals(mAction)) {
            memBanTalkMulti(paramObj);
        } else if (ACTION_DEL.equals(mAction)) {
            memRemoveMulti(paramObj);
        } else if (ACTION_CANCEL_BAN.equals(mAction)) {
            memCancelBanTalkMulti(paramObj);
        }

    }

    /**
     * Sends gid and hx_id without uids; only actions "1" and "3" lead to a whole-group request
     * here.
     */
    private void nextOperateAll() {
        LogUtil.d("群操作===群组id：" + mGroupId + "，环信id：" + mEaseGroupId);
        Map<String, Object> params = new HashMap<>();
        params.put("gid", mGroupId);
        params.put("hx_id", mEaseGroupId);
        String paramObj = ParamUtil.getParamObj(params);
        if (ACTION_STOP_TALK.equals(mAction)) {
            memBanTalkAll(paramObj);
        } else if (ACTION_DEL.equals(mAction)) {
        } else if (ACTION_CANCEL_BAN.equals(mAction)) {
            memCancelBanTalkAll(paramObj);
        }

    }

    /**
     * On a successful response it asks for the member list again and closes the screen; a failed
     * call or an unsuccessful response leaves the screen open.
     */
    public void memBanTalkMulti(final String paramObj) {
        NetExecutor.groupMemBanTalkMulti(paramObj, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                //多个群禁言
                if (response.isSuccess()) {
                    LogUtil.d("操作===多个禁言");
                    getGroupMembers();
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    public void memBanTalkAll(final String paramObj) {
        NetExecutor.groupMemBanTalkAll(paramObj, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d("操作===全部禁言");
                    getGroupMembers();
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * A successful response closes the screen without reloading members.
     */
    public void memCancelBanTalkMulti(final String paramObj) {
        NetExecutor.groupMemCancelBanTalkMulti(paramObj, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d("操作===多个取消禁言");
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    public void memCancelBanTalkAll(final String paramObj) {
        NetExecutor.groupMemCancelBanTalkAll(paramObj, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d("操作===全部取消禁言");
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * A successful removal returns RESULT_OK with an empty intent before closing, so a caller that
     * started this screen for a result can tell that members were removed.
     */
    public void memRemoveMulti(final String paramObj) {
        NetExecutor.groupMemRemoveMulti(paramObj, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d("操作===多个删除成员");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
