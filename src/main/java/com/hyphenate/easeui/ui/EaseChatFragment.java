/*
 * Runs one chat screen. onActivityCreated reads the arguments and the user's ext info before the
 * base class calls initView and setUpView. setUpView opens the conversation, initialises two
 * message lists of which only one is visible, and registers the fragment for incoming messages
 * until onDestroy. Every outgoing message, whether typed, spoken, picked, forwarded or DING, ends
 * in sendMessage. sendMessage lets the helper add attributes, sets the chat type, sends, and
 * scrolls both lists to the newest row.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.listener.MessageListItemClickListener;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.model.EaseExtInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseChatRoleMessageList;
import com.hyphenate.easeui.widget.EaseRateView;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.List;

/**
 * A chat: a single chat (type 1), a group (2) or a chat room (3), with the user in "userId". A
 * group shows its cover and topic; a debate group (not role play) also shows the camps' rate and
 * lists each camp's messages in its own column.
 */
public class EaseChatFragment extends EaseBaseFragment implements EMMessageListener {
    /**
     * When sending, any chatType other than 1 or 2 is treated as a chat room.
     */
    protected static final int CHATTYPE_SINGLE = 1;
    protected static final int CHATTYPE_GROUP = 2;
    /**
     * Request code for the gallery pick. ITEM_PICTURE below has the same value 3, but it is an
     * extend-menu item id, a separate space.
     */
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_DING_MSG = 4;
    protected static final int ITEM_PICTURE = 3;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected EaseChatMessageList mMsgList;
    protected EaseChatRoleMessageList mMsgRoleList;
    protected EaseChatInputMenu mInputMenu;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected ClipboardManager clipboard;
    protected EMMessage contextMenuMessage;
    protected EaseExtInfo mExtInfo;
    protected boolean mFirstJoin;
    protected String mChatBackground;
    protected View mTitleBar;
    protected ImageView titleBarBack;
    protected TextView tvMainTopic;
    protected TextView tvTopicTitle;
    protected TextView tvJoinGroupChatNum;
    protected View layoutRateContent;
    protected TextView tvLikeVal;
    protected TextView tvLikeRate;
    protected TextView tvUnLikeRate;
    protected TextView tvUnLikeVal;
    protected EaseRateView mRateView;
    protected View mMainContent;
    protected ImageView mPacket;
    protected boolean isRoaming;
    /**
     * Guards the refresh calls so they wait until setUpView has initialised both lists.
     */
    protected boolean isMessageListInited;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected EaseChatInputMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;

    /**
     * Takes an extra roaming flag, so it overloads rather than overrides Fragment.onCreateView and
     * must be called directly by a subclass. It stores the flag and inflates the chat layout
     * without attaching it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        isRoaming = roaming;
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments must be set. They are read before super because super runs initView and
        // setUpView, which depend on them.
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt("chatType", CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString("userId");
        mFirstJoin = fragmentArgs.getBoolean("firstJoin", false);
        mChatBackground = fragmentArgs.getString("chatBackground");
        mExtInfo = new EaseExtInfo();
        // The ext info describes the current user. It is handed to EaseUserUtils, together with
        // the role-play flag, before any view is set up.
        mExtInfo.uid = EMClient.getInstance().getCurrentUser();
        mExtInfo.avatar = fragmentArgs.getString("avatar");
        mExtInfo.nick = fragmentArgs.getString("nick");
        mExtInfo.standpoint = fragmentArgs.getString("standpoint");
        mExtInfo.msg_version = fragmentArgs.getString("msg_version");
        mExtInfo.group_avatar = fragmentArgs.getString("group_avatar");
        EaseUserUtils.setExtInfo(mExtInfo);
        EaseUserUtils.setRolePlay(isRoleChat());
        super.onActivityCreated(savedInstanceState);
    }

    /** A role-play (cos) group: its style is "1". */
    protected boolean isRoleChat() {
        // Reads fragmentArgs, so it is valid only after onActivityCreated has stored them.
        return chatType == CHATTYPE_GROUP && "1".equals(fragmentArgs.getString("chatStyle"));
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        this.chatFragmentHelper = helper;
    }

