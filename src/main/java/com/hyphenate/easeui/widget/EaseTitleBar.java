/*
 * Inflates the title bar layout into itself, keeps its five child views, and offers setters for
 * the title text and for each button's image and click listener. Every image setter goes through
 * setImage, which hides the button when given 0 and shows it otherwise. A button that never gets
 * an image therefore takes no space.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

/**
 * The chat screens' title bar: back on the left, the title, and on the right the share, tycoon
 * rank and details buttons (each hidden until given an image).
 */
public class EaseTitleBar extends RelativeLayout {
    private final ImageView leftImage;
    private final TextView titleView;
    private final ImageView shareImage;
    private final ImageView tycoonImage;
    private final ImageView rightImage;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root must come first, because the fields below are found among
        // the views it adds.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        leftImage = findViewById(R.id.left_image);
        titleView = findViewById(R.id.title);
        shareImage = findViewById(R.id.iv_share);
        tycoonImage = findViewById(R.id.iv_tycoon);
        rightImage = findViewById(R.id.right_image);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The title of a role-play group, in white over its background picture. */
    public void setRoleTitle(String title) {
        // The color stays white afterwards; setTitle does not change it back.
        titleView.setTextColor(Color.WHITE);
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    /**
     * Passing 0 hides the details button.
     */
    public void setRightImageResource(int resId) {
        setImage(rightImage, resId);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setRightTycoonResource(int resId) {
        setImage(tycoonImage, resId);
    }

    public void setTycoonClickListener(OnClickListener listener) {
        tycoonImage.setOnClickListener(listener);
    }

    public void setRightShareResource(int resId) {
        setImage(shareImage, resId);
    }

    public void setShareClickListener(OnClickListener listener) {
        shareImage.setOnClickListener(listener);
    }

    private static void setImage(ImageView view, int resId) {
        view.setImageResource(resId);
        // 0 means no image, and GONE removes the button from the layout instead of leaving an
        // empty slot; setImageResource runs first either way.
        view.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }
}
