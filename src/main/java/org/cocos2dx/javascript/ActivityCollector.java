/*
 * Holds a static list that activities join on create and leave on destroy; removeAllActivity
 * finishes each one still running, and isActivityExist checks by exact class.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game's running activities, so that exitGame can finish all of them.
 */
public class ActivityCollector {
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void removeAllActivity() {
        // A copy is walked so that removeActivity, reached from an onDestroy, cannot change the
        // list under the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static boolean isActivityExist(Class<?> clazz) {
        for (Activity activity : activities) {
            // Exact class match, so subclasses don't count.
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }
}
