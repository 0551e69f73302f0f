package com.hyphenate.easeui.model;

import java.util.List;

/**
 * Role info
 *
 */
public class EaseRoleInfo {

    /**
     * Fields stay null when absent; play_time is text and must be parsed before any arithmetic.
     */
    public String id;

    //角色名
    public String name;

    //角色简介
    public String desc;

    //图标
    public String icon;

    //已有用户昵称
    public String userNick;

    //已有用户头像
    public String userAvatar;

    //用户id
    public String curr_user;

    //剩余时长
    public String play_time;

    //待扮演队列(扮演者为 uid)
    public List<String> play_queue;

}
