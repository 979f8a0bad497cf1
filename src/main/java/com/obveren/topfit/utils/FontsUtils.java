/*
 * Loads one bundled font from assets on the first call, then returns that same cached Typeface on
 * every later call.
 */
package com.obveren.topfit.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontsUtils {
    private static Typeface single = null;

    private FontsUtils() {
    }

    public static Typeface getTypeface(Context context) {
        if (single == null) {
            single = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/HYQiHei-50S.otf");
        }
        return single;
    }
}
