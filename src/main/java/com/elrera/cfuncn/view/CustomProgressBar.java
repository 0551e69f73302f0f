/*
 * Draws a pill-shaped bar: a translucent full-width track plus a fill whose width is kept in
 * mDrawWidth. setPercent clamps the fraction and jumps the fill straight to fraction times the
 * given width. startAnim then grows the fill from zero to that same width over 800 ms, redrawing
 * on every frame. setPercent must come first, otherwise the animation runs from 0 to 0.
 */
package com.elrera.cfuncn.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆角进度条：setPercent 给出进度和宽度，startAnim 让填充从0长到该进度。
 */
public class CustomProgressBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercent;
    /**
     * Supplied by the caller rather than taken from getWidth, so the fill is measured against this
     * value even if it differs from the drawn track.
     */
    private int mTotalWidth;
    private float mDrawWidth;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.parseColor("#33FFFFFF"));
        mFgPaint.setColor(Color.parseColor("#44D7B6"));
    }

    /**
     * Height falls back to 8dp only when the parent leaves it unspecified. An exact spec wins, and
     * an at-most spec takes the smaller of the two.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defHeight, heightMeasureSpec));
    }

    /**
     * @param percent 0~1 的进度，超出时按边界算
     * @param width   进度条总宽度
     */
    public void setPercent(float percent, int width) {
        // For example, percent 1.3 with width 200 clamps to 1 and fills 200 px. A percent of -0.2
        // clamps to 0 and draws no fill.
        mPercent = Math.max(0f, Math.min(1f, percent));
        mTotalWidth = width;
        mDrawWidth = mPercent * mTotalWidth;
        invalidate();
    }

    public void startAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, mPercent * mTotalWidth);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDrawWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius gives fully rounded ends on both the track
        // and the fill.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        if (mDrawWidth > 0) {
            mRect.set(0, 0, mDrawWidth, getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mFgPaint);
        }
    }
}
