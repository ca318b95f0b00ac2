/*
 * Turns per-activity lifecycle events into app-level events by counting started activities. When
 * the count goes from 0 to 1, the first time is reported as a cold launch and each later time as a
 * return from the background. When the count drops from 1 to 0, a move to the background is
 * reported. Every registered callback receives each event together with the activity involved.
 */
package com.melveria.instantreply.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycleManager {
    private static final String TAG = "AppLifecycleManager";

    public interface LifecycleCallbacks {
        void onColdLauncher(Activity activity);

        void onHotLauncher(Activity activity);

        void onBackground(Activity activity);
    }

    /**
     * Shared by all registrations. Each registerLifecycleCallbacks call adds one callback and also
     * registers a new activity observer with its own counter. With two registrations, for example,
     * each event reaches both callbacks twice.
     */
    private static List<LifecycleCallbacks> callbacks = new ArrayList<>();

    public static void registerLifecycleCallbacks(Application application, LifecycleCallbacks callback) {
        callbacks.add(callback);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Number of activities that have started but not yet stopped.
            private int activityCount = 0;
            // Cleared after the first launch event, so every later 0-to-1 change counts as a hot
            // launch.
            private boolean isColdLaunch = true; // Track if the app is launched from a cold start

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                log(activity.getClass().getSimpleName() + " Created: ");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count rises before the check, so the first activity to start sees 1. For
                // example: A starts (1, launch event), B starts (2, no event), A stops (1, no
                // event).
                activityCount++;
                if (activityCount == 1) {
                    if (isColdLaunch) {
                        // Cold launch logic (App process start)
                        log("App冷启动");
                        for (LifecycleCallbacks listener : callbacks) {
                            listener.onColdLauncher(activity);
                        }
                        // Reset the cold launch flag for future checks
                        isColdLaunch = false;
                    } else {
                        // App moved to foreground
                        log("App从后台到前台");
                        for (LifecycleCallbacks listener : callbacks) {
                            listener.onHotLauncher(activity);
                        }
                    }
                }
                log(activity.getClass().getSimpleName() + " Started: ");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                log(activity.getClass().getSimpleName() + " Resumed: ");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                log(activity.getClass().getSimpleName() + " Paused: ");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                log(activity.getClass().getSimpleName() + " Stopped: ");
                // The background event carries the activity that stopped last.
                activityCount--;
                if (activityCount == 0) {
                    // App went to background
                    log("App从前台到后台");
                    for (LifecycleCallbacks listener : callbacks) {
                        listener.onBackground(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                log(activity.getClass().getSimpleName() + " Destroyed: ");
            }

            private void log(String message) {
                Log.i(TAG, message);
            }
        });
    }
}
