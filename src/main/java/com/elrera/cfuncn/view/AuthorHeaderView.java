/*
 * A pull-to-refresh header for an author page that shows the author's name, description, counts
 * and follow button, and stretches its top image while the user drags. onMove grows or shrinks the
 * image height by the drag delta and slides and rotates a refresh indicator. onRelease checks
 * whether the stretch passed a threshold to start refreshing, animates the image back, and hides
 * the indicator. An int state (0 idle, 1 preparing, 2 refreshing, 3 completing) drives a spin loop
 * posted through mHandler. refreshComplete moves through state 3 back to 0. The resting heights
 * are measured once at construction and serve as the baseline for every later calculation.
 */
package com.elrera.cfuncn.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.AuthorInfo;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.krecyclerview.interfaces.IRefreshHeader;
import com.elrera.cfuncn.view.krecyclerview.util.WeakHandler;

/**
 * 作者主页的头部View
 */

public class AuthorHeaderView extends FrameLayout implements IRefreshHeader {

    /**
     * Changed only through setState; the spin loop started by refreshing() keeps going only while
     * this is 2.
     */
    private int mState = 0;
    private Context mContext;
    private ImageView mHeaderView;
    private View mRefreshView;
    private int mHeaderViewHeight;  //作者中心的Header的高度
    private int mDeltaHeight;   //整体高度与Header高度的差
    private int mRotateAngle;  //刷新View的旋转角度
    private int mRefreshShowTranslationY; //刷新View显示时的y坐标
    private int mRefreshHideTranslationY; //刷新View隐藏时的y坐标
    /**
     * Carries the delayed state changes and the repeating spin frames posted by this view.
     */
    private WeakHandler mHandler = new WeakHandler();

    private TextView mTvFollow;
    private TextView mTvUserName;
    private TextView mTvUserDesc;
    private View mLayoutAuthorFollow;
    private TextView mTvFollowNum;
    private TextView mTvFondNum;
    private TextView mTvCommentNum;
    private ImageView mIvUserAvatar;
    private ImageView mHeaderViewBackTemp;

    public AuthorHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AuthorHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AuthorHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        setLayoutParams(lp);
        setPadding(0, 0, 0, 0);
        // The layout is inflated straight into this FrameLayout, so every findViewById below
        // searches that inflated tree.
        inflate(getContext(), R.layout.view_author_header, this);
        mHeaderView = findViewById(R.id.iv_header);
        mRefreshView = findViewById(R.id.iv_refresh);
        mTvFollow = findViewById(R.id.tvFollow);
        mTvUserName = findViewById(R.id.tvUserName);
        mTvUserDesc = findViewById(R.id.tvUserDesc);
        mLayoutAuthorFollow = findViewById(R.id.layoutAuthorFollow);
        mTvFollowNum = findViewById(R.id.tvFollowNum);
        mTvFondNum = findViewById(R.id.tvFondNum);
        mTvCommentNum = findViewById(R.id.tvCommentNum);

        TextView tvFollowNumDes = findViewById(R.id.tvFollowNumDes);
        tvFollowNumDes.setText(ResUtil.getString(R.string.follower_num));

        TextView mTvCommentNumDes = findViewById(R.id.tvCommentNumDes);
        mTvCommentNumDes.setText(ResUtil.getString(R.string.comment_num));

        TextView mTvFondNumDes = findViewById(R.id.tvFondNumDes);
        mTvFondNumDes.setText(ResUtil.getString(R.string.fond_num));

        TextView mTvAuthorWorks = findViewById(R.id.tvAuthorWorks);
        mTvAuthorWorks.setText(ResUtil.getString(R.string.his_works));
        mIvUserAvatar = findViewById(R.id.ivUserAvatar);
        mHeaderViewBackTemp = findViewById(R.id.headerBackGone);

