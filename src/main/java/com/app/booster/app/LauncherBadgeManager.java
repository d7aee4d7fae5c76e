/*
 * Keeps one shared instance whose private flag turns true on ON_START and false on ON_STOP,
 * ignoring all other events. The flag starts false and changes only while this observer is
 * registered with a lifecycle.
 */
package com.app.booster.app;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Follows whether the app is in the foreground (the process lifecycle). */
public class LauncherBadgeManager implements LifecycleEventObserver {
    private static final LauncherBadgeManager INSTANCE = new LauncherBadgeManager();
    private boolean foreground;

    public static LauncherBadgeManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            foreground = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            foreground = false;
        }
    }
}
