/*
 * Holds one contact's IM user name, optional nick and avatar. The displayed name and the sort
 * letter both come from the nick, which falls back to the user name.
 */
package com.hyphenate.easeui.domain;

import android.text.TextUtils;

/**
 * A contact: IM user name, nick, avatar, and the initial letter the contact list sorts by.
 */
public class EaseUser {
    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        // A null or empty nick shows the user name instead.
        return TextUtils.isEmpty(nick) ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** A-Z for a nick starting with a Latin letter, "#" for anything else. */
    public String getInitialLetter() {
        String nick = getNick();
        // "bob" gives "B", "9lives" gives "#", and an empty or null name gives "#".
        char c = TextUtils.isEmpty(nick) ? '#' : Character.toUpperCase(nick.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
