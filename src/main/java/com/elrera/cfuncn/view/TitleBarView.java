/*
 * Inflates a fixed title bar layout into itself and exposes setters for the left side, title, role
 * title and several right-side slots. The left area finishes the host activity unless a left
 * listener is set. The right text and right icon share one handler that forwards to a single right
 * listener. The share and tycoon icons take their own click listeners directly. Listeners may be
 * set at any time, because the handlers read the fields when clicked.
 */
package com.elrera.cfuncn.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;

/**
 * 标题栏：左侧返回（或文字），中间标题，右侧文字或图标。
 */
public class TitleBarView extends FrameLayout {

    public interface OnBarLeftClickListener {
        void onLeftClick();
    }

    public interface OnBarRightClickListener {
        void onRightClick();
    }

    private final View mLayoutLeft;
    private final ImageView mIvLeft;
    private final TextView mTvLeft;
    private final TextView mTvTitle;
    private final TextView mTvRoleTitle;
    private final TextView mTvRight;
    private final ImageView mIvRight;
    private final ImageView mIvShare;
    private final ImageView mIvTycoon;

    private OnBarLeftClickListener mLeftListener;
    private OnBarRightClickListener mRightListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        mLayoutLeft = findViewById(R.id.layoutBarLeft);
        mIvLeft = findViewById(R.id.ivBarLeft);
        mTvLeft = findViewById(R.id.tvBarLeft);
        mTvTitle = findViewById(R.id.tvBarTitle);
        mTvRoleTitle = findViewById(R.id.tvBarRoleTitle);
        mTvRight = findViewById(R.id.tvBarRight);
        mIvRight = findViewById(R.id.ivBarRight);
        mIvShare = findViewById(R.id.ivBarShare);
        mIvTycoon = findViewById(R.id.ivBarTycoon);

        // 默认左侧关闭当前界面
        mLayoutLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftListener != null) {
                    mLeftListener.onLeftClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // One handler serves both right views, so text and icon taps look the same to the caller.
        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    mRightListener.onRightClick();
                }
            }
        };
        mTvRight.setOnClickListener(right);
        mIvRight.setOnClickListener(right);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setRoleTitle(String roleTitle) {
        mTvRoleTitle.setText(roleTitle);
        // Always shows the role title, even when the text is empty.
        mTvRoleTitle.setVisibility(VISIBLE);
    }

    /**
     * 左侧显示文字，替代返回图标
     */
    public void setLeft(String text) {
        mTvLeft.setText(text);
        mTvLeft.setVisibility(VISIBLE);
        mIvLeft.setVisibility(GONE);
    }

    /**
     * Takes a color resource id, resolved through ContextCompat, not a packed color value.
     */
    public void setLeftColor(int colorRes) {
        mTvLeft.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLeftClick(OnBarLeftClickListener listener) {
        mLeftListener = listener;
    }

    /**
     * Replaces the default handler outright. After this, neither setLeftClick's listener nor the
     * activity finish runs.
     */
    public void setLeftLayoutClickListener(OnClickListener listener) {
        mLayoutLeft.setOnClickListener(listener);
    }

    /**
     * 右侧显示文字，bold 为粗体
     */
    public void setRight(String text, boolean bold) {
        mTvRight.setText(text);
        mTvRight.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTvRight.setVisibility(VISIBLE);
    }

    /**
     * Only the text view is returned, not the right icon.
     */
    public View getRightView() {
        return mTvRight;
    }

    public void setRightColor(int colorRes) {
        mTvRight.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Both flags are set, so disabled right text also shows its disabled state and ignores taps.
     */
    public void setRightClickable(boolean clickable) {
        mTvRight.setClickable(clickable);
        mTvRight.setEnabled(clickable);
    }

    public void setRightClick(OnBarRightClickListener listener) {
        mRightListener = listener;
    }

    public void setRightDrawable(int resId) {
        mIvRight.setImageResource(resId);
        mIvRight.setVisibility(VISIBLE);
    }

    /**
     * resId 为 0 时隐藏
     */
    public void setRightShareResource(int resId) {
        // Passing 0 clears the image and hides the view; any other id shows it.
        mIvShare.setImageResource(resId);
        mIvShare.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setShareClickListener(OnClickListener listener) {
        mIvShare.setOnClickListener(listener);
    }

    /**
     * resId 为 0 时隐藏
     */
    public void setRightTycoonResource(int resId) {
        mIvTycoon.setImageResource(resId);
        mIvTycoon.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setTycoonClickListener(OnClickListener listener) {
        mIvTycoon.setOnClickListener(listener);
    }
}
