// Stand-in for the Hyphenate IM SDK's DateUtils: today's and yesterday's spans in local time.
package com.hyphenate.util;

import java.util.Calendar;

public class DateUtils {
    public static TimeInfo getTodayStartAndEndTime() {
        return day(0);
    }

    public static TimeInfo getYesterdayStartAndEndTime() {
        return day(-1);
    }

    private static TimeInfo day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new TimeInfo(start, c.getTimeInMillis() - 1);
    }
}
