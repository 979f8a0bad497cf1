/*
 * Reads this package's version name and code from the PackageManager, returning "" or 0 on lookup
 * failure. isHome compares the package of the top running task with every activity that answers
 * the HOME intent.
 */
package com.obveren.topfit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Version of the installed app, and whether the launcher is in front.
 */
public class AppUtils {

    public static String getAppVersionName(Context context) {
        try {
            // versionName as declared for the installed package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True when the top task belongs to a launcher (home) app.
     */
    public static boolean isHome(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested; no task, or one with no top activity,
        // gives false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        String top = tasks.get(0).topActivity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Every installed activity that can act as the home screen; a match on any of their
        // packages counts, so it works with more than one launcher installed.
        List<ResolveInfo> homes = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : homes) {
            if (info.activityInfo.packageName.equals(top)) {
                return true;
            }
        }
        return false;
    }
}
