// Stand-in for LSettingView's LSettingItem: a settings row with a text on the left, a text and an
// arrow on the right, that reports taps to its listener.
package com.leon.lib.settingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LSettingItem extends LinearLayout {
    private final TextView mLeftText;
    private final TextView mRightText;
    private OnLSettingItemClick mListener;

    public LSettingItem(Context context) {
        this(context, null);
    }

    public LSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mLeftText = new TextView(context);
        addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightText = new TextView(context);
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView arrow = new TextView(context);
        arrow.setText(" >");
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.click(false);
                }
            }
        });
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public void setmOnLSettingItemClick(OnLSettingItemClick listener) {
        mListener = listener;
    }

    public interface OnLSettingItemClick {
        void click(boolean isChecked);
    }
}
