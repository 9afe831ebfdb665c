package com.cydetro.jiwen.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Milliseconds to date and time, e.g. "2019-05-20 14:30".
     */
    public static String ms2Date(long ms) {
        return formatDate(new Date(ms), "yyyy-MM-dd HH:mm");
    }

    /**
     * Milliseconds to a date only, e.g. "2019-05-20".
     */
    public static String ms2Date1(long ms) {
        return formatDate(new Date(ms), "yyyy-MM-dd");
    }

    /**
     * A duration in milliseconds as text, e.g. 3 900 000 gives "1小时5分钟" and 65 000 gives "1分钟5秒".
     */
    public static String getDatePoor(long ms) {
        long seconds = ms / 1000;
        long hour = seconds / 3600;
        long min = seconds % 3600 / 60;
        long sec = seconds % 60;
        if (hour > 0) {
            return hour + "小时" + min + "分钟";
        }
        if (min > 0) {
            return min + "分钟" + sec + "秒";
        }
        return sec + "秒";
    }
}
