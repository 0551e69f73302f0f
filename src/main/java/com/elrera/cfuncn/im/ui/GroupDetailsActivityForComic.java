/*
 * Loads a group's details from the server by its IM group id, fills the layout, and lets a member
 * who is not the owner leave. The leave request uses mGroupId, which starts as the intent's
 * groupId and is replaced by the server's id once details arrive. When the server confirms the
 * exit, the local conversation is removed, and both this screen and any open chat close.
 */
package com.elrera.cfuncn.im.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.GroupInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.net.callback.GroupInfoCallback;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.hyphenate.chat.EMClient;

import okhttp3.Call;

/**
 * A comic group's details: cover, name, description, notice and member count. A member who is not
 * the owner can leave the group here, which also closes its chat.
 */
public class GroupDetailsActivityForComic extends BaseActivity {
    /**
     * The server-side group id sent with the leave request; showInfo overwrites it.
     */
    private String mGroupId;
    /**
     * The IM-side group id, used to fetch details and to delete the conversation.
     */
    private String mEaseGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_details);
        mGroupId = getIntent().getStringExtra("groupId");
        mEaseGroupId = getIntent().getStringExtra("easeGroupId");
        findViewById(R.id.btn_exit_grp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGroup();
            }
        });
        // A failed or unsuccessful load leaves the layout as inflated, and onError is empty, so no
        // message is shown.
        NetExecutor.easeGroupInfo(mEaseGroupId, new GroupInfoCallback() {
            @Override
            public void onResponse(GroupInfo response, int id) {
                if (response.isSuccess() && response.info != null) {
                    showInfo(response.info);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void showInfo(GroupInfo.GroupContent info) {
        // Takes the server's id so that a later exit targets the group whose details are on
        // screen.
        mGroupId = info.id;
        ((TextView) findViewById(R.id.tv_group_name)).setText(info.name);
        ((TextView) findViewById(R.id.tv_group_desc)).setText(info.desc);
        ((TextView) findViewById(R.id.tv_group_notice)).setText(TextUtils.isEmpty(info.notice) ? "" : info.notice);
        ((TextView) findViewById(R.id.tv_member_num)).setText(getString(R.string.group_member_num, info.member_num));
        ImageLoadUtil.load(this, APIConstants.getImageUrl(info.cover), (ImageView) findViewById(R.id.iv_group_cover));
        Button exit = findViewById(R.id.btn_exit_grp);
        // Shown only for a member who is not the owner. For example, is_member "1" with is_owner
        // "0" shows it, while is_owner "1", or any is_member other than "1", hides it.
        exit.setVisibility("1".equals(info.is_member) && !"1".equals(info.is_owner) ? View.VISIBLE : View.GONE);
    }

    private void exitGroup() {
        NetExecutor.groupUserExit(mGroupId, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    // Removing the conversation and closing the chat happen only after the server
                    // reports success.
                    EMClient.getInstance().chatManager().deleteConversation(mEaseGroupId, true);
                    // Lets a caller that started this screen for a result know the group was left.
                    setResult(RESULT_OK);
                    // Also closes the open chat, since it would otherwise show the conversation
                    // just deleted.
                    if (ChatActivity.activityInstance != null) {
                        ChatActivity.activityInstance.finish();
                    }
                    finish();
                } else {
                    ToastUtil.show(GroupDetailsActivityForComic.this, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}
