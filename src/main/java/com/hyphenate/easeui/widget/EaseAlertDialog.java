/*
 * Dialog with an optional title, a message, OK and an optional Cancel button. Either button closes
 * the dialog and then reports true or false with the caller's bundle.
 */
package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.R;

/**
 * A question with OK and, if asked for, Cancel; the answer goes to the user with the bundle given.
 */
public class EaseAlertDialog extends Dialog {
    /**
     * onResult is called only from the two buttons below.
     */
    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    public EaseAlertDialog(Context context, String title, String msg, final Bundle bundle, final AlertDialogUser user, boolean showCancel) {
        super(context);
        setContentView(R.layout.ease_alert_dialog);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
        // A null title hides the title view; an empty string still shows it.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.alert_message)).setText(msg);
        View cancel = findViewById(R.id.btn_cancel);
        // With Cancel hidden, OK is the only button that reports a result.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when onResult runs; a null user just closes it.
                dismiss();
                if (user != null) {
                    user.onResult(false, bundle);
                }
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same bundle object given to the constructor is passed back unchanged.
                dismiss();
                if (user != null) {
                    user.onResult(true, bundle);
                }
            }
        });
    }
}
