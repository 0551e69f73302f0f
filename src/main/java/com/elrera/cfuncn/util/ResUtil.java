/*
 * Thin wrappers that fetch Resources from AppUtil.getContext on every call and forward the lookup.
 * Nothing is cached, so a configuration change applied by LanguageUtil.setLocale through
 * updateConfiguration shows up in the next string, array or drawable lookup here. A missing id
 * surfaces as Resources.NotFoundException from the platform.
 */
package com.elrera.cfuncn.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;
import android.support.annotation.ArrayRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

public class ResUtil {


    /** get string action { */

    /**
     * 获取string
     *
     * @param id
     * @return
     */
    public static String getString(@StringRes int id) {
        return getResource().getString(id);
    }

    /**
     * 带参数情况下获取string,相当于String.format(base,o)
     *
     * @param id
     * @param formatArgs
     * @return
     */
    public static String getString(int id, Object... formatArgs) {
        // Format arguments fill the placeholders of the stored string, as String.format does.
        return getResource().getString(id, formatArgs);
    }


    /**
     * 获取Textarray
     *
     * @param id
     * @return
     */
    public static CharSequence[] getTextArray(@ArrayRes int id) {
        // Keeps styled text spans, whereas getStringArray returns plain strings.
        return getResource().getTextArray(id);
    }


    /**
     * 获取stringarray
     *
     * @param id
     * @return
     */
    public static String[] getStringArray(@ArrayRes int id) {
        return getResource().getStringArray(id);
    }


    /**
     * 获取intarray
     *
     * @param id
     * @return
     */
    public int[] getIntArray(@ArrayRes int id) {
        // This method, getDimension and getBoolean are instance methods, so they need a ResUtil
        // object, unlike the static lookups.
        return getResource().getIntArray(id);
    }


    /**
     * 获取dimension 尺寸
     *
     * @param id
     * @return
     */
    public float getDimension(@DimenRes int id) {
        // Returns the dimension converted to pixels for the current display metrics, without
        // rounding.
        return getResource().getDimension(id);
    }


    /**
     * 获取drawable
     *
     * @param id
     * @return
     */
    public static Drawable getDrawable(@DrawableRes int id) {
        // Uses the single-argument Resources.getDrawable, which resolves without any theme.
        return getResource().getDrawable(id);
    }


    /**
     * 获取color
     *
     * @param id
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getColor(@ColorRes int id) {
        // Likewise uses the themeless getColor(int) form.
        return getResource().getColor(id);
    }

    /**
     * 获取boolean
     *
     * @param id
     * @return
     */
    public boolean getBoolean(@BoolRes int id) {
        return getResource().getBoolean(id);
    }

    /**
     * 获取int
     * @param id
     * @return
     */
    public static int getInteger(@IntegerRes int id) {
        return getResource().getInteger(id);
    }

    public static XmlResourceParser getAnimation(@AnimRes @AnimatorRes int id) {
        // Returns an XML parser positioned on the animation resource, not a built animation
        // object.
        return getResource().getAnimation(id);
    }


    /**
     * 获取Movie
     * @param id
     * @return
     */
    public static Movie getMovie(@RawRes int id) {
        return getResource().getMovie(id);
    }

    /** } */




    public static Resources getResource(){
        // Every helper above routes through here, so AppUtil.getContext must return a usable
        // Context before any lookup.
        return AppUtil.getContext().getResources();
    }
}
