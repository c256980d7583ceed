package com.melsarel.calendar.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first (ActivityLifecycleTracker keeps it).
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** A new application starts with no activities. */
    public synchronized void clear() {
        activities.clear();
    }

    public synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The newest activity that is not finishing, null when none is. */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public synchronized boolean contains(Class<?> clazz) {
        for (Activity a : activities) {
            if (a.getClass() == clazz && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every activity of this class. */
    public synchronized void finishActivity(Class<?> clazz) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass() == clazz) {
                a.finish();
            }
        }
    }

    /** Finishes every activity of another class. */
    public synchronized void finishAllExcept(Class<?> clazz) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass() != clazz) {
                a.finish();
            }
        }
    }
}
