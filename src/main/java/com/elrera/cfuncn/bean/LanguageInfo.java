/*
 * Option for a language picker: two name strings, a Drawable icon, and isCheck, which the
 * constructor leaves false.
 */
package com.elrera.cfuncn.bean;

import android.graphics.drawable.Drawable;

/**
 * Function: 语言选项
 */

public class LanguageInfo {

    public String largeName;
    public String smallName;
    public Drawable img;
    public boolean isCheck;

    public LanguageInfo(String largeName, String smallName, Drawable img) {
        this.largeName = largeName;
        this.smallName = smallName;
        this.img = img;
    }
}
