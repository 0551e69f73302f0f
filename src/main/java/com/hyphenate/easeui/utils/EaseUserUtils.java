/*
 * Keeps one process-wide extra-info object and role-play flag, both set from outside. setExtParam
 * copies that info as attributes onto an outgoing message, and getExtParam reads the same keys
 * back into a new object. Writer and reader share key names, so a key renamed in one must be
 * renamed in the other. Also builds full image URLs from relative paths and loads avatars with
 * Glide.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrera.cfuncn.net.APIConstants;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseExtInfo;

/**
 * The extra info every message carries (sender's avatar, nick, standpoint, role play), the chat
 * screen's current one, and user images.
 */
public class EaseUserUtils {
    /**
     * Starts as an empty object so setExtParam has something to read before setExtInfo is called;
     * setExtParam reads its fields, so it must not be set to null.
     */
    private static EaseExtInfo sExtInfo = new EaseExtInfo();
    private static boolean sRolePlay;

    public static void setExtInfo(EaseExtInfo extInfo) {
        sExtInfo = extInfo;
    }

    public static void setRolePlay(boolean rolePlay) {
        sRolePlay = rolePlay;
    }

    /** Whether the open chat is a role-play (cos) group. */
    public static boolean isRolePlay() {
        return sRolePlay;
    }

    /** Puts the current extra info on a message that is about to be sent. */
    public static void setExtParam(EMMessage message) {
        // Read once into a local, so all fields of one message come from the same object.
        EaseExtInfo info = sExtInfo;
        put(message, "avatar", info.avatar);
        put(message, "nick", info.nick);
        put(message, "uid", info.uid);
        put(message, "standpoint", info.standpoint);
        put(message, "cos_id", info.cos_id);
        put(message, "cos_nick", info.cos_nick);
        put(message, "cos_time_update", info.cos_time_update);
        // cos_time and showLocation are always written; the string fields are written only when
        // non-null.
        message.setAttribute("cos_time", info.cos_time);
        put(message, "msg_type", info.msg_type);
        put(message, "msg_version", info.msg_version);
        // msg_id is the message's own id, not a value taken from the stored info.
        put(message, "msg_id", message.getMsgId());
        put(message, "bubble_style", info.bubble_style);
        message.setAttribute("showLocation", info.showLocation);
        put(message, "group_avatar", info.group_avatar);
        put(message, "superuser", info.superuser);
        put(message, "action", info.action);
    }

    private static void put(EMMessage message, String key, String value) {
        // A null value writes no key, so getExtParam later yields null for it.
        if (value != null) {
            message.setAttribute(key, value);
        }
    }

    /** Reads the extra info a message carries. */
    public static EaseExtInfo getExtParam(EMMessage message) {
        EaseExtInfo info = new EaseExtInfo();
        info.avatar = message.getStringAttribute("avatar", null);
        info.nick = message.getStringAttribute("nick", null);
        info.uid = message.getStringAttribute("uid", null);
        info.standpoint = message.getStringAttribute("standpoint", null);
        info.cos_id = message.getStringAttribute("cos_id", null);
        info.cos_nick = message.getStringAttribute("cos_nick", null);
        info.cos_time_update = message.getStringAttribute("cos_time_update", null);
        // The two numeric keys default to 0 when a message lacks them.
        info.cos_time = message.getIntAttribute("cos_time", 0);
        info.msg_type = message.getStringAttribute("msg_type", null);
        info.msg_version = message.getStringAttribute("msg_version", null);
        info.msg_id = message.getStringAttribute("msg_id", null);
        info.bubble_style = message.getStringAttribute("bubble_style", null);
        info.showLocation = message.getIntAttribute("showLocation", 0);
        info.group_avatar = message.getStringAttribute("group_avatar", null);
        info.superuser = message.getStringAttribute("superuser", null);
        info.action = message.getStringAttribute("action", null);
        return info;
    }

    public static String getImageUrl(String path) {
        // Null, empty and any http or https path come back unchanged; "a/b.png" goes through
        // APIConstants.getImageUrl.
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        return APIConstants.getImageUrl(path);
    }

    public static void setUserAvatar(Context context, String avatar, ImageView imageView) {
        // The default avatar shows while loading and when loading fails.
        Glide.with(context).load(getImageUrl(avatar))
                .apply(new RequestOptions().placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar))
                .into(imageView);
    }
}
