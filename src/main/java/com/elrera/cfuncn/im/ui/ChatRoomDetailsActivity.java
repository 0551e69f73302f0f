/*
 * Reuses the call layout as a read-only card: the room id as the name, a fixed chat_room label as
 * the state, and no hang-up button.
 */
package com.elrera.cfuncn.im.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.elrera.cfuncn.R;

/**
 * A chat room's details: its id ("roomId").
 */
public class ChatRoomDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_call);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("roomId"));
        ((TextView) findViewById(R.id.tv_state)).setText(R.string.chat_room);
        // GONE, not INVISIBLE, so the hidden button takes up no space.
        findViewById(R.id.btn_hangup).setVisibility(android.view.View.GONE);
    }
}
