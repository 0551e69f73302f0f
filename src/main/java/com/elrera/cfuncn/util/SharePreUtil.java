/*
 * Static get and set helpers over the default SharedPreferences of the given Context, one pair per
 * value type; LanguageUtil keeps "lanIndex" here. Getters return the supplied default when a key
 * is absent. Setters write with commit, so the write completes on the calling thread and the
 * returned boolean reports whether it reached persistent storage. Reading a key with a different
 * type than it was stored with throws ClassCastException from SharedPreferences.
 */
package com.elrera.cfuncn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SharePreUtil {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SharePreUtil(){
    }

    public static String getString(Context ctx, String key){
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        // An absent key yields "" rather than null.
        return spf!=null?spf.getString(key, ""):null;
    }

    public static boolean setString(Context ctx, String key, String value){
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean flag = false;
        // An empty or null key is refused, and false is returned without touching storage.
        if (spf != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = spf.edit();
            editor.putString(key, value);
            // commit returns true only when the new value was written to persistent storage.
            flag = editor.commit();
        }
        return flag;
    }

    public static float getFloat(Context ctx, String key, float defaultValue){
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        return spf!=null?spf.getFloat(key, defaultValue):defaultValue;
    }

    public static boolean setFloat(Context ctx, String key, float value){
        boolean flag = false;
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (spf != null) {
            SharedPreferences.Editor editor = spf.edit();
            editor.putFloat(key, value);
            flag = editor.commit();
        }
        return flag;
    }

    public static long getLong(Context ctx, String key, long defaultValue){
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        return spf!=null?spf.getLong(key, defaultValue):defaultValue;
    }

    public static boolean setLong(Context ctx, String key, long value){
        boolean flag = false;
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (spf != null) {
            SharedPreferences.Editor editor = spf.edit();
            editor.putLong(key, value);
            flag = editor.commit();
        }
        return flag;
    }

    public static int getInteger(Context ctx, String key, int defaultValue){
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        return spf!=null?spf.getInt(key, defaultValue):defaultValue;
    }

    public static boolean setInteger(Context ctx, String key, int value){
        boolean flag = false;
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (spf != null) {
            SharedPreferences.Editor editor = spf.edit();
            editor.putInt(key, value);
            // Called by LanguageUtil.saveCurLanguage; getInteger then returns the stored int
            // unchanged.
            flag = editor.commit();
        }
        return flag;
    }

    public static boolean getBoolean(Context ctx, String key, boolean defaultValue){
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        return spf!=null?spf.getBoolean(key, defaultValue):defaultValue;
    }

    public static boolean setBoolean(Context ctx, String key, boolean value){
        boolean flag = false;
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (spf != null) {
            SharedPreferences.Editor editor = spf.edit();
            editor.putBoolean(key, value);
            // Same pattern as the other setters: false comes back when commit fails.
            flag = editor.commit();
        }
        return flag;
    }

}
