/*
 * A process-wide singleton holding every activity that MyActivity registers in onCreate and drops
 * in onDestroy. finishAllActivities finishes each listed activity and empties the list.
 */
package com.example.telecontrol.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the living activities, so that leaving the app can finish all of them.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivities() {
        // Iterates a copy, so a removeActivity that runs during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // After the clear, the later onDestroy removals find nothing and do nothing.
        mActivities.clear();
    }
}
