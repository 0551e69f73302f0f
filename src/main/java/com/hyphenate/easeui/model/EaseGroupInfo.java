package com.hyphenate.easeui.model;

import java.io.Serializable;
import java.util.List;

/**
 * GroupContent is declared Serializable as well, so instances can be serialized with info
 * set.
 */
public class EaseGroupInfo implements Serializable {

    public GroupContent info;

    public static class GroupContent implements Serializable {
        public String id;
        public String c_id;             //所属话题 id
        /**
         * All fields are strings, so numeric codes must be compared as text such as "1".
         */
        public String type;             //类型 1:聊天室 2:战组 3:校团 4:校队
        public String hx_id;            //环信 id
        public String name;             //群名称
        public String desc;             //群简介
        public String avatar;           //群头像
        public String uid;              //群主 id
        public String member_num;       //群总人数
        public String curr_member_num;  //群初始人数
        public String curr_cfun_num;    //群目前已搬运澈粉数
        public String status;           //1:暂定 2:不暂定(恢复)
        public String under_eighteen;   //此群是否允许 18 岁以下进入 1:允许 2:不允许
        public String cover;            //聊天房背景
        public String cover_h;          //聊天房背景
        public String background;       //校团校队背景
        public String is_owner;         //我是否是群主
        public String airdrop_cfun_num; //空投澈粉数量
        public String airdrop_member_num;//空投用户数量
        public String open_airdrop;     //是否开启描游空投 1:不开启 2:开启

        public String need_eighteen;    //是否检测年龄 1:不检测 2:检测(加入条件)
        public String notice;           //群公告

        public String argue_title;      //辩论标题
        public String argue_image;      //辩论封面
        public List<ArgueInfo> argue;   //辩论观点
        public String is_member;        //是否是群成员，1为是 辩论队 加入其他辩论 打开之前的辩论页使用
        public String created;          //群创建时间
        /**
         * user_argue uses 0/1 while standpoint in EaseExtInfo uses n/y.
         */
        public String user_argue;        //所属话题对应的预设观点 0:反方 1:正方
        public String user_status;      //是否已封禁 1 未封禁 2:封禁

    }

    /**
     * ArgueInfo is Serializable, so it can travel on its own.
     */
    public static class ArgueInfo implements Serializable{
        public String id;
        public String c_id;
        public String title;
        public String image;
        public String show_location;
        public String num;
        public String cn_title;
        public String en_title;
        public String jp_title;
        public String kr_title;


    }
}
