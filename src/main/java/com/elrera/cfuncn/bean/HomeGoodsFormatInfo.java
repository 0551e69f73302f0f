/*
 * One home section flattened so a single adapter can show it: comic type, titles, an icon Drawable
 * and a goods list. Each Goods holds a single Label, unlike the label list on ComicInfo.Cartoon.
 */
package com.elrera.cfuncn.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 整理过的首页列表类对象 为了填充至一个adapter
 */

public class HomeGoodsFormatInfo {

    public List<Goods> goodsList;
    public String comicType;
    public String title;
    public String subTitle;
    public Drawable icon;

    public static class Goods {
        public String id;
        public String title;
        public String describe;
        public String cover;
        public String author;
        public Label label;
        public String is_fond;
        /**
         * Starts as "-1", not null, until a value is assigned.
         */
        public String fond_num = "-1";
        public String comment_num;
    }

    public static class Label {
        public String cn_name;
        public String en_name;
        public String jp_name;
        public String kr_name;
    }
}
