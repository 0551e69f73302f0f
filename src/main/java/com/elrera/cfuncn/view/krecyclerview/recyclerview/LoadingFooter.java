/*
 * Footer row with a small spinner and a hint text, showing one of four states set by
 * LRecyclerView. Each state takes its hint from the stored strings. The view is set to GONE,
 * taking no space, for NORMAL and for any state other than LOADING whose hint is empty. Hints
 * start empty, so until setHints is called only the loading state is visible.
 */
package com.elrera.cfuncn.view.krecyclerview.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多的底部View：加载中、没有更多、网络异常三种提示，平时不占高度。
 */
class LoadingFooter extends LinearLayout {

    /**
     * STATE_LOADING is the only state that shows the spinner, and it stays visible even when its
     * hint is empty.
     */
    static final int STATE_NORMAL = 0, STATE_LOADING = 1, STATE_NO_MORE = 2, STATE_NET_ERROR = 3;

    private final ProgressBar mProgress;
    private final TextView mHint;
    private String mLoadingHint = "", mNoMoreHint = "", mNetErrorHint = "";
    private int mState = STATE_NORMAL;

    LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp converted to pixels for the screen density. It is also used as the gap between the
        // spinner and the text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHint = new TextView(context);
        mHint.setPadding(pad, 0, 0, 0);
        addView(mHint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Apply the initial state so the footer starts hidden.
        setState(STATE_NORMAL);
    }

    void setColors(int indicatorColorRes, int hintColorRes, int backgroundColorRes) {
        // The arguments are color resource ids resolved against this context, not color values.
        mProgress.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), indicatorColorRes)));
        mHint.setTextColor(ContextCompat.getColor(getContext(), hintColorRes));
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColorRes));
    }

    void setHints(String loading, String noMore, String netError) {
        // A null hint becomes empty, which hides the footer in that state.
        mLoadingHint = loading == null ? "" : loading;
        mNoMoreHint = noMore == null ? "" : noMore;
        mNetErrorHint = netError == null ? "" : netError;
        // Reapply the current state so the new text shows at once.
        setState(mState);
    }

    int getState() {
        return mState;
    }

    void setState(int state) {
        mState = state;
        String hint = state == STATE_LOADING ? mLoadingHint
                : state == STATE_NO_MORE ? mNoMoreHint
                : state == STATE_NET_ERROR ? mNetErrorHint : "";
        mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mHint.setText(hint);
        // 平时（或提示为空时）整个底部不显示
        setVisibility(state == STATE_LOADING || !TextUtils.isEmpty(hint) ? VISIBLE : GONE);
    }
}
