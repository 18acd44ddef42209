package com.torrator.yitoplib;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that keeps the module's open activities, so that a logout or an expired login can
 * close them all without ending the host's process.
 */
public class BaseApp extends Application {
    private final List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps one entry.
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity; the caller then starts the next screen itself. */
    public void exit() {
        // Iterates a copy, so a removeActivity call during the loop cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        // Emptied at once, without waiting for each activity to remove itself.
        activities.clear();
    }
}
