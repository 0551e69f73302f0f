/*
 * Reports app usage to the Umeng analytics SDK through MobclickAgent. SDK settings such as debug
 * mode, crash capture and encryption are passed straight through. Lifecycle hooks and sign-in
 * calls are also forwarded as they are. Events go through the two onAction overloads, one with
 * attributes and one without. The named helpers each send one fixed event id from the string
 * fields, and some add a single key-value attribute built into a fresh HashMap.
 */
package com.elrera.cfuncn.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticUtil {
    /**
     * Event ids are public static and not final, so code that reassigns one changes what every
     * helper using it reports from then on.
     */
    public static String ACTION_WORKS_DETAIL_COMIC_CHAPTER = "Worksdetails_Workselection";
    public static String ACTION_WORKS_DETAIL_COMIC_TRY_READ = "Worksdetails_Readingtest";
    public static String ACTION_WORKS_DETAIL_COMIC_BUY = "Worksdetails_Purchase";
    public static String ACTION_WORKS_DETAIL_COMIC_GOON_READ = "Worksdetails_Continuereading";


    public static String ACTION_WORKS_DETAIL_COMIC_BUY_TIP_CONFIRM_BUY = "Buytipspage_Confirmorder";
    public static String ACTION_WORKS_DETAIL_COMIC_BUY_TIP_JUST_CHARGE = "Buytipspage_Chargetokensnow";
    public static String ACTION_WORKS_DETAIL_COMIC_BUY_TIP_BUY_SUCCESS_GOON_READ = "Buysuccesstipspage_Continuereading";
    public static String ACTION_WORKS_DETAIL_COMIC_BUY_TIP_BUY_SUCCESS_TO_SHARE_NOW = "Buysuccesstipspage_Sharingnow";


    public static String ACTION_LOGIN_LOGIN = "Login_LoginButton";
    public static String ACTION_LOGIN_REGISTERED = "Login_Registered";

    public static String ACTION_REGISTER_REGIST = "Registrationpage_Registration";
    public static String ACTION_REGISTER_LOGIN = "Registrationpage_Login";
    public static String ACTION_REGISTER_SUCCESS = "Sucessfulregistrationpage_Finishtextlink";


    public static String ACTION_HOMEPAGE_CFUN = "Homepage_Cfun";
    public static String ACTION_HOMEPAGE_MINING_POWER = "Homepage_MiningPowerValue";
    public static String ACTION_HOMEPAGE_WORKS = "Homepage_Works";
    public static String ACTION_HOMEPAGE_MY = "Homepage_MePageButton";

    public static String ACTION_VERSION_UPDATE_MUST_CONFIRM_UPDATE = "UpdateMandatoryBullets_UpdateButton";
    public static String ACTION_VERSION_UPDATE_NOT_MUST_CONFIRM_UPDATE = "UpdateNonMandatoryBullets_UpdateButton";
    public static String ACTION_VERSION_UPDATE_NOT_MUST_CANCLE = "UpdateNonMandatoryBullets_CancelButton";

    public static String ACTION_CFCHAT_SEND_MESSAGE_COUNT="CFChatSendMessageCount";
    public static String ACTION_CFCHAT_SEND_MESSAGE_COUNT_WITH_ARGUE="CFChatSendMessageCountWithArgue";


    
    /**
     * Forwards the flag to MobclickAgent and keeps no copy of it here.
     */
    public static void setDebugMode(boolean bo) {
        MobclickAgent.setDebugMode(bo);
    }

    
    /**
     * Sets whether the SDK reports uncaught exceptions; the setting is forwarded and not stored
     * here.
     */
    public static void setCatchUncaughtException(boolean enable) {
        MobclickAgent.setCatchUncaughtExceptions(enable);
    }

    
    /**
     * Meant to be paired with onPause for the same Activity, so the SDK can time each visit.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Forwards the user id to onProfileSignIn, so the SDK ties later events to that id.
     */
    public static void onUserLogin(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    /**
     * Like the one-argument version, but also passes a provider string along with the uid.
     */
    public static void onUserLogin(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    
    public static void enableEncrypt(boolean enable) {
        MobclickAgent.enableEncrypt(enable);
    }

    /**
     * Single funnel for events without attributes; every no-argument helper below ends here.
     */
    public static void onAction(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * The map is handed to the SDK as the event's attributes; each helper here builds one with a
     * single entry.
     */
    public static void onAction(Context context, String eventId, Map<String, String> kvs) {
        MobclickAgent.onEvent(context, eventId, kvs);
    }

    /**
     * Each helper of this form sends its fixed event id with no attributes.
     */
    public static void onActionLoginLogin(Context context) {
        onAction(context, ACTION_LOGIN_LOGIN);
    }

    public static void onActionLoginRegist(Context context) {
        onAction(context, ACTION_LOGIN_REGISTERED);
    }

    public static void onActionHomeCFUN(Context context) {
        onAction(context, ACTION_HOMEPAGE_CFUN);
    }

    public static void onActionHomeKL(Context context) {
        onAction(context, ACTION_HOMEPAGE_MINING_POWER);
    }

    /**
     * Records which work was opened under the key "worksId"; for example, worksId "42" is sent as
     * {worksId=42} with the Homepage_Works event.
     */
    public static void onActionHomeWorks(Context context, String worksId) {
        Map<String, String> params = new HashMap<>();
        params.put("worksId", worksId);
        onAction(context, ACTION_HOMEPAGE_WORKS, params);
    }

    public static void onActionHomeMy(Context context) {
        onAction(context, ACTION_HOMEPAGE_MY);
    }



    public static void onActionComicChapter(Context context, String chapterId) {
        Map<String, String> params = new HashMap<>();
        // The attribute key is exactly "chaperId", so any reports built on this event must use
        // that spelling.
        params.put("chaperId", chapterId);
        onAction(context, ACTION_WORKS_DETAIL_COMIC_CHAPTER, params);
    }

    public static void onActionComicReadTry(Context context) {
        onAction(context, ACTION_WORKS_DETAIL_COMIC_TRY_READ);
    }

    public static void onActionComicBuy(Context context) {
        onAction(context, ACTION_WORKS_DETAIL_COMIC_BUY);
    }

    public static void onActionComicGoonRead(Context context) {
        onAction(context, ACTION_WORKS_DETAIL_COMIC_GOON_READ);
    }

    public static void onActionComicBuyTipConfirmBuy(Context context) {
        onAction(context, ACTION_WORKS_DETAIL_COMIC_BUY_TIP_CONFIRM_BUY);
    }

    public static void onActionComicBuyTipToCharge(Context context) {
        onAction(context, ACTION_WORKS_DETAIL_COMIC_BUY_TIP_JUST_CHARGE);
    }

    public static void onActionComicSuccessBuyTipGoonRead(Context context) {
        onAction(context, ACTION_WORKS_DETAIL_COMIC_BUY_TIP_BUY_SUCCESS_GOON_READ);
    }

    public static void onActionComicSuccessBuyTipShareNow(Context context) {
        onAction(context, ACTION_WORKS_DETAIL_COMIC_BUY_TIP_BUY_SUCCESS_TO_SHARE_NOW);
    }

    public static void onActionRegisterRegist(Context context) {
        onAction(context, ACTION_REGISTER_REGIST);
    }

    public static void onActionRegisterLogin(Context context) {
        onAction(context, ACTION_REGISTER_LOGIN);
    }


    /**
     * Sends the chat message-count event with the group id under the key "groupId".
     */
    public static void onActionCFChatSendMessageCount(Context context, String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        onAction(context, ACTION_CFCHAT_SEND_MESSAGE_COUNT, params);
    }

    /**
     * Parallel to the group variant, but with a separate event id and the key "argueId".
     */
    public static void onActionCFChatSendMessageCountWithArgue(Context context, String argueId) {
        Map<String, String> params = new HashMap<>();
        params.put("argueId", argueId);
        onAction(context, ACTION_CFCHAT_SEND_MESSAGE_COUNT_WITH_ARGUE, params);
    }



}