    @Override
    protected void initView() {
        View root = getView();
        titleBar = root.findViewById(R.id.title_bar);
        mTitleBar = root.findViewById(R.id.layout_title);
        titleBarBack = root.findViewById(R.id.iv_title_back);
        tvMainTopic = root.findViewById(R.id.tv_main_topic);
        tvTopicTitle = root.findViewById(R.id.tv_topic_title);
        tvJoinGroupChatNum = root.findViewById(R.id.tv_join_num);
        layoutRateContent = root.findViewById(R.id.layout_rate);
        tvLikeVal = root.findViewById(R.id.tv_like_val);
        tvLikeRate = root.findViewById(R.id.tv_like_rate);
        tvUnLikeRate = root.findViewById(R.id.tv_unlike_rate);
        tvUnLikeVal = root.findViewById(R.id.tv_unlike_val);
        mRateView = root.findViewById(R.id.rate_view);
        mMainContent = root.findViewById(R.id.layout_main_content);
        mMsgList = root.findViewById(R.id.message_list);
        mMsgRoleList = root.findViewById(R.id.message_role_list);
        mPacket = root.findViewById(R.id.iv_packet);
        mInputMenu = root.findViewById(R.id.input_menu);
        voiceRecorderView = root.findViewById(R.id.voice_recorder);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Typed text goes to sendToServer so a screen can override it; press-to-speak touches go
        // to the voice recorder.
        mInputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendToServer(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return sendVoiceBefore(v, event);
            }
        });
        extendMenuItemClickListener = new EaseChatInputMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                // The helper gets the first chance; true means it handled the item, and the
                // built-in picture action is skipped.
                if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
                if (itemId == ITEM_PICTURE) {
                    // The picked image comes back in onActivityResult under REQUEST_CODE_LOCAL.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_LOCAL);
                }
            }
        };
    }

    @Override
    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Groups and chat rooms get a details button; what it opens is left to the helper.
        if (chatType != CHATTYPE_SINGLE) {
            titleBar.setRightImageResource(R.drawable.ease_to_group_details_normal);
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatFragmentHelper != null) {
                        chatFragmentHelper.onEnterToChatDetails();
                    }
                }
            });
        }
        boolean group = chatType == CHATTYPE_GROUP;
        // A debate group is a group that is not role play. Only a debate group shows the rate bar
        // and the two-column role list.
        boolean twoColumns = group && !isRoleChat();
        getView().findViewById(R.id.layout_topic).setVisibility(group ? View.VISIBLE : View.GONE);
        layoutRateContent.setVisibility(twoColumns ? View.VISIBLE : View.GONE);
        // The avatar in the input menu shows only for role play.
        mInputMenu.getAvatarView().setVisibility(isRoleChat() ? View.VISIBLE : View.GONE);

        // The provider is asked for once here and shared by both lists.
        EaseCustomChatRowProvider provider = chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider();
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
        // Opening the screen marks the whole conversation read.
        conversation.markAllMessagesAsRead();
        // Both lists are initialised even though only one is shown, and both are refreshed
        // together later.
        mMsgList.init(toChatUsername, chatType, provider);
        mMsgRoleList.init(toChatUsername, chatType, provider);
        mMsgList.setShowUserNick(group);
        mMsgList.setVisibility(twoColumns ? View.GONE : View.VISIBLE);
        mMsgRoleList.setVisibility(twoColumns ? View.VISIBLE : View.GONE);
        // One listener serves both lists. Without a helper, clicks do nothing and bubble clicks
        // report unhandled.
        MessageListItemClickListener listener = new MessageListItemClickListener() {
            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                // Stored before the helper runs, so a context menu the helper opens can act on
                // this message.
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public boolean onResendClick(EMMessage message) {
                // Resend clicks are always reported unhandled.
                return false;
            }

            @Override
            public void onMessageInProgress(EMMessage message) {
            }
        };
        mMsgList.setItemClickListener(listener);
        mMsgRoleList.setItemClickListener(listener);
        // Set before the forward below, so the forwarded message's send also refreshes the lists.
        isMessageListInited = true;
        // Paired with removeMessageListener in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(this);

        String forwardMsgId = fragmentArgs.getString("forward_msg_id");
        // A forward_msg_id argument resends that message into this chat once the screen is ready.
        if (forwardMsgId != null) {
            forwardMessage(forwardMsgId);
        }
    }

    /** The screen registers its own extend menu items; the kit has none of its own. */
    protected void registerExtendMenuItem() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMessageListInited) {
            conversation.markAllMessagesAsRead();
            mMsgList.refresh();
            mMsgRoleList.refresh();
        }
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroy();
    }

    public void onBackPressed() {
        if (chatType == CHATTYPE_GROUP) {
            // Leaving a group clears its @-me flag.
            EaseAtMessageHelper.get().removeAtMeGroup(toChatUsername);
        }
        getActivity().finish();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // All incoming messages are scanned for mentions, including those of other conversations.
        EaseAtMessageHelper.get().parseMessages(messages);
        for (EMMessage message : messages) {
            // Only this chat's messages are marked read and trigger a refresh. Both lists jump to
            // the newest row, once per matching message.
            if (toChatUsername.equals(message.conversationId())) {
                message.setUnread(false);
                mMsgList.refreshSelectLast();
                mMsgRoleList.refreshSelectLast();
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        // A recall refreshes both lists without moving the selection.
        mMsgList.refresh();
        mMsgRoleList.refresh();
    }

    /** Sends typed text; a screen may first set the message's extra info. */
    protected void sendToServer(String content) {
        sendTextMessage(content);
    }

    protected boolean sendVoiceBefore(View v, MotionEvent event) {
        // The recorder view handles the touch. When a recording completes it calls back with the
        // file path and length, which become a voice message.
        return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                sendVoiceMessage(voiceFilePath, voiceTimeLength);
            }
        });
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            // takeAtList keeps only picks still written as "@name" in the text and clears all
            // picks; the attribute is added only if a pick remains.
            String atList = EaseAtMessageHelper.get().takeAtList(content);
            if (!atList.isEmpty()) {
                message.setAttribute(EaseAtMessageHelper.AT_LIST, atList);
            }
        }
        sendMessage(message);
    }

    protected void sendVoiceMessage(String filePath, int length) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    protected void sendFileByUri(Uri uri) {
        String path = getPath(uri);
        if (path != null) {
            sendFileMessage(path);
        }
    }

    protected void sendMessage(EMMessage message) {
        // A null message is ignored.
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            // The helper runs first, so the chat type set next and setExtParam apply on top of
            // whatever the helper set.
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // Single chats keep the message's existing type; type 2 becomes GroupChat and any other
        // value becomes ChatRoom.
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType != CHATTYPE_SINGLE) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EaseUserUtils.setExtParam(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        // A message sent before setUpView has initialised the lists is sent without a refresh.
        if (isMessageListInited) {
            mMsgList.refreshSelectLast();
            mMsgRoleList.refreshSelectLast();
        }
    }

    /** Sends again, to this chat, the text or picture of the message with that id. */
    protected void forwardMessage(String forwardMsgId) {
        // An unknown id does nothing. Only text and image messages are resent, and other types are
        // ignored.
        EMMessage message = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        if (message == null) {
            return;
        }
        if (message.getType() == EMMessage.Type.TXT) {
            // Goes through sendTextMessage, so in a group the current @ picks also apply to the
            // forwarded text.
            sendTextMessage(((EMTextMessageBody) message.getBody()).getMessage());
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            // Resends the picture's local file.
            sendImageMessage(((EMFileMessageBody) message.getBody()).getLocalUrl());
        }
    }

    protected void inputAtUsername(String username) {
        inputAtUsername(username, true);
    }

    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        // Only groups take mentions; a null name or the user's own name is ignored.
        if (chatType != CHATTYPE_GROUP || username == null || username.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        EaseAtMessageHelper.get().addAtUser(username);
        // Without the automatic @ only the name is inserted, and takeAtList still needs "@name" in
        // the text to keep the pick.
        mInputMenu.insertText(autoAddAtSymbol ? "@" + username + " " : username + " ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data does nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOCAL && data.getData() != null) {
            String path = getPath(data.getData());
            if (path != null) {
                sendImageMessage(path);
            }
        } else if (requestCode == REQUEST_CODE_DING_MSG) {
            // The "msg" extra becomes the text of a new DING message for this chat.
            String msg = data.getStringExtra("msg");
            sendMessage(EaseDingMessageHelper.get().createDingMessage(toChatUsername, msg));
        }
    }

    /** The file a picked uri names, or null (with a toast) when there is none. */
    private String getPath(Uri uri) {
        String path = null;
        // A file uri already holds the path. Other uris are resolved through the DATA column of
        // the content resolver's first row.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        // A path that is missing or no longer exists shows ease_file_not_found and returns null,
        // which both the image and file senders treat as nothing to send.
        if (path == null || !new File(path).exists()) {
            Toast.makeText(getActivity(), R.string.ease_file_not_found, Toast.LENGTH_SHORT).show();
            return null;
        }
        return path;
    }

    /**
     * Lets a screen hook into the chat: set message attributes, react to clicks, take over
     * extend-menu items (true means handled), and supply the custom row provider that setUpView
     * asks for once.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
