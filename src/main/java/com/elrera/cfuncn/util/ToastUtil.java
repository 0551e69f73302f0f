/*
 * Shows short messages as Android toasts. The plain show methods share one weakly held Toast and a
 * timestamp of the last call, so a toast is built once, then reused with new text while it is
 * still reachable. Calls made within 1.4 seconds of the previous call show nothing, and calls made
 * off the main thread are posted to the main looper. showSelf builds a separate centred toast with
 * an icon and sized from the screen width.
 */
package com.elrera.cfuncn.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrera.cfuncn.R;

import java.lang.ref.WeakReference;

/**
 * Describe:toast
 */
public class ToastUtil {
    /**
     * Weak so the shared toast can be collected; once collected, the next show builds a new one.
     */
    private static WeakReference<Toast> mToast;
    private static long mBackTime;

    public static void show(Activity activity, String msg) {
        show(activity, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Activity activity, String msg) {
        show(activity, msg, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Null or empty text returns at once and does not reset the throttle clock.
     */
    public static void show(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) return;
        long nowTime = System.currentTimeMillis();
        // The clock at 69 is updated even when nothing is shown, so calls under 1.4 seconds apart
        // keep suppressing one another.
        if (nowTime - mBackTime > 1400) {//两次相差1.4s以上显示
            if (null == mToast || mToast.get() == null) {
                if (isMainThread()) {
                    Toast toast = Toast.makeText(context, msg, duration);
                    mToast = new WeakReference<>(toast);
                    toast.show();
                } else {
                    // The reference is stored only when the posted task runs, so a second call
                    // before then may also build a new toast.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(context, msg, duration);
                            mToast = new WeakReference<>(toast);
                            toast.show();
                        }
                    });
                }
            } else {
                // Reusing the toast changes only its text; the duration argument applies only when
                // a new toast is made.
                mToast.get().setText(msg);
                mToast.get().show();
            }
        }
        mBackTime = System.currentTimeMillis();
    }

    /**
     * Does nothing when no shared toast is held; toasts from showSelf are never stored, so they
     * cannot be cancelled here.
     */
    public static void cancle() {
        if (null == mToast || mToast.get() == null) {
        } else {
            mToast.get().cancel();
        }
    }

    /**
     * 自定义toast
     * @param context
     * @param iconId
     * @param content
     */
    public static void showSelf(Context context, @DrawableRes int iconId, String content) {
        // Width is a fifth of the screen width when LanguageUtil.isCN() is true, otherwise a
        // third: 1080 gives 216 or 360.
        int linearWidth = LanguageUtil.isCN() ? (AppUtil.getScreenWidth(AppUtil.getContext()) / 5) : (AppUtil.getScreenWidth(AppUtil.getContext()) / 3);
        // A screen width of exactly 1440 gives a height of 96; any other width uses width/20, e.g.
        // 1080 gives 54.
        int linearHeight = AppUtil.getScreenWidth(AppUtil.getContext()) == 1440 ? (AppUtil.getScreenWidth(AppUtil.getContext()) / 15) : (AppUtil.getScreenWidth(AppUtil.getContext()) / 20);
        //动态创建Toast
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(linearWidth, linearHeight);
        LogUtil.d("复制框", "高度：" + AppUtil.getScreenWidth(AppUtil.getContext()));

        View toastView = LayoutInflater.from(context).inflate(R.layout.common_toast_view, null);
        LinearLayout linearLayout = toastView.findViewById(R.id.layoutToast);
        linearLayout.setLayoutParams(linearParams);
        //图标
        ImageView ivToastImg = toastView.findViewById(R.id.ivToastImg);
        ivToastImg.setImageResource(iconId);
        //内容
        TextView tvToastDesc = toastView.findViewById(R.id.tvToastDesc);
        // Concatenation turns a null content into the text "null" instead of failing.
        tvToastDesc.setText(content + "");

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }


    /**
     * 判断是否为主线程
     *
     * @return 是否为主线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
