// Stand-in for rclayout's RCRelativeLayout: a RelativeLayout whose children are clipped to a
// circle, with a ring of the stroke colour drawn round it.
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mStroke.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    public void setStrokeColor(int color) {
        mStroke.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - mStroke.getStrokeWidth() / 2, mStroke);
    }
}
