/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no package registry here serves: no ad
 * ever loads, and the listener the app gives is told so. Only the members that the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code of a request that found no ad to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
