/*
 * Response wrapping one user's data: login fields, a token pair, wallet fields, language, avatar
 * and many count strings. UserInfo and UserData are Serializable but BaseResponse is not, so
 * serializing a UserInfo keeps info and leaves out code, err and the paging fields. HomeUserInfo
 * extends this class.
 */
package com.elrera.cfuncn.bean;

import java.io.Serializable;

public class UserInfo extends BaseResponse implements Serializable {

    public UserData info;

    public static class UserData implements Serializable {
        public String id;
        public String token;
        public String _token;
        public String name;
        public String phone;
        public String invitation;
        public String type;// 邮箱还是手机
        public String pass;// 用户密码
        public String lpw;// 资产密码
        public String lid;// 钱包id
        public String lang;// 用户语言
        public String kyc;//kyc认证
        public String mnem;//mnem钱包助记词
        public String kstore;//kstore钱包密钥库
        public String loginType;
        public String loginVersion;
        public String avatar;
        public String fond_num;
        public String comment_num;
        public String create_num;
        public String buy_num;
        public String user_follow_num;
        public String c_fond_num;
        public String tower_num;
        public String avatar_level;
        public String workload;
        public String read_card;
        public String cfun_num;
    }
}
