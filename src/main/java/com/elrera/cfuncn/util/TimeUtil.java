/*
 * Static helpers for formatting Unix timestamps, reading the current time, measuring time gaps in
 * whole units and mapping an hour to a period of the day. Nothing keeps state between calls. Each
 * formatter is created per call with the default locale and time zone.
 */
package com.elrera.cfuncn.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    private int mHour;

    public static class DiffType {
        public static final int TYPE_SECOND = 1;
        public static final int TYPE_MINUTE = 2;
        public static final int TYPE_HOUR = 3;
        public static final int TYPE_DAY = 5;

        public static final int TYPE_MONTH = 6;
        public static final int TYPE_YEAR = 7;
    }

    /**
     * 秒级时间戳转为日期字符串，pattern为空时使用默认格式
     */
    public static String stampToDate(String stamp, String pattern) {
        if (stamp == null || stamp.isEmpty() || stamp.equals("null"))
            return "";
        if (pattern == null || pattern.isEmpty())
            pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // The stamp is in seconds, so three zeros are appended to get milliseconds, e.g. "5"
        // becomes 5000. A non-numeric stamp throws NumberFormatException.
        long lt = new Long(stamp + "000");
        return sdf.format(new Date(lt));
    }

    public static String stampToDate(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(stamp));
    }

    public static int isAM() {
        Date date = new Date();
        int hour = date.getHours();
        return getDuringDay(hour);
    }

    public static long getCurTime() {
        return System.currentTimeMillis();
    }

    public static String getCurTimeServer() {
        // Whole seconds, zero-padded to ten digits, e.g. 42 seconds becomes "0000000042".
        return String.format("%010d", getCurTime() / 1000);
    }


    /**
     * 时间差 end-start
     * @param type type 差的类型 最低一秒
     * @return 总时长
     */
    public static long isDiff(long start, long end, int type) {
        // Negative gaps return 0. Each unit truncates, so 90000 ms with TYPE_MINUTE gives 1. Any
        // unhandled type value, including TYPE_MONTH and TYPE_YEAR, gives 0.
        long l = end - start;
        if (l < 0) {
            return 0;
        }
        if (type == DiffType.TYPE_SECOND) {//秒
            long diff = l / 1000;
            return diff;
        }
        if (type == DiffType.TYPE_MINUTE) {//分
            long diff = l / 1000 / 60;
            return diff;
        }
        if (type == DiffType.TYPE_HOUR) {//小时
            long diff = l / 1000 / 60 / 60;
            return diff;
        }
        if (type == DiffType.TYPE_DAY) {//天
            long diff = l / 1000 / 60 / 60 / 24;
            return diff;
        }
        return 0;
    }

    /**
     * 时间段
     * 凌晨:0-4点 ，早晨：5-8点 ，上午：9-12点 ，下午：13-18点,晚上：19-24点
     */
    public static int getDuringDay(int hour) {
        // Hours 0 to 4 fall through every test and return -1. Hour 8 maps to 0, 12 to 1, 13 to 2,
        // and anything above 18 to 3.
        if (hour > 4 && hour <= 8) {
            return 0;//早晨
        }
        if (hour > 8 && hour <= 12) {
            return 1;//上午
        }
        if (hour > 12 && hour <= 18) {
            return 2;//下午
        }
        if (hour > 18) {
            return 3;//晚上
        }
        return -1;
    }
}
