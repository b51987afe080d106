// Stand-in for the Facebook Android SDK 4.x class com.facebook.FacebookException, used because the
// SDK is not available here.
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException() {
        super();
    }

    /**
     * The SDK's format-with-arguments and cause-only constructors are absent here.
     */
    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
