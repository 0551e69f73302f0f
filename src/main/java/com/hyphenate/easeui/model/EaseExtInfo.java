/*
 * Plain holder for extra fields carried with a chat message, plus predicates that test those
 * string codes. Each test compares a fixed literal against the field, so a null or unknown code
 * yields false. Each msg_type test matches exactly one code, so at most one of them is true.
 * isRolePlay is the exception: it reads no field here and takes its answer from EaseUserUtils, so
 * it returns the same value for every instance.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * Extra info of message
 */
public class EaseExtInfo {

    public String avatar;       //用户头像(或 Logo)
    public String nick;         //用户昵称(或商户名称)
    public String uid;

    public String standpoint;   //用户当前观点 y支持，n反对

    public String cos_id;       //正在扮演此次辩论的角色id
    public String cos_nick;     //正在扮演此次辩论的角色昵称
    public String cos_time_update;  //此次扮演最后一次更新的时间戳
    public int cos_time;            //此次扮演剩余多少时间

    public String msg_type;     //1:正在扮演 2:开始扮演 3:时间增加 4:时间减少 5:下麦 6:普通消息
    public String msg_version;  //消息的 扩展:0 非扩展 1 聊天房
    public String msg_id;       //扩展，消息的唯一标识，为客户端本地uuid

    public String bubble_style; //1:发帖者(楼主) 2:发布 3:有人回复 4:新增回复  用于辩论消息气泡显示
    public int showLocation;    //1：本地消息，0：默认

    public String group_avatar;//群头像

    public String superuser;//超级管理员身份

    public String action;
    /**
     * 是否支持
     */
    public boolean isSupport() {
        return "y".equals(standpoint);
    }

    public boolean isAuthor() {
        // bubble_style "1" marks the original poster, and every other bubble code gives false.
        return "1".equals(bubble_style);
    }

    /**
     * 是否正在扮演
     */
    public boolean isRolePlay() {
        return EaseUserUtils.isRolePlay();
    }

    public boolean isRolePlayingMsg() {
        return "1".equals(msg_type);
    }

    /**
     * 是否是扮演开始的消息
     */
    public boolean isRoleStartMsg() {
        return "2".equals(msg_type);
    }

    /**
     * 是否是扮演时间增长的消息
     */
    public boolean isRoleTimeAddMsg() {
        return "3".equals(msg_type);
    }

    /**
     * 是否是扮演时间减少的消息
     */
    public boolean isRoleTimeReduceMsg() {
        return "4".equals(msg_type);
    }

    /**
     * 是否是下麦的消息
     */
    public boolean isRoleStopMsg() {
        return "5".equals(msg_type);
    }

    /**
     * 是否是普通消息
     */
    public boolean isRoleGeneralMsg() {
        return "6".equals(msg_type);
    }

    /**
     * 是否是超级管理员
     */
    public boolean isSuperAdmin() {
        return "1".equals(superuser);
    }

    @Override
    public String toString() {
        // Only some fields are printed: the cos_* fields, bubble_style, group_avatar and superuser
        // are left out.
        return "[avatar:" + avatar + ",nick:" + nick + ", standpoint: " + standpoint + ", msg_version:" + msg_version +
                ", showLocation:" + showLocation + ",msg_id:" + msg_id + "action:" + action + ", msg_type:" + msg_type + ", uid:" + uid + "]";
    }
}
