package com.elrera.cfuncn.im.conference;

import android.content.Context;
import android.content.Intent;

import com.elrera.cfuncn.im.ui.CallActivity;

/**
 * A group's conference call.
 */
public class ConferenceActivity extends CallActivity {
    public static void startConferenceCall(Context context, String groupId) {
        context.startActivity(new Intent(context, ConferenceActivity.class).putExtra("username", groupId));
    }
}
