/*
 * Draws 27 index labels stacked in equal slices of the view height and maps the touch position to
 * a label. While a finger is down, it reports each newly entered label once to the listener and
 * mirrors it in an optional text view. Lifting or cancelling clears the highlight and hides that
 * view. mChoose holds the highlighted slot and links touch handling to drawing.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：竖排 A-Z 和 #，手指按到哪个字母就回调哪个，并在提示框中显示它。
 */
public class SideBar extends View {

    public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * -1 means no label is highlighted.
     */
    private int mChoose = -1;
    private int mTextColor = Color.GRAY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / b.length;
        for (int i = 0; i < b.length; i++) {
            mPaint.setColor(i == mChoose ? Color.WHITE : mTextColor);
            mPaint.setFakeBoldText(i == mChoose);
            // The baseline sits at three quarters of each slice, which roughly centres the text
            // vertically.
            canvas.drawText(b[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With height 540 and y 100, the index is 100/540*27 = 5, label "F". The cast truncates
        // toward zero, so a touch slightly above the top also yields 0. Larger out-of-range values
        // are skipped by the check below.
        int index = (int) (event.getY() / getHeight() * b.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Requiring a change means moving within one slice fires no repeated callbacks.
                if (index != mChoose && index >= 0 && index < b.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(b[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(b[index]);
                        mTextDialog.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }
}
