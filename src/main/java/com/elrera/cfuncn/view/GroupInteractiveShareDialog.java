/*
 * Builds a shareable card from a GroupInterActiveInfo bean. For ACTION_GOOD, ACTION_POOR or
 * ACTION_COMMON it fills texts, a message and a QR code, and loads a background and two avatars
 * with Glide. Each finished load sets a flag and posts mAction to mHandler. Once all three flags
 * are true, the share button is shown and getImg attaches the click handlers. Tapping the button
 * captures the root view, trims it with cropBitmap and opens the share dialog; tapping the root
 * view dismisses.
 */
package com.elrera.cfuncn.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.GroupCastListInfo;
import com.elrera.cfuncn.bean.GroupInterActiveInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class GroupInteractiveShareDialog extends BaseDialogView {
    public interface OnClickListener {
        void onCancle();
        void onConfirm();
    }

    private static final String TAG = "GroupInteractiveShareDialog";

    public static final int ACTION_GOOD = 1;
    public static final int ACTION_POOR = 2;
    public static final int ACTION_COMMON = 3;
    /**
     * Each flag is set by one image load, or for the background also by the empty-URL path. The
     * share button appears only once all three are true.
     */
    private boolean mBackLoaded, mRoleAvatarLoaded, mUserAvatarLoaded;
    private int mAction;
    /**
     * Time of the last accepted share tap. It starts at 0, so the first tap is always accepted.
     */
    private long mCurTime;
    private GroupInterActiveInfo mInfo;
    private List<GroupCastListInfo.CastInfo> mData;
    private View mLayoutBack;
    private ImageView mIvShare;
    private String mAddr;

    /**
     * Bound to the looper of the thread that constructs the dialog. Every message carries mAction
     * as what; it is sent once from initView and once after each image load, and any other what is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACTION_GOOD:
                case ACTION_POOR:
                case ACTION_COMMON:
                    // A null root view means there is nothing to capture. After all flags are set,
                    // each further message calls getImg again, which only re-attaches the same two
                    // listeners.
                    if (mBackLoaded && mRoleAvatarLoaded && mUserAvatarLoaded && getRootView() != null) {
                        mIvShare.setVisibility(View.VISIBLE);
                        getImg();
                    } else {
                        LogUtil.d("CFun", "图片正在生成中...");
                    }
                    break;
            }
        }
    };

    /**
     * Clicks are attached only here, so before every image has loaded, neither the root view nor
     * the share button reacts.
     */
    private void getImg() {
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1秒内的重复点击忽略
                final long time = System.currentTimeMillis();
                // Taps within a second of the last accepted one are dropped. A tap at 5,000 ms
                // after one at 4,400 ms gives 600, which is not over 1000, so nothing happens and
                // mCurTime is left as it was.
                if (time - mCurTime > 1000L) {
                    dismiss();
                    // The bitmap AppUtil.getViewBitmap returns for the root view is cut down by
                    // cropBitmap before DialogUtil.showGroupCustomShare receives it.
                    Bitmap bmp = AppUtil.getViewBitmap(getRootView());
                    Bitmap newBmp = cropBitmap(getRootView(), mIvShare, bmp);
                    DialogUtil.showGroupCustomShare(getActivity(), newBmp);
                    mCurTime = time;
                }
            }
        });
    }

    /**
     * The bean must be a GroupInterActiveInfo, because initView casts it. Its action field, not
     * the action argument, picks the layout and the messages sent to mHandler.
     */
    public static GroupInteractiveShareDialog newInstance(String title, int action, Serializable bean, OnClickListener onClickListener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("action", action);
        args.putSerializable("info", bean);
        GroupInteractiveShareDialog fragment = new GroupInteractiveShareDialog();
        fragment.setArguments(args);
        setClickListener(onClickListener);
        return fragment;
    }

    private static OnClickListener mOnClickListener;

    private static void setClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_group_interactive_kiss;
    }

    @Override
    protected void initView(View view) {
        mInfo = (GroupInterActiveInfo) getArguments().getSerializable("info");

        mLayoutBack = view.findViewById(R.id.layoutBack);
        mLayoutBack.setVisibility(View.VISIBLE);
        View layoutGoodTop = view.findViewById(R.id.layoutGoodTop);
        View layoutPoorTop = view.findViewById(R.id.layoutPoorTop);
        ImageView ivGoodRoleAvatar = view.findViewById(R.id.ivGoodRoleAvatar);
        ImageView ivPoorRoleAvatar = view.findViewById(R.id.ivPoorRoleAvatar);
        ImageView ivGoodRoleBack = view.findViewById(R.id.ivGoodRoleBack);
        ImageView ivPoorRoleBack = view.findViewById(R.id.ivPoorRoleBack);
        ImageView ivStick = view.findViewById(R.id.ivStick);

        TextView tvActionTag = view.findViewById(R.id.tvActionTag);
        TextView tvState = view.findViewById(R.id.tvState);
        ImageView ivUserAvatar = view.findViewById(R.id.ivUserAvatar);
        TextView tvUserNick = view.findViewById(R.id.tvUserNick);
        TextView tvMsgContent = view.findViewById(R.id.tvMsgContent);
        TextView tvTip = view.findViewById(R.id.tvTip);

        ImageView ivCode = view.findViewById(R.id.ivCode);
        mIvShare = view.findViewById(R.id.ivShare);

        mAction = mInfo.action;
        // INVISIBLE keeps the button's space in the layout. The first message is queued before any
        // load starts and is handled later on the looper, so by then it can see mBackLoaded set by
        // the empty-background path below.
        mIvShare.setVisibility(View.INVISIBLE);
        mHandler.sendEmptyMessage(mAction);
        // An empty background URL gives a solid colour and counts as a loaded background.
        if (!TextUtils.isEmpty(mInfo.background)) {
            Glide.with(getActivity())
                    .asBitmap()
                    .load(mInfo.background)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            mLayoutBack.setBackgroundDrawable(new BitmapDrawable(resource));
                            mBackLoaded = true;
                            mHandler.sendEmptyMessage(mAction);
                        }
                    });
        } else {
            mLayoutBack.setBackgroundColor(ResUtil.getColor(R.color.black_101));
            mBackLoaded = true;
        }

        // Each branch loads the role and user avatars. An action outside the three constants loads
        // neither, so the share button never appears.
        if (mInfo.action == ACTION_GOOD) {
            layoutGoodTop.setVisibility(View.VISIBLE);
            layoutPoorTop.setVisibility(View.GONE);

            Glide.with(getActivity())
                    .load(mInfo.roleAvatar)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ivGoodRoleAvatar.setImageDrawable(resource);
                            mRoleAvatarLoaded = true;
                            mHandler.sendEmptyMessage(mAction);
                        }
                    });
            ivGoodRoleBack.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_group_kiss));
            tvActionTag.setBackgroundColor(ResUtil.getColor(R.color.red_FF6));
            tvActionTag.setTextColor(ResUtil.getColor(R.color.white));
            tvActionTag.setText("#甜蜜！！！");
            // A missing count is shown as 999, and that default is written back into mInfo.
            if (TextUtils.isEmpty(mInfo.activeNum))
                mInfo.activeNum = "999";
            tvState.setText("我刚刚亲了" + mInfo.roleNick + mInfo.activeNum + "次");
            tvUserNick.setText(mInfo.userNick);
            Glide.with(getActivity())
                    .load(mInfo.userAvatar)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ivUserAvatar.setImageDrawable(resource);
                            mUserAvatarLoaded = true;
                            mHandler.sendEmptyMessage(mAction);
                        }
                    });

            String[] items = ResUtil.getStringArray(R.array.groupKiss);
            // An empty string array makes genIndex throw here.
            int rIndex = genIndex(items.length);
            tvMsgContent.setText(items[rIndex]);
            tvTip.setText("扫码和我一起守护爱豆！");
        } else if (mInfo.action == ACTION_POOR) {
            layoutPoorTop.setVisibility(View.VISIBLE);
            layoutGoodTop.setVisibility(View.GONE);
            Glide.with(getActivity())
                    .load(mInfo.roleAvatar)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ivPoorRoleAvatar.setImageDrawable(resource);
                            mRoleAvatarLoaded = true;
                            mHandler.sendEmptyMessage(mAction);
                        }
                    });
            ivPoorRoleBack.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_group_hit));
            tvActionTag.setBackgroundColor(ResUtil.getColor(R.color.yellow_FFD));
            tvActionTag.setTextColor(ResUtil.getColor(R.color.black_303));
            tvActionTag.setText("#快看！！！");
            tvState.setText(mInfo.roleNick + "扮演者 刚刚被我打晕");
            tvUserNick.setText(mInfo.userNick);
            Glide.with(getActivity())
                    .load(mInfo.userAvatar)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ivUserAvatar.setImageDrawable(resource);
                            mUserAvatarLoaded = true;
                            mHandler.sendEmptyMessage(mAction);
                        }
                    });
            String[] items = ResUtil.getStringArray(R.array.groupHit);
            int rIndex = genIndex(items.length);
            tvMsgContent.setText(items[rIndex]);
            tvTip.setText("扫码和我一起开团打BOSS");
        } else if (mInfo.action == ACTION_COMMON) {
            // COMMON reuses the poor-action top layout and hides its back image and stick.
            layoutPoorTop.setVisibility(View.VISIBLE);
            layoutGoodTop.setVisibility(View.GONE);
            ivPoorRoleBack.setVisibility(View.GONE);
            ivStick.setVisibility(View.GONE);
            LogUtil.d("====角色头像===="+mInfo.userAvatar);
            Glide.with(getActivity())
                    .load(mInfo.roleAvatar)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ivPoorRoleAvatar.setImageDrawable(resource);
                            mRoleAvatarLoaded = true;
                            mHandler.sendEmptyMessage(mAction);
                        }
                    });
            tvActionTag.setBackgroundColor(ResUtil.getColor(R.color.transparent));
            tvActionTag.setTextColor(ResUtil.getColor(R.color.white));
            tvActionTag.setText(mInfo.peopleNum + "人在CFun玩角色扮演你也来试试！");
            tvState.setText("人生如戏，全靠演技");
            Glide.with(getActivity())
                    .load(mInfo.userAvatar)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ivUserAvatar.setImageDrawable(resource);
                            mUserAvatarLoaded = true;
                            mHandler.sendEmptyMessage(mAction);
                        }
                    });
            tvUserNick.setText(mInfo.userNick);
            if (!TextUtils.isEmpty(mInfo.content)){
                tvMsgContent.setText(mInfo.content);
            }else {
                tvMsgContent.setText("好嗨哟！感觉人生已经到达了巅峰！那个观众在看我！");
            }
            // When there is no content, this random message overwrites the fallback text set just above.
            String[] items = ResUtil.getStringArray(R.array.groupKiss);
            int rIndex = genIndex(items.length);
            if (TextUtils.isEmpty(mInfo.content))
                tvMsgContent.setText(items[rIndex]);
            tvTip.setText("是兄弟就来\"啃\"我");

        }

        mAddr = APIConstants.getDowmloadUrl();
        // Builds a 300 by 300 QR code of the download address. It is shown in ivCode, so it is
        // part of the root view that the share tap captures.
        Bitmap mBitmap = CodeUtils.createImage(mAddr, 300, 300, BitmapFactory.decodeResource(getResources(), 0));
        ivCode.setImageBitmap(mBitmap);
    }

    /**
     * Keeps a region that starts at the view's left and top padding, with the bitmap's full width.
     * Its height is reduced by the top and bottom padding, the share button's height and
     * AppUtil.dip2px of 16. Example: a 1,200 px bitmap, paddings of 40 and 40, a 100 px button and
     * a dip2px result of 48 give 1,200 − 40 − 40 − 100 − 48 = 972 px.
     */
    public static Bitmap cropBitmap(View view, ImageView ivShare, Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();
        final float dy = 16f;
        h = h - top - bottom - ivShare.getHeight() - AppUtil.dip2px(AppUtil.getContext(), dy);
        return Bitmap.createBitmap(bitmap, left, top, w, h);
    }

    /**
     * nextInt(max) already lies in 0 to max − 1, and with min 0 the modulo by max + 1 leaves it
     * unchanged, so every index is equally likely; max 5 gives 0 to 4. A max of 0 makes nextInt
     * throw IllegalArgumentException.
     */
    private int genIndex(int max) {
        int min = 0;
        Random random = new Random();
        return random.nextInt(max) % (max - min + 1) + min;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isAnimationDismiss() {
        // All three actions return false; for any other action the base class decides.
        if (mAction == ACTION_GOOD || mAction == ACTION_POOR || mAction == ACTION_COMMON)
            return false;
        return super.isAnimationDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDialogBack() {

    }

    @Override
    protected int getAnimationType() {
        return 2;
    }

    @Override
    protected int getGravaty() {
        return Gravity.CENTER;
    }

}
