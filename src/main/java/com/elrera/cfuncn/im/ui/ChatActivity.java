/*
 * Hosts one ChatFragment for the chat named by the intent's userId. It keeps a static pointer to
 * the live instance so that other screens can close the chat.
 */
package com.elrera.cfuncn.im.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elrera.cfuncn.R;

/**
 * Holds the chat with the user or group in "userId"; the intent's extras are the chat's arguments.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy. Other screens call finish() on it, so they must
     * null-check it first.
     */
    public static ChatActivity activityInstance;
    private ChatFragment chatFragment;
    private String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        chatFragment = new ChatFragment();
        // The fragment receives every extra as its arguments, not just userId.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the pointer. Clearing it only when it still
        // points here keeps the live chat's pointer from being nulled.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    /** Another chat opens in place of this one. */
    @Override
    protected void onNewIntent(Intent intent) {
        // For the same chat this screen stays. For a different chat this screen finishes and
        // relaunches with the new intent, so one instance never shows two chats.
        if (toChatUsername.equals(intent.getStringExtra("userId"))) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is left entirely to the fragment, and super is not called, so the activity does not
        // close by itself here.
        chatFragment.onBackPressed();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }
}
