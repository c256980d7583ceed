/*
 * Mirrors the live activities into ActivityStackManager: each created activity is added and each
 * destroyed one is removed, and the other lifecycle events do nothing.
 */
package com.melsarel.calendar;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melsarel.calendar.common.utils.ActivityStackManager;

/**
 * Keeps ActivityStackManager's list of live activities.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The stack is cleared first, so it lists only activities created after this tracker exists.
     */
    public ActivityLifecycleTracker(Application application) {
        ActivityStackManager.getInstance().clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities are added on creation rather than on start, so ones in the background stay
        // listed until they are destroyed.
        ActivityStackManager.getInstance().add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStackManager.getInstance().remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
