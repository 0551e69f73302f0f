/*
 * Static helpers that configure and show the app's dialogs. One group creates a dialog from a
 * Context, sets gravity, background, width, animation and cancel behaviour through setters,
 * attaches a listener, then calls show(). The other group builds fragment dialogs through
 * newInstance and shows them on the activity's support FragmentManager, tagged with a class simple
 * name. Only showLoadingShade hands the dialog back; the rest return nothing.
 * showDialogComicTaskReward also schedules its own dismissal and caches the task info.
 */
package com.elrera.cfuncn.util;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.ComicTaskResInfo;
import com.elrera.cfuncn.bean.GroupInfo;
import com.elrera.cfuncn.bean.GroupInfoList;
import com.elrera.cfuncn.bean.GroupInterActiveInfo;
import com.elrera.cfuncn.bean.ShareBuyInfo;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.view.BaseInfoDialog;
import com.elrera.cfuncn.view.CampChooseDialog;
import com.elrera.cfuncn.view.CartoonBuyDialog;
import com.elrera.cfuncn.view.CartoonBuyResDialog;
import com.elrera.cfuncn.view.CartoonGroupJoinResDialog;
import com.elrera.cfuncn.view.CartoonShareDialog;
import com.elrera.cfuncn.view.ComicBuyDialog;
import com.elrera.cfuncn.view.ComicCustomShareDialog;
import com.elrera.cfuncn.view.ComicTaskResDialog;
import com.elrera.cfuncn.view.CommentOperateDialog;
import com.elrera.cfuncn.view.CustomLoginDialog;
import com.elrera.cfuncn.view.CustomShareDialog;
import com.elrera.cfuncn.view.CustomTakePhotoDialog;
import com.elrera.cfuncn.view.CustomTipDialog;
import com.elrera.cfuncn.view.GroupCastDialog;
import com.elrera.cfuncn.view.GroupCfunRechargeDialog;
import com.elrera.cfuncn.view.GroupInteractiveShareDialog;
import com.elrera.cfuncn.view.GroupManageDialogNew;
import com.elrera.cfuncn.view.GroupNoticeDialog;
import com.elrera.cfuncn.view.GroupRedPacketDialog;
import com.elrera.cfuncn.view.HomeGroupEventDialog;

import java.util.List;

public class DialogUtil {
    /**
     * 提示对话框
     */

    public static void showDialogTip(Context context, String content) {
        // Empty title and a null listener are forwarded to the four-argument overload.
        showDialogTip(context, "", content, null);
    }

    /**
     * Centered, not full width, with the share-card background and green cancel text; the title
     * and content go to setShareContent in one call.
     */
    public static void showDialogTip(Context context, String title, String content, CustomTipDialog.OnClickListener onClickListener) {
        CustomTipDialog ctd = new CustomTipDialog(context);
        ctd.setGravity(BaseInfoDialog.CENTER);
        ctd.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        ctd.setWidthMatchParent(false);
        ctd.setCancleTextColor(R.color.green_44D);
        ctd.setShareContent(title, content);
        ctd.setOnClickListener(onClickListener);
        ctd.show();

    }

    //验证不通过的提示窗口
    public static void showDialogValidateMan(Context context, String content, boolean type, boolean smileVala, CustomTipDialog.OnClickListener onClickListener) {
        CustomTipDialog ctd = new CustomTipDialog(context);
        ctd.setGravity(BaseInfoDialog.CENTER);
        ctd.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        ctd.setWidthMatchParent(false);
        ctd.setCancleTextColor(R.color.green_44D);
        ctd.setShareContent("", content, type, smileVala);
        ctd.setAction(CustomTipDialog.ACTION_VALIDATE_MAN);
        ctd.setOutSideCancle(false);
        ctd.setOnBackCancle(true);
        ctd.setOnClickListener(onClickListener);
        ctd.show();

    }


    /**
     * Sets no background drawable and no content; type goes to setEmpty. Outside touch cannot
     * cancel it, the back key can.
     */
    public static void showShade(Context context, boolean type, CustomTipDialog.OnClickListener onClickListener) {
        CustomTipDialog ctd = new CustomTipDialog(context);
        ctd.setGravity(BaseInfoDialog.CENTER);
        ctd.setWidthMatchParent(false);
        ctd.setEmpty(type);
        ctd.setOnClickListener(onClickListener);
        ctd.setCancleTextColor(R.color.green_44D);
        ctd.setOutSideCancle(false);
        ctd.setOnBackCancle(true);
        ctd.show();
    }

