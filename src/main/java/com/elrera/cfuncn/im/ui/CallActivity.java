/*
 * Fills the call layout from the launching intent and closes when the user hangs up. Nothing is
 * dialled or answered, and the video and voice call subclasses reuse it unchanged.
 */
package com.elrera.cfuncn.im.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrera.cfuncn.R;

/**
 * A call with the user in "username": the IM here has no call service, so it shows who is called
 * and hangs up.
 */
public class CallActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state line reads isComingCall with a default of false, so an intent without that
        // extra shows the outgoing call_calling text, not call_incoming.
        setContentView(R.layout.em_activity_call);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("username"));
        ((TextView) findViewById(R.id.tv_state)).setText(getIntent().getBooleanExtra("isComingCall", false)
                ? R.string.call_incoming : R.string.call_calling);
        // Hanging up only finishes the activity and sets no result.
        findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
