// Stand-in for the Facebook Android SDK 4.x class com.facebook.ProfileTracker, used because the SDK
// is not available here. A tracker starts tracking when it is constructed and hears every change of
// Profile.getCurrentProfile() until stopTracking(), on the main looper.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> started = new ArrayList<>();

    private volatile boolean tracking;

    /**
     * Works before FacebookSdk.sdkInitialize, where the SDK's constructor throws; startTracking
     * and isTracking are absent.
     */
    public ProfileTracker() {
        synchronized (started) {
            started.add(this);
            tracking = true;
        }
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        synchronized (started) {
            started.remove(this);
            tracking = false;
        }
    }

    /**
     * Posts the change to every tracker started now; a tracker stopped before the post runs is
     * skipped.
     */
    static void notifyProfileChanged(final Profile oldProfile, final Profile currentProfile) {
        final List<ProfileTracker> trackers;
        synchronized (started) {
            trackers = new ArrayList<>(started);
        }
        if (trackers.isEmpty())
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ProfileTracker tracker : trackers) {
                    if (tracker.tracking)
                        tracker.onCurrentProfileChanged(oldProfile, currentProfile);
                }
            }
        });
    }
}