    /**
     * setEmpty is always true here and type only drives setLoading. The shown dialog is returned
     * so the caller can dismiss it when loading ends, since touching outside will not close it.
     */
    public static CustomTipDialog showLoadingShade(Context context, boolean type, CustomTipDialog.OnClickListener onClickListener) {
        CustomTipDialog ctd = new CustomTipDialog(context);
        ctd.setGravity(BaseInfoDialog.CENTER);
        ctd.setWidthMatchParent(false);
        ctd.setEmpty(true);
        ctd.setLoading(type);
        ctd.setOnClickListener(onClickListener);
        ctd.setCancleTextColor(R.color.green_44D);
        ctd.setOutSideCancle(false);
        ctd.setOnBackCancle(true);
        ctd.show();

        return ctd;
    }


    /**
     * queedUpdate decides both the third setShareContent flag and cancelability: with true,
     * setShareContent gets (title, content, true, false) and neither outside touch nor the back
     * key may cancel; with false, both are allowed and the flag is false.
     */
    public static void showDialogVersion(Context context, String title, String content, boolean queedUpdate, CustomTipDialog.OnClickListener onClickListener) {
        CustomTipDialog ctd = new CustomTipDialog(context);
        ctd.setGravity(BaseInfoDialog.CENTER);
        ctd.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        ctd.setWidthMatchParent(false);
        ctd.setCancleTextColor(R.color.green_44D);
        if (queedUpdate) {
            ctd.setShareContent(title, content, true, false);
        } else {
            ctd.setShareContent(title, content, false, false);
        }
        ctd.setOutSideCancle(!queedUpdate);
        ctd.setOnBackCancle(!queedUpdate);
        ctd.setOnClickListener(onClickListener);
        ctd.show();

    }

    //购买集数
    public static void showDialogCartoonBuy(Context context, ShareBuyInfo buyInfo, CartoonBuyDialog.OnItemClickListener onClickListener) {
        // Bottom-anchored with a white background; outside touch does not cancel. buyInfo is
        // handed to setInfo before the listener is set.
        CartoonBuyDialog cartoonBuyDialog = new CartoonBuyDialog(context);
        cartoonBuyDialog.setGravity(BaseInfoDialog.BOTTOM);
        cartoonBuyDialog.setBackgroundColor(R.color.white);
        cartoonBuyDialog.setInfo(buyInfo);
        cartoonBuyDialog.setOnItemClickListener(onClickListener);
        cartoonBuyDialog.setOutSideCancle(false);
        cartoonBuyDialog.show();
    }

