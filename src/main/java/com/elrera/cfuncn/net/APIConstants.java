/*
 * Builds every server endpoint as a static string by joining a path onto one host value, which is
 * read once when the class first initializes. The host and the market flag each come from a system
 * property when it is set, and otherwise from app resources through the application context. That
 * context must therefore be available before any constant here is touched. Helper methods build
 * the paths that place an id in the middle of the URL.
 */
package com.elrera.cfuncn.net;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.app.CfunApplication;

/**
 * 接口地址。服务器地址取自字符串资源 api_base_url；系统属性 cfun.api.base 有值时以它为准
 * （本机起的服务端换了端口时用）。市场（中文版与否）取自 bool 资源 china_ver，系统属性 cfun.china.ver 有值时以它为准。
 */
public class APIConstants {

    /**
     * Always true; nothing in this class reads it.
     */
    public static final boolean debug = true;

    /**
     * Must stay declared above the URL constants, because they concatenate it during class
     * initialization in source order. Paths are joined with no separator, so the host value has to
     * end with a slash.
     */
    private static final String HOST = readHost();

    /**
     * Read once. Changing the property or the resource later has no effect until the process
     * restarts.
     */
    private static final boolean CHINA_VER = readChinaVer();

    private static boolean readChinaVer() {
        String china = System.getProperty("cfun.china.ver");
        // parseBoolean returns true only for "true" in any letter case, so a property value of
        // "yes" or "1" selects the non-China market.
        return china != null ? Boolean.parseBoolean(china) : CfunApplication.getContext().getResources().getBoolean(R.bool.china_ver);
    }

    private static String readHost() {
        String host = System.getProperty("cfun.api.base");
        // When the property is set, it wins and is used as-is, with no check.
        return host != null ? host : CfunApplication.getContext().getString(R.string.api_base_url);
    }

    // 任务类型
    public static final int TASK_ACTION_TODAY_LOGIN = 1;
    public static final int TASK_ACTION_COMIC_FOND = 3;
    public static final int TASK_ACTION_COMIC_COMMENT = 5;
    public static final int TASK_ACTION_COMMENT_FOND = 11;

    // 服务器
    public static final String SERVER_STATE = HOST + "server/state";
    public static final String APP_VERSION = HOST + "app/version";
    public static final String UP_LOAD_QINIU_TOKEN = HOST + "upload/token";

    // 用户
    public static final String USER_CODE_MSG = HOST + "user/code";
    public static final String USER_REGISTER = HOST + "user/register";
    public static final String USER_LOGIN = HOST + "user/login";
    public static final String USER_LOGIN_ANON = HOST + "user/login/anon";
    public static final String USER_RESET_PWD = HOST + "user/password/reset";
    public static final String USER_INFO = HOST + "user/info";
    public static final String USER_WALLET = HOST + "user/wallet";
    public static final String USER_WORKLOAD = HOST + "user/workload";
    public static final String USER_WORKBIll = HOST + "user/bill";
    public static final String USER_NICK = HOST + "user/nick";
    public static final String USER_NICK_CHECK = HOST + "user/nick/check";
    public static final String USER_AVATAR_INIT = HOST + "user/avatar/init";
    public static final String USER_FIRST_AVATAR = HOST + "user/avatar/first";
    public static final String UP_LOAD_USER_AVATAR = HOST + "user/avatar";
    public static final String USER_FEEDBACK = HOST + "user/feedback";
    public static final String USER_DEVICE = HOST + "user/device";
    public static final String USER_DEVICE_INFO = HOST + "user/device/info";
    /**
     * Constants ending in a slash are prefixes that callers complete with an id. For example,
     * USER_CARTOON_FOND + "12" gives the host followed by "user/cartoon/fond/12".
     */
    public static final String USER_CARTOON_FOND = HOST + "user/cartoon/fond/";
    public static final String MY_BUY = HOST + "user/buy";
    public static final String MY_FOND = HOST + "user/fond";
    public static final String MY_CREATE = HOST + "user/create";
    public static final String MY_FOLLOW = HOST + "user/follow";
    public static final String MY_JOIN_CASTLE = HOST + "user/castle";

    // 首页
    public static final String HOME = HOST + "home";
    public static final String HOME_BANNER = HOST + "home/banner";
    public static final String HOME_ADULT = HOST + "home/adult";
    public static final String HOME_FIRST_LOGIN = HOST + "home/first-login";
    public static final String HOME_CASTLE_MAP = HOST + "home/castle/map";
    /**
     * Listed with the home endpoints, but it points at castle/info/, not at a path under home/.
     */
    public static final String HOME_CASTLE_INFO = HOST + "castle/info/";

    // 漫画
    public static final String CARTOON_INFO = HOST + "cartoon/info/";
    public static final String CARTOON_CHAPTER = HOST + "cartoon/chapter/";
    public static final String COMIC_COMMENT = HOST + "comment";
    public static final String COMIC_COMMENT_LIST = HOST + "comment/list/";
    public static final String COMIC_COMMENT_PRAISE = HOST + "comment/praise/";
    public static final String COMIC_COMMENT_DELETE = HOST + "comment/delete/";
    public static final String COMIC_COMMENT_REPORT = HOST + "comment/report";
    public static final String REPORT_REASON = HOST + "report/reason";
    public static final String COMIC_AUTHOR_FOLLOW = HOST + "author/follow/";
    public static final String COMIC_PAY = HOST + "cartoon/pay";

