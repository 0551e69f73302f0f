/*
 * Shows the interactive role slots as pages of a ViewPager, each with a name, an avatar and a
 * countdown, plus shared poor/good vote buttons, a share button and previous/next arrows. setRoles
 * must run before any click or page event, because the handlers read mRoleList, mChatInputMenu and
 * mUserId. The first setRoles call builds the pages and adapter, and later calls only refresh the
 * countdown text and restart the timers. Page selection, setRoles and the timer ticks all end in
 * changeAllState, which drives the linked input menu's avatar, queue progress and hint. Timers are
 * kept per role id in mCounterMap so they can be cancelled.
 */
package com.hyphenate.easeui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseRolePagerAdapter;
import com.hyphenate.easeui.model.EaseRoleInfo;
import com.hyphenate.easeui.utils.EaseTimeUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动玩法菜单
 */
public class EaseChatRoleMenu extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private View mLayoutRoleMenu;
    private ViewPager mRoleViewPager;
    private ImageView mIvRolePoor;
    private ImageView mIvRoleGood;
    private ImageView mIvRoleShare;
    private View mLayoutRoleLast;
    private ImageView mIvRoleLast;
    private View mLayoutRoleNext;
    private ImageView mIvRoleNext;
    private OnMenuClickListener mOnMenuClickListener;
    private OnPlayContinueListener mOnPlayContinueListener;
    private List<EaseRoleInfo> mRoleList;
    /**
     * Index of the shown slot in both mRoleList and the pager; onPageSelected and the arrow
     * handlers keep it in step.
     */
    private int mCurPosition;
    private EaseChatInputMenu mChatInputMenu;
    private List<View> mViews;
    private EaseRolePagerAdapter mRoleAdapter;
    /**
     * Poor taps gathered since the last report; reset to 0 after a report or after the protect
     * toast.
     */
    private int mPoorNum = 0;
    /**
     * Good taps gathered since the last report; reset to 0 after each report.
     */
    private int mGoodNum = 0;
    /**
     * One running timer per role id, so that a refresh can cancel the old timer before starting a
     * new one.
     */
    private Map<String, CountDownTimer> mCounterMap;
    private boolean mSelfPlaying;
    private EaseRoleInfo mPlayingRole;
    private boolean mSomeOnePlaying;
    private final static int ACTION_GOOD = 1;//鼓励
    private final static int ACTION_POOR = 2;//踩
    /**
     * The last vote kind, ACTION_GOOD or ACTION_POOR, which is passed to onActiveShare.
     */
    private int mAction;//当前要做的action
    private String mUserId;
    private String mUserAvatar;
    /**
     * Time in milliseconds of the last reported vote, shared by both vote buttons, so a good tap
     * also throttles poor taps.
     */
    private long mLastTime;
    /**
     * Time each tap moves the remaining play time, in the same units as play_time minus server
     * time; good taps add it and poor taps subtract it.
     */
    private int mTimeOffset = 60;
    /**
     * Counts every accepted tap of either vote button and is reported through onActiveShare.
     */
    private int mActiveNum;


    public EaseChatRoleMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EaseChatRoleMenu(Context context) {
        this(context, null);
    }

    public EaseChatRoleMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated without a parent and then added as the only child; click handlers are
     * not set here, so setListener must be called separately.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.ease_role_menu, null);
        addView(view);
        initView(view);
    }


    private void initView(View view) {
        mLayoutRoleMenu = view.findViewById(R.id.layoutRoleMenu);
        mRoleViewPager = view.findViewById(R.id.roleVp);
        mIvRolePoor = view.findViewById(R.id.ivRolePoor);
        mIvRoleGood = view.findViewById(R.id.ivRoleGood);
        mIvRoleShare = view.findViewById(R.id.ivRoleShare);
        mLayoutRoleLast = view.findViewById(R.id.layoutRoleLast);
        mIvRoleLast = view.findViewById(R.id.ivRoleLast);
        mLayoutRoleNext = view.findViewById(R.id.layoutRoleNext);
        mIvRoleNext = view.findViewById(R.id.ivRoleNext);

        // The vote buttons stay hidden until a slot with a curr_user is shown, and the whole
        // widget stays GONE until setInteractiveMenuState finds someone playing.
        mIvRolePoor.setVisibility(GONE);
        mIvRoleGood.setVisibility(GONE);
        mRoleViewPager.setVerticalFadingEdgeEnabled(true);
        mRoleViewPager.setFadingEdgeLength(100);
        mLayoutRoleMenu.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void setPlayContinueListener(OnPlayContinueListener listener){
        mOnPlayContinueListener = listener;
    }

    /**
     * The handlers read mRoleList, mCurPosition and mChatInputMenu when clicked, so they need
     * setRoles to have run first; the hidden initial state keeps the buttons unreachable before
     * then.
     */
    public void setListener(OnMenuClickListener listener) {
        mOnMenuClickListener = listener;
        mIvRolePoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttling: a tap within 1 s of the last report is ignored, a tap after 1 s but
                // within 2 s only counts and animates, and a tap after 2 s reports. Example:
                // mLastTime=10000, a tap at 10500 is dropped, one at 11500 makes mPoorNum 1, and
                // one at 12100 reports 2 and sets mLastTime.
                long cur = System.currentTimeMillis();
                if (cur - mLastTime > 1000L) {
                    mActiveNum++;
                    mPoorNum++;
                    mChatInputMenu.getPoorView().setPoorDrawableList(mPoorNum);//设置动画
                    mChatInputMenu.getPoorView().startAnimation(mChatInputMenu.getPoorView().getWidth(), mChatInputMenu.getPoorView().getHeight());
                    if (cur - mLastTime > 2000L) {
                        Log.d("CFun", "=动作==踩===" + mPoorNum);
                        mLastTime = cur;
                        String id = mRoleList.get(mCurPosition).id;
                        String playTime = mRoleList.get(mCurPosition).play_time;
                        String currUser = mRoleList.get(mCurPosition).curr_user;
                        // Remaining time after the taps. Example: play_time 1000, server time 700
                        // and mPoorNum 2 give 300 - 2*60 = 180.
                        int left_time = Integer.valueOf(playTime) - Integer.valueOf(EaseTimeUtils.getCurTimeServer()) - mPoorNum * mTimeOffset;

                        int curTimeServer = Integer.valueOf(EaseTimeUtils.getCurTimeServer());
                        int roleLeftTime = Integer.valueOf(mRoleList.get(mCurPosition).play_time) - curTimeServer - mPoorNum * mTimeOffset;
                        // If the remaining time would fall to 71 or less, a toast is shown and the
                        // taps are dropped without a report. Otherwise the report is sent only
                        // while the tap count is below the remaining time.
                        if (roleLeftTime <= 71) {
                            Toast.makeText(mContext, getResources().getString(R.string.group_user_protect), Toast.LENGTH_SHORT).show();
                            Log.d("CFun", "=====剩余时间====" + mPoorNum);
                            mPoorNum = 0;
                        } else if (mPoorNum < roleLeftTime) {
                            mOnMenuClickListener.onRolePoor(id, mPoorNum, left_time, currUser);
                            mPoorNum = 0;
                        }
                    }
                    // Set after the report, unlike the good handler; either way the share button
                    // is then shown for five seconds.
                    mAction = ACTION_POOR;
                    setActiveShareState();
                }
            }
        });
        mIvRoleGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long cur = System.currentTimeMillis();
                if (cur - mLastTime > 1000L) {
                    mAction = ACTION_GOOD;
                    mActiveNum++;
                    mGoodNum++;
                    mChatInputMenu.getGoodView().setGoodDrawableList(mGoodNum);//设置动画
                    mChatInputMenu.getGoodView().startAnimation(mChatInputMenu.getGoodView().getWidth(), mChatInputMenu.getGoodView().getHeight());
                    if (cur - mLastTime > 2000L) {
                        Log.d("CFun", "=动作==亲===" + mGoodNum);
                        mLastTime = cur;
                        String id = mRoleList.get(mCurPosition).id;
                        String playTime = mRoleList.get(mCurPosition).play_time;
                        String currUser = mRoleList.get(mCurPosition).curr_user;
                        // Good taps extend the time. Example: play_time 1000, server 700 and
                        // mGoodNum 2 give 300 + 120 = 420. There is no lower-limit check here.
                        int left_time = Integer.valueOf(playTime) - Integer.valueOf(EaseTimeUtils.getCurTimeServer()) + mGoodNum * mTimeOffset;
                        mOnMenuClickListener.onRoleGood(id, mGoodNum, left_time, currUser);
                        mGoodNum = 0;
                    }
                    setActiveShareState();
                }
            }
        });
        mIvRoleShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the shown slot's name and icon together with the last vote kind and the
                // running total of taps.
                String name = mRoleList.get(mCurPosition).name;
                String icon = mRoleList.get(mCurPosition).icon;
                mOnMenuClickListener.onActiveShare(mAction, name, icon, mActiveNum);
            }
        });
        mLayoutRoleLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first page. setCurrentItem also fires onPageSelected, which sets
                // mCurPosition again and refreshes all state.
                if (mCurPosition > 0) {
                    --mCurPosition;
                    mRoleViewPager.setCurrentItem(mCurPosition, true);
                    mOnMenuClickListener.onRoleLast();
                } else {
                    mCurPosition = 0;
                    Log.d("CFun", "没有=上一个=了====" + mCurPosition);
                }
            }
        });
        mLayoutRoleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until an adapter exists, and stops at the last page.
                if (mRoleViewPager.getAdapter() != null) {
                    if (mCurPosition < mRoleViewPager.getAdapter().getCount() - 1) {
                        ++mCurPosition;
                        mRoleViewPager.setCurrentItem(mCurPosition, true);
                        mOnMenuClickListener.onRoleNext();
                    } else {
                        mCurPosition = mRoleViewPager.getAdapter().getCount() - 1;
                        Log.d("CFun", "没有=下一个=了===" + mCurPosition);
                    }
                }
            }
        });

        // Page changes come back to this view through onPageSelected, which keeps mCurPosition and
        // the input menu in sync with swipes.
        mRoleViewPager.addOnPageChangeListener(this);
    }

    /**
     * 设置槽位数据
     *
     * @param roleList
     * @param inputMenu
     */
    public void setRoles(List<EaseRoleInfo> roleList, EaseChatInputMenu inputMenu, String id, String avatar) {
        // The collections are created on the first call only and reused by later calls.
        if (mViews == null)
            mViews = new ArrayList<>();

        if (mCounterMap == null)
            mCounterMap = new HashMap<>();

        // A null or empty list is ignored entirely, so the previous roles, views and timers stay
        // as they were.
        if (roleList != null && roleList.size() > 0) {
            mRoleList = roleList;
            mChatInputMenu = inputMenu;
            this.mUserId = id;
            this.mUserAvatar = avatar;
            // The first call builds the pages. Later calls reuse the existing page views by index,
            // so page i shows the countdown of role i in the new list.
            if (mRoleAdapter == null) {//初始
                genRoleView(roleList);
            } else {//更新
                for (int i = 0; i < mRoleList.size(); i++) {
                    //找到倒计时控件
                    TextView tv_role_time = mViews.get(i).findViewById(R.id.tvRoleTime);
                    //开启倒计时
                    if (TextUtils.isEmpty(roleList.get(i).play_time) || "0".equals(roleList.get(i).play_time)) {
                        //当前无人
                        tv_role_time.setText("0'");
                    } else {
                        // Remaining time is play_time minus server time. A value below 0, or
                        // exactly 1, counts as ended: the slot's user is cleared and the vote
                        // buttons follow that slot.
                        int leftTime = 0;
                        int curTimeServer = Integer.valueOf(EaseTimeUtils.getCurTimeServer());
                        leftTime = Integer.valueOf(mRoleList.get(i).play_time) - curTimeServer;
                        Log.d("CFun", "====剩余时间===3=====play_time=====" + mRoleList.get(i).play_time + "，" + leftTime + "\'");
                        if (leftTime < 0 || leftTime == 1) {//播放时间已经结束
                            tv_role_time.setText("0'");
                            mRoleList.get(i).curr_user = "";
                            setInteractiveButtonState(i);
                        } else {
                            // Text size depends on digit count: 1 to 3 digits use 16sp, 4 digits
                            // 15sp and 5 digits 10sp. Longer values keep the earlier size.
                            // Example: 3600 has 4 digits, so it uses 15sp.
                            String l = leftTime + "";
                            if (l.length() == 1 || l.length() == 2 || l.length() == 3)
                                tv_role_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            if (l.length() == 4)
                                tv_role_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            if (l.length() == 5)
                                tv_role_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            tv_role_time.setText(leftTime + "'");
                            //终止老的倒计时
                            if (mCounterMap.get(mRoleList.get(i).id) != null) //老的倒计时对象
                            {
                                CountDownTimer timer = mCounterMap.get(mRoleList.get(i).id);
                                timer.cancel();
                            }
                            //开启新的倒计时
                            startCount(mRoleList.get(i), Long.valueOf(l), tv_role_time);
                        }
                    }
                }
                //更新
                mRoleAdapter.setViews(mViews);
            }
            //更新当前槽位的按钮和列表状态
            changeAllState();
        }
    }

    /**
     * Builds one page per role, loads its icon and starts its countdown, then creates the adapter
     * over mViews.
     */
    private void genRoleView(List<EaseRoleInfo> roleList) {
        //创建槽位界面
        for (int i = 0; i < roleList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ease_layout_role, null);
            TextView tv_role_name = view.findViewById(R.id.tvRoleName);
            TextView tv_role_time = view.findViewById(R.id.tvRoleTime);
            ImageView iv_role_avatar = view.findViewById(R.id.ivRoleAvatar);

            tv_role_name.setText(roleList.get(i).name);
            // An empty or "0" play_time means the slot is free. Here only a negative time counts
            // as ended, whereas the update path in setRoles also treats 1 as ended.
            if (TextUtils.isEmpty(roleList.get(i).play_time) || "0".equals(roleList.get(i).play_time)) {//当前无人
                tv_role_time.setText("0'");
                mSelfPlaying = false;
            } else {
                int leftTime = 0;
                int curTimeServer = Integer.valueOf(EaseTimeUtils.getCurTimeServer());
                leftTime = Integer.valueOf(roleList.get(i).play_time) - curTimeServer;
                if (leftTime < 0) {
                    tv_role_time.setText("0'");
                    // mRoleList is the same list as roleList at this point, because setRoles
                    // assigns it before calling here.
                    mRoleList.get(i).curr_user = "";
                    setInteractiveButtonState(i);
                } else {
                    String l = leftTime + "";
                    if (l.length() == 1 || l.length() == 2 || l.length() == 3)
                        tv_role_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    if (l.length() == 4)
                        tv_role_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    if (l.length() == 5)
                        tv_role_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tv_role_time.setText(leftTime + "'");
                    //开启倒计时
                    startCount(roleList.get(i), Long.valueOf(l), tv_role_time);
                }
            }

            // Images load only for an Activity context that is not finishing; on API 17 and above
            // isDestroyed is also checked, since it exists only there. Other contexts get no
            // image.
            if (mContext instanceof Activity) {
                final Activity activity = (Activity) mContext;
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Glide.with(mContext).load(EaseUserUtils.getImageUrl(roleList.get(i).icon)).into(iv_role_avatar);
                    }
                } else {
                    if (!activity.isFinishing()) {
                        Glide.with(mContext).load(EaseUserUtils.getImageUrl(roleList.get(i).icon)).into(iv_role_avatar);
                    }
                }
            }
            mViews.add(view);
        }
        mRoleAdapter = new EaseRolePagerAdapter(mContext, mViews);
        mRoleViewPager.setAdapter(mRoleAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Before setRoles mChatInputMenu is null, and changeAllState would dereference it, so the
        // refresh is skipped until then.
        mCurPosition = position;
        Log.d("CFun", "===被选中了====设置底部进度======" + position);
        if (mChatInputMenu != null) {
            changeAllState();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置当前槽位的交互按钮
     */
    private void changeAllState() {
        // The input menu avatar shows the slot's icon when the current user plays that slot, and
        // otherwise the user's own avatar.
        String url = "";

        if (!TextUtils.isEmpty(mRoleList.get(mCurPosition).curr_user) && mRoleList.get(mCurPosition).curr_user.equals(mUserId)) {
            url = mRoleList.get(mCurPosition).icon;
        } else {//头像设置
            url = mUserAvatar;
        }

        if (mContext instanceof Activity) {
            final Activity activity = (Activity) mContext;
            if (Build.VERSION.SDK_INT >= 17) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Glide.with(mContext).load(EaseUserUtils.getImageUrl(url)).into(mChatInputMenu.getAvatarView());
                }
            } else {
                if (!activity.isFinishing()) {
                    Glide.with(mContext).load(EaseUserUtils.getImageUrl(url)).into(mChatInputMenu.getAvatarView());
                }
            }
        }

        // Order: widget visibility first, then the vote buttons, the queue (which also recomputes
        // mSelfPlaying), and the input hint.
        setInteractiveMenuState();

        //设置踩和亲按钮状态
        setInteractiveButtonState(mCurPosition);
        //设置底部=排队状态
        setQueueState();
        //设置输入框
        setEditTextState();
    }

    private void setInteractiveMenuState() {
        //始终要更新此参数
        mSomeOnePlaying = false;
        // Recomputed from every slot on each call, so it also picks up a user cleared by a timer
        // or by setRoles.
        for (EaseRoleInfo roleInfo : mRoleList) {
            if (!TextUtils.isEmpty(roleInfo.curr_user)) {
                mSomeOnePlaying = true;
                break;
            }
        }

        if (mSomeOnePlaying) {
            mLayoutRoleMenu.setVisibility(VISIBLE);
            this.setVisibility(VISIBLE);
        } else {
            mLayoutRoleMenu.setVisibility(GONE);
            this.setVisibility(GONE);
        }
    }

    /**
     * The vote buttons are shared by all pages, so whichever index is passed last decides their
     * visibility, even if it is not the shown page.
     */
    private void setInteractiveButtonState(int position) {
        Log.d("CFun", "========是否为扮演：" + mRoleList.get(position).curr_user);
        if (TextUtils.isEmpty(mRoleList.get(position).curr_user)) {
            mIvRolePoor.setVisibility(GONE);
            mIvRoleGood.setVisibility(GONE);
        } else {
            mIvRolePoor.setVisibility(VISIBLE);
            mIvRoleGood.setVisibility(VISIBLE);
        }
    }


    /**
     * 当前槽位是否排队
     */
    private void setQueueState() {
        // mSelfPlaying and mPlayingRole are refreshed first for callers of isSelfPlaying and
        // getPlayingRole.
        setSelfPlayingState();

        if (mUserId.equals(mRoleList.get(mCurPosition).curr_user)) {
            mChatInputMenu.getProgressView().setProgress(0);
            mChatInputMenu.getProgressView().setVisibility(View.GONE);
            mChatInputMenu.getQueueNumView().setVisibility(View.GONE);
        } else {//被选中的不是自己
            //剩余等待数量
            Log.d("CFun", "===当前登录id===剩余排队人数===" + mUserId);
            // leftSum is the user's index in the queue, or -1 when absent. When the slot is
            // occupied, the index is turned into a percentage truncated at the decimal point.
            // Example: index 1 of 4 gives 0.25*100 = 25.0, so leftQueueSum is 25, the progress is
            // 75 and the number shown is 1.
            List<String> queue = mRoleList.get(mCurPosition).play_queue;
            if (queue == null || queue.size() <= 0) {
                mChatInputMenu.getProgressView().setVisibility(View.GONE);
                mChatInputMenu.getQueueNumView().setVisibility(View.GONE);
            } else {
                int leftSum = -1;
                int leftQueueSum = 0;
                for (int queuePos = 0; queuePos < queue.size(); queuePos++) {
                    if (mUserId.equals(queue.get(queuePos))) {
                        leftSum = queuePos;
                        Log.d("CFun", "===当前登录id==找到排队的======" + queue + "，" + queuePos);
                        break;
                    }
                }
                if (!TextUtils.isEmpty(mRoleList.get(mCurPosition).curr_user)) {
                    float aFloat = (float) leftSum / queue.size();
                    float num = aFloat * 100;
                    String s = num + "";
                    Log.d("CFun", "===当前登录id==找到排队的===有人====" + queue + "，" + leftSum + "========" + num);
                    if (s.contains(".")) {
                        leftQueueSum = Integer.valueOf(s.substring(0, s.lastIndexOf(".")));
                    } else {
                        leftQueueSum = Integer.valueOf(s);
                    }
                    Log.d("CFun", "===当前===" + s.substring(0, s.lastIndexOf(".")) + "======" + leftQueueSum);
                }

                // Index 0 shows full progress with no number. For an unoccupied slot leftQueueSum
                // stays 0, so the progress is 100 as well.
                if (leftSum > -1) {
                    mChatInputMenu.getProgressView().setProgress(100 - leftQueueSum);
                    mChatInputMenu.getProgressView().setVisibility(View.VISIBLE);
                    mChatInputMenu.getQueueNumView().setTextColor(mContext.getResources().getColor(R.color.white));
                    if (leftSum == 0) {
                        mChatInputMenu.getQueueNumView().setText("");
                    } else {
                        mChatInputMenu.getQueueNumView().setText(leftSum + "");
                    }
                    mChatInputMenu.getQueueNumView().setVisibility(View.VISIBLE);
                    mChatInputMenu.getShadeView().setVisibility(View.VISIBLE);
                } else {//没有排队
                    mChatInputMenu.getProgressView().setVisibility(View.GONE);
                    mChatInputMenu.getQueueNumView().setVisibility(View.GONE);
                    mChatInputMenu.getShadeView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 当前是否自己在扮演
     */
    private void setSelfPlayingState() {
        // Only roles with a non-null play_queue are checked. Each such role not played by the user
        // resets both flags, and the scan stops at the first one the user plays. A role with a
        // null queue leaves the flags as they were, even if the user plays it.
        for (EaseRoleInfo role : mRoleList) {
            List<String> playQueue = role.play_queue;
            String userId = mUserId;
            String currUser = role.curr_user;
            if (playQueue != null) {
                if (userId.equals(currUser)) {//自己正在扮演此槽位
                    mSelfPlaying = true;
                    mPlayingRole = role;
                    break;
                } else {
                    mSelfPlaying = false;
                    mPlayingRole = null;
                }
            }
        }
    }


    /**
     * 界面发送时，展示
     */
    private void setActiveShareState() {
        // Each call posts its own hide after five seconds and none of the earlier posts are
        // removed. The Handler binds to the calling thread's looper, which here is the UI thread
        // of the click handlers.
        mIvRoleShare.setVisibility(VISIBLE);
        //5秒后隐藏
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvRoleShare.setVisibility(GONE);
            }
        }, 5000);
    }

    /**
     * 输入框提示信息
     */
    private void setEditTextState() {
        // The hint is the slot name followed by a colon when the user plays the shown slot, and a
        // generic tip otherwise.
        String user = mRoleList.get(mCurPosition).curr_user;
        if (!TextUtils.isEmpty(user) && mUserId.equals(user)) {//当前槽位是自己
            mChatInputMenu.setMsgHint(mRoleList.get(mCurPosition).name + ":");
        } else {//当前槽位不属于自己
            mChatInputMenu.setMsgHint(getResources().getString(R.string.group_msg_tip));
        }
    }

    /**
     * Holds the value from the last setSelfPlayingState run, or from a timer that reached its last
     * second.
     */
    public boolean isSelfPlaying() {
        return mSelfPlaying;
    }

    public EaseRoleInfo getPlayingRole() {
        return mPlayingRole;
    }

    /**
     * Holds the value from the last setInteractiveMenuState run.
     */
    public boolean isSomeOnePlaying() {
        return mSomeOnePlaying;
    }

    /**
     * 倒计时
     */
    private void startCount(final EaseRoleInfo role, long second, final TextView tv_role_time) {
        // A role without an id, or a zero duration, starts no timer, so any earlier timer for that
        // id stays in the map.
        if (role == null || TextUtils.isEmpty(role.id))
            return;
        if (second == 0)
            return;

        CountDownTimer timer = new CountDownTimer(second * 1000, 1000) {//总的时长，
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks come once per second and show whole seconds remaining.
                long busyFinishSeconds = millisUntilFinished / 1000;
                Log.d("CFun", "===倒计时==" + busyFinishSeconds);
                tv_role_time.setText(busyFinishSeconds + "'");

                //判断是否开始，继续付费
                if (busyFinishSeconds > 1 && busyFinishSeconds <= 9) {
                    if (mOnPlayContinueListener != null) {
                        if (mUserId.equals(role.curr_user)) {//只有自己在扮演时，才在此处推送并且拦截继续
                            mOnPlayContinueListener.onPlayContinue(role);
                        }
                    }
                } else if (busyFinishSeconds == 1){
                    // At one second left, the slot's user is cleared and all state is refreshed.
                    // The self-playing flags are reset after the refresh because the refresh could
                    // set them again.
                    Log.d("CFun", "===倒计时==0==");
                    role.curr_user = "";
                    //更新各个槽位
                    changeAllState();
                    mSelfPlaying = false;
                    mPlayingRole = null;
                }
            }

            @Override
            public void onFinish() {
                // Refreshes once more when the countdown ends, after the user was already cleared
                // at one second.
                changeAllState();
            }
        };
        timer.start();
        // put replaces any earlier entry for this id. Only setRoles cancels the old timer before
        // this happens.
        mCounterMap.put(role.id, timer);
    }

    public List<EaseRoleInfo> getRoles() {
        return mRoleList;
    }

    public EaseRoleInfo getCurRole() {
        // Returns null before setRoles and after onDestrory.
        return mRoleList == null ? null : mRoleList.get(mCurPosition);
    }

    /**
     * Clears the role list in place; it is the same list object the caller passed to setRoles. It
     * also cancels every countdown so no tick touches the views after teardown. The adapter, the
     * pager and mChatInputMenu are left as they are.
     */
    public void onDestrory() {
        if (mRoleList != null) {
            mRoleList.clear();
            mRoleList = null;
        }
        if (mCounterMap != null) {
            for (Map.Entry<String, CountDownTimer> entry : mCounterMap.entrySet()) {
                CountDownTimer value = entry.getValue();
                value.cancel();
            }
            mCounterMap.clear();
            mCounterMap = null;
        }
        if (mViews != null) {
            mViews.clear();
            mViews = null;
        }
    }

    //*************************************** interface ***************************************
    public interface OnMenuClickListener {
        void onRoleLast();

        void onRoleNext();

        /**
         * Receives the slot id, the reported tap count, the remaining time already adjusted by the
         * taps, and the slot's current user.
         */
        void onRolePoor(String id, int actionNum, int leftTime, String currUser);

        void onRoleGood(String id, int actionNum, int leftTime, String currUser);

        void onActiveShare(int action, String name, String icon, int num);
    }

    public interface OnPlayContinueListener{
        /**
         * Called from countdown ticks while 2 to 9 seconds remain, and only for a role the current
         * user plays.
         */
        void onPlayContinue(EaseRoleInfo role);
    }

}
