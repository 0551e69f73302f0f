/*
 * Keeps the app language as an index from 0 to 3 (Simplified Chinese, English, Japanese, Korean)
 * under the preference key "lanIndex", and guesses it from the system locale while nothing is
 * saved. saveCurLanguage maps an index to a Locale, pushes it into the process default and the app
 * Resources configuration, then stores the index. getCurLanguage, getCurLanguageLetter,
 * getCurLanguageRes and getLanguageList all read that index. The isCN, isEN, isJP and isKr checks
 * read the locale from getLocale instead of the saved index.
 */
package com.elrera.cfuncn.util;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.LanguageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtil {

    /**
     * Rebuilt on every getLanguageList call and not read anywhere else in this class.
     */
    private static List<LanguageInfo> mLanguageList;
    /**
     * Codes in index order; getCurLanguage matches them as substrings of the lowercased locale
     * language or country, and getCurLanguageLetter returns one of them.
     */
    private static String[] languageLetters = {"cn","en","jp","kr"};

    /**
     * 获取语言信息集合
     *
     * @return
     */
    public static List<LanguageInfo> getLanguageList() {
        // A fresh list on each call, so the isCheck flags reflect the current index and lists
        // returned earlier are not updated.
        mLanguageList = new ArrayList<>();
        int[] imageResourceIds = new int[]{
                R.mipmap.ic_cn,
                R.mipmap.ic_en,
                R.mipmap.ic_jp,
                R.mipmap.ic_kor
        };
        // Entry i takes its name from languageLarge, its short name from languageSmall and its
        // icon from the four-element array. So languageSmall needs at least as many entries as
        // languageLarge, and languageLarge can have at most four.
        for (int i = 0; i < ResUtil.getStringArray(R.array.languageLarge).length; i++) {
            LanguageInfo languageInfo = new LanguageInfo(ResUtil.getStringArray(R.array.languageLarge)[i],
                    ResUtil.getStringArray(R.array.languageSmall)[i], ResUtil.getDrawable(imageResourceIds[i]));
            // Only the entry whose position equals the current index is checked; with index 2 only
            // the third entry gets isCheck.
            int curLangIndex = getCurLanguage();
            if (curLangIndex >= 0 && curLangIndex == i) {
                languageInfo.isCheck = true;
            }
            mLanguageList.add(languageInfo);
        }
        return mLanguageList;
    }

    /**
     * 设置成当前的语言环境
     */
    public static void setLang() {
        // Re-applies the current index and saves it. After this, a language guessed from the
        // system becomes the stored one, and later changes to the system locale no longer affect
        // getCurLanguage.
        saveCurLanguage(getCurLanguage());
    }

    /**
     * 保存当前的语言信息
     *
     * @param position
     */
    public static void saveCurLanguage(int position) {
        // Indexes 0 to 3 pick the locale. setLocale runs before the index is written, so an
        // exception there leaves the old preference in place.
        Locale language = null;
        //0：中文，1：英文，2：日文，3：韩文
        if (position == 0) {
            language = Locale.SIMPLIFIED_CHINESE;
        }
        if (position == 1) {
            language = Locale.ENGLISH;
        }
        if (position == 2) {
            language = Locale.JAPANESE;
        }
        if (position == 3) {
            language = Locale.KOREA;
        }
        setLocale(language);
        SharePreUtil.setInteger(AppUtil.getContext(), "lanIndex", position);
    }

    /**
     * 获取当前语言序号
     *
     * @return
     */
    public static int getCurLanguage() {
        // -1 means no language has been saved yet.
        int position = SharePreUtil.getInteger(AppUtil.getContext(), "lanIndex", -1);
        //如果是跟随系统，并且没有记录
        if (position == -1) {
            Locale local = getLocale();
            if (local != null) {
                LogUtil.d("语言环境", "local=======" + local);
                String lang = local.getLanguage() + "-" + local.getCountry();
                LogUtil.e("语言环境", "get language:" + lang);

                // The first match in array order wins. ja_JP skips cn and en, then matches jp
                // through its country "jp", giving 2. en_US matches en through its language,
                // giving 1.
                for (int i=0;i< languageLetters.length;i++){
                    if(local.getLanguage().toLowerCase().contains(languageLetters[i]) || local.getCountry().toLowerCase().contains(languageLetters[i])){
                        position = i;
                        break;
                    }
                }
            }
        }
        // A locale that matches no code, such as zh_TW, falls back to 0.
        if (position == -1) {
            position = 0;
        }
        return position;
    }

    /**
     * 获取当前语言对应的简写字母
     *
     * @return
     */
    public static String getCurLanguageLetter() {
        // Index 1 yields "en", which LocalUtil.getUserAgreement appends as the language query
        // value.
        int index = getCurLanguage();
        return languageLetters[index];
    }

    /**
     * 返回当前语言对应的图标
     *
     * @return
     */
    public static Drawable getCurLanguageRes() {
        int curLanIndex = getCurLanguage();
        // Same order as in getLanguageList, so index 3 gives the ic_kor icon.
        int[] imageResourceIds = new int[]{
                R.mipmap.ic_cn,
                R.mipmap.ic_en,
                R.mipmap.ic_jp,
                R.mipmap.ic_kor,
        };
        return ResUtil.getDrawable(imageResourceIds[curLanIndex]);
    }


//================================================================================
// 以下是和语言环境相关的方法
//================================================================================

    /**
     * 获取系统语言环境
     *
     * @return
     */
    private static Locale getLocale() {
        Locale sysLocale = null;
        Configuration config = ResUtil.getResource().getConfiguration();
        DisplayMetrics dm = ResUtil.getResource().getDisplayMetrics();

        // From API 24 the first entry of the default locale list is the most preferred locale;
        // older versions have only the single default Locale.
        if (Build.VERSION.SDK_INT >= 24) {
            sysLocale = LocaleList.getDefault().get(0);
        } else {
            sysLocale = Locale.getDefault();
        }
        return sysLocale;
    }


    /**
     * 设置语言
     *
     * @param locale
     */
    private static void setLocale(Locale locale) {
        Configuration config = ResUtil.getResource().getConfiguration();
        DisplayMetrics dm = ResUtil.getResource().getDisplayMetrics();
        // Setting the process default first means Locale.getDefault, and through it getLocale on
        // devices below API 24, reports the new language.
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // Writing the changed Configuration back through updateConfiguration makes later lookups
        // through ResUtil resolve against the new locale.
        ResUtil.getResource().updateConfiguration(config, dm);
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        LogUtil.d("语言环境", "set language:" + lang);
    }


    /**
     * 是否中文
     *
     * @return
     */
    public static boolean isCN() {
        // This reads the system locale from getLocale and not the saved index, so it can disagree
        // with getCurLanguage.
        Locale local = getLocale();
        LogUtil.d("语言环境", "==是否中文===" + local.getLanguage());
        // Only the language part is checked, so zh_CN and zh_TW both count as Chinese.
        if (local.getLanguage().toLowerCase().contains("zh")) {
            return true;
        }
        return false;
    }


    /**
     * 是否英文
     *
     * @return
     */
    public static boolean isEN() {
        Locale local = getLocale();
        LogUtil.d("语言环境", "==是否英文===" + local.getLanguage()+","+(getLocale() == Locale.ENGLISH)+"，" +Locale.ENGLISH.getLanguage());
        // The first test is an identity check against the ENGLISH constant. The second accepts any
        // locale whose language is "en", such as en_US or en_GB.
        if(getLocale() == Locale.ENGLISH || local.getLanguage().equals(Locale.ENGLISH.getLanguage())){
            return true;
        }
        return false;
    }

    /**
     * 是否日文
     *
     * @return
     */
    public static boolean isJP() {
        Locale local = getLocale();
        LogUtil.d("语言环境", "==是否日文===" + local.getLanguage());
        // Japanese is detected by the language "ja"; the JAPANESE comparison below only adds a
        // match for that exact constant instance.
        if (local.getLanguage().toLowerCase().contains("ja")) {
            return true;
        }
        if (getLocale() == Locale.JAPANESE) {
            return true;
        }
        return false;
    }

    /**
     * 是否韩文
     *
     * @return
     */
    public static boolean isKr() {
        Locale local = getLocale();
        LogUtil.d("语言环境", "==是否韩文===" + local.getLanguage() + "," + local.getCountry());
        // Korean is detected by the language "ko"; the KOREA comparison below only adds a match
        // for that exact constant instance.
        if (local.getLanguage().toLowerCase().contains("ko")) {
            return true;
        }
        if (getLocale() == Locale.KOREA) {
            return true;
        }
        return false;
    }
}
