/*
 * Draws a horizontal bar split into a left and a right segment, each rounded only on its outer
 * corners, with widths taken from two rates times the view width. The setters chain and only store
 * state. build() switches drawing from the default even split to the rates and requests a redraw.
 * Colors are resource ids resolved on each draw, and a touch release runs performClick, which
 * notifies the optional listener.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.easeui.R;

/**
 * 该View需要支持在代码中配置左右比例，并显示比例，左右颜色（默认红蓝）
 */
public class EaseRateView extends View {
    private Context mContext;
    private Paint mPaint;
    private int mWidth;
    private double mLeftRate;
    private double mRightRate;
    /**
     * Color resource ids, not ARGB values; onDraw resolves them through the stored context.
     */
    private int mLeftRateColor = R.color.red_light;
    private int mRightRateColor = R.color.blue_light;
    /**
     * Corner radius in pixels, applied only to the bar's outer corners.
     */
    private float mRadius = 68;
    /**
     * While true, onDraw ignores the rates and gives each side half the width; only build() clears
     * it.
     */
    private boolean mInit = true;
    private OnRateViewClickListener mOnRateViewClickListener;

    public EaseRateView(Context context) {
        super(context);
        init(context);
    }

    public EaseRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EaseRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // Kept for the resource lookups in onDraw.
        mContext = context;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Log.d("CFun", "刷新界面, width=" + getWidth() + ", height=" + getHeight());
        // Read on every draw, so the segment widths follow the current layout width.
        mWidth = getWidth();
        int left;
        int right;
        if (mInit){
            left =getWidth()/2;
            right =getWidth()/2;
        } else {
            // truncate the pixel widths to their integer part
            String leftStr = String.valueOf(mLeftRate * mWidth);
            // For example, rates 0.3 and 0.7 on a width of 1000 give "300.0" and "700.0", which
            // become 300 and 700 pixels.
            String rightStr = String.valueOf(mRightRate * mWidth);
            String leftSub = "0";
            String rightSub ="0";
            if (leftStr.contains(".")||rightStr.contains(".")){
                leftSub = leftStr.substring(0, leftStr.indexOf("."));
                rightSub = rightStr.substring(0, rightStr.indexOf("."));
            }

            if ("0.0".equals(leftSub)){
                leftSub = "0";
            }
            if ("0.0".equals(rightSub)){
                rightSub = "0";
            }
            left = Integer.parseInt(leftSub);
            right = Integer.parseInt(rightSub);

            Log.d("CFun", "左侧：" + left + "，右侧:" + right);
        }

        Paint mLeftPaint = new Paint();
        Paint mRightPaint = new Paint();
        // With only the left side non-empty, an 80-pixel right segment in the left color supplies
        // the rounded right end. For example, width 1000 with rates 1.0 and 0 draws 920 plus 80,
        // all in the left color.
        if (right == 0 && left != 0) {
            left = left - 80;
            right = 80;
            mLeftPaint.setColor(mContext.getResources().getColor(mLeftRateColor));
            mRightPaint.setColor(mContext.getResources().getColor(mLeftRateColor));
        } else if (right != 0 && left == 0) {
            left = 80;
            right = right - 80;
            mLeftPaint.setColor(mContext.getResources().getColor(mRightRateColor));
            mRightPaint.setColor(mContext.getResources().getColor(mRightRateColor));
        } else {
            mLeftPaint.setColor(mContext.getResources().getColor(mLeftRateColor));
            mRightPaint.setColor(mContext.getResources().getColor(mRightRateColor));
        }

        // Corner pairs run top-left, top-right, bottom-right, bottom-left, so only the left
        // corners are rounded.
        float[] leftRadius = new float[]{mRadius, mRadius, 0, 0, 0, 0, mRadius, mRadius};
        Path mLeftPath = new Path();
        mLeftPath.addRoundRect(new RectF(0, 0, left, getHeight()), leftRadius, Path.Direction.CW);
        canvas.drawPath(mLeftPath, mLeftPaint);

        float[] rightRadius = new float[]{0, 0, mRadius, mRadius, mRadius, mRadius, 0, 0};
        Path mRightPath = new Path();
        // Starts where the left segment ends, so the two segments touch without a gap.
        mRightPath.addRoundRect(new RectF(left, 0, left + right, getHeight()),
                rightRadius, Path.Direction.CW);
        canvas.drawPath(mRightPath, mRightPaint);

        super.onDraw(canvas);
    }

    /**
     * Unboxes both arguments, so a null rate throws. Nothing is redrawn until build() or another
     * invalidate.
     */
    public EaseRateView setRate(Double leftRate, Double rightRate) {
        mLeftRate = leftRate;
        mRightRate = rightRate;
        return this;
    }

    /**
     * Takes color resource ids; the new colors show on the next draw.
     */
    public EaseRateView setRateColor(@ColorRes int left, @ColorRes int right) {
        mLeftRateColor = left;
        mRightRateColor = right;
        return this;
    }

    /**
     * Does not redraw by itself.
     */
    public EaseRateView setRadius(float radius) {
        mRadius = radius;
        return this;
    }

    public EaseRateView setOnRateViewClickListener(OnRateViewClickListener onRateViewClickListener) {
        mOnRateViewClickListener = onRateViewClickListener;
        return this;
    }

    /**
     * Call after the setters: clearing the flag makes onDraw use the stored rates.
     */
    public void build() {
        mInit = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release is consumed and turned into a click; every other action goes to the
        // default handling.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                Log.d("CFun", "执行=" + performClick());
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The listener is optional; without one only the default click handling runs.
        if (mOnRateViewClickListener != null) {
            mOnRateViewClickListener.onClick();
        }
        return super.performClick();
    }

    public interface OnRateViewClickListener {
        void onClick();
    }
}
