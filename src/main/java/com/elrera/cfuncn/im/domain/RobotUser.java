/*
 * An EaseUser built from just a username, adding no behaviour of its own.
 */
package com.elrera.cfuncn.im.domain;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * A robot account: chats with it are marked as robot messages.
 */
public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username);
    }
}
