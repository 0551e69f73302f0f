/*
 * Loads images into ImageView widgets through Glide, skipping the request when
 * AppUtil.isValidContext rejects the context. Each overload builds fresh RequestOptions with a
 * placeholder, an error image and full disk caching. The short forms fill in default resources and
 * call the longer ones.
 */
package com.elrera.cfuncn.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.elrera.cfuncn.R;

/**
 * @Description 图片加载工具类
 */

public class ImageLoadUtil {

    /*****
     * 加载头像
     *
     * @param drawable
     * @param imageView
     */
    public static void load(Context context, Drawable drawable, ImageView imageView) {
        load(context, drawable, imageView, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
    }


    /**
     * URL shortcut: the plain gray color stands in both while loading and on error.
     */
    public static void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.color.gray_F8F, R.color.gray_F8F);
    }


    public static void load(Context context, Drawable drawable, ImageView imageView, @DrawableRes int placeHolderDrawable, @DrawableRes int errorDrawable) {
        // Returns before any Glide request when the context fails AppUtil.isValidContext, so
        // nothing is loaded into the view.
        if (!AppUtil.isValidContext(context)) {
            return;
        }
        RequestOptions options_FAL = new RequestOptions();
        options_FAL.placeholder(R.color.gray_F8F);// 加载中的图片
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
        options_FAL.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存
        options_FAL.error(R.color.gray_F8F);// 加载出错的图片

        Glide.with(context).load(drawable).apply(options_FAL).into(imageView);
    }


    public static void load(Context context, String url, ImageView imageView, @DrawableRes int placeHolderDrawable, @DrawableRes int errorDrawable) {
        if (!AppUtil.isValidContext(context)) {
            return;
        }
        RequestOptions options_FAL = new RequestOptions();
        // Both resource ids come from the caller here, so a URL that fails to load shows
        // errorDrawable.
        options_FAL.placeholder(placeHolderDrawable);// 加载中的图片
        options_FAL.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存
        options_FAL.error(errorDrawable);// 加载出错的图片
        Glide.with(context).load(url).apply(options_FAL).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, @DrawableRes int placeHolderDrawable, @DrawableRes int errorDrawable, RequestListener<Drawable> requestListener) {
        if (!AppUtil.isValidContext(context)) {
            return;
        }
        RequestOptions options_FAL = new RequestOptions();
        options_FAL.placeholder(placeHolderDrawable);// 加载中的图片
        options_FAL.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存
        options_FAL.error(errorDrawable);// 加载出错的图片

        // The listener sees the load outcome before the view is set, and returning true from its
        // callbacks stops Glide from updating the view itself.
        Glide.with(context).load(url)
                .listener(requestListener)
                .apply(options_FAL)
                .into(imageView);
    }


}
