/*
 * Persists the signed-in user and related per-user flags in shared preferences through
 * SharePreUtil, storing objects as Gson JSON. The user record is one JSON string under
 * "user_info", and getUserInfo parses it afresh on every call, so changes to a returned object
 * last only once saveUserInfo writes them back. Many keys embed the user id taken from that
 * record, so they follow whichever user is currently saved, and a missing id becomes the text
 * "null" inside the key.
 */
package com.elrera.cfuncn.net;

import android.text.TextUtils;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.ComicTaskResInfo;
import com.elrera.cfuncn.bean.HomeBannerInfo;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.SharePreUtil;
import com.elrera.cfuncn.util.TimeUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UserCache {

    /**
     * Type values for saveUserInfo; any other value re-saves the stored record unchanged.
     */
    public static final int USER_LOGIN = 1;
    public static final int USER_INFO = 2;

    /**
     * 存库用户信息
     *
     * @param info
     */
    public static void saveUserInfo(UserInfo info, int type) {
        // Read-modify-write: the stored record is loaded and only the fields for this type are
        // copied from info, leaving the rest as they were. Login copies identity and credential
        // fields, while a profile refresh copies counters and profile fields; name and avatar are
        // copied in both cases.
        UserInfo user = getUserInfo();
        if (type == USER_LOGIN) {
            user.info.name = info.info.name;
            user.info.id = info.info.id;
            user.info.avatar = info.info.avatar;
            user.info.token = info.info.token;
            user.info.phone = info.info.phone;//手机号
            user.info.invitation = info.info.invitation;
            user.info.pass = info.info.pass;
            user.info.mnem = info.info.mnem;
            user.info.kstore = info.info.kstore;
            user.info.lid = info.info.lid;
            user.info.lpw = info.info.lpw;
            user.info.loginType = info.info.loginType;
            user.info.loginVersion = info.info.loginVersion;
        } else if (type == USER_INFO) {
            user.info.name = info.info.name;
            user.info.cfun_num = info.info.cfun_num;
            user.info.fond_num = info.info.fond_num;
            user.info.buy_num = info.info.buy_num;
            user.info.c_fond_num = info.info.c_fond_num;
            user.info.comment_num = info.info.comment_num;
            user.info.tower_num = info.info.tower_num;
            user.info.create_num = info.info.create_num;
            user.info.user_follow_num = info.info.user_follow_num;
            user.info.kyc = info.info.kyc;
            user.info.read_card = info.info.read_card;
            user.info.avatar = info.info.avatar;
            user.info.avatar_level = info.info.avatar_level;
            user.info.workload = info.info.workload;
            user.info.type = info.info.type;
        }
        LogUtil.d("是否匿名：" + "=====" + user.info.loginType);
        // The whole record is saved as JSON under "user_info". The mnemonic is also saved on its
        // own for getMnem; clear() empties both.
        SharePreUtil.setString(AppUtil.getContext(), "user_info", new Gson().toJson(user));
        SharePreUtil.setString(AppUtil.getContext(), "user_mnem", user.info.mnem);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static UserInfo getUserInfo() {
        String infoStr = SharePreUtil.getString(AppUtil.getContext(), "user_info");
        if (TextUtils.isEmpty(infoStr)) {
            // With nothing stored, an empty record with a non-null info is returned, so callers
            // can read info.id without a null check; this record is not saved.
            UserInfo info = new UserInfo();
            info.info = new UserInfo.UserData();
            return info;
        }
        // A new object is parsed each time, so edits to it are not persisted unless it is passed
        // back to saveUserInfo.
        UserInfo userInfo = new Gson().fromJson(infoStr, UserInfo.class);
        return userInfo;
    }

    /**
     * 获取用户Token
     *
     * @return
     */
    public static String getUserToken() {
        UserInfo info = getUserInfo();
        if (info != null && info.info != null) {
            // May be null when no token was saved, which is why setCommon checks for both null and
            // empty.
            return info.info.token;
        }
        return "";
    }

    /**
     * 获取用户语言
     *
     * @return
     */
    public static String getUserLang() {
        UserInfo info = getUserInfo();
        if (info != null && info.info != null && info.info.lang != null) {
            return info.info.lang;
        }
        // The fallback is set only on this parsed copy and never saved, so each call without a
        // stored language asks LanguageUtil again.
        info.info.lang = LanguageUtil.getCurLanguageLetter();
        return info.info.lang;
    }


    /**
     * 存用户漫画任务
     */
    public static void saveUserComicTask(ComicTaskResInfo info) {
        UserInfo userInfo = getUserInfo();
        String user_id = userInfo.info.id;
        // Skipped when the record has no user id, so no task is stored under an id-less key.
        if (!TextUtils.isEmpty(user_id))
            SharePreUtil.setString(AppUtil.getContext(), user_id + "_user_task", new Gson().toJson(info));
    }

    /**
     * 取用户漫画任务
     */
    public static ComicTaskResInfo getUserComicTask() {
        UserInfo userInfo = getUserInfo();
        String user_id = userInfo.info.id;
        // The key is "<id>_user_task"; with a null id, string concatenation makes it
        // "null_user_task".
        String userComicTask = SharePreUtil.getString(AppUtil.getContext(), user_id + "_user_task");
        if (userComicTask == null) {
            return null;
        }
        ComicTaskResInfo info = new Gson().fromJson(userComicTask, ComicTaskResInfo.class);
        if (info != null) {
            // For these four action types the saved description is replaced by a string resource,
            // while other types keep the text saved with the task. tlz must be present in the
            // stored JSON for these checks.
            if (APIConstants.TASK_ACTION_TODAY_LOGIN == info.tlz.actionType) {
                info.tlz.taskDesc = ResUtil.getString(R.string.day_login);
            }
            if (APIConstants.TASK_ACTION_COMIC_FOND == info.tlz.actionType) {
                info.tlz.taskDesc = ResUtil.getString(R.string.workload_type_3);
            }
            if (APIConstants.TASK_ACTION_COMIC_COMMENT == info.tlz.actionType) {
                info.tlz.taskDesc = ResUtil.getString(R.string.workload_type_5);
            }
            if (APIConstants.TASK_ACTION_COMMENT_FOND == info.tlz.actionType) {
                info.tlz.taskDesc = ResUtil.getString(R.string.workload_type_11);
            }
        }
        return info;
    }

    /**
     * 首次使用App
     */
    public static void setUserFirst(boolean isFirst) {
        SharePreUtil.setBoolean(AppUtil.getContext(), "isAppFisrt", isFirst);
    }

    /**
     * 是否首次使用
     */
    public static boolean isUserFirst() {
        // Defaults to true until setUserFirst has written the flag.
        return SharePreUtil.getBoolean(AppUtil.getContext(), "isAppFisrt", true);
    }

    public static void setTodayFirst() {
        UserInfo userInfo = getUserInfo();
        String user_id = userInfo.info.id;
        Calendar calendar = Calendar.getInstance();
        // The day is stored per user id as formatted text, and isTodayFirst must use the same
        // pattern because it compares strings, not dates. SimpleDateFormat uses the device's
        // default time zone.
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy年MM月dd日");
        LogUtil.d("系统时间", "===========" + formatTime.format(calendar.getTime()));
        SharePreUtil.setString(AppUtil.getContext(), user_id + "_isToadyFisrt", "" + formatTime.format(calendar.getTime()));
    }

    /**
     * 每天是否首次使用
     */
    public static boolean isTodayFirst() {
        UserInfo userInfo = getUserInfo();
        String user_id = userInfo.info.id;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy年MM月dd日");
        String currDate = formatTime.format(calendar.getTime());
        String cacheDate = SharePreUtil.getString(AppUtil.getContext(), user_id + "_isToadyFisrt");
        // True whenever the stored day text differs from today's, including when none is stored.
        // Example: saved on one day and checked the next, the strings differ and this stays true
        // until setTodayFirst runs again.
        return !currDate.equals(cacheDate);
    }


    /**
     * 登出
     */
    public static void clear() {
        // The user record and the mnemonic's copy are emptied. "user_ks" and the per-user flags and
        // task keys stay in place.
        SharePreUtil.setString(AppUtil.getContext(), "user_info", "");
        SharePreUtil.setString(AppUtil.getContext(), "user_mnem", "");
    }

    /**
     * 保存当前语言
     */
    public static void saveUserLang() {
        LanguageUtil.saveCurLanguage(LanguageUtil.getCurLanguage());
    }

    /**
     * 保存首页设置
     */
    public static void saveHomeBanner(HomeBannerInfo info) {
        SharePreUtil.setString(AppUtil.getContext(), "home_banner", new Gson().toJson(info));
    }

    /**
     * 获取首页设置
     */
    public static HomeBannerInfo getHomeBanner() {
        String bannerStatus = SharePreUtil.getString(AppUtil.getContext(), "home_banner");
        // Gson returns null for empty input, so with no banner saved this can return null.
        HomeBannerInfo homeBannerInfo = new Gson().fromJson(bannerStatus, HomeBannerInfo.class);
        return homeBannerInfo;
    }

    /**
     * 设置群组屏蔽
     */
    public static void setGroupSilent(String groupId, boolean cheked) {
        LogUtil.d("", "存，user_" + getUserInfo().info.id + "_group_" + groupId + ", " + cheked);
        // The key is "user_<id>_group_<groupId>", one per user and group; isGroupSilent reads the
        // same key with a default of false.
        SharePreUtil.setBoolean(AppUtil.getContext(), "user_" + getUserInfo().info.id + "_group_" + groupId, cheked);
    }

    /**
     * 是否群组屏蔽
     */
    public static boolean isGroupSilent(String groupId) {
        boolean is = SharePreUtil.getBoolean(AppUtil.getContext(), "user_" + getUserInfo().info.id + "_group_" + groupId, false);
        LogUtil.d("", "取，user_" + getUserInfo().info.id + "_group_" + groupId + ", " + is);
        return is;
    }

    /**
     * 是否是作者
     */
    public static boolean isAuthor() {
        UserInfo userInfo = getUserInfo();
        if (userInfo.info != null) {
            // Author status is the text "1" in type, which saveUserInfo copies only for USER_INFO.
            return "1".equals(userInfo.info.type);
        } else {
            return false;
        }
    }

    /**
     * 获取用户助记词
     */
    public static String getMnem() {
        // Reads the separate copy written by saveUserInfo, not the field inside the parsed record.
        return SharePreUtil.getString(AppUtil.getContext(), "user_mnem");
    }

    public static void saveUserKS(String password) {
        // Kept under one fixed key, not per user.
        SharePreUtil.setString(AppUtil.getContext(), "user_ks", password);
    }

    public static String getUserKS() {
        return SharePreUtil.getString(AppUtil.getContext(), "user_ks");
    }

    public static void saveUserShare(String comic_id) {
        SharePreUtil.setLong(AppUtil.getContext(), "user_" + getUserInfo().info.id + "_comic_" + comic_id, TimeUtil.getCurTime());
    }

    public static boolean isNeedShare(String comic_id) {
        // 0 means no share has been recorded for this user and comic, which returns true.
        long shareTime = SharePreUtil.getLong(AppUtil.getContext(), "user_" + getUserInfo().info.id + "_comic_" + comic_id, 0);
        if (shareTime > 0) {
            Object obj = TimeUtil.isDiff(TimeUtil.getCurTime(), shareTime, 5);
            // The result of isDiff is turned into text and parsed as an int, so it must be integer
            // text or Integer.valueOf throws. For example, a result of 7 returns true and 3
            // returns false.
            return Integer.valueOf(String.valueOf(obj)) >= 6;
        }
        return true;
    }

    public static void saveUserRedPack(String comic_id, boolean issend) {
        // The "_red_pack" suffix keeps this key apart from setGroupSilent's "user_<id>_group_<id>"
        // key when the two ids are equal.
        SharePreUtil.setBoolean(AppUtil.getContext(), "user_" + getUserInfo().info.id + "_group_" + comic_id + "_red_pack", issend);
    }

    public static boolean isUserRedPack(String comic_id) {
        return SharePreUtil.getBoolean(AppUtil.getContext(), "user_" + getUserInfo().info.id + "_group_" + comic_id + "_red_pack", false);
    }
}
