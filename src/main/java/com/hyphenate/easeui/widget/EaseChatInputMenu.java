/*
 * Compound view that inflates the input layout and wires its controls. Send clears the box and
 * passes non-blank text to the listener. The mode button swaps the text box for the hold-to-talk
 * button, and hold-to-talk touches go to the listener. More toggles the extend menu, whose items
 * are registered at run time. Role-play state lives in EaseChatRoleMenu, which this class only
 * forwards to. The remaining getters expose subviews for the chat screen to drive.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseRoleInfo;

import java.util.List;

/**
 * The chat input: the role-play menu, the input row (avatar, mode button, text, hold-to-talk,
 * more, send) and the extend menu that "more" opens.
 */
public class EaseChatInputMenu extends LinearLayout {
    private final EaseChatRoleMenu chatRoleMenu;
    private final EaseChatPrimaryMenu primaryMenu;
    private final EditText editText;
    private final ImageView avatarView;
    private final ImageView modeVoiceButton;
    private final ImageView moreButton;
    private final Button pressToSpeakButton;
    private final Button sendButton;
    private final ProgressBar progressView;
    private final TextView queueNumView;
    private final View shadeView;
    private final EaseActiveView poorView;
    private final EaseActiveView goodView;
    private final LinearLayout extendMenu;
    /**
     * May stay null; send and hold-to-talk then do nothing.
     */
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        chatRoleMenu = findViewById(R.id.role_menu);
        primaryMenu = findViewById(R.id.primary_menu);
        // The text box comes from the primary menu, not from a lookup in this layout.
        editText = primaryMenu.getEditText();
        avatarView = findViewById(R.id.iv_avatar);
        modeVoiceButton = findViewById(R.id.btn_set_mode_voice);
        moreButton = findViewById(R.id.btn_more);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        sendButton = findViewById(R.id.btn_send);
        progressView = findViewById(R.id.pb_queue);
        queueNumView = findViewById(R.id.tv_queue_num);
        shadeView = findViewById(R.id.v_shade);
        poorView = findViewById(R.id.poor_view);
        goodView = findViewById(R.id.good_view);
        extendMenu = findViewById(R.id.extend_menu);

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Blank input is neither cleared nor sent; otherwise the box is cleared first and
                // the untrimmed text is sent.
                if (listener != null && !TextUtils.isEmpty(content.trim())) {
                    editText.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
        // This built-in toggle is replaced if setButtonSetModeVoiceClickListener is called, since
        // a view holds one click listener.
        modeVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the hold-to-talk button's current state: hidden means switch to
                // voice, visible means switch back to text.
                boolean toVoice = pressToSpeakButton.getVisibility() != VISIBLE;
                pressToSpeakButton.setVisibility(toVoice ? VISIBLE : GONE);
                editText.setVisibility(toVoice ? GONE : VISIBLE);
            }
        });
        pressToSpeakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no listener the touch is not consumed, so the button receives no further
                // events of that gesture.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the extend menu between shown and gone.
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Items are appended in call order, each carrying its own itemId into the callback; the
     * listener must be non-null because a click calls it directly.
     */
    public void registerExtendMenuItem(int nameRes, int drawableRes, final int itemId, final EaseChatExtendMenuItemClickListener listener) {
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ease_chat_menu_item, extendMenu, false);
        item.setText(nameRes);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the item's own listener parameter, not the field set by
                // setChatInputMenuListener.
                listener.onClick(itemId, v);
            }
        });
        extendMenu.addView(item);
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /**
     * Only the more button's visibility is set.
     */
    public void showFaceAndMoreButton(int visibility) {
        moreButton.setVisibility(visibility);
    }

    /** With showAvatar the avatar takes the mode button's place; a null drawable hides the button. */
    public void setButtonSetModeVoiceDrawable(Drawable drawable, boolean showAvatar) {
        // When showAvatar is true the drawable is ignored, and a later call with false does not
        // hide the avatar again.
        if (showAvatar) {
            avatarView.setVisibility(VISIBLE);
            modeVoiceButton.setVisibility(GONE);
        } else {
            modeVoiceButton.setImageDrawable(drawable);
            modeVoiceButton.setVisibility(drawable == null ? GONE : VISIBLE);
        }
    }

    public void setButtonSetModeVoiceClickListener(OnClickListener listener) {
        modeVoiceButton.setOnClickListener(listener);
    }

    public void setEditText(Drawable background) {
        editText.setBackground(background);
    }

    public void setMore(Drawable drawable) {
        moreButton.setImageDrawable(drawable);
    }

    public void setSendColor(int textColor, int backgroundColor) {
        sendButton.setTextColor(textColor);
        sendButton.setBackgroundColor(backgroundColor);
    }

    public void setMsgHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void insertText(String text) {
        // Inserts at the start of the selection without replacing any selected text.
        editText.getText().insert(editText.getSelectionStart(), text);
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public EaseChatRoleMenu getChatRoleMenu() {
        return chatRoleMenu;
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public ProgressBar getProgressView() {
        return progressView;
    }

    public TextView getQueueNumView() {
        return queueNumView;
    }

    public View getShadeView() {
        return shadeView;
    }

    public EaseActiveView getPoorView() {
        return poorView;
    }

    public EaseActiveView getGoodView() {
        return goodView;
    }

    public void setRoles(List<EaseRoleInfo> roles, String userId, String userAvatar) {
        // Role data and the current user's id and avatar go to the role menu together with this
        // input menu.
        chatRoleMenu.setRoles(roles, this, userId, userAvatar);
    }

    public List<EaseRoleInfo> getRoles() {
        return chatRoleMenu.getRoles();
    }

    public boolean isSomeOnePlaying() {
        return chatRoleMenu.isSomeOnePlaying();
    }

    public boolean isSelfPlaying() {
        return chatRoleMenu.isSelfPlaying();
    }

    public EaseRoleInfo getPlayingRole() {
        return chatRoleMenu.getPlayingRole();
    }

    public EaseRoleInfo getCurRole() {
        return chatRoleMenu.getCurRole();
    }

    public void onDestrory() {
        chatRoleMenu.onDestrory();
    }

    /**
     * onSendMessage gets the untrimmed text; onPressToSpeakBtnTouch's return value decides whether
     * the touch is consumed.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    /**
     * itemId is the value given to registerExtendMenuItem for that item.
     */
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
