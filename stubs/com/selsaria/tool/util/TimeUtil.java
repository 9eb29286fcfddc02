// Stand-in for the maker's library time helpers; the three parts join as "2024-05-01 下午03:25".
package com.selsaria.tool.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Date part, "yyyy-MM-dd".
     */
    public static String getYearDayString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * "上午" before noon, "下午" from noon.
     */
    public static String getMorningAfternoon(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY) < 12 ? "上午" : "下午";
    }

    /**
     * Clock part on the 12-hour dial, "hh:mm".
     */
    public static String getTimeString(long time) {
        return new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date(time));
    }
}
