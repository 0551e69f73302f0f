/*
 * Shows text clipped to a set number of lines under a translucent overlay holding an arrow, and
 * animates between that collapsed height and the full text height on each tap. The constructors
 * run three steps in order: initalize builds the TextView and the overlay, initWithAttrs reads the
 * XML attributes and hands them to bindTextView, and bindListener attaches the toggle.
 * bindTextView sets a provisional height at once and then corrects it in a posted runnable, once
 * the line count is known. The click handler reads the maxLine field and the overlay built in
 * initalize, and keeps its own expanded flag.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.DensityUtil;
import com.elrera.cfuncn.util.LogUtil;

public class ExpandTextView extends RelativeLayout {

    protected TextView contentView;//文本内容
    protected ImageView expandView;//箭头

    protected String text;//总文本内容
    public int defaultTextColor = 0xFF000000;//黑色
    public int defaultTextSize = 12;
    public int defaultLine = 3;

    protected int textColor;
    protected float textSize;
    protected int maxLine;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initalize();
        initWithAttrs(context, attrs);
        bindListener();
    }

    /**
     * Overlay that holds the arrow; it is translucent while collapsed and transparent while
     * expanded, and the click handler moves it by changing its top margin.
     */
    private LinearLayout mLinearLayout;

    private void initalize() {
        //设置内容显示
        contentView = new TextView(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the text fills the width and its height
        // is set explicitly later.
        addView(contentView, -1, -2);
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setBackgroundColor(getResources().getColor(R.color.transparent_90));
        //设置展开显示
        expandView = new ImageView(getContext());
        int padding = DensityUtil.dip2px(getContext(), 5);
        expandView.setPadding(padding, padding, padding, padding);
        expandView.setImageResource(R.mipmap.ic_expand_more);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // The overlay sits 50 dp from the top and the arrow 40 dp lower inside it, so the arrow
        // lands near the bottom of the collapsed text.
        layoutParams.topMargin = DensityUtil.dip2px(getContext(), 40);
        mLinearLayout.addView(expandView, layoutParams);
        LayoutParams params = new LayoutParams(-1, -2);
        params.addRule(CENTER_HORIZONTAL);
        params.topMargin = DensityUtil.dip2px(getContext(), 50);
        addView(mLinearLayout, params);
    }

    private void initWithAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        int textColor = typedArray.getColor(1, defaultTextColor);
        // The dimension is converted back from pixels to sp, since bindTextView applies it as sp.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Example: with no attribute and scaledDensity 2, the default is 12 * 2 = 24 px, and
        // dividing by 2 gives 12 again.
        textSize = typedArray.getDimension(0, defaultTextSize * scaledDensity) / scaledDensity;
        maxLine = typedArray.getInt(2, defaultLine);
        text = typedArray.getString(3);

        bindTextView(textColor, textSize, maxLine, text);
        typedArray.recycle();
    }

    public void bindTextView(int textColor, float textSize, final int maxLine, String text) {
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        contentView.setText(text);
        // Provisional collapsed height; for example a line height of 30 px and maxLine 3 gives 90
        // px, used until the posted check runs.
        contentView.setHeight(contentView.getLineHeight() * maxLine);
        // Queued on the view so it runs after layout, when getLineCount reflects the wrapped text;
        // before that the count is not reliable.
        post(new Runnable() {
            @Override
            public void run() {
                //给contentView设置最大高度
                if (contentView.getLineCount() < maxLine) {
                    // Short text shrinks both the TextView and this view; for example 2 lines of
                    // 30 px with maxLine 3 gives 60 px instead of 90.
                    contentView.setHeight(contentView.getLineHeight() * contentView.getLineCount());
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = contentView.getLineHeight() * contentView.getLineCount();
                    // Updates the height on this view's own params, keeping the parent's type.
                    setLayoutParams(params);

                } else {
                    // When the text fills or exceeds maxLine lines, this view goes back to
                    // wrap_content and follows the TextView's collapsed height.
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = -2;
                    setLayoutParams(params);
                }
                //控制箭头显示隐藏
                expandView.setVisibility(contentView.getLineCount() > maxLine ? VISIBLE : GONE);

            }
        });
    }

    public void bindListener() {
        this.setOnClickListener(new OnClickListener() {
            // Per-listener state that starts false, so the first tap expands.
            boolean isExpand;//是否展开

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;

                // Stops any running height animation, so the next line reads the height as it
                // stands now.
                contentView.clearAnimation();
                final int deltaValue;//偏移值
                final int startValue = contentView.getHeight();//初始高度

                //中间遮罩变换
                if (isExpand) {
                    //展开时直接设置动画在最后位置
                    deltaValue = contentView.getLineHeight() * contentView.getLineCount() - startValue;
                    //箭头翻转
                    Animation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    //保持动画到最后位置
                    animation.setFillAfter(true);
                    expandView.startAnimation(animation);

                    mLinearLayout.setVisibility(VISIBLE);
                    LayoutParams params = new LayoutParams(-1, -2);

                    // F and h only feed the log line and the large-delta margin below.
                    int F = 7 * deltaValue;
                    int h = startValue * 20;
                    LogUtil.d("展开", "=======" + startValue + "," + (contentView.getLineHeight() * 5) + "，" + deltaValue + "," + F / h);
                    //根据偏移值设置遮罩层位置
                    if (deltaValue < 400) {
                        // Integer arithmetic; a delta of 150 gives 8 * 150 / 20 + 10 = 70, which
                        // dip2px treats as dp for the overlay's top margin.
                        int dy = 8 * deltaValue / 20 + 10;
                        params.topMargin = DensityUtil.dip2px(getContext(), dy);
                    } else {
                        // For a delta of 400 or more, for example 500: F = 3500, 3500 / 15 = 233,
                        // so the margin is 243 dp.
                        params.topMargin = DensityUtil.dip2px(getContext(), 10 + F / 15);
                    }
                    mLinearLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mLinearLayout.setLayoutParams(params);
                } else {
                    // Negative when collapsing; for example 90 - 240 = -150 px back to maxLine
                    // lines.
                    deltaValue = contentView.getLineHeight() * maxLine - startValue;
                    //箭头翻转
                    Animation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    //保持动画到最后位置
                    animation.setFillAfter(true);
                    expandView.startAnimation(animation);
                    //遮罩层恢复初始位置
                    LayoutParams params = new LayoutParams(-1, -2);
                    int h = 50;
                    params.topMargin = DensityUtil.dip2px(getContext(), h);
                    mLinearLayout.setLayoutParams(params);
                    mLinearLayout.setBackgroundColor(getResources().getColor(R.color.transparent_90));
                    //图片显示
                    mLinearLayout.setVisibility(VISIBLE);
                }

                // Animates the height itself rather than drawing a transform: each frame sets
                // startValue + deltaValue * t, so at t = 1 the height equals the target and stays
                // there with no fill-after needed.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        contentView.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };
                animation.setDuration(350);
                contentView.startAnimation(animation);
            }
        });
    }
}
