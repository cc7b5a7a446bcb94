// Stand-in for the Facebook Audience Network SDK's AdSize, with the one banner size the app names.
package com.facebook.ads;

public class AdSize {

    /**
     * Carries no dimensions, unlike the SDK's size with height 50.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
