/*
 * Formats counts for display, switching to 万 units above four digits.
 */
package com.obveren.topfit.utils;

/**
 * Text helpers for display.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Play counts: below 10000 as they are, from 10000 in 万 with one decimal (12345 gives "1.2万").
     */
    public static String numberFormat(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // Truncates rather than rounds: 19999 gives 19 / 10.0, shown as "1.9万", and 100000 gives
        // "10.0万".
        return (number / 1000) / 10.0 + "万";
    }
}
