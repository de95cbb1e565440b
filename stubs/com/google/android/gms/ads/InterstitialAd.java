/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no package registry here serves: no ad
 * ever loads, and the listener the app gives is told so. Only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so it is never shown. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
