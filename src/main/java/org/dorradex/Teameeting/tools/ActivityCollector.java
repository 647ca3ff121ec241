/*
 * A lazily made singleton keeps the open screens in a list that each screen joins and leaves
 * itself. getTopActivity walks from the newest entry back and skips screens already finishing;
 * finishAll finishes each screen not yet finishing and empties the list as it goes.
 */
package org.dorradex.Teameeting.tools;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open screens, in the order they were created; each leaves the list when it is destroyed.
 */
public class ActivityCollector {
    private static ActivityCollector instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Returns null when the list is empty or every screen is finishing.
     */
    public Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public void finishAll() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!activity.isFinishing()) {
                activity.finish();
            }
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is walked.
            iterator.remove();
        }
    }

    public void exitApp(Context context) {
        finishAll();
    }
}
