/*
 * Tracks every live screen in one static list so all of them can be closed together; each method
 * locks the class, so adds, removals and the close-all loop never interleave.
 */
package com.obveren.topfit.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the live activities: BaseActivity adds itself in onCreate and removes itself in
 * onDestroy, so finishAllActivity() can close every open screen (used by logout).
 */
public class ActivityTask {

    private static final List<Activity> activities = new ArrayList<>();

    private ActivityTask() {
    }

    public static synchronized void addActivity(Activity activity) {
        // Skips an activity already listed, because List.remove drops only the first match and a
        // second entry would outlive onDestroy.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void finishAllActivity() {
        // A copy, since a finished activity may remove itself while this runs.
        for (Activity activity : new ArrayList<>(activities)) {
            // Skips screens already closing so finish() is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
