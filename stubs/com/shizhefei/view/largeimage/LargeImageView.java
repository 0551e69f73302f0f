// Stand-in for LargeImage's LargeImageView: shows a large picture at the view's width (decoded
// scaled down so it fits in memory) and scrolls it up and down.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

import java.io.IOException;

public class LargeImageView extends ScrollView {
    private static final int MAX_WIDTH = 2048;
    private final ImageView mImage;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new ImageView(context);
        mImage.setAdjustViewBounds(true);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImage(BitmapDecoderFactory factory) {
        int width = getResources().getDisplayMetrics().widthPixels;
        try {
            mImage.setImageBitmap(factory.made(Math.min(width > 0 ? width : MAX_WIDTH, MAX_WIDTH)));
        } catch (IOException e) {
            Log.e("LargeImageView", "cannot decode the picture", e);
            mImage.setImageBitmap(null);
        }
    }
}
