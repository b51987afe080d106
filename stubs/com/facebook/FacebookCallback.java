// Stand-in for the Facebook Android SDK 4.x interface com.facebook.FacebookCallback, used because
// the SDK is not available here.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
