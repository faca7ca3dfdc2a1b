/*
 * Counts started activities from lifecycle callbacks to tell whether the app is in the foreground,
 * and tells one optional listener when the count leaves or returns to zero. The single instance
 * registers itself with the Application when created, so only starts and stops after the first
 * getInstance call are counted.
 */
package com.cytavo.official;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 根据Activity的启动与停止判断应用是否在前台
 */
public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface AppStateListener {
        void onForeground();

        void onBackground();
    }

    private static AppForegroundTracker instance;

    private int startedCount;
    private AppStateListener listener;

    private AppForegroundTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized AppForegroundTracker getInstance(Context context) {
        if (instance == null) {
            // The application context is cast to Application, so it must be one for registration
            // to work.
            instance = new AppForegroundTracker((Application) context.getApplicationContext());
        }
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public void setListener(AppStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Fires only on the 0-to-1 step: starting A (count 1) calls onForeground, then starting B
        // (count 2) does not.
        if (startedCount == 1 && listener != null) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going below zero when a stop arrives without a counted start.
        if (startedCount > 0) {
            startedCount--;
        }
        // Continuing the example, stopping A leaves 1, and stopping B reaches 0 and calls
        // onBackground.
        if (startedCount == 0 && listener != null) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