    // 钱包
    public static final String POINT_LIST = HOST + "wallet/point";
    public static final String CUSTOM_PAY = HOST + "wallet/pay";

    // 城堡
    public static final String CASTLE_LIST = HOST + "castle/list";
    public static final String CASTLE_JOIN = HOST + "castle/join/";
    public static final String CASTLE_QUIT = HOST + "castle/quit/";
    public static final String CASTLE_COVER = HOST + "castle/cover";

    // 广场
    public static final String SQUARE_INFO = HOST + "square";
    public static final String SQUARE_CREATE = HOST + "square/create";

    // 群组
    public static final String COMIC_GROUP_INFO = HOST + "group/comic/";
    /**
     * Group endpoints that end in a slash take an id appended; those without a slash are used
     * as-is.
     */
    public static final String EASE_GROUP_INFO = HOST + "group/ease/";
    public static final String IS_GROUP_MEMBER = HOST + "group/is-member/";
    public static final String GROUP_MEMBERS = HOST + "group/members/";
    public static final String GROUP_JOIN = HOST + "group/join/";
    public static final String GROUP_EXIT = HOST + "group/exit/";
    public static final String GROUP_ADMIN_ADD = HOST + "group/admin/add";
    public static final String GROUP_ADMIN_DEL = HOST + "group/admin/del";
    public static final String GROUP_USER_CAMP = HOST + "group/camp";
    public static final String GROUP_MEM_BAN_TALK_MULTI = HOST + "group/ban";
    public static final String GROUP_MEM_BAN_TALK_ALL = HOST + "group/ban/all";
    public static final String GROUP_MEM_BAN_TALK_CANCLE_MULTI = HOST + "group/ban/cancel";
    public static final String GROUP_MEM_BAN_TALK_CANCLE_ALL = HOST + "group/ban/cancel/all";
    public static final String GROUP_MEM_REMOVE_MULTI = HOST + "group/remove";
    public static final String GROUP_TASK_AWARD = HOST + "group/task/award";
    public static final String GROUP_ROLE_LIST = HOST + "group/role/list";
    public static final String GROUP_ROLE_QUEUE_PLAY = HOST + "group/role/queue/play";
    public static final String GROUP_ROLE_QUEUE_CANCLE = HOST + "group/role/queue/cancel";
    public static final String GROUP_RED_VERIFY = HOST + "group/red/verify";
    public static final String GROUP_RED_PACK = HOST + "group/red";
    public static final String GROUP_PLAY_LIVE = HOST + "group/live";

    /**
     * Returns the same host value that every constant and helper here starts with.
     */
    public static String getHost() {
        return HOST;
    }

    /**
     * The image name is appended under img/ unchanged, so "a.png" becomes the host followed by
     * "img/a.png".
     */
    public static String getImageUrl(String name) {
        return HOST + "img/" + name;
    }

    /**
     * The comic id is placed into the query string exactly as given.
     */
    public static String getShareUrl(String comicId) {
        return HOST + "share/comic?comic_id=" + comicId;
    }

    /**
     * The web pages live on the same host as the API, under web/.
     */
    public static String getKYCUrl() {
        return HOST + "web/kyc";
    }

    public static String getDowmloadUrl() {
        return HOST + "web/download";
    }

    /**
     * getAuthorInfo and getAuthorFollow share the author/<uid> prefix; the follow variant adds
     * /follow.
     */
    public static String getAuthorInfo(String uid) {
        return HOST + "author/" + uid;
    }

    public static String getAuthorFollow(String uid) {
        return HOST + "author/" + uid + "/follow";
    }

    /**
     * The castle helpers put the castle id in the middle of the path. That is why they are methods
     * and not slash-terminated prefixes like CASTLE_JOIN.
     */
    public static String getCastleWorker(String castleId) {
        return HOST + "castle/" + castleId + "/workers";
    }

    public static String getCastleTask(String castleId) {
        return HOST + "castle/" + castleId + "/task";
    }

    /**
     * isAdult picks the subpath. For castle 7 it gives castle/7/comics/adult when true and
     * castle/7/comics when false.
     */
    public static String getCastleComics(boolean isAdult, String castleId) {
        return HOST + "castle/" + castleId + (isAdult ? "/comics/adult" : "/comics");
    }

    public static String getGroupMsgTimes(String groupId) {
        return HOST + "group/" + groupId + "/msg/times";
    }

    public static String getGroupMsgCFun(String groupId) {
        return HOST + "group/" + groupId + "/msg/cfun";
    }

    /**
     * 中文版（国内市场）
     */
    public static boolean isChinaVer() {
        // Returns the flag that readChinaVer fixed at class initialization.
        return CHINA_VER;
    }
}
