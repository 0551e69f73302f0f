/*
 * All helpers build a translate or scale animation through the private factories and start it on
 * the view, with start() adding an end callback where a listener is taken. Translations use
 * fractions of the view's own size and keep their end position. Scales run about the centre and do
 * not keep theirs, so the view is drawn at full size again once they end unless the caller hides
 * it.
 */
package com.elrera.cfuncn.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 常用的视图动画
 */
public class AnimationUtils {

    private static final long DURATION = 300;

    public interface AnimationListener {
        void onFinish();
    }

    public static void slideToUp(View view) {
        // Y goes from 1 (one own height below) to 0, so the view slides up into place.
        slide(0, 0, 1, 0, view, DURATION);
    }

    public static void slideToDown(View view, AnimationListener listener) {
        // Moves down by its own height and stays there because translate sets fillAfter.
        Animation animation = translate(0, 0, 0, 1, DURATION);
        start(view, animation, listener);
    }

    public static void zoomIn(View view) {
        view.startAnimation(scale(0f, 1f, DURATION));
    }

    public static void zoomOut(View view, AnimationListener listener) {
        // Without fillAfter the view is drawn at full size again after shrinking; the listener is
        // the place to hide it, as popHide does.
        start(view, scale(1f, 0f, DURATION), listener);
    }

    /**
     * 相对自身位置平移，结束后停在终点
     */
    public static void slide(float fromX, float toX, float fromY, float toY, View view, long duration) {
        view.startAnimation(translate(fromX, toX, fromY, toY, duration));
    }

    /**
     * 弹出后左右摇动 times 次
     */
    public static void popShake(View view, long duration, int times) {
        // false keeps each child's own interpolator, so the cycle interpolator applies to the
        // rotation only.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale(0f, 1f, duration));
        RotateAnimation shake = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setInterpolator(new CycleInterpolator(times));
        // The shake starts once the pop has finished: with duration 300 the pop runs 0–300 ms and
        // the shake 300–600 ms.
        shake.setStartOffset(duration);
        shake.setDuration(duration);
        set.addAnimation(shake);
        view.startAnimation(set);
    }

    /**
     * 缩小后隐藏
     */
    public static void popHide(final View view, long duration, final AnimationListener listener) {
        start(view, scale(1f, 0f, duration), new AnimationListener() {
            @Override
            public void onFinish() {
                // GONE is set before the caller's callback, so the view no longer takes layout
                // space when listener runs.
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    private static Animation translate(float fromX, float toX, float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        // Keeps the view drawn at the end offset after finishing; its layout position itself does
        // not move.
        animation.setFillAfter(true);
        return animation;
    }

    private static Animation scale(float from, float to, long duration) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        return animation;
    }

    private static void start(View view, Animation animation, final AnimationListener listener) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
