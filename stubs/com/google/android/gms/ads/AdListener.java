/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no package registry here serves: no ad
 * ever loads, and the listener the app gives is told so. Only the members that the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
