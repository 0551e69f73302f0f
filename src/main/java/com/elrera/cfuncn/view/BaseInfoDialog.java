/*
 * A Dialog whose frame is inflated once from custom_dialog_view2 at construction; subclasses
 * supply the inner content through creatMainView. Callers set position, background, width mode,
 * dimming, animation effect and cancel behaviour before show(). show() then applies those settings
 * to the window and layout each time, inserts the main view, and plays a slide-in for SLIDE_TOP or
 * SLIDE_BOTTOM. The dialog is shown only if AppUtil.isValidContext accepts the context. dismiss
 * starts a slide-out and calls the real dismiss right away.
 */
package com.elrera.cfuncn.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LogUtil;

public class BaseInfoDialog extends Dialog implements DialogInterface {
    public static final int TOP = 1;//顶部
    public static final int CENTER = 2;//中间
    public static final int BOTTOM = 3;//底部

    public static final int SLIDE_LEFT = 1;//滑动效果从左侧侵入
    public static final int SLIDE_RIGHT = 2;//滑动效果从右侧侵入

    public static final int SLIDE_TOP = 3;//顶部显示
    public static final int SLIDE_BOTTOM = 4;//底部显示
    public static final int FADE_IN = 5;//淡入效果

    private int mAnimationEffect;//动画效果
    private int mGravity;//显示位置
    private int mBackgroundColor = android.R.color.holo_green_dark;//背景颜色
    /**
     * Both backgrounds are resource ids resolved in setBackgroundInfo. A nonzero drawable id is
     * applied after the colour and replaces it.
     */
    private int mBackgroundDrawable;//背景Drawable
    private LinearLayout mContent;//内容布局
    protected Context mContext;
    private boolean isWidthMatchParent = true;//是否宽度填充父布局
    private boolean mClearBehind = false;//是否清除背景变暗
    public boolean mOutSideCancle = true;//点击外部取消对话框
    public boolean mOnBackCancle = true;//点击back返回键取消对话框
    /**
     * Root of the inflated frame; it is also the target of the show and hide animations and of the
     * outside-click listener.
     */
    private View mDialogView;
    private View mMainView;//已添加的主要内容布局

    public BaseInfoDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseInfoDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected BaseInfoDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化所需要的一些属性
     */
    public void init(Context ctx) {
        this.mContext = ctx;
        mDialogView = View.inflate(ctx, R.layout.custom_dialog_view2, null);
        // The container that receives the subclass's main view and the background and gravity
        // settings.
        mContent = mDialogView.findViewById(R.id.parentContent);
        setContentView(mDialogView);
    }

    /**
     * 设置主布局背景色
     * @param coloId 布局颜色资源ID
     */
    public void setBackgroundColor(@ColorRes int coloId) {
        this.mBackgroundColor = coloId;
    }

    /**
     * 设置主布局背景Drawable
     * @param id 图片资源ID
     */
    public void setBackgroundDrawable(@DrawableRes int id) {
        this.mBackgroundDrawable = id;
    }

    /**
     * 设置填充对话框弹出位置
     * @param gravity <p>
     *                <b>包含:</b>
     *                <ul>
     *                <li>TOP</li>
     *                <li>CENTER</li>
     *                <li>BOTTOM</li>
     *                </ul>
     */
    public void setGravity(int gravity) {
        this.mGravity = gravity;
    }

    @Override
    public void show() {
        // Window settings come first, then the layout and content; the entry animation is started
        // just before the dialog is actually shown.
        setBehindShade();//设置对话框背景颜色
        setContentLayoutParam();//创建对话框内容的布局属性
        setContentGravity();//设置内容填充在对话框的位置
        setBackgroundInfo();
        setDismiss();
        setShowAnimation(300);
        // If the context is rejected, the settings are still applied but nothing is shown.
        if (AppUtil.isValidContext(mContext)) {
            super.show();
        }
    }

