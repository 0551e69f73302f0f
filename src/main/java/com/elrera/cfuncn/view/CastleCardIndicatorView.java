/*
 * Dot size and spacing are fixed in the constructor and shared by onMeasure and onDraw. Both use
 * the same row width formula, so the drawn row fits the measured size. init changes the count and
 * therefore the size, so it requests layout; selectTo only repaints.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 城堡卡片页下方的圆点指示器：init 给出点数，selectTo 点亮当前页。
 */
public class CastleCardIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mCount;
    private int mSelected;

    public CastleCardIndicatorView(Context context) {
        this(context, null);
    }

    public CastleCardIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Radius is 3 dp and the gap is three radii; at density 2 that is 6 px and 18 px.
        mGap = mRadius * 3;
    }

    public void init(int count) {
        mCount = Math.max(0, count);
        mSelected = 0;
        requestLayout();
        invalidate();
    }

    public void selectTo(int position) {
        // Out-of-range positions, including every position when the count is 0, are ignored and
        // the current dot stays lit.
        if (position < 0 || position >= mCount) {
            return;
        }
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Count dots of width 2r plus count−1 gaps: 3 dots at r=6 with gap 18 give 36+36=72 px
        // before padding.
        int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
        // Centers the row in the actual width and starts at the first dot's center, one radius in.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelected ? Color.WHITE : Color.parseColor("#66FFFFFF"));
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
