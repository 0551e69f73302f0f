package com.elrera.cfuncn.im;

import android.content.Context;
import android.text.TextUtils;

import com.elrera.cfuncn.im.domain.RobotUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseExtInfo;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the IM client and hands the chat screens its model, the contacts and the robots.
 */
public class IMHelper {
    private static IMHelper instance;
    private final IMModel model = new IMModel();
    private boolean inited;

    public static synchronized IMHelper getInstance() {
        if (instance == null) {
            instance = new IMHelper();
        }
        return instance;
    }

    /** Sets up the IM client once; later calls do nothing. */
    public synchronized void init(Context context) {
        if (inited) {
            return;
        }
        EMClient.getInstance().init(context, new EMOptions());
        inited = true;
    }

    public IMModel getModel() {
        return model;
    }

    /**
     * The people the user has chatted with: each single chat's partner and everyone who wrote in the
     * user's chats, with the nick and avatar their latest message carried.
     */
    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> contacts = new HashMap<>();
        String me = EMClient.getInstance().getCurrentUser();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                contacts.put(conversation.conversationId(), new EaseUser(conversation.conversationId()));
            }
            for (EMMessage message : conversation.getAllMessages()) {
                String from = message.getFrom();
                if (message.direct() == EMMessage.Direct.RECEIVE && from != null && !from.equals(me)) {
                    EaseUser user = new EaseUser(from);
                    EaseExtInfo ext = EaseUserUtils.getExtParam(message);
                    user.setNick(TextUtils.isEmpty(ext.nick) ? null : ext.nick);
                    user.setAvatar(ext.avatar);
                    contacts.put(from, user);
                }
            }
        }
        return contacts;
    }

    public Map<String, RobotUser> getRobotList() {
        return model.getRobotList();
    }
}
