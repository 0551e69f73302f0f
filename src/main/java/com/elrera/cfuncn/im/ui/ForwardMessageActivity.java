/*
 * Lets the user pick a contact to forward a message to. The message id arrives in the starting
 * intent, and tapping a contact asks for confirmation. On confirmation, any open chat screen is
 * closed and a new chat with that contact is opened, carrying the same id.
 */
package com.elrera.cfuncn.im.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elrera.cfuncn.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseAlertDialog;

public class ForwardMessageActivity extends PickContactNoCheckboxActivity {
    private String forward_msg_id;
    private EaseUser selectUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forward_msg_id = getIntent().getStringExtra("forward_msg_id");
	}

	@Override
	protected void onListItemClick(int position) {
		selectUser = contactAdapter.getItem(position);

		new EaseAlertDialog(ForwardMessageActivity.this, null, getString(R.string.confirm_forward_to,selectUser.getNick()), null, new EaseAlertDialog.AlertDialogUser() {

			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
				if (confirmed) {
					if(selectUser == null)return;
					//如果已经打开聊天窗口，则关闭
					try {
						// Any exception here, such as when no chat screen instance is held, is
						// swallowed so the forward still goes ahead.
						ChatActivity.activityInstance.finish();
					} catch (Exception e) {
					}

					//然后再打开聊天界面
					Intent intent = new Intent(ForwardMessageActivity.this, ChatActivity.class);
					intent.putExtra("userId", selectUser.getUsername());
					intent.putExtra("forward_msg_id", forward_msg_id);
					startActivity(intent);
					finish();
				}
			}
		}, true).show();
	}
}
