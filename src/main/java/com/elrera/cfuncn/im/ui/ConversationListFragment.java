/*
 * Shows the chat conversation list on top of the EaseUI list fragment, adding a connection-error
 * banner with a login link and an empty-state view. loadGroups collects the distinct group ids of
 * group-chat conversations, then asks the server for each group's info. Every reply or error posts
 * ACTION_REFRESH to mHandler. The handler counts these posts and, once the count equals the number
 * of ids, passes the collected cover-and-name map to the list view. Tapping an item opens
 * ChatActivity with extras that depend on the conversation type and the cached group info. The
 * context menu deletes a conversation, with or without its messages.
 */
package com.elrera.cfuncn.im.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.bean.GroupInfo;
import com.elrera.cfuncn.im.db.InviteMessgeDao;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.GroupInfoCallback;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.model.EaseGroupInfo;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 会话列表
 */
public class ConversationListFragment extends EaseConversationListFragment {
    private TextView errorText;
    /**
     * Server group info keyed by group id. It is rebuilt by every loadGroups call and read by item
     * clicks.
     */
    private Map<String, GroupInfo> mGroupInfos;
    private List<String> mGroupIds;
    private static final int ACTION_REFRESH = 1;
    private Map<String, EaseGroupInfo> mEaseGroupInfos;
    /**
     * Replies counted in the current round, both successes and errors. loadGroups resets it to 0.
     */
    private int mGroupResponses;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ACTION_REFRESH) {
                LogUtil.d("CFun","====接收====获取子类====");
                mGroupResponses++;
                // The push fires once per round, when the count reaches the id total. With 3
                // groups the counts go 1, 2, 3 and the push happens on the third. Failed requests
                // count too but add no entry, so the map can hold fewer than 3.
                if(mGroupIds.size() == mGroupResponses){
                    conversationListView.initGroupInfos(mEaseGroupInfos);
                }
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        hideTitleBar();
        LinearLayout errorLayout = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        // The banner's login link starts the login flow with this fragment as the caller.
        errorLayout.findViewById(R.id.tvTipLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.getInstance().startLogin(ConversationListFragment.this);
            }
        });
        errorItemContainer.addView(errorLayout);
        errorText = errorLayout.findViewById(R.id.tv_connect_errormsg);

        View emptyView = View.inflate(getActivity(), R.layout.custom_empty_no_fond, null);
        emptyItemContainer.addView(emptyView);
        TextView tvTip = emptyItemContainer.findViewById(R.id.tvTip);
        tvTip.setText(ResUtil.getString(R.string.no_data_my_msg));
        // The empty-state view is hidden at first.
        emptyItemContainer.setVisibility(View.GONE);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();
                // The group is looked up in the SDK's local group store by conversation id. It is
                // null when the id is not a known group.
                EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
                if (username.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                } else {
                    // 进入聊天页面
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Chat rooms get chatType 3. Groups with loaded info get chatType 2 plus
                    // style, background and the current user's details. A group conversation with
                    // no local group gets no chatType.
                    if (conversation.isGroup()) {
                        if (group != null) {
                            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                                intent.putExtra("chatType", 3);
                            } else {
                                GroupInfo groupInfo = mGroupInfos.get(group.getGroupId());
                                // When this group's info has not arrived or lacked content, a new
                                // load round starts and the tap does nothing. The user must tap
                                // again once replies are in.
                                if(groupInfo == null || groupInfo.info == null){
                                    // group info not loaded yet: reload and wait
                                    mGroupInfos = loadGroups();
                                    return;
                                }
                                LogUtil.d("CFun", "===进入群聊===id=" + groupInfo.info.id + "====type=" + groupInfo.info.background);
                                intent.putExtra("chatType", 2);
                                intent.putExtra("userId", group.getGroupId());
                                intent.putExtra("worksId", "");
                                intent.putExtra("worksCover", "");
                                intent.putExtra("worksTopic", "");
                                intent.putExtra("chatStyle", groupInfo.info.type);
                                intent.putExtra("chatBackground", groupInfo.info.background);
                                intent.putExtra("avatar", UserCache.getUserInfo().info.avatar);
                                // The nickname falls back to the phone number when the cached name
                                // is empty.
                                intent.putExtra("nick",TextUtils.isEmpty(UserCache.getUserInfo().info.name)?UserCache.getUserInfo().info.phone:UserCache.getUserInfo().info.name);
                                //自己点击：固定都是y
                                intent.putExtra("standpoint","y");
                                intent.putExtra("msg_version","1");
                                intent.putExtra("easeGroupId",group.getGroupId());
                            }
                        }
                    }
                    // Set after the branches so every conversation type carries it. For groups it
                    // replaces the userId put above.
                    intent.putExtra("userId", username);
                    startActivity(intent);
                }
            }
        });
        // loadGroups runs after the list is set up, because it reads loadConversationList.
        super.setUpView();
        mGroupInfos = loadGroups();
    }

    protected Map<String, GroupInfo> loadGroups() {
        // Each round starts with fresh id and info maps and a zero counter. The callbacks read
        // these fields when they run, so a late reply from an earlier round lands in the current
        // round's maps and counts toward its total.
        mGroupIds = new ArrayList<>();
        mGroupInfos = new HashMap<>();
        mGroupResponses = 0;
        List<EMConversation> conversationList = loadConversationList();
        for (EMConversation conversation : conversationList) {
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                String username = conversation.conversationId();
                EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
                // A group id is added only once, even if several conversations resolve to it.
                if (group != null && !mGroupIds.contains(group.getGroupId())) {
                    mGroupIds.add(group.getGroupId());
                }
            }
        }
        mEaseGroupInfos = new HashMap<>();
        for(final String groupId : mGroupIds){
            NetExecutor.easeGroupInfo(groupId, new GroupInfoCallback() {
                @Override
                public void onResponse(GroupInfo groupInfoResponse, int id) {
                    // Only successful replies are stored. Just cover and name are copied into the
                    // EaseUI model for the list.
                    if(groupInfoResponse.isSuccess()){
                        mGroupInfos.put(groupId,groupInfoResponse);
                        EaseGroupInfo easeGroupInfo = new EaseGroupInfo();
                        easeGroupInfo.info = new EaseGroupInfo.GroupContent();
                        easeGroupInfo.info.cover = groupInfoResponse.info.cover;
                        easeGroupInfo.info.name = groupInfoResponse.info.name;
                        LogUtil.d("CFun","====发送====获取子类===="+easeGroupInfo.info);
                        mEaseGroupInfos.put(groupId,easeGroupInfo);
                    }
                    // Each response posts a refresh. The handler counts responses each time,
                    // so only the last response can trigger the push.
                    mHandler.sendEmptyMessage(ACTION_REFRESH);
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Errors count as replies so one failed request does not block the push.
                    mHandler.sendEmptyMessage(ACTION_REFRESH);
                }
            });
        }
        // Returns the same map the field already holds. Callers reassign the field to it.
        return mGroupInfos;
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // Says the chat server is unreachable when the device has a network, otherwise that there
        // is no network.
        if (NetUtils.hasNetwork(getActivity())) {
            errorText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorText.setText(R.string.the_current_network);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        LogUtil.d("long click");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        LogUtil.d("long click");
        // The delete-messages item also removes local messages. Any other item deletes only the
        // conversation.
        boolean deleteMessage = false;
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = false;
        }
        // The position comes from the adapter's context-menu info. A null item ends the action
        // with nothing deleted.
        EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        if (tobeDeleteCons == null) {
            return true;
        }
        // 删除此会话
        if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
            // Group conversations also drop their pending at-me marker.
            EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
        }
        // Any failure during deletion is printed, and the list still refreshes below.
        try {
            // delete conversation
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
            // Invite records stored under this conversation id are removed as well.
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
            inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
            if (deleteMessage) {
                EaseDingMessageHelper.get().delete(tobeDeleteCons);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true marks the menu selection as handled.
        refresh();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("群聊界面，刷新");
        // The list is refreshed on every resume.
        refresh();
    }

}
