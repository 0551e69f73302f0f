/*
 * Lays out children vertically and draws a timeline in the left padding. A line at 15dp from the
 * left joins the vertical centres of the first and last child. A 4dp dot sits at every child's
 * centre, and the first dot gets a different colour from the rest.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 竖排的时间轴布局：左侧画一条竖线，每个子项的中线处画一个圆点，第一个圆点高亮。
 */
public class UnderLineLinearLayout extends LinearLayout {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineX;
    private final float mDotRadius;

    public UnderLineLinearLayout(Context context) {
        this(context, null);
    }

    public UnderLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Without this, a LinearLayout with no background skips onDraw and the timeline would not
        // appear.
        setWillNotDraw(false);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mLineX = 15 * dp;
        mDotRadius = 4 * dp;
        mLinePaint.setColor(Color.parseColor("#E8E8E8"));
        mLinePaint.setStrokeWidth(dp);
        // Left padding is forced to 30dp, overriding any left padding from XML. This keeps
        // children clear of the line and dots.
        setPadding((int) (30 * dp), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View first = getChildAt(0);
        View last = getChildAt(count - 1);
        // With a single child, top equals bottom, so the line has zero length and only one
        // highlighted dot shows.
        float top = (first.getTop() + first.getBottom()) / 2f;
        float bottom = (last.getTop() + last.getBottom()) / 2f;
        canvas.drawLine(mLineX, top, mLineX, bottom, mLinePaint);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            mDotPaint.setColor(i == 0 ? Color.parseColor("#44D7B6") : Color.parseColor("#C0C0C0"));
            canvas.drawCircle(mLineX, (child.getTop() + child.getBottom()) / 2f, mDotRadius, mDotPaint);
        }
    }
}
