/*
 * Picks the language-specific field of server beans for display, and adapts views and strings to
 * whether APIConstants reports the China build. Each picker asks LanguageUtil.isCN, isEN, isJP and
 * isKr in that order and takes the field for the first check that matches. When no check matches
 * it returns "", or null for the chapter list. getUserAgreement uses the saved language index
 * through getCurLanguageLetter instead.
 */
package com.elrera.cfuncn.util;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.bean.ComicChapterInfo;
import com.elrera.cfuncn.bean.ComicInfo;
import com.elrera.cfuncn.bean.ComicWorksInfo;
import com.elrera.cfuncn.bean.CountryInfo;
import com.elrera.cfuncn.bean.GroupInfo;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.net.APIConstants;

import java.util.List;

/**
 * 实体类本地处理类
 */

public class LocalUtil {


    /**
     * 获取漫画类目标签信息
     *
     * @param labelInfo
     */
    public static String getComicLabel(ComicInfo.LabelInfo labelInfo) {
        String str = "";
        // The checks follow the system locale, so a French locale matches none of them and the
        // label stays "".
        if (LanguageUtil.isCN()) {
            str = labelInfo.cn_name;
        } else if (LanguageUtil.isEN()) {
            str = labelInfo.en_name;
        } else if (LanguageUtil.isJP()) {
            str =  labelInfo.jp_name;
        } else if (LanguageUtil.isKr()) {
            str = labelInfo.kr_name;
        }
        return str;
    }

    /**
     * 获取漫画详情标签信息
     *
     * @param labelDetail
     */
    public static String getComicDetailLabel(ComicWorksInfo.LabelDetail labelDetail) {
        String str = "";
        if (LanguageUtil.isCN()) {
            str = labelDetail.cn_name;
        } else if (LanguageUtil.isEN()) {
            str = labelDetail.en_name;
        } else if (LanguageUtil.isJP()) {
            str =  labelDetail.jp_name;
        } else if (LanguageUtil.isKr()) {
            str = labelDetail.kr_name;
        }
        return str;
    }

    /**
     * 获取漫画章节内容信息
     *
     * @param comicInfos
     */
    public static List<String> getComicChapterList(ComicChapterInfo.ComicInfo comicInfos) {
        List<String> content_cn = null;

        // Chinese and English share content_cn, while Japanese and Korean share content_jp.
        if (LanguageUtil.isCN()) {
            content_cn = comicInfos.content_cn;
        } else if (LanguageUtil.isEN()) {
            content_cn = comicInfos.content_cn;
        } else if (LanguageUtil.isJP()) {
            content_cn =  comicInfos.content_jp;
        } else if (LanguageUtil.isKr()) {
            content_cn = comicInfos.content_jp;
        }

        return content_cn;
    }

    /**
     * 获取国家类目信息
     *
     * @param countryInfo 国家信息
     */
    public static String getCountryName(CountryInfo countryInfo) {
        String str = "";
        // Only Chinese gets the zh name; every other matched language receives en.
        if (LanguageUtil.isCN()) {
            str = countryInfo.zh;
        } else if (LanguageUtil.isEN()) {
            str = countryInfo.en;
        } else if (LanguageUtil.isJP()) {
            //临时用英文替代
            str = countryInfo.en;
        } else if (LanguageUtil.isKr()) {
            //临时用英文替代
            str = countryInfo.en;
        }
        return str;
    }

    /**
     * 获取阵营标题信息
     *
     * @param argueInfo
     */
    public static String getGroupCampTitle(GroupInfo.ArgueInfo argueInfo) {
        // Same priority as the label pickers: with a Korean locale the first three checks fail and
        // kr_title is returned.
        String str = "";
        if (LanguageUtil.isCN()) {
            str = argueInfo.cn_title;
        } else if (LanguageUtil.isEN()) {
            str = argueInfo.en_title;
        } else if (LanguageUtil.isJP()) {
            str = argueInfo.jp_title;
        } else if (LanguageUtil.isKr()) {
            str = argueInfo.kr_title;
        }
        return str;
    }

    /**
     * 获取软件注册协议地址
     *
     * @return
     */
    public static String getUserAgreement(String url) {
        //获取当前语言环境
        String curLanguage = LanguageUtil.getCurLanguageLetter();
        // With saved index 2, the given url is returned followed by "?language=jp".
        if (curLanguage != null) {
            url = url + "?language=" + curLanguage;
        }
        LogUtil.d("注册协议地址", "注册协议地址：" + url);
        return url;
    }

    /**
     * 判断是否为中文版本
     * @return 是否中文版本
     */
    public static boolean isChinaVer(){
        // Exposed here so the view helpers below branch on one source.
        return APIConstants.isChinaVer();
    }

    /**
     * 根据版本控制显示的文本
     * @param tv tv
     * @param china 中文
     * @param others 非中文
     */
    public static void setMarket(TextView tv, String china, String others){
        // The China build shows the first string; every other build shows the second.
        if(isChinaVer()){
            tv.setText(china);
        }else{
            tv.setText(others);
        }
    }

    /**
     * 根据版本控制显示和隐藏
     * @param v v
     * @param state 中文状态
     */
    public static void setMarketViewState(View v, int state){
        // Only the China build applies the requested state and turns off clicks. Other builds
        // always show the view and leave its clickability as it is.
        if(isChinaVer()){
            v.setVisibility(state);
            v.setClickable(false);
        }else{
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据版本给iv设置不同的图标
     * @param iv iv
     * @param china 中文图标
     * @param others 非中文图标
     */
    public static void setMarket(ImageView iv, @DrawableRes int china, @DrawableRes int others){
        // Drawables come through ResUtil, so they resolve against the current app Resources.
        if(isChinaVer()){
            iv.setImageDrawable(ResUtil.getDrawable(china));
        }else{
            iv.setImageDrawable(ResUtil.getDrawable(others));
        }
    }

    public static String getUser(UserInfo user){
        // The China build prefixes the id with "C", so id "123" becomes "C123"; in other builds it
        // stays "123".
        return isChinaVer()?"C"+user.info.id : user.info.id;
    }
}
