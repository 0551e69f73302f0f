/*
 * Shows a text box and a send button. Pressing send returns text that is not blank after trimming
 * as the "msg" extra with RESULT_OK, then closes the screen.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.easeui.R;

/**
 * Writes a DING message for the group in "userId"; the text goes back as "msg" for the chat to
 * send.
 */
public class EaseDingMsgSendActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_ding_msg_send);
        final EditText editText = findViewById(R.id.et_ding_msg);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = editText.getText().toString();
                // Whitespace-only input does nothing and the screen stays open; the untrimmed text
                // is what goes back.
                if (!TextUtils.isEmpty(msg.trim())) {
                    setResult(RESULT_OK, new Intent().putExtra("msg", msg));
                    finish();
                }
            }
        });
    }
}
