// Stand-in for the Facebook Android SDK 4.x class com.facebook.login.LoginResult, used because the
// SDK is not available here. The stand-in never logs anyone in, so it never creates one itself.
package com.facebook.login;

/**
 * Has none of the SDK's getters, such as getAccessToken.
 */
public class LoginResult {
}
