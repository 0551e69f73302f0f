/*
 * Formats message timestamps in three tiers chosen by isSameDay and isYesterday. A time from today
 * shows only the time, a time from yesterday shows a yesterday label plus the time, and anything
 * else shows month and day plus the time. Chinese patterns and Locale.CHINESE are used when the
 * default language starts with "zh", and English otherwise. getCurTimeServer separately produces
 * the current Unix time in seconds as a zero-padded string.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EaseTimeUtils {
    public static String getTimestampStr(Date date) {
        boolean isZh_CN = Locale.getDefault().getLanguage().startsWith("zh");

        long msgTime = date.getTime();
        String str = "";
        if(isSameDay(msgTime)){
            if (isZh_CN) {
                str = "aa HH:mm";
            } else {
                str = "HH:mm aa";
            }

            SimpleDateFormat sdf;
            if (isZh_CN) {
                sdf = new SimpleDateFormat(str, Locale.CHINESE);
            } else {
                sdf = new SimpleDateFormat(str, Locale.ENGLISH);
            }

            return sdf.format(date);
        }else if(isYesterday(msgTime)) {
            if (isZh_CN) {
                str = "昨天" + "aa HH:mm";
            } else {
                // The English label is formatted outside the pattern because the letters in
                // "Yesterday" would be read as pattern symbols such as y, d, a and s. The Chinese
                // label needs no quoting because its characters are not pattern letters.
                str = "Yesterday " + new SimpleDateFormat("HH:mm aa", Locale.ENGLISH).format(date);
                return str;
            }

            SimpleDateFormat sdf;
            if (isZh_CN) {
                sdf = new SimpleDateFormat(str, Locale.CHINESE);
            } else {
                sdf = new SimpleDateFormat(str, Locale.ENGLISH);
            }

            return sdf.format(date);
        } else {
            if (isZh_CN) {
                str = "M月d日" + "aa HH:mm";
            } else {
                str = "MMM dd HH:mm aa";
            }

            SimpleDateFormat sdf;
            if (isZh_CN) {
                sdf = new SimpleDateFormat(str, Locale.CHINESE);
            } else {
                sdf = new SimpleDateFormat(str, Locale.ENGLISH);
            }

            return sdf.format(date);
        }
    }

    private static boolean isSameDay(long time) {
        TimeInfo timeInfo = DateUtils.getTodayStartAndEndTime();
        // Both bounds are exclusive, so a time exactly at the day's start or end timestamp falls
        // through to the next tier.
        return time > timeInfo.getStartTime() && time < timeInfo.getEndTime();
    }

    private static boolean isYesterday(long time) {
        TimeInfo timeInfo = DateUtils.getYesterdayStartAndEndTime();
        return time > timeInfo.getStartTime() && time < timeInfo.getEndTime();
    }

    // 当前时间戳(秒), 补齐为 10 位
    public static String getCurTimeServer() {
        long currentTimeMillis = System.currentTimeMillis() / 1000;

        // Example: 123000 ms becomes 123 s, formatted as "0000000123". Current times already have
        // ten digits, so the padding only affects small values.
        return String.format("%010d", currentTimeMillis);
    }
}
