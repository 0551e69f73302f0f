/*
 * Chat row presenter for conference invitations. It shows the message text as a notice line, and
 * on a tap it starts ConferenceActivity as an incoming call for the conference id that the message
 * carries.
 */
package com.elrera.cfuncn.im.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.im.conference.ConferenceActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * An invitation to a conference call; tapping it joins the conference.
 */
public class ChatRowConferenceInvitePresenter extends EaseChatRowPresenter {
    @Override
    public View onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        // Inflated without a parent, so the layout params on the layout's root are not applied.
        return LayoutInflater.from(context).inflate(R.layout.em_row_notice, null);
    }

    /**
     * The body is cast to a text body, so this presenter must only be given text messages.
     */
    @Override
    public void onBindChatRow(final View row, final EMMessage message, int position) {
        ((TextView) row.findViewById(R.id.tv_notice)).setText(((EMTextMessageBody) message.getBody()).getMessage());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conference id travels in the username extra. A message without a
                // conferenceId attribute passes an empty id.
                row.getContext().startActivity(new Intent(row.getContext(), ConferenceActivity.class)
                        .putExtra("username", message.getStringAttribute("conferenceId", ""))
                        .putExtra("isComingCall", true));
            }
        });
    }
}
