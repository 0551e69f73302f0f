/*
 * One share menu entry: an icon, a label and an optional SHARE_MEDIA type from the social share
 * library.
 */
package com.elrera.cfuncn.bean;

import android.graphics.drawable.Drawable;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Function: 分享菜单选项
 */

public class ShareMenuInfo {

    public Drawable resDrawable;
    public String name;
    public SHARE_MEDIA type;

    /**
     * Leaves type null; the three-argument constructor sets it for entries tied to a share
     * platform.
     */
    public ShareMenuInfo(Drawable resDrawable, String name) {
        this.resDrawable = resDrawable;
        this.name = name;
    }

    public ShareMenuInfo(Drawable resDrawable, String name, SHARE_MEDIA type) {
        this.resDrawable = resDrawable;
        this.name = name;
        this.type = type;
    }
}
