// Stand-in for the Facebook Android SDK 4.x class com.facebook.Profile, used because the SDK is not
// available here. No profile exists unless a test sets one with setCurrentProfile; every change of
// the current profile is reported to the started ProfileTrackers on the main looper.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static volatile Profile currentProfile;

    private final String id;
    private final String name;

    /**
     * The SDK's constructor. The stand-in keeps the id and the full name; the other arguments are
     * accepted and not used.
     */
    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * Sets (or, with null, clears) the current profile. When it changes, every started tracker gets
     * onCurrentProfileChanged(old, new) posted to the main looper.
     */
    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile;
        synchronized (Profile.class) {
            oldProfile = currentProfile;
            currentProfile = profile;
        }
        // Compares by reference; the SDK uses equals, so an equal new profile notifies trackers
        // here but not there.
        if (oldProfile != profile)
            ProfileTracker.notifyProfileChanged(oldProfile, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The Graph API address of this user's picture at the given size in pixels.
     */
    public Uri getProfilePictureUri(int width, int height) {
        return new Uri.Builder()
                .scheme("https")
                .authority("graph.facebook.com")
                .appendPath(id)
                .appendPath("picture")
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
