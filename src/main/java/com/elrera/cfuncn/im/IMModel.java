package com.elrera.cfuncn.im;

import com.elrera.cfuncn.im.domain.RobotUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM settings and lists the chat screens read: whether history roams from the server, and the
 * robot users.
 */
public class IMModel {
    private boolean msgRoaming;
    private final Map<String, RobotUser> robotList = new HashMap<>();

    public boolean isMsgRoaming() {
        return msgRoaming;
    }

    public void setMsgRoaming(boolean msgRoaming) {
        this.msgRoaming = msgRoaming;
    }

    public Map<String, RobotUser> getRobotList() {
        return robotList;
    }
}
