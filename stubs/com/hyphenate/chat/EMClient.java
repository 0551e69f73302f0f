// Stand-in for the Hyphenate IM SDK's EMClient. The served SDK needs native libraries that only
// phones have, so this keeps the login, conversations, messages and groups in memory.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private Context context;
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callback.onError(101, "invalid user name or password");
            return;
        }
        if (!userName.equals(currentUser)) {
            chatManager.clear();
            groupManager.clear();
        }
        currentUser = userName;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        groupManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