        // Measured once here so the resting sizes are known before any drag; the baselines below
        // are never recomputed.
        measure(-2, -2);
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        mDeltaHeight = getMeasuredHeight() - mHeaderViewHeight;
        // The hidden offset is one indicator height plus 20 px above its origin, and the shown
        // offset is one indicator height below it; for a 40 px indicator that gives -60 and 40, a
        // travel range of 100.
        mRefreshHideTranslationY = -mRefreshView.getMeasuredHeight() - 20;
        mRefreshShowTranslationY = mRefreshView.getMeasuredHeight();
    }

    private void initListener() {
        mLayoutAuthorFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnHeaderClickListener.onAuthorFollowClick();
            }
        });
        mTvFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnHeaderClickListener.onFollowClick();
            }
        });
    }

    private OnHeaderClickListener mOnHeaderClickListener;

    /**
     * Setting the listener is what wires both click handlers, so the follow views do nothing on
     * click until this is called.
     */
    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        mOnHeaderClickListener = onHeaderClickListener;
        initListener();
    }

    /**
     * Repeated states are ignored. Entering 2 snaps the indicator to its shown offset and starts
     * the spin. Entering 3 runs reset, which schedules the return to 0. Other values only record
     * the state.
     */
    public void setState(int state) {
        if (state == mState) return;
        if (state == 2) {
            //刷新中
            mRefreshView.setTranslationY(mRefreshShowTranslationY);
            refreshing();
        } else if (state == 3) {
            //刷新完成
            reset();
        }
        mState = state;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void refreshComplete() {
        // Waits 200 ms before entering the completing state.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(3);
            }
        }, 200);
    }

    @Override
    public int getVisibleHeight() {
        // The two fields add up to the measured resting height, so this is the extra height gained
        // by stretching: 0 at rest, and 50 when the view is 50 px taller.
        return getHeight() - (mHeaderViewHeight + mDeltaHeight);
    }

    @Override
    public int getVisibleWidth() {
        return 0;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    private int getHeaderViewHeight() {
        // Reads the requested layout height, not the measured one, so it reflects the last value
        // passed to setHeaderViewHeight.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderViewHeight(int height) {
        // Never goes below the resting height; with a rest of 300, a request of 250 becomes 300.
        int mHeaderHeight = (height < mHeaderViewHeight) ? mHeaderViewHeight : height;
        mHeaderView.getLayoutParams().height = mHeaderHeight;
        mHeaderView.requestLayout();
    }

    @Override
    public void onReset() {
        setState(0);
    }

    @Override
    public void onPrepare() {
        setState(1);
    }

    @Override
    public void onRefreshing() {
        setState(2);
    }

    @Override
    public void onMove(final float delta, final float velocity) {
        int top = getTop();
        final int mHeaderHeight = getHeaderViewHeight();
        // A negative delta (pulling down) grows the image; for example, delta -10 on a height of
        // 320 gives 330.
        final int varyHeaderHeight = mHeaderHeight - (int) delta;
        // Stretching is only allowed while the header sits at the very top of its parent.
        if (delta < 0 && top == 0) {
            //下拉
            setHeaderViewHeight(varyHeaderHeight);
            refreshTranslation(mHeaderHeight, delta);
        } else if (delta > 0 && mHeaderHeight > mHeaderViewHeight) {
            //上拉
            layout(getLeft(), 0, getRight(), mDeltaHeight + varyHeaderHeight);
            setHeaderViewHeight(varyHeaderHeight);
            refreshTranslation(mHeaderHeight, delta);
        }
    }

    private void refreshTranslation(int mHeaderHeight, float delta) {
        // The indicator moves only while half the stretch is below its travel range. With a range
        // of 100, a stretch of 150 (half 75) moves it, while a stretch of 220 (half 110) leaves it
        // in place.
        if (((mHeaderHeight - mHeaderViewHeight) / 2) < (mRefreshShowTranslationY - mRefreshHideTranslationY)) {
            // Moves at half the finger delta, clamped between the hidden and shown offsets.
            float mTranY = mRefreshView.getTranslationY() - delta / 2f;
            if (mTranY > mRefreshShowTranslationY) {
                mTranY = mRefreshShowTranslationY;
            } else if (mTranY < mRefreshHideTranslationY) {
                mTranY = mRefreshHideTranslationY;
            }
            if (Math.abs(mTranY) != mRefreshView.getTranslationY())
                mRefreshView.setTranslationY(mTranY);
        }
        // Rotation accumulates on every move, even when the position gate above is closed; pulling
        // down turns it forward.
        mRotateAngle -= delta;
        mRefreshView.setRotation(mRotateAngle);
    }

    @Override
    public boolean onRelease() {
        // Returns true only when this release itself starts a refresh.
        boolean isTriggerRefresh = false;
        int mHeaderHeight = mHeaderView.getLayoutParams().height;
        if (mHeaderHeight > mHeaderViewHeight) {
            // This mirrors the gate in refreshTranslation. With a range of 100, the stretch must
            // exceed 200 px. A state already at 2 or 3 cannot retrigger.
            if (((mHeaderHeight - mHeaderViewHeight) / 2) > (mRefreshShowTranslationY - mRefreshHideTranslationY)
                    && mState < 2) {
                isTriggerRefresh = true;
                setState(2);
            }
            // The image always springs back once it is stretched, whether or not a refresh
            // started.
            headerRest();
        }
        // If no refresh started, the indicator slides back to hidden, unless it is already there.
        if (!isTriggerRefresh && mRefreshView.getTranslationY() != mRefreshHideTranslationY)
            refreshRest();
        return isTriggerRefresh;
    }

    /**
     * Hides the indicator at once and returns to idle 500 ms later; the spin loop ends on its next
     * frame because the state is no longer 2.
     */
    public void reset() {
        refreshRest();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    private void headerRest() {
        // Animates the image's layout height from its current value to the resting height over 300
        // ms, and stops as soon as the rest height is reached.
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderView.getLayoutParams().height, mHeaderViewHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mHeaderView.getLayoutParams().height == mHeaderViewHeight) {
                    animation.cancel();
                } else {
                    setHeaderViewHeight((Integer) animation.getAnimatedValue());
                }
            }
        });
    }

    /**
     * After a 50 ms delay, each run adds 8 degrees and reposts itself with no delay. This
     * continues only while the state stays 2; any other state ends the loop at its next run.
     */
    private void refreshing() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == 2) {
                    mRefreshView.setRotation((mRotateAngle += 8));
                    mHandler.post(this);
                }
            }
        }, 50);
    }

    private void refreshRest() {
        // Slides the indicator from its current offset to the hidden offset over 300 ms, after a
        // 60 ms delay, and stops once it arrives.
        ValueAnimator animator = ValueAnimator.ofFloat(mRefreshView.getTranslationY(), mRefreshHideTranslationY);
        animator.setStartDelay(60);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mRefreshView.getTranslationY() == mRefreshHideTranslationY) {
                    animation.cancel();
                } else {
                    mRefreshView.setTranslationY((float) animation.getAnimatedValue());
                }
            }
        });
    }

    public void setAuthorInfo(AuthorInfo authorInfo) {
        LogUtil.d("", "主页头部----- " + mTvUserName + " ---" + mTvUserDesc);
        // A null info is only logged and leaves the current texts untouched.
        if (null == authorInfo) return;
        mTvUserName.setText(authorInfo.user.name);
        mTvUserDesc.setText(authorInfo.user.desc);
        String user_follow_num = authorInfo.user_follow_num;
        // An empty follow count is shown as "0" so setFollowState can later parse the text as a
        // number.
        mTvFollowNum.setText(TextUtils.isEmpty(user_follow_num) ? "0" : user_follow_num);
        mTvFondNum.setText(authorInfo.fond_num);
        mTvCommentNum.setText(authorInfo.comment_num);
        //是否关注的状态判断
        setFollowState("1".equals(authorInfo.is_follow), false);
    }

    /**
     * 修改关注的状态
     * @param follow  true 已关注  false 关注
     */
    public void setFollowState(boolean follow, boolean refreshNum) {
        // Switches the button between the followed and not-followed text, colour and background.
        // When refreshNum is true, it parses the displayed count and adjusts it by one: "12"
        // becomes "13" on follow and "11" on unfollow. The count text must therefore be a plain
        // integer.
        int num = 0;
        if (follow) {
            mTvFollow.setText(ResUtil.getString(R.string.followed));
            mTvFollow.setTextColor(ResUtil.getColor(R.color.black_909));
            mTvFollow.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.level_num_white));
            if (refreshNum) {
                num = Integer.valueOf(mTvFollowNum.getText().toString().trim());
                mTvFollowNum.setText("" + (num + 1));//数量+ 1
            }
        } else {
            mTvFollow.setText(ResUtil.getString(R.string.follow_no));
            mTvFollow.setTextColor(ResUtil.getColor(R.color.white));
            mTvFollow.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.level_num));
            if (refreshNum) {
                num = Integer.valueOf(mTvFollowNum.getText().toString().trim());
                mTvFollowNum.setText("" + (num - 1));//数量- 1
            }
        }
    }

    /**
     * onFollowClick comes from the follow button, and onAuthorFollowClick from the follow-count
     * layout; both are called without a null check once setOnHeaderClickListener has run.
     */
    public interface OnHeaderClickListener {
        void onFollowClick();

        void onAuthorFollowClick();
    }

    /**
     * 获取视差HeaderView的引用
     */
    public ImageView getHeaderViewBack() {
        return mHeaderView;
    }
    /**
     * Returns the image with id headerBackGone, which nothing else in this view changes.
     */
    public ImageView getHeaderViewBackTemp() {
        return mHeaderViewBackTemp;
    }

    /**
     * setAuthorInfo never fills the avatar; it is exposed so the caller can load it.
     */
    public ImageView getHeaderAvatar() {
        return mIvUserAvatar;
    }
}
