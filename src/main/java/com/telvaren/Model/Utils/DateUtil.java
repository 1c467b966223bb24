package com.telvaren.Model.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats server times, which are epoch seconds.
 */
public class DateUtil {

    /**
     * Activity date, for example "2019.05.01".
     */
    public static String formatTimeAc(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(time * 1000));
    }

    /**
     * Full time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formattime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time * 1000));
    }
}
