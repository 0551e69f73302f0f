/*
 * A LinearLayout row whose only addition is a lookup of its message EditText; that child comes
 * from the layout that holds this row.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.R;

/**
 * The input row of the chat input menu; its views are laid out by the input menu's layout.
 */
public class EaseChatPrimaryMenu extends LinearLayout {
    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText getEditText() {
        // Looked up again on every call; returns null if no child has this id.
        return findViewById(R.id.et_sendmessage);
    }
}
