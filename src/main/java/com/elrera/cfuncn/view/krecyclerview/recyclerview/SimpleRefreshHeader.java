/*
 * Default refresh header: a FrameLayout whose layout height is its visible height, starting at 0,
 * with a 50dp text line at its bottom. Moves grow or shrink that height by half the finger travel.
 * A release beyond 50dp switches to refreshing at exactly 50dp; otherwise the header collapses to
 * 0. refreshComplete shows the done text and resets 200 ms later through WeakHandler.
 */
package com.elrera.cfuncn.view.krecyclerview.recyclerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.view.krecyclerview.interfaces.IRefreshHeader;
import com.elrera.cfuncn.view.krecyclerview.util.WeakHandler;

/**
 * LRecyclerView 默认的刷新头：一行文字，下拉时露出，超过一行高度松开即刷新。
 */
class SimpleRefreshHeader extends FrameLayout implements IRefreshHeader {

    private final TextView mText;
    /**
     * 50dp in pixels, serving both as the release threshold and as the height while refreshing.
     */
    private final int mRefreshHeight;
    private final WeakHandler mHandler = new WeakHandler();
    /**
     * While set, moves and releases are ignored; only onReset clears it.
     */
    private boolean mRefreshing;

    SimpleRefreshHeader(Context context) {
        super(context);
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        // The text keeps its full height and sits at the bottom, so a partly pulled header shows
        // its lower part.
        addView(mText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight, Gravity.BOTTOM));
        // Height 0 at rest. The adapter's container copies this height, so the header starts
        // hidden.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mText.setText(R.string.refresh_pull);
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Clamped at 0, so pushing up cannot make the height negative.
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        // Reads the layout height rather than the measured one, so it changes at once on each
        // move.
        return getLayoutParams().height;
    }

    @Override
    public int getVisibleWidth() {
        return getWidth();
    }

    @Override
    public int getType() {
        return TYPE_HEADER_NORMAL;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public void onReset() {
        mRefreshing = false;
        mText.setText(R.string.refresh_pull);
        setVisibleHeight(0);
    }

    @Override
    public void onPrepare() {
        // Strictly greater: at exactly 50dp the pull text still shows.
        mText.setText(getVisibleHeight() > mRefreshHeight ? R.string.refresh_release : R.string.refresh_pull);
    }

    @Override
    public void onRefreshing() {
        mRefreshing = true;
        mText.setText(R.string.refresh_running);
        setVisibleHeight(mRefreshHeight);
    }

    @Override
    public void onMove(float offset, float sumOffset) {
        // offset 为负是下拉，拉出的高度为手指移动的一半
        if (mRefreshing || (offset > 0 && getVisibleHeight() == 0)) {
            // A closed header has nothing to shrink, and a running refresh keeps its fixed height.
            return;
        }
        // Example: offset -40 at height 30 gives 30 - (-20) = 50. Offset 10 at height 4 gives 4 -
        // 5 = -1, which clamps to 0.
        setVisibleHeight(getVisibleHeight() - (int) (offset / 2));
        onPrepare();
    }

    @Override
    public boolean onRelease() {
        if (mRefreshing) {
            return false;
        }
        // Example: a release at exactly 50dp does not refresh and collapses to 0.
        if (getVisibleHeight() > mRefreshHeight) {
            onRefreshing();
            return true;
        }
        setVisibleHeight(0);
        return false;
    }

    @Override
    public void refreshComplete() {
        mText.setText(R.string.refresh_done);
        // Posted on the main looper. mRefreshing stays true until the reset runs, so moves and
        // releases during those 200 ms are ignored.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onReset();
            }
        }, 200);
    }
}
