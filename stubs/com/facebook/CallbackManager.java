// Stand-in for the Facebook Android SDK 4.x interface com.facebook.CallbackManager, used because
// the SDK is not available here.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /**
     * Returns true if the result was a Facebook one and was handled: with the stand-in, a log-in
     * answer, which is always "cancelled".
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
