/*
 * Stand-in for the AppBrain SDK, which no package registry here serves: it has no ads, and says so
 * through the listener the app gives. Only the members that the app calls.
 */
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class AppBrain {
    private static final Ads ADS = new Ads();

    public static void init(Context context) {
    }

    public static Ads getAds() {
        return ADS;
    }

    public static class Ads {
        /** Returns whether an interstitial was shown: never, as there are no ads. */
        public boolean showInterstitial(Activity activity) {
            return false;
        }
    }
}