    /**
     * SLIDE_TOP drops the frame in from -800 px to 0. SLIDE_BOTTOM rises from 560 px, overshoots
     * to -30, then settles at 0. Any other effect, including the default 0, plays nothing.
     */
    private void setShowAnimation(int mDuration) {
        AnimatorSet mAnimatorSet = new AnimatorSet();
        if (mAnimationEffect == SLIDE_TOP) {
            mAnimatorSet.playTogether(ObjectAnimator.ofFloat(mDialogView, "translationY", -800, 0).setDuration(mDuration));
            mAnimatorSet.start();
        }
        if (mAnimationEffect == SLIDE_BOTTOM) {
            mAnimatorSet.playTogether(ObjectAnimator.ofFloat(mDialogView, "translationY", 560, -30, -30, 0).setDuration(mDuration));
            mAnimatorSet.start();
        }
    }

    /**
     * Both effects slide the frame up to -800 px, and super.dismiss runs right after the animation
     * starts rather than when it ends.
     */
    private void setHideAnimation(int mDuration) {
        AnimatorSet mAnimatorSet = new AnimatorSet();
        if (mAnimationEffect == SLIDE_TOP) {
            mAnimatorSet.playTogether(ObjectAnimator.ofFloat(mDialogView, "translationY", 0, -800).setDuration(mDuration));
            mAnimatorSet.start();
        }
        if (mAnimationEffect == SLIDE_BOTTOM) {
            mAnimatorSet.playTogether(ObjectAnimator.ofFloat(mDialogView, "translationY", 0, -800).setDuration(mDuration));
            mAnimatorSet.start();
        }
        super.dismiss();
    }


    /**
     * When enabled at show time, a click that reaches the root frame closes the dialog.
     */
    protected void setDismiss() {
        if (mOutSideCancle) {
            mDialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * The default creatMainView returns null, so by default neither the backgrounds nor any
     * content are applied.
     */
    private void setBackgroundInfo() {
        View creatMainView = creatMainView();
        if (creatMainView != null) {
            mContent.setBackgroundColor(mContext.getResources().getColor(mBackgroundColor));
            if (mBackgroundDrawable != 0) {
                mContent.setBackgroundDrawable(mContext.getResources().getDrawable(mBackgroundDrawable));
            }
            // Each call to show() replaces the previously added main view with the one returned by
            // creatMainView().
            if (mMainView != null) {
                mContent.removeView(mMainView);
            }
            mMainView = creatMainView;
            mContent.addView(creatMainView);
        }
    }


    /**
     * The content spans the full width at its own height. A gravity other than TOP, CENTER or
     * BOTTOM, including the default 0, adds no placement rule.
     */
    private void setContentGravity() {
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (mGravity == TOP) {
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (mGravity == CENTER) {
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (mGravity == BOTTOM) {
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        mContent.setLayoutParams(mLayoutParams);
    }


    /**
     * The window height always fills the screen, so the root frame covers it; only the width
     * follows the flag.
     */
    private void setContentLayoutParam() {
        WindowManager.LayoutParams mOpenLayoutParam = getWindow().getAttributes();
        mOpenLayoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isWidthMatchParent) {
            mOpenLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mOpenLayoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(mOpenLayoutParam);
    }


    /**
     * The window background is made transparent every time. Dimming is cleared only when
     * requested, and this method never turns it back on.
     */
    private void setBehindShade() {
        ColorDrawable mDrawable = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        Window mWindow = getWindow();
        if (mClearBehind) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//清除背景变暗
        }
        mWindow.setBackgroundDrawable(mDrawable);
    }

    public void setWidthMatchParent(boolean mWidthMatchParent) {
        this.isWidthMatchParent = mWidthMatchParent;
    }

    public void clearBehindShade(boolean mClearBehind) {
        this.mClearBehind = mClearBehind;
    }

    public void setAnimationEffect(int mAnimationEffect) {
        this.mAnimationEffect = mAnimationEffect;
    }

    public void setOutSideCancle(boolean mOutSideCancle) {
        this.mOutSideCancle = mOutSideCancle;
    }

    public void setOnBackCancle(boolean mOnBackCancle) {
        this.mOnBackCancle = mOnBackCancle;
    }

    /**
     * Every dismiss goes through the hide animation.
     */
    @Override
    public void dismiss() {
        setHideAnimation(300);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("强制更新", "强制更新： " + mOnBackCancle);
        if (!mOnBackCancle && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 创建填充对话框的主要内容布局
     */
    protected View creatMainView() {
        return null;
    }

    /**
     * 获取设置的总布局
     */
    public View getDialogView() {
        return mDialogView;
    }
}
