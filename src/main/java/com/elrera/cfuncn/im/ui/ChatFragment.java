/*
 * Runs a group chat screen on top of the chat SDK's EaseChatFragment, with an extra role-play
 * style chosen by isRoleChat(). On creation it reads the fragment arguments, styles the title bar
 * and input menu, registers an SDK message listener, and starts one or two group lookups. Their
 * replies flow into initGroupInfo, which fills the group fields, camp rate bar, role list,
 * red-packet state, extend menu and free-message hint. Camp choices, the roles screen,
 * context-menu actions and media picks come back through onActivityResult, routed by request code,
 * and a camp result starts a fresh group lookup. Outgoing text passes through sendToServer, which
 * stamps the shared ext info as a role-play or plain message, and CustomChatRowProvider picks
 * presenters for call, recall and conference-invite rows.
 */
package com.elrera.cfuncn.im.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elrera.cfuncn.MyCfunWalletActivity;
import com.elrera.cfuncn.MyCfunWalletRechargeActivity;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.GroupInfo;
import com.elrera.cfuncn.bean.GroupInfoList;
import com.elrera.cfuncn.bean.GroupInterActiveInfo;
import com.elrera.cfuncn.bean.GroupMsgTimesInfo;
import com.elrera.cfuncn.im.IMHelper;
import com.elrera.cfuncn.im.conference.ConferenceActivity;
import com.elrera.cfuncn.im.domain.RobotUser;
import com.elrera.cfuncn.im.widget.ChatRowConferenceInvitePresenter;
import com.elrera.cfuncn.im.widget.EaseChatRecallPresenter;
import com.elrera.cfuncn.im.widget.EaseChatVoiceCallPresenter;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.net.callback.GroupInfoCallback;
import com.elrera.cfuncn.net.callback.GroupMsgTimesInfoCallback;
import com.elrera.cfuncn.net.callback.GroupRoleInfoCallback;
import com.elrera.cfuncn.rn.util.RUIHelper;
import com.elrera.cfuncn.util.AnalyticUtil;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ScreenUtil;
import com.elrera.cfuncn.util.TimeUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.util.grant.PermissionListener;
import com.elrera.cfuncn.util.grant.PermissionsUtil;
import com.elrera.cfuncn.view.CartoonGroupJoinResDialog;
import com.elrera.cfuncn.view.GroupCastDialog;
import com.elrera.cfuncn.view.GroupCfunRechargeDialog;
import com.elrera.cfuncn.view.GroupInteractiveShareDialog;
import com.elrera.cfuncn.view.GroupNoticeDialog;
import com.elrera.cfuncn.view.GroupRedPacketDialog;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.model.EaseExtInfo;
import com.hyphenate.easeui.model.EaseRoleInfo;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.ui.EaseDingMsgSendActivity;
import com.hyphenate.easeui.utils.EaseTimeUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatRoleMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * チャット画面
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, EaseChatRoleMenu.OnPlayContinueListener {

    /**
     * Request code for the roles screen opened from the avatar button. onActivityResult reloads
     * the roles whenever this code comes back, whatever the result code is.
     */
    private static final int ACTION_ROLES = 1000;

    /**
     * Extend-menu item ids given to mInputMenu.registerExtendMenuItem and switched on in
     * onExtendMenuItemClick. Some share numbers with REQUEST_CODE_* values, but the two sets are
     * matched in separate places.
     */
    private static final int ITEM_PICTURE        = 3;
    private static final int ITEM_IMO            = 1;
    private static final int ITEM_GROUP_MANAGE   = 5;
    private static final int ITEM_VIDEO          = 11;
    private static final int ITEM_FILE           = 12;
    private static final int ITEM_VOICE_CALL     = 13;
    private static final int ITEM_VIDEO_CALL     = 14;
    private static final int ITEM_CONFERENCE_CALL = 15;

    /**
     * Request codes for startActivityForResult. onActivityResult handles SELECT_VIDEO,
     * SELECT_FILE, SELECT_AT_USER and CHOOSE_CAMP only on RESULT_OK. GROUP_DETAIL is checked
     * against result code 8, and CONTEXT_MENU is fed straight from onMessageBubbleLongClick.
     */
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    private static final int REQUEST_CODE_CHOOSE_CAMP = 16;

    /**
     * Row type ids that CustomChatRowProvider.getCustomChatRowType returns for messages that need
     * a custom presenter; 0 there means no custom row.
     */
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;

    private static final int MESSAGE_TYPE_CONFERENCE_INVITE = 5;
    private static final int MESSAGE_TYPE_RECALL = 9;

    /**
     * Set in setUpView for a single chat whose peer is in the robot list, and read by
     * onSetMessageAttributes to tag every outgoing message.
     */
    private boolean isRobot;
    /**
     * Time of the last accepted tap, shared by the share button and the red-packet button. Each
     * ignores a tap within 1000 ms of it, so a tap on one also blocks the other for that second.
     */
    private long mCurTime;
    //サークルid
    private String mGroupId;
    //コミックid
    private String mComicId;
    //グループのアバター
    private String mGroupAvatar;
    //グループメンバー数
    private String mGroupMemeberNum;
    /**
     * Copy of the total free-message count from getFreeChatMsg, passed to the camp chooser as the
     * "freeNum" extra. It stays null until that lookup answers.
     */
    private String mFreeNum;
    /**
     * Set after the first continue prompt in onPlayContinue. It is private and cleared nowhere in
     * this class, so the prompt shows at most once per fragment instance.
     */
    private boolean mContinuDialog;
    //グループオーナー
    private boolean mIsOwner;
    //報酬
    private String mRewardCFun;
    /**
     * The user's argue id, copied from user_argue for non-owners in initGroupInfo and sent with
     * the per-argue analytics count in sendToServer.
     */
    private String mArgueId;
    /**
     * Limits the group notice dialog to one showing, even though initGroupInfo can run several
     * times.
     */
    private boolean mGroupNoticeShow;
    /**
     * Chat-SDK group id from the "easeGroupId" argument. When it is absent, the first group reply
     * fills it from hx_id. getGroupInfo checks it to decide whether to run the id lookup.
     */
    private String mEaseGroupId;
    /**
     * True while the user has asked to switch camp from the rate bar or the mode button;
     * showChooseCamp acts on it and clears it.
     */
    private boolean mChangeCamp;
    /**
     * Free messages left today, total minus today, as last computed by setMsgTextMode.
     */
    private int mFreeRemainNum;
    /**
     * Today's sent count and the total allowance, kept as the strings from the last message-times
     * reply.
     */
    private String mTodaySentTimes;
    private String mTodayTotalTimes;
    /**
     * Cost of one message once the free ones are used up; setMsgTextMode shows it after the coin
     * icon in the hint.
     */
    private String mOnceCFunNum;
    /**
     * Set when the reply in sendMsgCostCFun reports isNotEnoughCFun().
     */
    private boolean mNoCFun = false;
    /**
     * Guards registerExtendMenuItem so the menu items are added once, by whichever call comes
     * first.
     */
    private boolean mIsSetExtendMenu = false;
    /**
     * Set when a group reply marks the user's status as "2". sendToServer then shows a toast and
     * drops the message.
     */
    private boolean mIsBanTalk = false;
    private boolean mCampChooserPosted = false;
    /**
     * Kept in a field so onDestroy can pass the same instance to removeMessageListener.
     */
    private EMMessageListener mRoleMessageListener;

    boolean showVoice = true;
    /**
     * Holds the recorder's answer, which is set inside the permission callback in sendVoiceBefore.
     */
    boolean mVoiceflag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes true as the extra flag only when message roaming is on and the chat is not type
        // 3, the type that onEnterToChatDetails opens as a chat room. The flag is handed on to
        // EaseChatFragment.onCreateView.
        return super.onCreateView(inflater, container, savedInstanceState, IMHelper.getInstance().getModel().isMsgRoaming() && (chatType != 3));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with arguments, because the next lines read from them
        // directly.
        fragmentArgs = getArguments();
        // worksId and easeGroupId decide which lookups getGroupInfo runs. An empty reward_cfun
        // means showChooseCamp skips the join-reward dialog.
        mComicId = fragmentArgs.getString("worksId");
        mEaseGroupId = fragmentArgs.getString("easeGroupId");
        mRewardCFun = fragmentArgs.getString("reward_cfun");

        String cover = fragmentArgs.getString("worksCover");
        String topic = fragmentArgs.getString("worksTopic");
        String chatBackground = fragmentArgs.getString("chatBackground");

        if (AppUtil.isValidContext(getActivity())) {
            ImageLoadUtil.load(getActivity(), cover, titleBarBack);
        }

        // A neutral 50/50 bar with 0% labels is shown until initGroupInfo computes the real camp
        // split.
        tvLikeRate.setText("0%");
        tvUnLikeRate.setText("0%");
        mRateView.setRate(0.5, 0.5)
                .setRateColor(R.color.red_light, R.color.blue_light)
                .build();

        if (AppUtil.isValidContext(getActivity())) {
            ImageLoadUtil.load(getActivity(), APIConstants.getImageUrl(cover), titleBarBack);
        }
        LogUtil.d("===封面===" + cover);
        //グループ情報
        getGroupInfo();
        //デフォルトのチャットスタイル
        setChatMode();
        //設定リスナ
        setListener();

        // Role-play chats get a transparent, immersive style and a window background. Other chats
        // hide the red packet, use a solid blue title bar and show no tycoon or share icons.
        if (isRoleChat()) {
            ScreenUtil.setImmersive(getActivity(), titleBar);
            mInputMenu.setButtonSetModeVoiceDrawable(null, false);
            mTitleBar.setBackgroundColor(ResUtil.getColor(R.color.transparent));
            mInputMenu.setBackgroundColor(ResUtil.getColor(R.color.transparent));
            mInputMenu.getPrimaryMenu().setBackgroundColor(ResUtil.getColor(R.color.transparent));
            int whiteColor = ResUtil.getColor(R.color.white);
            Drawable inputBackground = AppUtil.getDrawable(whiteColor, whiteColor, 0, AppUtil.dip2px(getActivity(),6));
            mInputMenu.setEditText(inputBackground);
            mInputMenu.setMore(ResUtil.getDrawable(R.mipmap.ic_chat_input_more));
            mInputMenu.setSendColor(ResUtil.getColor(R.color.white), ResUtil.getColor(R.color.gray_F8F));

            // The tycoon icon opens the rank screen for the current mGroupId and mComicId.
            // mGroupId is only filled by a group reply, so it can still be null if the icon is
            // tapped first.
            titleBar.setRightTycoonResource(R.mipmap.ic_group_tycoon_rank);
            titleBar.setTycoonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RUIHelper.startTycoonRank(getActivity(), mGroupId, mComicId);
                }
            });
            if (!TextUtils.isEmpty(chatBackground)) {
                LogUtil.d("CFun", "====群聊背景====" +  APIConstants.getImageUrl(chatBackground));
                // Glide decodes the image and hands it to onResourceReady on the main thread. The
                // image then paints the whole window decor view, not just the message list.
                Glide.with(getActivity()).asBitmap().load(APIConstants.getImageUrl(chatBackground)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        getActivity().getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(resource));
                    }
                });
            } else {
                // Without a background URL the window gets a solid dark color instead.
                getActivity().getWindow().getDecorView().setBackgroundColor(ResUtil.getColor(R.color.black_101));
            }
            // Only group chats get the share button. It shares with action 3, using the user's own
            // name and avatar as the role nick and avatar.
            if (chatType == CHATTYPE_GROUP) {
                titleBar.setRightShareResource(R.mipmap.ic_share_white);
                titleBar.setShareClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long curTime = System.currentTimeMillis();
                        if (curTime - mCurTime > 1000) {
                            showShare(3, UserCache.getUserInfo().info.name, UserCache.getUserInfo().info.avatar);
                            mCurTime = curTime;
                        }
                    }
                });
            }

        } else {
            mPacket.setVisibility(View.GONE);
            mTitleBar.setBackgroundColor(ResUtil.getColor(R.color.blue_light));
            mInputMenu.setBackgroundColor(ResUtil.getColor(R.color.white));
            titleBar.setRightTycoonResource(0);
            titleBar.setRightShareResource(0);
        }
    }

    private void setListener() {
        // The role menu calls back into onPlayContinue on this fragment.
        mInputMenu.getChatRoleMenu().setPlayContinueListener(this);
        // This listener is removed in onDestroy, so it doesn't hold this fragment after the screen
        // closes.
        mRoleMessageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                LogUtil.d("====对戏消息=====");
                // Every message in the batch is checked, but only role-play messages change the
                // role list.
                for (EMMessage message : messages) {
                    EaseExtInfo extInfo = EaseUserUtils.getExtParam(message);
                    if (extInfo.isRolePlay()) {
                        LogUtil.d("====对戏消息====[cur player:"+ extInfo.uid + ",cos_id:" + extInfo.cos_id + ",msg_type:" + extInfo.msg_type + ",cos_time:" + extInfo.cos_time + "]");
                        //ロールリスト
                        List<EaseRoleInfo> rolelist = mInputMenu.getRoles();
                        // A missing role list ends the whole callback, so later messages in the
                        // same batch are skipped too.
                        if (rolelist == null) {
                            return;
                        }
                        for (EaseRoleInfo role : rolelist) {
                            // A message only affects the role whose id equals its cos_id, and an
                            // empty cos_id matches nothing. The start, add, reduce and stop checks
                            // below are separate ifs, so more than one could apply to the same
                            // message, in that order.
                            if (!TextUtils.isEmpty(extInfo.cos_id) && role.id.equals(extInfo.cos_id)) {
                                //開始
                                if (extInfo.isRoleStartMsg()) {
                                    // A start message hands the role to the sender: the player
                                    // uid, the end time from cos_time, and the sender's avatar and
                                    // nick.
                                    role.curr_user = extInfo.uid;
                                    role.play_time = extInfo.cos_time + "";
                                    role.userAvatar = extInfo.avatar;
                                    role.userNick = extInfo.nick;
                                }
                                //時間を延長
                                LogUtil.d("===更新时间===" + extInfo.cos_time_update);
                                if (extInfo.isRoleTimeAddMsg()) {
                                    // cos_time_update is in minutes and play_time is an end time
                                    // in seconds, so adding "2" pushes the end back by 120
                                    // seconds. An empty play_time, as after a stop message, is left
                                    // as it is.
                                    if (!TextUtils.isEmpty(role.play_time)) {
                                        role.play_time = (Integer.valueOf(role.play_time) + Integer.valueOf(extInfo.cos_time_update) * 60) + "";
                                    }
                                }
                                //時間を短縮
                                if (extInfo.isRoleTimeReduceMsg()) {
                                    // Server time in seconds, compared with play_time as an end
                                    // time. Example: play_time 5000 and server time 4900 leave 100
                                    // s, which is above the 71 s floor, so an update of "1" moves
                                    // the end to 4940. With only 60 s left, just the toast
                                    // appears.
                                    int curTimeServer = Integer.valueOf(EaseTimeUtils.getCurTimeServer());
                                    if (!TextUtils.isEmpty(role.play_time)) {
                                        int leftTime = Integer.valueOf(role.play_time) - curTimeServer;
                                        LogUtil.d("====剩余时间===2=====play_time=====" + role.play_time + "，" + leftTime + "'");
                                        if (leftTime <= 71) {
                                            ToastUtil.show(getActivity(), "当前角色处于安全保护时间啊");
                                        } else {
                                            role.play_time = (Integer.valueOf(role.play_time) - Integer.valueOf(extInfo.cos_time_update) * 60) + "";
                                            LogUtil.d("====剩余时间===1=====" + leftTime + "'");
                                        }
                                    }
                                }
                                //停止
                                if (extInfo.isRoleStopMsg()) {
                                    // A stop clears the player and the end time. The empty
                                    // play_time then makes later add or reduce messages leave the
                                    // role alone.
                                    role.curr_user = "";
                                    role.play_time = "";
                                }
                            }
                        }
                        // The role menu and layout update is posted to the UI thread. If the
                        // fragment has no activity, the update is dropped for that message.
                        if (getActivity()!= null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mInputMenu.setRoles(rolelist, UserCache.getUserInfo().info.id, UserCache.getUserInfo().info.avatar);
                                    // Same margin rule as setRolesInfo: 110 dp when anyone holds a
                                    // role, 60 dp otherwise.
                                    if (!mInputMenu.isSomeOnePlaying()) {
                                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mMainContent.getLayoutParams();
                                        params1.bottomMargin = AppUtil.dip2px(getActivity(), 60);
                                        mMainContent.setLayoutParams(params1);
                                    } else {
                                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mMainContent.getLayoutParams();
                                        params1.bottomMargin = AppUtil.dip2px(getActivity(), 110);
                                        mMainContent.setLayoutParams(params1);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    EMLog.d("EaseChatFragment", "===命令===receive command message");
                    // Every command message is cast straight to EMCmdMessageBody, and its action
                    // string picks the branch below.
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    final String action = cmdMsgBody.action();
                    EMLog.d("EaseChatFragment", String.format("Command：action:%s,message:%s", action, message.toString()));

                    //赤い封筒オープン
                    if ("CFUN:REDPACK-OPEN".equals(action)) {
                        // As in the role branch, it is skipped once the fragment has detached.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Switches the packet from the gray look set in setListener to
                                    // the colored, clickable one.
                                    mPacket.setVisibility(View.VISIBLE);
                                    mPacket.setImageDrawable(getResources().getDrawable(R.drawable.ease_ic_group_read_pack));
                                    mPacket.setClickable(true);
                                }
                            });
                        }
                        // The red-packet command never needs the queue check, so the loop moves on
                        // to the next message.
                        continue;
                    }

                    //ロールキューのキャンセル
                    if ("CFUN:USER-CANCEL-PLAY-ROLE-QUEUE".equals(action)) {
                        try {
                            // Reads "rid" and "play_queue" from the message extras. Any exception,
                            // such as a failed cast, is printed and the rest of that message is
                            // ignored.
                            Map<String, Object> maps = message.ext();
                            EaseRoleInfo info = new EaseRoleInfo();
                            //ロールリスト
                            List<EaseRoleInfo> rolelist = mInputMenu.getRoles();
                            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                                EMLog.d("", "====命令=====：" + entry.getKey() + "=====" + entry.getValue());
                                if ("rid".equals(entry.getKey())) {
                                    info.id = String.valueOf(entry.getValue());
                                }
                                if ("play_queue".equals(entry.getKey())) {
                                    info.play_queue = (List) entry.getValue();
                                }
                            }
                            // Only the matching role's queue is replaced. If no role matches, the
                            // unchanged list is applied again.
                            for (EaseRoleInfo role : rolelist) {
                                if (role.id.equals(info.id)) {
                                    role.play_queue = info.play_queue;
                                }
                            }
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRolesInfo(rolelist);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {}

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {}

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {}

            @Override
            public void onMessageChanged(EMMessage message, Object change) {}
        };
        EMClient.getInstance().chatManager().addMessageListener(mRoleMessageListener);

        // Role menu actions become server calls: a poor rating sends "tread" and a good one
        // "praise", each with the selected id passed as num.
        mInputMenu.getChatRoleMenu().setListener(new EaseChatRoleMenu.OnMenuClickListener() {
            @Override
            public void onRolePoor(String rid, int selVideoId, int type, String currUserId) {
                playPoor(rid, selVideoId + "", type, currUserId);
            }

            @Override
            public void onRoleGood(String rid, int selectAudioId, int type, String currUserId) {
                playGood(rid, selectAudioId + "", currUserId);
            }

            @Override
            public void onActiveShare(int action, String roleNick, String roleAvatar, int type) {
                // Actions 1 and 2 are passed to showShare unchanged; any other value does nothing.
                if (action == 1) {
                    showShare(1, roleNick, roleAvatar);

                } else if (action == 2) {
                    showShare(2, roleNick, roleAvatar);
                }
            }

            @Override
            public void onRoleLast() {
                LogUtil.d("对戏===上一个");
            }

            @Override
            public void onRoleNext() {
                LogUtil.d("对戏===下一个");
            }
        });

        // The packet starts visible and gray, and setOnClickListener makes it clickable. A tap
        // asks the server with action 1, which opens a dialog only for statuses "0" and "1".
        mPacket.setVisibility(View.VISIBLE);
        mPacket.setImageDrawable(getResources().getDrawable(R.drawable.ease_ic_group_read_pack_gray));
        mPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("=======红包===一个");
                long curTIme = System.currentTimeMillis();
                if (curTIme - mCurTime > 1000) {
                    getRedPack(true, 1);
                    mCurTime = curTIme;
                }
            }
        });
    }

    /**
     * Asks the server about the red packet for this comic and group. Action 0 only recolors the
     * button, and action 1 with show set opens a dialog. A failed response or a network error
     * changes nothing.
     */
    private void getRedPack(boolean show, int action) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", mComicId);
        params.put("gid", mGroupId);
        NetExecutor.groupRedPackVerify(ParamUtil.getParamStr(params), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    if (action == 0) {
                        LogUtil.d("=====红包状态=====" + response.status);
                        // Statuses "1" and "2" gray the button out and make it unclickable. Any
                        // other status, for example "0", shows it colored and clickable.
                        if ("2".equals(response.status) || "1".equals(response.status)) {
                            mPacket.setImageDrawable(getResources().getDrawable(R.drawable.ease_ic_group_read_pack_gray));
                            mPacket.setClickable(false);
                        } else {
                            mPacket.setImageDrawable(getResources().getDrawable(R.drawable.ease_ic_group_read_pack));
                            mPacket.setClickable(true);
                        }
                    }
                    if (action == 1 && show) {
                        // Status "0" offers a dialog whose confirm opens the red-packet screen.
                        // Status "1" shows the passers dialog, whose buttons do nothing. Other
                        // statuses show nothing.
                        if ("0".equals(response.status)) {
                            DialogUtil.showGroupRedPacket(getActivity(), new GroupRedPacketDialog.OnClickListener() {
                                @Override
                                public void onConfirm() {
                                    LogUtil.d("=======领取红包======");
                                    RUIHelper.startRedPack(getActivity(), mGroupId, mComicId);
                                }

                                @Override
                                public void onCancle() {
                                }
                            });

                        } else if ("1".equals(response.status)) {
                            DialogUtil.showGroupRedPacketForPassers(getActivity(), new GroupRedPacketDialog.OnClickListener() {
                                @Override
                                public void onConfirm() {
                                }

                                @Override
                                public void onCancle() {
                                }
                            });

                        }

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });

    }

    @Override
    public void onPlayContinue(EaseRoleInfo roleInfo) {
        if (!mContinuDialog) {
            DialogUtil.showGroupRoleContinue(getActivity(), "", new GroupCfunRechargeDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    LogUtil.d("续命，时间剩余："+roleInfo.play_time);
                    // Continuing reuses the praise call with num "1" for the role's current
                    // player.
                    playGood(roleInfo.id, "1", roleInfo.curr_user);
                }
                @Override
                public void onCancle() {
                }
            });
            mContinuDialog = true;
        }
    }

    /**
     * Builds the share card: the background from mChatBackground, the role nick and avatar from
     * the caller, and the member count. The user nick and avatar come from the current role's
     * player, or from the user's own profile when the role has no player avatar.
     */
    private void showShare(int action, String roleNick, String avatar) {
        GroupInterActiveInfo info = new GroupInterActiveInfo();
        info.action = action;
        info.background = APIConstants.getImageUrl(mChatBackground);
        info.roleNick = roleNick;
        info.roleAvatar = APIConstants.getImageUrl(avatar);
        // An empty member count becomes "500", and that default stays in mGroupMemeberNum until a
        // group reply overwrites it.
        if (TextUtils.isEmpty(mGroupMemeberNum)) {
            mGroupMemeberNum = "500";
        }
        info.peopleNum = mGroupMemeberNum;
        // getCurRole must return a role here, because its fields are read right away.
        EaseRoleInfo roleInfo = mInputMenu.getCurRole();
        info.userNick = roleInfo.userNick;
        if (!TextUtils.isEmpty(roleInfo.userAvatar)) {
            info.userAvatar = APIConstants.getImageUrl(roleInfo.userAvatar);
            info.userNick = roleInfo.userNick;
        } else {
            info.userAvatar = APIConstants.getImageUrl(UserCache.getUserInfo().info.avatar);
            info.userNick = UserCache.getUserInfo().info.name;
        }
        DialogUtil.showGroupActiveShare(getActivity(), info, new GroupInteractiveShareDialog.OnClickListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancle() {
            }
        });
    }

    /**
     * 低評価
     *
     * @param rid
     */
    private void playPoor(String rid, String num, int p, String currUserId) {
        playLive("tread", rid, num, currUserId);
    }

    /**
     * 高評価
     */
    private void playGood(String rid, String num, String currUserId) {
        playLive("praise", rid, num, currUserId);
    }

    /**
     * Posts a praise or tread rating for role rid, with num as the count, in the current comic and
     * group. Status "0" needs nothing more, status "1" opens the recharge dialog, and a failed
     * response with code "500" shows the server's error text.
     */
    private void playLive(final String action, String rid, String num, String userNick) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", mComicId);
        params.put("gid", mGroupId);
        params.put("rid", rid);
        params.put("num", num);
        //点赞praise、点踩tread
        params.put("action", action);

        NetExecutor.playLive(ParamUtil.getParamStr(params), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d("====互动====" + response.isSuccess());
                    if ("0".equals(response.status)) {

                        if ("tread".equals(action)) {
                            LogUtil.d("对戏===差");
                        }

                    } else if ("1".equals(response.status)) {
                        //CFUN币不足
                        DialogUtil.showGroupCFunRecharge(getActivity(), "", new GroupCfunRechargeDialog.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                LogUtil.d("充值");
                                // Both wallet screens are started through the activity, so their
                                // results go to the activity's onActivityResult, not to this
                                // fragment's.
                                if (LocalUtil.isChinaVer()) {
                                    Intent intent = new Intent(getActivity(), MyCfunWalletRechargeActivity.class);
                                    getActivity().startActivityForResult(intent, 0);
                                } else {
                                    Intent intent = new Intent(getActivity(), MyCfunWalletActivity.class);
                                    getActivity().startActivityForResult(intent, 0);
                                }
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
                    }
                } else {

                    if ("500".equals(response.code)) {
                        ToastUtil.show(getActivity(), response.err);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });

    }

    /**
     * グループ情報を取得し
     */
    private void getGroupInfo() {

        LogUtil.d("漫画id：" + mComicId + "，" + mEaseGroupId);
        // Both lookups run when both ids are present, and each successful reply calls
        // initGroupInfo, so that method can run more than once. Its once-only steps are guarded by
        // mGroupNoticeShow, mCampChooserPosted and mIsSetExtendMenu.
        if (!TextUtils.isEmpty(mComicId)) {
            getGroupInfoByComic();
        }
        if (!TextUtils.isEmpty(mEaseGroupId)) {
            getGroupInfoById();
        }

    }

    /**
     * Looks the group up by comic id. Replies without info, failed replies and network errors are
     * ignored.
     */
    private void getGroupInfoByComic() {
        NetExecutor.comicGroupInfo(mComicId, new GroupInfoCallback() {
            @Override
            public void onResponse(GroupInfo response, int id) {
                if (response.isSuccess()) {
                    //グループ情報を初期化
                    if (response.info != null) {
                        initGroupInfo(response);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {}
        });
    }

    /**
     * Works like getGroupInfoByComic but uses the chat-SDK group id as the key.
     */
    private void getGroupInfoById() {

        NetExecutor.easeGroupInfo(mEaseGroupId, new GroupInfoCallback() {
            @Override
            public void onResponse(GroupInfo response, int id) {
                if (response.isSuccess()) {
                    //グループ情報を初期化
                    if (response.info != null) {
                        initGroupInfo(response);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {}
        });
    }

    /**
     * Applies one group reply to the screen. It sets the mute flag, may show the age check, fills
     * ids and counts, and styles the screen for role-play or normal chat. It then loads the cover
     * and topic, and finally registers menu items, records the enter-group task and loads the
     * free-message counts.
     */
    private void initGroupInfo(GroupInfo response) {
        // Once set, mIsBanTalk stays true; a later reply without status "2" does not clear it.
        if ("2".equals(response.info.user_status)) {
            LogUtil.d("用户禁言状态：已被禁言");
            mIsBanTalk = true;
        }
        if ("1".equals(response.info.need_eighteen)) {
            AppUtil.showVerifyDialog(getActivity(), response.info.under_eighteen);
        }

        if (response.info == null) {
            return;
        }

        // mComicId always takes the latest reply's value, while mGroupId and mEaseGroupId keep the
        // first value they receive.
        mComicId = response.info.c_id;
        if (mGroupId == null) {
            mGroupId = response.info.id;
        }
        if (mEaseGroupId == null) {
            mEaseGroupId = response.info.hx_id;
        }

        mGroupAvatar = response.info.cover;
        //メンバーの数
        mGroupMemeberNum = response.info.member_num;
        // Normal chat shows the group name and notice. Role-play chat sets up the avatar button,
        // the role list and the red packet instead.
        if (!isRoleChat()) {
            titleBar.setTitle(response.info.name);

            String notice = "";
            if (response.info != null) {
                notice = response.info.notice;
            }
            if (!TextUtils.isEmpty(notice) && !mGroupNoticeShow) {
                DialogUtil.showGroupNotice(getActivity(), notice, new GroupNoticeDialog.OnClickListener() {
                    @Override
                    public void onCancle() {
                        LogUtil.d("关闭群公告");
                    }
                });
                mGroupNoticeShow = true;
            }
        } else {
            titleBar.setRoleTitle(response.info.name);
            mChatBackground = response.info.background;

            // The avatar button shows the user's own avatar and opens the roles screen. Its result
            // comes back as ACTION_ROLES and reloads the roles.
            Glide.with(getActivity()).load(APIConstants.getImageUrl(UserCache.getUserInfo().info.avatar)).into(mInputMenu.getAvatarView());
            mInputMenu.getAvatarView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d("===角色列表，开始====");
                    RUIHelper.startRoles(ChatFragment.this, mGroupId, mComicId, ACTION_ROLES);
                }
            });
            mInputMenu.setMsgHint(ResUtil.getString(R.string.group_msg_tip));
            if (UserCache.isUserRedPack(mGroupId)) {
                mPacket.setVisibility(View.VISIBLE);
            }
            // On a first join the roles load together with the choose-role dialog; otherwise they
            // just load.
            if (mFirstJoin) {
                getRoles(true);
            } else {
                getRoles(false);
            }
            Map<String, String> params = new HashMap<>();
            params.put("cid", mComicId);
            params.put("gid", mGroupId);
            params.put("uid", UserCache.getUserInfo().info.id);
            LogUtil.d("=RN模块===cid====" + mComicId + "，====gid====" +  mGroupId);
            // Action 0 refreshes only the packet's color and clickability, with no dialog.
            getRedPack(false, 0);

        }

        //横長カバーがなければ通常カバー、それもなければ作品カバー
        String coverH = "";
        if (TextUtils.isEmpty(response.info.cover_h)) {
            coverH = APIConstants.getImageUrl(response.info.cover);
        } else {
            coverH = APIConstants.getImageUrl(response.info.cover_h);
        }
        if (TextUtils.isEmpty(coverH)) {
            coverH = fragmentArgs.getString("worksCover");
        }
        if (AppUtil.isValidContext(getActivity())) {
            ImageLoadUtil.load(getActivity(), coverH, titleBarBack);
        }

        tvMainTopic.setText(response.info.name);
        //話題標題
        tvTopicTitle.setText(response.info.argue_title);
        //参加人数
        tvJoinGroupChatNum.setText(response.info.member_num);

        mInputMenu.showFaceAndMoreButton(View.VISIBLE);

        if (!isRoleChat()) {
            // The block reads the first two argue entries. It runs only when the list is non-empty
            // and member_num is set.
            if (response.info.argue != null && response.info.argue.size() > 0 && !TextUtils.isEmpty(response.info.member_num)) {
                LogUtil.d("group.info：" + response.info);
                LogUtil.d("group.info.argue：" + response.info.argue + "," + response.info.argue.get(0));
                LogUtil.d("group.info.argue.num：" + response.info.argue + "，" + response.info.argue.get(0).num + "，" + response.info.member_num);
                LogUtil.d("CFun", "同意：" + response.info.argue.get(0).num + "，" + LocalUtil.getGroupCampTitle(response.info.argue.get(0)) + ", 比例：" + Double.valueOf(response.info.argue.get(0).num) / Double.valueOf(response.info.member_num));
                LogUtil.d("CFun", "反对：" + response.info.argue.get(1).num + "，" + LocalUtil.getGroupCampTitle(response.info.argue.get(1)) + ", 比例：" + Double.valueOf(response.info.argue.get(1).num) / Double.valueOf(response.info.member_num));
                LogUtil.d("CFun", "总数：" + response.info.member_num);
                // leftRate is the first camp's share of the two camp counts, rounded to two
                // places. String.format uses Locale.US so the decimal separator is a dot, which
                // Double.valueOf can read back. rightRate is the complement. Example: counts "30"
                // and "10" give 30 / 40 = 0.75 and 0.25.
                double leftRate = Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(Double.valueOf(response.info.argue.get(0).num) / (Double.valueOf(response.info.argue.get(0).num) + Double.valueOf(response.info.argue.get(1).num)))));
                double rightRate = Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(1.0d - leftRate)));

                //両方0のとき
                if (!TextUtils.isEmpty(response.info.argue.get(0).num) && !TextUtils.isEmpty(response.info.argue.get(1).num) && "0".equals(response.info.argue.get(0).num) && "0".equals(response.info.argue.get(1).num)) {
                    tvLikeRate.setText("0%");
                    tvUnLikeRate.setText("0%");
                    leftRate = 0;
                    rightRate = 0;

                } else {
                    // The percent strings come from Double.toString and end in ".0". Example: 0.75
                    // gives "75.0", cut to "75%". 0.05 gives "5.0", length 3, cut to "5%". Exactly
                    // 100 is caught by the "100.0" checks.
                    String sleft = ""+Double.valueOf(String.format(Locale.US, "%.0f", Double.valueOf(leftRate * 100)));
                    String sright = ""+Double.valueOf(String.format(Locale.US, "%.0f", Double.valueOf(rightRate * 100)));
                    LogUtil.d("","===左侧比例=left="+sleft+",right="+sright);
                    if ("100.0".equals(sleft)) {
                        tvLikeRate.setText("100%");
                        tvUnLikeRate.setText("0%");
                    } else if ("100.0".equals(sright)) {
                        tvLikeRate.setText("0%");
                        tvUnLikeRate.setText("100%");
                    } else {
                        tvLikeRate.setText(sleft.substring(0,2) + "%");
                        tvUnLikeRate.setText(sright.substring(0,2) + "%");

                        if (sleft.length()==3) {
                            tvLikeRate.setText(sleft.substring(0,1) + "%");
                        }
                        if (sright.length()==3) {
                            tvUnLikeRate.setText(sright.substring(0,1) + "%");
                        }
                    }
                }
                // The camp labels are fixed to "A" and "B" whatever the argue titles are.
                tvLikeVal.setText("A");
                tvUnLikeVal.setText("B");

                LogUtil.d("","比例，left:"+leftRate+"right:"+rightRate);
                mRateView.setRate(leftRate, rightRate)
                        .setRateColor(R.color.red_light, R.color.blue_light)
                        .build();
            }

            int showLocation = -1;
            int n = -1;
            // Finds the argue entry whose id equals user_argue. n is its index and showLocation
            // its show_location; both stay -1 when nothing matches.
            if (response.info != null && response.info.argue != null && response.info.argue.size() > 0) {
                for (int i = 0; i < response.info.argue.size(); i++) {
                    //ユーザーが選んだ立場
                    if (response.info.user_argue != null && response.info.user_argue.equals(response.info.argue.get(i).id)) {
                        showLocation = Integer.valueOf(response.info.argue.get(i).show_location);
                        n = i;
                    }
                }
                mExtInfo.group_avatar = response.info.avatar;
            }
            // Only the first argue entry counts as "y". The second entry, or no match, gives "n".
            String standpoint = n == 0 ? "y" : "n";
            mExtInfo.standpoint = standpoint;
            mExtInfo.showLocation = showLocation;
            // The shared ext info is stored after each change, so outgoing messages carry the
            // camp.
            EaseUserUtils.setExtInfo(mExtInfo);
            Log.d("CFun", "==新版设置=头像====" + mExtInfo.avatar + ", 昵称===" + mExtInfo.nick);
            LogUtil.d("CFun", "获取群id："+toChatUsername);
            mIsOwner = false;
            // mIsOwner is read from the reply only when argue is present. Otherwise it stays false
            // and the user is treated as a non-owner.
            if (response != null && response.info != null && response.info.argue != null) {
                mIsOwner = ("1".equals(response.info.is_owner));
                LogUtil.d("CFun", "获取群主信息，是否群主：" + mIsOwner + ", 头像：" + response.info.avatar);
                // Owners get bubble style "1", the group avatar on the input button and the at-all
                // hint, and no camp-switch listeners.
                if (mIsOwner) {
                    mExtInfo.bubble_style = "1";
                    EaseUserUtils.setExtInfo(mExtInfo);
                    mInputMenu.showFaceAndMoreButton(View.VISIBLE);
                    mInputMenu.setButtonSetModeVoiceDrawable(ResUtil.getDrawable(R.drawable.ease_default_avatar), true);
                    Glide.with(getActivity()).load(APIConstants.getImageUrl(response.info.avatar)).into(mInputMenu.getAvatarView());
                    mInputMenu.setMsgHint(ResUtil.getString(R.string.group_at_all));

                } else {
                    mInputMenu.showFaceAndMoreButton(View.VISIBLE);
                    mArgueId = response.info.user_argue;
                    // The hint and mode icon follow the camp already stored in mExtInfo.
                    if (mExtInfo.isSupport()) {
                        mInputMenu.setMsgHint(ResUtil.getString(R.string.free_group_camp_a));
                        mInputMenu.setButtonSetModeVoiceDrawable(ResUtil.getDrawable(R.drawable.ic_user_like_me), false);
                    } else {
                        mInputMenu.setMsgHint(ResUtil.getString(R.string.free_group_camp_b));
                        mInputMenu.setButtonSetModeVoiceDrawable(ResUtil.getDrawable(R.drawable.ic_user_unlike_me), false);
                    }
                    //比率バーのクリックで立場を切り替え
                    layoutRateContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.d("CFun", "=====点击比例条==切换观点==");
                            mChangeCamp = true;
                            showChooseCamp(response);
                        }
                    });

                    mInputMenu.setButtonSetModeVoiceClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.d("切换观点");
                            mChangeCamp = true;
                            showChooseCamp(response);

                        }
                    });


                }
            }

            LogUtil.d("CFun", "设置观点：" + TextUtils.isEmpty(mRewardCFun) +
                    "，" + response.info.user_argue + "，" + (("-1".equals(response.info.user_argue) || response.info.user_argue == null) && !mChangeCamp));
            // The 460 ms delay lets the screen settle before the camp chooser opens. It is posted
            // once however many lookups answer, and skipped if the fragment is gone by then.
            if (!mIsOwner && !mCampChooserPosted) {
                mCampChooserPosted = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            showChooseCamp(response);
                        }
                    }
                }, 460);

            }

            mRateView.setFocusable(true);

        }

        // This runs after mIsOwner is settled, so the owner-only items depend on the first call to
        // reach this point, unless registerExtendMenuItem had already run.
        registerExtendMenuItem();

        // Every reply records the enter-group task and reloads the message counts, so a second
        // reply repeats both requests.
        setGroupTaskInfo();
        getFreeChatMsg();
    }

    /**
     * Decides whether to open the camp chooser. A user without a camp ("-1" or null) gets it
     * directly when there is no join reward. When the reward is set and not "0", it opens after
     * the reward dialog's right button; a reward of "0" opens nothing. An explicit switch opens it
     * and clears mChangeCamp.
     */
    private void showChooseCamp(GroupInfo response) {
        final String argueTitle = response.info.argue_title;
        LogUtil.d("是否重新设置：" + (("-1".equals(response.info.user_argue) || response.info.user_argue == null) && !mChangeCamp));
        if ((("-1".equals(response.info.user_argue) || response.info.user_argue == null) && !mChangeCamp)) {
            if (TextUtils.isEmpty(mRewardCFun)) {
                chooseCamp(response.info.argue, argueTitle, false);
            } else if (!TextUtils.isEmpty(mRewardCFun) && !"0".equals(mRewardCFun)) {
                DialogUtil.showDialogGroupJoinReward(getActivity(), mRewardCFun, new CartoonGroupJoinResDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        chooseCamp(response.info.argue, argueTitle, false);
                    }
                });
            }
        }
        //立場の切り替え
        else if (mChangeCamp) {
            chooseCamp(response.info.argue, response.info.argue_title, false);
            mChangeCamp = false;
        }
    }

    /**
     * Opens the camp chooser for result REQUEST_CODE_CHOOSE_CAMP, with isFollow sent as "isClick".
     * The argue list is cast to Serializable, so it must be a serializable list.
     */
    public void chooseCamp(List<GroupInfo.ArgueInfo> argueList, String topic, boolean isFollow) {
        Intent intent = new Intent(getActivity(), ChooseFashionCampDialog.class);
        intent.putExtra("worksId", mComicId);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("freeNum", mFreeNum);
        intent.putExtra("isClick", isFollow);
        intent.putExtra("argueTitle", topic);
        intent.putExtra("argueList", (Serializable) argueList);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_CAMP);
    }

    /**
     * Starts the same chooser, with the same extras and request code, as chooseCamp.
     */
    public void chooseFashionCamp(List<GroupInfo.ArgueInfo> argueList, String topic, boolean isFollow) {
        Intent intent = new Intent(getActivity(), ChooseFashionCampDialog.class);
        intent.putExtra("worksId", mComicId);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("freeNum", mFreeNum);
        intent.putExtra("isClick", isFollow);
        intent.putExtra("argueTitle", topic);
        intent.putExtra("argueList", (Serializable) argueList);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_CAMP);
    }

    /**
     * Hides the face and more buttons for group chats until initGroupInfo shows them again.
     */
    private void setChatMode() {
        if (chatType == CHATTYPE_GROUP) {
            mInputMenu.showFaceAndMoreButton(View.GONE);
        }

    }

    /**
     * ロール一覧を取得
     */
    private void getRoles(final boolean show) {
        // Loads the role list, with show deciding whether the choose-role dialog opens. A failed
        // or empty list leaves the current roles in place.
        Map<String, String> params = new HashMap<>();
        params.put("cid", mComicId);
        params.put("gid", mGroupId);
        NetExecutor.groupRoles(1, params, new GroupRoleInfoCallback() {
            @Override
            public void onResponse(GroupInfoList groupInfoList, int id) {
                if (groupInfoList.isSuccess() && groupInfoList.list != null && groupInfoList.list.size() > 0) {
                    List<EaseRoleInfo> rolelist = new ArrayList<>();
                    for (GroupInfoList.GroupRole r : groupInfoList.list) {
                        // Converts each server role into the menu's EaseRoleInfo. userAvatar and
                        // userNick are not copied; a start message in the listener fills them
                        // later.
                        EaseRoleInfo info = new EaseRoleInfo();
                        info.curr_user = r.curr_user;
                        info.desc = r.desc;
                        info.icon = r.icon;
                        info.id = r.id;
                        info.name = r.name;
                        info.play_time = r.play_time;
                        info.play_queue = r.play_queue;
                        rolelist.add(info);
                    }
                    setRolesInfo(rolelist);
                    LogUtil.d("====正在扮演角色=====" + mInputMenu.isSelfPlaying());
                    if (show) {
                        DialogUtil.showGroupRoleChoose(getActivity(), mComicId, mGroupId, groupInfoList.list, new GroupCastDialog.OnClickListener() {
                            @Override
                            public void onConfirm(boolean isSelect) {
                            }

                            @Override
                            public void onCancle() {
                            }
                        });
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 設定角色信息
     *
     * @param rolelist
     */
    private void setRolesInfo(List<EaseRoleInfo> rolelist) {
        // Gives the roles and the user's id and avatar to the input menu, then sets the list's
        // bottom margin: 60 dp when nobody plays a role, 110 dp otherwise.
        mInputMenu.setRoles(rolelist, UserCache.getUserInfo().info.id, UserCache.getUserInfo().info.avatar);
        if (!mInputMenu.isSomeOnePlaying()) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mMainContent.getLayoutParams();
            params1.bottomMargin = AppUtil.dip2px(getActivity(), 60);
            mMainContent.setLayoutParams(params1);
        } else {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mMainContent.getLayoutParams();
            params1.bottomMargin = AppUtil.dip2px(getActivity(), 110);
            mMainContent.setLayoutParams(params1);
        }
    }

    private void setGroupTaskInfo() {
        Map<String, String> params = new HashMap<>();
        // Records the "enter_group" task for this comic; the outcome is only logged.
        params.put("action", "enter_group");
        params.put("c_id", mComicId);
        NetExecutor.groupTaskRecord(ParamUtil.getParamStr(params), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d("更新成功");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 発言回数を取得
     */
    private void getFreeChatMsg() {
        // Loads today's sent count and the total free messages for the group and passes them to
        // setMsgTextMode. mFreeNum takes the total for the camp chooser.
        NetExecutor.groupUserMsgTimes(mGroupId, new GroupMsgTimesInfoCallback() {
            @Override
            public void onResponse(GroupMsgTimesInfo info, int id) {
                if (info.isSuccess()) {
                    mTodaySentTimes = info.today;
                    mTodayTotalTimes = info.total;
                    mFreeNum = info.total;
                    mOnceCFunNum = info.once_cfun;
                    setMsgTextMode(info);
                    LogUtil.d("CFun", "=======发送次数已发："+info.today + ", 总共：" + info.total);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * CFUNを消費して発言
     */
    private void sendMsgCostCFun() {
        // Asks the server to charge for one message. On success the new counts refresh the hint;
        // when funds are short, mNoCFun is set.
        NetExecutor.groupUserMsgCostCFun(mGroupId, new GroupMsgTimesInfoCallback() {
            @Override
            public void onResponse(GroupMsgTimesInfo info, int id) {
                if (info.isSuccess()) {
                    mTodaySentTimes = info.today;
                    mTodayTotalTimes = info.total;
                    setMsgTextMode(info);
                } else if (info.isNotEnoughCFun()) {
                    mNoCFun = true;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Chooses the input hint. While today does not exceed total, it shows the remaining count:
     * today "3" and total "5" give 2 left and "2/5". Past the total, the hint is the cost text, a
     * space and mOnceCFunNum. Both counts must parse as integers.
     */
    private void setMsgTextMode(GroupMsgTimesInfo info) {
        if (Integer.valueOf(info.today) <= Integer.valueOf(info.total)) {
            mFreeRemainNum = Integer.valueOf(info.total) - Integer.valueOf(info.today);
            mInputMenu.setMsgHint(ResUtil.getString(R.string.free_group_chat1) + info.total +
                    ResUtil.getString(R.string.free_group_chat3) + mFreeRemainNum + "/" + info.total);
        } else {
            String msg = ResUtil.getString(R.string.free_group_chat4);
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(msg + " " +mOnceCFunNum);
            Drawable drawable = ResUtil.getDrawable(R.mipmap.ic_cfun_coin_gray);
            // Bounds start 2 px in from the left, so the icon is drawn 2 px narrower than its
            // natural width.
            drawable.setBounds(2, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The span covers only the single space after the text, so the coin icon sits between
            // the text and the cost number.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), msg.length(), msg.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mInputMenu.setMsgHint(spannable);
        }
    }

    /**
     * テキストメッセージを送信
     **/

    @Override
    protected void sendToServer(String content) {
        Log.d("CFun", "==========发送消息了哈============" + content);
        //ロールを演じている場合
        if (mInputMenu.isSelfPlaying() && mInputMenu.getPlayingRole() != null) {
            mExtInfo.msg_type = "1";
            mExtInfo.msg_version = "1";
            mExtInfo.avatar = mInputMenu.getPlayingRole().icon;
            mExtInfo.nick = UserCache.getUserInfo().info.name;
            mExtInfo.cos_time = Integer.valueOf(TimeUtil.getCurTimeServer() + "");
            mExtInfo.cos_nick = mInputMenu.getPlayingRole().name;
            mExtInfo.cos_id = mInputMenu.getPlayingRole().id;
            // Role messages also carry the group avatar, as plain messages do below, where
            // msg_type "6" carries the user's own avatar and nick.
            mExtInfo.group_avatar = mGroupAvatar;
            EaseUserUtils.setExtInfo(mExtInfo);
        } else {
            //通常チャットメッセージ
            mExtInfo.msg_type = "6";
            mExtInfo.msg_version = "1";
            mExtInfo.group_avatar = mGroupAvatar;
            mExtInfo.avatar = UserCache.getUserInfo().info.avatar;
            mExtInfo.nick = UserCache.getUserInfo().info.name;
            EaseUserUtils.setExtInfo(mExtInfo);
        }
        // The ext info is already updated at this point, so a muted user still changes the shared
        // ext info, but no message is sent.
        if (mIsBanTalk) {
            ToastUtil.show(getActivity(), "user muted");
            return;
        }
        // After a send, two analytics counters go up: one per group and one per argue id.
        sendTextMessage(content);
        AnalyticUtil.onActionCFChatSendMessageCount(getContext(), mGroupId);
        AnalyticUtil.onActionCFChatSendMessageCountWithArgue(getContext(), mArgueId);
    }

    /**
     * 録音権限を確認してから音声を録音
     */
    @Override
    protected boolean sendVoiceBefore(View v, MotionEvent event) {
        // Asks for RECORD_AUDIO with these tip texts. Once it is granted, the press goes to the
        // recorder, and a finished recording is sent as a voice message with its length.
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(
                ResUtil.getString(R.string.tip_help)
                , ResUtil.getString(R.string.tip_perm_local_record_voice)
                , ResUtil.getString(R.string.tip_refuse)
                , ResUtil.getString(R.string.tip_allow));

        PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                LogUtil.d("当前需要访问录音=" + permissions);
                mVoiceflag = voiceRecorderView.onPressToSpeakBtnTouch(v,event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback(){

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtil.show(getActivity(), ResUtil.getString(R.string.tip_refuse_perm_local_record_voice));
            }
        }, new String[]{Manifest.permission.RECORD_AUDIO}, true, tipInfo);
        return mVoiceflag;
    }

    @Override
    protected void setUpView() {
        setChatFragmentHelper(this);
        // Robot detection applies only to single chats whose peer id is a key in the robot map.
        if (chatType == CHATTYPE_SINGLE) {
            Map<String, RobotUser> robotMap = IMHelper.getInstance().getRobotList();
            if (robotMap != null && robotMap.containsKey(toChatUsername)) {
                isRobot = true;
            }
        }
        super.setUpView();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyUtils.isSingleActivity(getActivity());
                onBackPressed();
            }
        });

        // Group chats watch the edit text for a typed "@".
        if (chatType == CHATTYPE_GROUP) {
            mInputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                    //「@」が入力された
                    if (i2 == 1) {
                        char c = charSequence.charAt(start);
                        if ("@".equals(String.valueOf(c))) {
                            LogUtil.d("正在@别人");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });
        }
    }

    @Override
    protected void registerExtendMenuItem() {
        if (mIsSetExtendMenu) {
            return;
        }
        mIsSetExtendMenu = true;
        // Every user gets the emoji item; owners also get the picture and group-management items.
        mInputMenu.registerExtendMenuItem(R.string.menu_attach_smile, R.drawable.ease_chatting_biaoqing_btn_new, ITEM_IMO, extendMenuItemClickListener);

        LogUtil.d("是否是群主，" + mIsOwner);
        //グループオーナーのみ画像と管理
        if (mIsOwner) {
            mInputMenu.registerExtendMenuItem(R.string.menu_attach_picture, R.drawable.ease_chat_image_new, ITEM_PICTURE, extendMenuItemClickListener);
            mInputMenu.registerExtendMenuItem(R.string.menu_attach_manage, R.drawable.ease_chat_group_manager, ITEM_GROUP_MANAGE, extendMenuItemClickListener);
        }

        super.registerExtendMenuItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Context-menu results come from onMessageBubbleLongClick with null data, so only
        // contextMenuMessage is used.
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
            case 1:
                // Only a text message has text to copy.
                if (contextMenuMessage.getBody() instanceof EMTextMessageBody) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                }
                break;

            case 2:
                // Removes the message from the conversation and refreshes both the normal and role
                // message lists.
                conversation.removeMessage(contextMenuMessage.getMsgId());
                mMsgList.refresh();
                mMsgRoleList.refresh();
                // delete the DING-msg if it is.
                EaseDingMessageHelper.get().delete(contextMenuMessage);
                break;
            case 3:
                // Opens the forward screen with the message id.
                Intent forwardIntent = new Intent(getActivity(), ForwardMessageActivity.class);
                forwardIntent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                startActivity(forwardIntent);

                break;
            case 4:
                // Recall runs on a new thread. After recalling, it saves a local text message with
                // the recall notice, the original's time and the message_recall attribute, which
                // CustomChatRowProvider shows as a recall row. A HyphenateException is shown as a
                // toast on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMMessage msgNotification = EMMessage.createTxtSendMessage(" ", contextMenuMessage.getTo());
                            EMTextMessageBody txtBody = new EMTextMessageBody(getResources().getString(R.string.msg_recall_by_self));
                            msgNotification.addBody(txtBody);
                            msgNotification.setMsgTime(contextMenuMessage.getMsgTime());
                            msgNotification.setLocalTime(contextMenuMessage.getMsgTime());
                            msgNotification.setAttribute("message_recall", true);
                            msgNotification.setStatus(EMMessage.Status.SUCCESS);

                            EMClient.getInstance().chatManager().recallMessage(contextMenuMessage);
                            EMClient.getInstance().chatManager().saveMessage(msgNotification);
                            mMsgRoleList.refresh();
                            mMsgList.refresh();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
                // delete the DING-msg if it is.
                EaseDingMessageHelper.get().delete(contextMenuMessage);
                break;
            default:
                break;
            }
        }

        // The remaining results count only when the picker returned RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_SELECT_VIDEO: //send the video
                if (data != null) {
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    // A micro thumbnail of the video is written as a quality-100 JPEG to a file
                    // named with the current time. If making or writing it throws, the video is
                    // not sent.
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CODE_SELECT_FILE: //send the file
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        sendFileByUri(uri);
                    }
                }
                break;
            case REQUEST_CODE_SELECT_AT_USER:
                if (data != null) {
                    String username = data.getStringExtra("username");
                    // Inserts the picked username as a mention.
                    inputAtUsername(username, false);
                }
                break;
            case REQUEST_CODE_CHOOSE_CAMP:
                refreshState(data);
                break;
            default:
                break;
            }
        }
        // Result code 8 from the group details screen opens the DING send screen for this chat.
        if (requestCode == REQUEST_CODE_GROUP_DETAIL && resultCode == 8) {
            EMLog.i("EaseChatFragment", "Intent to the ding-msg send activity.");
            Intent intent = new Intent(getActivity(), EaseDingMsgSendActivity.class);
            intent.putExtra("userId", toChatUsername);
            startActivityForResult(intent, REQUEST_CODE_DING_MSG);
        }
        //ロール一覧から戻った
        if (requestCode == ACTION_ROLES) {
            LogUtil.d("===角色列表，开始刷新====");
            getRoles(false);
        }
    }

    //立場選択の結果を反映
    private void refreshState(Intent data) {
        // Reads the chooser's result. supportCamp 1 maps to "y" and any other chosen value to "n";
        // -1 means no camp was chosen. showLocation arrives as a string and must parse as an
        // integer.
        if (data != null) {
            boolean isClickable = data.getBooleanExtra("clickable", false);
            int supportCamp = data.getIntExtra("supportCamp", -1);

            if (supportCamp != -1) {
                int showLocation = Integer.valueOf(data.getStringExtra("showLocation"));
                //立ち位置
                String standpoint = supportCamp == 1 ? "y" : "n";
                mExtInfo.standpoint = standpoint;
                mExtInfo.showLocation = showLocation;
                EaseUserUtils.setExtInfo(mExtInfo);
                if (mExtInfo.isSupport()) {
                    mInputMenu.setButtonSetModeVoiceDrawable(ResUtil.getDrawable(R.drawable.ic_user_like_me), false);
                } else {
                    mInputMenu.setButtonSetModeVoiceDrawable(ResUtil.getDrawable(R.drawable.ic_user_unlike_me), false);
                }
                // Reloads the group so the rate bar and hint show the new camp; initGroupInfo runs
                // again.
                getGroupInfo();
                LogUtil.d("CFun", "选择立场："+mExtInfo.toString() + "," + standpoint);
            }
            //立場を選ばずに閉じた場合は画面を終了
            else if (!isClickable) {
                Log.d("", "首次没选立场，关闭");
                getActivity().finish();
            }
        }

    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Marks messages to a robot peer with em_robot_message.
        if (isRobot) {
            message.setAttribute("em_robot_message", isRobot);
        }
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
        // Group details need the group in the SDK's local group manager; otherwise a not-found
        // toast shows and nothing opens. Type 3 opens the chat room details instead.
        if (chatType == CHATTYPE_GROUP) {
            Log.d("CFun", "----获取群id，查看群信息----" + toChatUsername);
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(new Intent(getActivity(), GroupDetailsActivityForComic.class).putExtra("groupId", mGroupId).putExtra("easeGroupId", toChatUsername).putExtra("worksId", mComicId), REQUEST_CODE_GROUP_DETAIL);

        } else if (chatType == 3) {
            startActivityForResult(new Intent(getActivity(), ChatRoomDetailsActivity.class).putExtra("roomId", toChatUsername), REQUEST_CODE_GROUP_DETAIL);
        }
    }

    @Override
    public void onAvatarClick(String username) {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra("username", username);
        startActivity(intent);
    }

    @Override
    public void onAvatarLongClick(String username) {
        // A long press on an avatar inserts that user as a mention.
        inputAtUsername(username);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // The result codes 1 to 4 made from these items are not RESULT_OK, so only the
        // context-menu branch of onActivityResult acts on them.
        String[] items = {getString(R.string.msg_copy), getString(R.string.comment_delete), getString(R.string.msg_forward), getString(R.string.group_reback_msg)};
        new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // copy (1), delete (2), forward (3), recall (4) as onActivityResult handles them
                onActivityResult(REQUEST_CODE_CONTEXT_MENU, which + 1, null);
            }
        }).show();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Items with no case here, such as ITEM_IMO and ITEM_PICTURE, go straight to the return.
        switch (itemId) {
        case ITEM_VIDEO:
            startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
            break;
        case ITEM_FILE: //ファイルfile
            selectFileFromLocal();
            break;
        case ITEM_VOICE_CALL: //音声通話voice call
            startVoiceCall();
            break;
        case ITEM_VIDEO_CALL: //ビデオ通話video call
            startVideoCall();
            break;
        case ITEM_CONFERENCE_CALL:
            ConferenceActivity.startConferenceCall(getActivity(), toChatUsername);
            break;
        case ITEM_GROUP_MANAGE:
            Intent intent = new Intent(getActivity(), GroupMemberManageActivity.class);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("easeGroupId", mEaseGroupId);
            startActivity(intent);
            break;
        }
        //keep exist extend menu
        return false;
    }

    /**
     * select file
     */
    protected void selectFileFromLocal() {
        Intent intent = null;
        // Before API 19 any openable file can be picked. From 19 on, the picker is limited to
        // images in external storage.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * make a voice call
     */
    protected void startVoiceCall() {
        // A call needs a live connection. Without one, a toast shows and the extend menu stays
        // open.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(getActivity(), VoiceCallActivity.class).putExtra("username", toChatUsername).putExtra("isComingCall", false));
            mInputMenu.hideExtendMenuContainer();
        }
    }

    /**
     * make a video call
     */
    protected void startVideoCall() {
        // Same connection check as startVoiceCall, but it opens the video call screen.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(getActivity(), VideoCallActivity.class).putExtra("username", toChatUsername).putExtra("isComingCall", false));
            mInputMenu.hideExtendMenuContainer();
        }
    }

    /**
     * Offers the wallet when funds run out. The right button opens the wallet and closes this
     * screen.
     */
    private void showNoCFun() {
        DialogUtil.showDialogGroupNoCFun(getActivity(), new CartoonGroupJoinResDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(getActivity(), MyCfunWalletActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        mInputMenu.onDestrory();
        EMClient.getInstance().chatManager().removeMessageListener(mRoleMessageListener);
        super.onDestroy();
    }

    private void setMsgType() {
    }

    /**
     * カスタムチャット行
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        /**
         * Maps message attributes to custom rows. Only text messages qualify, and the checks run
         * in order: voice call, video call, recall, then a non-empty conferenceId.
         */
        @Override
        public int getCustomChatRowTypeCount() {
            // Reports 12 custom row types. The ids used here are 1 to 5 and 9.
            return 12;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    // The message direction picks the sent or received variant of a call row.
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return MESSAGE_TYPE_RECALL;
                } else if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
                    return MESSAGE_TYPE_CONFERENCE_INVITE;
                }
            }
            // 0 means the message needs no custom row.
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
                // Voice and video calls share EaseChatVoiceCallPresenter. The checks follow the
                // same order as getCustomChatRowType.
                if (message.getBooleanAttribute("is_voice_call", false) ||
                        message.getBooleanAttribute("is_video_call", false)) {
                    return new EaseChatVoiceCallPresenter();
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return new EaseChatRecallPresenter();
                } else if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
                    return new ChatRowConferenceInvitePresenter();
                }
            }
            // Every other message gets null, meaning no custom presenter.
            return null;
        }

    }
}
