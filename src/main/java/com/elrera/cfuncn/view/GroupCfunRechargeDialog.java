/*
 * A centred dialog with two modes chosen by the action argument. ACTION_RECHARGE shows a
 * no-balance message with cancel and recharge buttons. ACTION_LIVE shows a one-coin continue offer
 * with a close icon and a 10-second countdown. initView reads the arguments and wires the views.
 * Each user choice dismisses the dialog, then reports onCancle or onConfirm to the listener held
 * by this instance. In live mode, running out of time counts as cancel, and mTimer is cancelled on
 * confirm and in onDestroyView so it does not keep running after the dialog.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

public class GroupCfunRechargeDialog extends BaseDialogView {
    public interface OnClickListener {
        void onCancle();
        void onConfirm();
    }

    private static final String TAG = "GroupCfunRechargeDialog";
    private String mTitle;
    private String[] items;
    private String mCancel;
    /**
     * Holds ACTION_RECHARGE or ACTION_LIVE. Any other value leaves the layout's default visibility
     * and attaches no click handlers; isAnimationDismiss reads it too.
     */
    private int mAction;
    public static final int ACTION_RECHARGE = 1;
    public static final int ACTION_LIVE = 2;
    private Context mContext;
    /**
     * Set only in live mode, once the delayed post from initView runs; cancelled on confirm, in
     * onFinish and in onDestroyView.
     */
    private CountDownTimer mTimer;

    /**
     * The listener is kept in a field of this instance, not in the arguments, so a dialog rebuilt
     * from its saved arguments has no listener.
     */
    public static GroupCfunRechargeDialog newInstance(String title, int action, String cancel, String[] items, OnClickListener onClickListener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("action", action);
        args.putString("cancel", cancel);
        args.putStringArray("items", items);
        GroupCfunRechargeDialog fragment = new GroupCfunRechargeDialog();
        fragment.setArguments(args);
        fragment.setClickListener(onClickListener);
        return fragment;
    }

    private OnClickListener mOnClickListener;

    private void setClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_group_recharge;
    }

    @Override
    protected void initView(View view) {
        // getArguments() must be non-null, which holds when the dialog is built through
        // newInstance.
        mTitle = getArguments().getString("title");
        items = getArguments().getStringArray("items");
        mCancel = getArguments().getString("cancel");
        mAction = getArguments().getInt("action");
        if (TextUtils.isEmpty(mCancel))
            mCancel = getResources().getString(R.string.bt_cancle);

        TextView tvTitle = view.findViewById(R.id.tvTipContent);
        TextView tvCounter = view.findViewById(R.id.tvCounter);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ImageView ivCfunSad = view.findViewById(R.id.ivCfunSad);
        View layoutRecharge = view.findViewById(R.id.layoutRecharge);
        Button btLeft = view.findViewById(R.id.btLeft);
        Button btRight = view.findViewById(R.id.btRight);

        View layoutLive = view.findViewById(R.id.layoutLive);
        TextView tvCfunSpend1 = view.findViewById(R.id.tvCfunSpend1);
        ImageView ivCfun = view.findViewById(R.id.ivCfun);
        TextView tvCfunVal = view.findViewById(R.id.tvCfunVal);
        TextView tvToLive = view.findViewById(R.id.tvToLive);

        tvCfunSpend1.setText(ResUtil.getString(R.string.group_role_life_spend));

        // Only the coin icon depends on this check; the price text is 1 in both cases.
        if (LocalUtil.isChinaVer())
            ivCfun.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_yuanshi_green_c));
        else
            ivCfun.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_cfun_coin_green));

        tvCfunVal.setText("1");
        tvToLive.setText(ResUtil.getString(R.string.group_role_life_continue_now));

        tvTitle.setTextSize(14);
        tvTitle.setTextColor(ResUtil.getColor(R.color.black_909));

        // Recharge mode hides every live-mode view and the countdown, so only the two buttons can
        // close the dialog.
        if (mAction == ACTION_RECHARGE) {
            ivClose.setVisibility(View.GONE);
            tvCounter.setVisibility(View.GONE);
            layoutLive.setVisibility(View.GONE);
            ivCfunSad.setVisibility(View.VISIBLE);
            layoutRecharge.setVisibility(View.VISIBLE);
            tvTitle.setText(ResUtil.getString(R.string.group_no_remain));
            btLeft.setText(ResUtil.getString(R.string.cancel));
            btRight.setText(ResUtil.getString(R.string.charge_now));

            btLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed even when no listener is set; the callback, if any,
                    // runs after the dismiss call.
                    dismiss();
                    if (mOnClickListener != null)
                        mOnClickListener.onCancle();
                }
            });

            btRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnClickListener != null)
                        mOnClickListener.onConfirm();
                }
            });
        }

        // The countdown is not started inline but from a runnable posted 50 ms later to the
        // current thread's looper.
        if (mAction == ACTION_LIVE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCount(tvCounter);
                }
            }, 50);
            ivCfunSad.setVisibility(View.GONE);
            tvCounter.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            layoutLive.setVisibility(View.VISIBLE);
            layoutRecharge.setVisibility(View.GONE);
            tvTitle.setText(ResUtil.getString(R.string.group_role_life) + ResUtil.getString(R.string.group_role_life_continue));

            // The close icon does not stop the timer itself; onDestroyView cancels it when the
            // dismissed view is torn down.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnClickListener != null)
                        mOnClickListener.onCancle();
                }
            });

            layoutLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap does nothing, so the dialog stays until the
                    // countdown ends. The timer is cancelled before dismissing, so onFinish cannot
                    // report onCancle after this onConfirm.
                    if (mOnClickListener != null) {
                        if (mTimer != null)
                            mTimer.cancel();
                        dismiss();
                        mOnClickListener.onConfirm();
                    }
                }
            });
        }
    }

    private void startCount(final TextView tvCounter) {
        // Runs 10 s in total with one tick per second; the first tick arrives right after start.
        mTimer = new CountDownTimer(10 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 9,980 ms left gives 9, shown as 9'. A tick with
                // under a second left gives 0, which is skipped so the counter never shows 0'.
                long value = millisUntilFinished / 1000;
                LogUtil.d("AppUtil", "onTick  " + value);
                if (value != 0)
                    tvCounter.setText(value + "'");
            }

            @Override
            public void onFinish() {
                LogUtil.d("AppUtil", "onFinish -- 倒计时结束");
                if (mTimer!=null)
                    mTimer.cancel();
                // The screen may be stopped by now, its state saved.
                dismissAllowingStateLoss();
                if (mOnClickListener != null) {
                    // A countdown that runs out is reported the same way as closing: as onCancle.
                    mOnClickListener.onCancle();
                }
            }

        };
        mTimer.start();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        // However the dialog went (close, back, confirm), its countdown can't fire after it.
        if (mTimer != null)
            mTimer.cancel();
        super.onDestroyView();
    }

    @Override
    protected boolean isAnimationDismiss() {
        // Both modes return false; for any other action the base class decides.
        if (mAction == ACTION_LIVE || mAction == ACTION_RECHARGE)
            return false;
        return super.isAnimationDismiss();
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
