/*
 * Draws the placeholder for a recalled message by putting the message's own text into the shared
 * em_row_notice layout.
 */
package com.elrera.cfuncn.im.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * The notice left where a recalled message was, as a line in the middle.
 */
public class EaseChatRecallPresenter extends EaseChatRowPresenter {
    @Override
    public View onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        // Inflated without a parent, so the layout params on the layout's root are dropped.
        return LayoutInflater.from(context).inflate(R.layout.em_row_notice, null);
    }

    /**
     * Assumes a text body; any other body type fails the cast.
     */
    @Override
    public void onBindChatRow(View row, EMMessage message, int position) {
        ((TextView) row.findViewById(R.id.tv_notice)).setText(((EMTextMessageBody) message.getBody()).getMessage());
    }
}
