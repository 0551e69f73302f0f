/*
 * Adapts the banner library's image loader to Glide, so each banner slot's path is loaded into its
 * ImageView.
 */
package com.elrera.cfuncn.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 首页轮播图的图片加载：交给 Glide。
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide.with(context) ties the load to that context's lifecycle.
        Glide.with(context).load(path).into(imageView);
    }
}
