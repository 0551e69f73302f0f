/*
 * An abstract DialogFragment base that shows a full-width, transparent-background dialog at a
 * gravity chosen by subclasses (bottom by default), built from the layout id that setContentView
 * returns. onCreateView inflates that layout and plays an entry animation (slide up or zoom in) by
 * getAnimationType. onViewCreated then runs initView, initData and the back-key wiring in that
 * order. dismiss plays the matching exit animation and only calls the real dismiss when it
 * finishes, with mIsAnimation blocking repeat calls meanwhile. A back key release calls
 * onDialogBack and then dismiss.
 */
package com.elrera.cfuncn.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elrera.cfuncn.util.AnimationUtils;

/**
 * Description: Dialog基础类.
 */
public abstract class BaseDialogView extends DialogFragment {

    /**
     * Static, so a value set through setAniType is shared by every instance.
     */
    public static int mAniType;
    public static final int SLIDE_TO_UP = 1;
    public static final int ZOOM_IN = 2;
    /**
     * The values getAnimationType may return to choose the entry and exit animations.
     */
    protected static final int ANIM_SLIDE = 1;
    protected static final int ANIM_ZOOM = 2;
    private int ANIM_TYPE;
    /**
     * Set true when the view is created and false as soon as dismiss starts.
     */
    protected boolean showing;
    private View mRootView;
    /**
     * True from the start of an exit animation until its finish callback runs.
     */
    private boolean mIsAnimation;


    public void setAniType(int type) {
        mAniType = type;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window settings go here because getDialog().getWindow() is only configured once the
        // dialog starts: the gravity comes from getGravaty, the width fills the screen, and the
        // background is transparent.
        Window w = getDialog().getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = getGravaty();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Returning true consumes every touch delivered to the decor view.
        w.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be removed before the content view is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(setContentView(), container, false);
        if (ANIM_SLIDE == getAnimationType()) {
            AnimationUtils.slideToUp(mRootView);
        }
        if (ANIM_ZOOM == getAnimationType()) {
            AnimationUtils.zoomIn(mRootView);
        }
        showing = true;
        return mRootView;
    }

    protected int getAnimationType() {
        return ANIM_SLIDE;
    }

    protected int getGravaty() {
        return Gravity.BOTTOM;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses rely on this order: views are bound before data is loaded, and listeners are
        // set last.
        initView(mRootView);
        initData();
        setListener();
    }

    protected abstract int setContentView();

    protected View getRootView() {
        return mRootView;
    }

    protected abstract void initView(View containerView);

    protected abstract void initData();

    @Override
    public void dismiss() {
        // Repeat calls are ignored while an exit animation is running.
        if (mIsAnimation) {
            return;
        }
        mIsAnimation = true;
        showing = false;
        // Subclasses returning false from isAnimationDismiss close immediately, with no exit
        // animation.
        if (isAnimationDismiss()) {
            if (ANIM_SLIDE == getAnimationType()) {
                AnimationUtils.slideToDown(mRootView, new AnimationUtils.AnimationListener() {
                    @Override
                    public void onFinish() {
                        mIsAnimation = false;
                        BaseDialogView.super.dismiss();
                    }
                });
            }
            if (ANIM_ZOOM == getAnimationType()) {
                AnimationUtils.zoomOut(mRootView, new AnimationUtils.AnimationListener() {
                    @Override
                    public void onFinish() {
                        mIsAnimation = false;
                        BaseDialogView.super.dismiss();
                    }
                });
            }

        } else {
            super.dismiss();
        }
    }


    protected boolean isAnimationDismiss() {
        return true;
    }

    private void setListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one back press fires once; the event is
                // consumed so the default back handling does not also run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onDialogBack();
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    protected abstract void onDialogBack();
}
