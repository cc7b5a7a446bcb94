// Stand-in for the Facebook Audience Network SDK's AdError: the only error here is "no fill".
package com.facebook.ads;

public class AdError {

    /**
     * Holds no code or message, unlike the SDK's getErrorCode and getErrorMessage.
     */
    public static final AdError NO_FILL = new AdError();
}
