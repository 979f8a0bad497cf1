/*
 * Regex checks for phone numbers and e-mail addresses, plus turning null into an empty string.
 */
package com.obveren.topfit.utils;

/**
 * Input checks.
 */
public class ValidateUtils {

    /**
     * Mainland mobile number: 11 digits, starting 13 to 19.
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() tests the whole string, so spaces or a leading +86 fail.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * null becomes "".
     */
    public static String stringIsNull(String s) {
        return s == null ? "" : s;
    }
}
