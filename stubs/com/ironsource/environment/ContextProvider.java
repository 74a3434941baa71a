/*
 * Singleton keeping the last updated activity through a weak reference.
 */
package com.ironsource.environment;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Stand-in for the ironSource SDK: the activity it shows ads on. */
public final class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public void updateActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getCurrentActiveActivity() {
        return activity.get();
    }
}
