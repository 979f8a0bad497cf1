/*
 * Turns a millisecond timestamp into 24-hour yyyy-MM-dd HH:mm text.
 */
package com.obveren.topfit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting for list rows.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm in the device's time zone.
     */
    public static String getDateToString(long millis) {
        // A new formatter on each call, since SimpleDateFormat instances are not safe to share
        // across threads; it uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(millis));
    }
}
