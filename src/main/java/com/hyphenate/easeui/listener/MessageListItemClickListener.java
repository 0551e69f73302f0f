package com.hyphenate.easeui.listener;

import com.hyphenate.chat.EMMessage;

/**
 * a class to handle the click event for message item(chat row). eg. Click event on user avatar, message bubble
 *
 */
public interface MessageListItemClickListener {

    /**
     * when user avatar is clicked
     * @param username
     */
    void onUserAvatarClick(String username);

    /**
     * when user avatar is long pressed
     * @param username
     */
    void onUserAvatarLongClick(String username);


    /**
     * when message item(chat row) is clicked
     * @param message
     * @return true if the click event is consumed here, otherwise false.
     */
    boolean onBubbleClick(EMMessage message);

    /**
     * when message item(chat row) is long pressed
     * @param message
     */
    void onBubbleLongClick(EMMessage message);

    /**
     * when resend button is clicked
     * @param message
     * @return true if the click event is consumed here, otherwise false.
     */
    boolean onResendClick(EMMessage message);

    /**
     * click for message in progress
     * @param message
     */
    void onMessageInProgress(EMMessage message);

}
