/*
 * getPinYin walks the text one char at a time and replaces only Han chars. It does this through
 * initialOf, which compares each char with the boundary chars using the shared Chinese Collator.
 */
package com.elrera.cfuncn.util;

import java.text.Collator;
import java.util.Locale;

/**
 * 汉字转拼音首字母（用于成员列表的排序、字母索引和搜索）。
 * 中文排序规则（Collator, Locale.CHINA）把常用汉字按拼音排列，
 * 拿每个字母段的第一个字作分界，就能查出一个字的拼音首字母。
 * 例："张三" 得到 "zs"；字母、数字等原样保留；查不到的生僻字也原样保留。
 */
public class HanziToPinyin {

    /** 各拼音首字母段的第一个字，与 LETTERS 一一对应 */
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    /** 按拼音排列的常用字中的最后一个，排在它之后的字不按拼音排序 */
    private static final String LAST = "座";

    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    public static String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // The surrogate halves of supplementary Han chars are not HAN script, so such chars
            // pass through unchanged.
            sb.append(Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN ? initialOf(ch) : ch);
        }
        return sb.toString();
    }

    private static char initialOf(char ch) {
        String s = String.valueOf(ch);
        // Anything collated after LAST cannot be placed by the boundaries, so it is kept as is.
        if (COLLATOR.compare(s, LAST) > 0) {
            return ch;
        }
        int found = -1;
        for (int i = 0; i < BOUNDARIES.length(); i++) {
            // Boundaries ascend in collation order, so the loop stops at the first one past ch and
            // found is the last one not after it; -1 means ch sorts before them all. LETTERS has
            // no i, u or v, so those initials never appear.
            if (COLLATOR.compare(String.valueOf(BOUNDARIES.charAt(i)), s) <= 0) {
                found = i;
            } else {
                break;
            }
        }
        return found < 0 ? ch : LETTERS.charAt(found);
    }
}