    //漫画任务－奖励
    public static void showDialogComicTaskReward(Context context, ComicTaskResInfo comicTaskResInfo) {
        // Nothing is shown or cached unless the info is non-null and its tlz.curr is non-empty; in
        // that case only the log line below runs.
        if (comicTaskResInfo != null
                && !TextUtils.isEmpty(comicTaskResInfo.tlz.curr)) {
            final ComicTaskResDialog comicTaskResDialog = new ComicTaskResDialog(context);
            comicTaskResDialog.setGravity(BaseInfoDialog.TOP);
            comicTaskResDialog.setBackgroundColor(R.color.green_44D);
            comicTaskResDialog.clearBehindShade(true);
            comicTaskResDialog.setTaskInfo(comicTaskResInfo);
            // The banner sits at the top and slides in from the top, coloured with the same green
            // used for cancel text elsewhere.
            comicTaskResDialog.setAnimationEffect(BaseInfoDialog.SLIDE_TOP);
            comicTaskResDialog.show();

            // A Handler created without a Looper argument binds to the calling thread's Looper, so
            // this method must run on a thread that has one, such as the main thread; the delayed
            // dismiss then runs on that same thread.
            Handler handler = new Handler();
            // The dialog closes itself after 2500 ms whether or not the user has interacted with
            // it. If the host is already gone by then, the dismiss on the detached window is skipped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        comicTaskResDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        LogUtil.d("查看历史动作", "dialog window already detached");
                    }
                }
            }, 2500L);
            // Cached only in the branch where the banner was shown, right after the dismiss is
            // scheduled.
            UserCache.saveUserComicTask(comicTaskResInfo);
            UserCache.getUserComicTask();
        }
        // The conditional avoids reading tlz when the info is null, so this log runs on every
        // call, shown or not.
        LogUtil.d("查看历史动作", "==保存后查看==" + (comicTaskResInfo != null ? comicTaskResInfo.tlz.taskDesc : null));

    }


    //详情页面分享
    public static void showDialogCartoonShare(Context context, String getText, String title, String content, String shareIcon, String url, CartoonShareDialog.OnClickListener onClickListener) {
        // Centered share card, not full width; outside touch does not cancel. The reward text is
        // set after the share content.
        CartoonShareDialog cartoonShareDialog = new CartoonShareDialog(context);
        cartoonShareDialog.setGravity(BaseInfoDialog.CENTER);
        cartoonShareDialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        cartoonShareDialog.setWidthMatchParent(false);
        cartoonShareDialog.setShareContent(title, content, shareIcon, url);
        cartoonShareDialog.setShareGetText(getText);
        cartoonShareDialog.setOutSideCancle(false);//触摸是否可取消
        cartoonShareDialog.setOnClickListener(onClickListener);
        cartoonShareDialog.show();
    }

    //购买成功分享
    public static void showDialogCartoonBuyRes(Context context, String getText, String title, String content, String shareIcon, String url, CartoonBuyResDialog.OnClickListener onClickListener) {
        // Same card layout as showDialogCartoonShare, but the reward text is set before the
        // content and outside-touch cancel is left unset.
        CartoonBuyResDialog cartoonBuyResDialog = new CartoonBuyResDialog(context);
        cartoonBuyResDialog.setGravity(BaseInfoDialog.CENTER);
        cartoonBuyResDialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        cartoonBuyResDialog.setWidthMatchParent(false);
        cartoonBuyResDialog.setShareFriendGet(getText);
        cartoonBuyResDialog.setShareContent(title, content, shareIcon, url);
        cartoonBuyResDialog.setOnClickListener(onClickListener);
        cartoonBuyResDialog.show();
    }

    //漫画相关的评论
    public static void showDialogComicComment(Context context, int tag, CommentOperateDialog.OnItemClickListener onItemClickListener) {
        // Bottom sheet sliding up; tag is passed to setTag so the dialog can tell which comment
        // action set to offer.
        CommentOperateDialog commentOperateDialog = new CommentOperateDialog(context);
        commentOperateDialog.setGravity(BaseInfoDialog.BOTTOM);
        commentOperateDialog.setBackgroundColor(R.color.white);
        commentOperateDialog.setOnItemClickListener(onItemClickListener);
        commentOperateDialog.setTag(tag);
        commentOperateDialog.setAnimationEffect(BaseInfoDialog.SLIDE_BOTTOM);
        commentOperateDialog.show();
    }

    ///阵营赛选择界面
    public static void showCampChoose(Context context, String title, String champA, String champB, List<GroupInfo.ArgueInfo> argueList,
                                      boolean isChoose, CampChooseDialog.OnClickListener onClickListener) {
        // Centered, not full width, white background; both camp names, the argue list and isChoose
        // go to setContent in one call.
        CampChooseDialog campChooseDialog = new CampChooseDialog(context);
        campChooseDialog.setGravity(BaseInfoDialog.CENTER);
        campChooseDialog.setBackgroundColor(R.color.white);
        campChooseDialog.setOnClickListener(onClickListener);
        campChooseDialog.setWidthMatchParent(false);
        campChooseDialog.setContent(title, champA, champB, argueList, isChoose);
        campChooseDialog.show();
    }

    public static void showDialogHomeEvent(Context context, String title, String content, HomeGroupEventDialog.OnClickListener onClickListener) {
        // Transparent background with clearBehindShade(false); the only dialog here that
        // explicitly allows outside-touch cancel while centered.
        HomeGroupEventDialog homeGroupEventDialog = new HomeGroupEventDialog(context);
        homeGroupEventDialog.setGravity(BaseInfoDialog.CENTER);
        homeGroupEventDialog.setBackgroundColor(R.color.transparent);
        homeGroupEventDialog.setWidthMatchParent(false);//不设宽度
        homeGroupEventDialog.clearBehindShade(false);
        homeGroupEventDialog.setOutSideCancle(true);
        homeGroupEventDialog.setContent(title, content);
        homeGroupEventDialog.setOnClickListener(onClickListener);
        homeGroupEventDialog.show();
    }

    public static void showDialogChoosePhoto(Context context, CustomTakePhotoDialog.OnUploadPhotoListener onClickListener) {
        // Bottom sheet sliding up; outside touch cancels it.
        CustomTakePhotoDialog customTakePhotoDialog = new CustomTakePhotoDialog(context);
        customTakePhotoDialog.setGravity(BaseInfoDialog.BOTTOM);
        customTakePhotoDialog.setBackgroundColor(R.color.white);
        customTakePhotoDialog.setOnUploadPhotoListener(onClickListener);
        customTakePhotoDialog.setOutSideCancle(true);//触摸是否可取消
        customTakePhotoDialog.setAnimationEffect(BaseInfoDialog.SLIDE_BOTTOM);
        customTakePhotoDialog.show();

    }

    public static void showDialogOutKey(Context context, CustomLoginDialog.AddEditTextListener onClickListener) {
        // Shares CustomLoginDialog with showDialogLogin but uses action 2 and an edit-text
        // listener instead of a click listener, not full width, with the share-card drawable set
        // after the white background.
        CustomLoginDialog loginDialog = new CustomLoginDialog(context);
        loginDialog.setGravity(BaseInfoDialog.CENTER);
        loginDialog.setBackgroundColor(R.color.white);
        loginDialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        loginDialog.addOnEditTextListener(onClickListener);
        loginDialog.setWidthMatchParent(false);
        loginDialog.setAction(2);
        loginDialog.setOutSideCancle(false);
        loginDialog.show();
    }

    public static void showDialogLogin(Context context, CustomLoginDialog.OnClickListener onClickListener) {
        // Action 1 with a click listener; unlike showDialogOutKey it sets no drawable and does not
        // call setWidthMatchParent.
        CustomLoginDialog customLoginDialog = new CustomLoginDialog(context);
        customLoginDialog.setGravity(BaseInfoDialog.CENTER);
        customLoginDialog.setBackgroundColor(R.color.white);
        customLoginDialog.setOnClickListener(onClickListener);
        customLoginDialog.setAction(1);
        customLoginDialog.setOutSideCancle(false);//触摸是否可取消
        customLoginDialog.show();
    }

    /*
    *群组类用到的相关对话框
    *
    * */
    public static void showDialogGroupJoinReward(Context context, String reward, CartoonGroupJoinResDialog.OnClickListener onClickListener) {
        // This and showDialogGroupNoCFun both use CartoonGroupJoinResDialog and differ by action:
        // ACTION_GROUP_JOIN with a reward string here, ACTION_GROUP_NO_CFUN and no reward there.
        CartoonGroupJoinResDialog groupCreateRewardDialog = new CartoonGroupJoinResDialog(context);
        groupCreateRewardDialog.setGravity(BaseInfoDialog.CENTER);
        groupCreateRewardDialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        groupCreateRewardDialog.setWidthMatchParent(false);
        groupCreateRewardDialog.setReward(reward);
        groupCreateRewardDialog.setAction(CartoonGroupJoinResDialog.ACTION_GROUP_JOIN);
        groupCreateRewardDialog.setOutSideCancle(false);
        groupCreateRewardDialog.setOnClickListener(onClickListener);
        groupCreateRewardDialog.show();
    }

    //群组进入失败的会话框
    public static void showDialogGroupNoCFun(Context context, CartoonGroupJoinResDialog.OnClickListener onClickListener) {
        // No reward is set for this action; outside touch does not cancel.
        CartoonGroupJoinResDialog groupFailedDialog = new CartoonGroupJoinResDialog(context);
        groupFailedDialog.setGravity(BaseInfoDialog.CENTER);
        groupFailedDialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        groupFailedDialog.setWidthMatchParent(false);
        groupFailedDialog.setAction(CartoonGroupJoinResDialog.ACTION_GROUP_NO_CFUN);
        groupFailedDialog.setOutSideCancle(false);
        groupFailedDialog.setOnClickListener(onClickListener);
        groupFailedDialog.show();
    }


    public static void showDialogShare(Context context, String title, String shareTitle
            , String content, String shareIcon) {
        // Bottom share sheet sliding up with no listener attached; outside touch does not cancel.
        CustomShareDialog customShareDialog = new CustomShareDialog(context);
        customShareDialog.setGravity(BaseInfoDialog.BOTTOM);
        customShareDialog.setBackgroundColor(R.color.white);
        customShareDialog.setShareContent(title, shareTitle, content, shareIcon);
        customShareDialog.setOutSideCancle(false);//触摸是否可取消
        customShareDialog.setAnimationEffect(BaseInfoDialog.SLIDE_BOTTOM);
        customShareDialog.show();
    }

    //群组普通管理
    public static void showDialogGroupOperate(FragmentActivity activity, boolean isBanned,
                                              GroupManageDialogNew.OnGroupOperateClickListener onGroupOperateListener) {
        // Without a ban there are two entries; with isBanned the cancel-ban entry is prepended,
        // e.g. isBanned=true gives [cancel ban, ban talk, delete].
        String[] items = new String[]{
                ResUtil.getString(R.string.group_manage_ban_talk),
                ResUtil.getString(R.string.group_manage_delete)
        };

        // Aliases the two-item array unless the banned branch replaces it.
        String[] bannedItems = items;
        if (isBanned) {
            bannedItems = new String[]{
                    ResUtil.getString(R.string.group_manage_cancle_ban),
                    ResUtil.getString(R.string.group_manage_ban_talk),
                    ResUtil.getString(R.string.group_manage_delete)
            };
        }

        // Empty title and the cancel label; the chosen array becomes the menu entries.
        GroupManageDialogNew instance = GroupManageDialogNew.newInstance(
                "",
                ResUtil.getString(R.string.bt_cancle),
                bannedItems,
                onGroupOperateListener);
        instance.show(activity.getSupportFragmentManager(),
                GroupManageDialogNew.class.getSimpleName());
    }


    /*
    * 群主撤回消息的操作对话框
    * */
    public static void showOperate(FragmentActivity activity, GroupManageDialogNew.OnClickListener onClickListener) {
        // A single confirm entry under the recall-message title.
        String[] items = new String[]{
                ResUtil.getString(R.string.bt_confirm)
        };
        GroupManageDialogNew instance = GroupManageDialogNew.newInstance(
                ResUtil.getString(R.string.group_reback_msg),
                ResUtil.getString(R.string.bt_cancle),
                items,
                onClickListener);
        instance.show(activity.getSupportFragmentManager(),
                GroupManageDialogNew.class.getSimpleName());
    }

    /*
    * 显示群公告的对话框
    * */
    public static void showGroupNotice(FragmentActivity activity,
                                       String noticeMsg, GroupNoticeDialog.OnClickListener listener) {

        // The notice text becomes the only entry of the items array.
        GroupNoticeDialog newInstance = GroupNoticeDialog.newInstance(
                "",
                ResUtil.getString(R.string.bt_cancle),
                new String[]{noticeMsg},
                listener);

        // show is skipped when no FragmentManager is returned; the same guard appears in the group
        // dialogs below.
        if (activity.getSupportFragmentManager() != null) {
            newInstance.show(activity.getSupportFragmentManager(), GroupNoticeDialog.class.getSimpleName());
        }

    }

    public static void showGroupCFunRecharge(FragmentActivity activity,
                                             String noticeMsg, GroupCfunRechargeDialog.OnClickListener listener) {

        // ACTION_RECHARGE with the message as the single entry.
        GroupCfunRechargeDialog newInstance = GroupCfunRechargeDialog.newInstance(
                "",
                GroupCfunRechargeDialog.ACTION_RECHARGE,
                ResUtil.getString(R.string.bt_cancle),
                new String[]{noticeMsg},
                listener);

        if (activity.getSupportFragmentManager() != null) {
            newInstance.show(activity.getSupportFragmentManager(), GroupCfunRechargeDialog.class.getSimpleName());
        }

    }


    public static void showGroupRoleContinue(FragmentActivity activity, String cfunAmout,
                                             GroupCfunRechargeDialog.OnClickListener listener) {
        // Same dialog as showGroupCFunRecharge but with ACTION_LIVE, and the amount text is the
        // single entry.
        GroupCfunRechargeDialog newInstance = GroupCfunRechargeDialog.newInstance(
                "",
                GroupCfunRechargeDialog.ACTION_LIVE,
                ResUtil.getString(R.string.bt_cancle),
                new String[]{cfunAmout},
                listener);
        if (activity.getSupportFragmentManager() != null) {
            newInstance.show(activity.getSupportFragmentManager(), GroupCfunRechargeDialog.class.getSimpleName());
        }
    }

    public static void showRegisterRedPacket(FragmentActivity activity, String amount, GroupRedPacketDialog.OnClickListener listener) {
        // ACTION_REGISTER is the only red-packet variant given an amount; the group and passer
        // variants pass an empty one.
        GroupRedPacketDialog newInstance = GroupRedPacketDialog.newInstance(
                "", GroupRedPacketDialog.ACTION_REGISTER, amount, listener
        );
        if (activity.getSupportFragmentManager() != null) {
            newInstance.show(activity.getSupportFragmentManager(), GroupRedPacketDialog.class.getSimpleName());
        }
    }

    public static void showGroupRedPacket(FragmentActivity activity, GroupRedPacketDialog.OnClickListener listener) {
        // Group red packet: ACTION_GROUP with an empty amount.
        GroupRedPacketDialog newInstance = GroupRedPacketDialog.newInstance(
                "", GroupRedPacketDialog.ACTION_GROUP, "", listener
        );
        if (activity.getSupportFragmentManager() != null) {
            newInstance.show(activity.getSupportFragmentManager(), GroupRedPacketDialog.class.getSimpleName());
        }
    }

    public static void showGroupRedPacketForPassers(FragmentActivity activity, GroupRedPacketDialog.OnClickListener listener) {
        // Passer red packet: ACTION_PASSER with an empty amount.
        GroupRedPacketDialog newInstance = GroupRedPacketDialog.newInstance(
                "", GroupRedPacketDialog.ACTION_PASSER,
                "", listener
        );
        if (activity.getSupportFragmentManager() != null) {
            newInstance.show(activity.getSupportFragmentManager(), GroupRedPacketDialog.class.getSimpleName());
        }
    }

    public static void showGroupRoleChoose(FragmentActivity activity, String title, String msg,
                                           List<GroupInfoList.GroupRole> select,
                                           GroupCastDialog.OnClickListener listener) {
        // Title, message and the role list are passed with an empty first argument; the listener
        // receives the choice.
        GroupCastDialog newInstance = GroupCastDialog.newInstance("", title, msg, select, listener);
        if (activity.getSupportFragmentManager() != null) {
            newInstance.show(activity.getSupportFragmentManager(), GroupNoticeDialog.class.getSimpleName());

        }
    }


    /**************************************************
     * (漫画详情相关类的弹出会话框)
     */
    public static void showDialogComicBuy(FragmentActivity activity, ShareBuyInfo shareBuyInfo, ComicBuyDialog.OnClickListener listener) {
        // The listener is set after newInstance, and unlike the group dialogs no FragmentManager
        // null check is made.
        ComicBuyDialog dialog = ComicBuyDialog.newInstance(shareBuyInfo);
        dialog.setOnItemClickListener(listener);
        dialog.show(activity.getSupportFragmentManager(), ComicBuyDialog.class.getSimpleName());
    }

    public static void showDialogComicCustomShare(FragmentActivity activity, ShareBuyInfo shareBuyInfo) {
        // Built from ShareBuyInfo and shown without a listener.
        ComicCustomShareDialog customShareDialog = ComicCustomShareDialog.newInstance(shareBuyInfo);
        customShareDialog.show(activity.getSupportFragmentManager(), ComicCustomShareDialog.class.getSimpleName());
    }

    public static void showGroupCustomShare(FragmentActivity activity, Parcelable parcelable){
        // Same dialog class built from any Parcelable through another newInstance overload.
        ComicCustomShareDialog customShareDialog = ComicCustomShareDialog.newInstance(parcelable);
        customShareDialog.show(activity.getSupportFragmentManager(), ComicCustomShareDialog.class.getSimpleName());
    }

    public static void showGroupActiveShare(FragmentActivity activity, GroupInterActiveInfo item, GroupInteractiveShareDialog.OnClickListener listener) {
        // Empty title and the interactive item with its listener.
        GroupInteractiveShareDialog customShareDialog = GroupInteractiveShareDialog.newInstance("", 0,
                item, listener);
        customShareDialog.show(activity.getSupportFragmentManager(),
                ComicCustomShareDialog.class.getSimpleName());
    }
}
