/*
 * Image view that shows a kiss or hit picture. On startAnimation it floats upward while fading
 * out, drawn larger the higher the count set last.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hyphenate.easeui.R;

/**
 * The kiss or hit that floats up when a role player is cheered or booed; more taps, a bigger one.
 */
public class EaseActiveView extends ImageView {
    private int num;

    public EaseActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGoodDrawableList(int num) {
        this.num = num;
        setImageResource(R.mipmap.ic_group_kiss);
    }

    public void setPoorDrawableList(int num) {
        this.num = num;
        setImageResource(R.mipmap.ic_group_hit);
    }

    public void startAnimation(int width, int height) {
        // Scale grows 0.2 per count, capped at 5: num 3 gives 1.6, and num 9 gives 2.0.
        float scale = 1f + Math.min(num, 5) * 0.2f;
        setVisibility(VISIBLE);
        // Alpha and translation are reset so a repeated call starts again from full view at the
        // rest position.
        setAlpha(1f);
        setTranslationY(0);
        setScaleX(scale);
        setScaleY(scale);
        // Moves up twice max(height, 100) over 800 ms; height 40 gives 200 pixels.
        animate().translationY(-Math.max(height, 100) * 2f).alpha(0f).setDuration(800).start();
    }
}
