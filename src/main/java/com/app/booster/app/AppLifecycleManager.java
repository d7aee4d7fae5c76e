/*
 * Keeps one shared foreground flag that ON_START sets and ON_STOP clears; all other events leave
 * it unchanged. The flag starts false and changes only once this observer is added to a lifecycle.
 */
package com.app.booster.app;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Knows whether the app is in the foreground, for the ad layer (AdRequestHandler.isActive). */
public class AppLifecycleManager implements LifecycleEventObserver {
    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();
    /**
     * volatile so that a read on another thread sees the last value written by the thread
     * delivering lifecycle events.
     */
    private volatile boolean foreground;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return foreground;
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
