// Stand-in for the Facebook Android SDK 4.x enum com.facebook.AccessTokenSource, used because the
// SDK is not available here. Only needed so a test can build an AccessToken.
package com.facebook;

/**
 * The SDK's enum has more values than these three.
 */
public enum AccessTokenSource {
    NONE,
    WEB_VIEW,
    TEST_USER
}
