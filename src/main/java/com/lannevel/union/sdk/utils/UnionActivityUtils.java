/*
 * One shared instance, registered as lifecycle callbacks, replaces two weak references on each
 * create and resume. On destroy it clears whichever reference still points to the destroyed
 * activity. Both getters can return null before any callback, after a destroy, or once the
 * activity is garbage-collected. The keyboard watcher and the tip remover read the current
 * activity from here.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the resumed activity from the Application's lifecycle callbacks, and the last one that is
 * not an ad network's own (ad) activity.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();
    /**
     * Matched against the start of the activity's fully qualified class name to decide whether it
     * is an ad network's activity.
     */
    private static final String[] AD_PACKAGES = {"com.qq.e.", "com.bytedance.", "com.kwad.", "com.baidu.mobads.", "com.sigmob.", "com.noah."};
    /**
     * Weak references keep destroyed activities from being held in memory, and each starts empty,
     * so the getters return null before any callback.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private WeakReference<Activity> currentNotAd = new WeakReference<>(null);

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public Activity getCurrentNotAdActivity() {
        return currentNotAd.get();
    }

    /**
     * Matching is by prefix only, so a class in any subpackage of a listed prefix also counts.
     */
    static boolean isAdActivity(Activity activity) {
        for (String p : AD_PACKAGES) {
            if (activity.getClass().getName().startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An ad activity updates current but leaves currentNotAd on the last app activity.
     */
    private void track(Activity activity) {
        current = new WeakReference<>(activity);
        if (!isAdActivity(activity)) {
            currentNotAd = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        track(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        track(activity);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The comparison is by identity, so a reference is cleared only when the destroyed
        // activity is still the tracked one. Destroying an older activity that was already
        // replaced changes nothing.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
        if (currentNotAd.get() == activity) {
            currentNotAd = new WeakReference<>(null);
        }
    }
}
