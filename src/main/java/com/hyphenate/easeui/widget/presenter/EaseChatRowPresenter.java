/*
 * Both methods get the message and its list position, but only creation also receives the context
 * and the adapter, so a row that needs them later must keep them from that call.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Draws one kind of chat row: makes its view once and fills it for each message.
 */
public abstract class EaseChatRowPresenter {
    public abstract View onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter);

    public abstract void onBindChatRow(View row, EMMessage message, int position);
}
