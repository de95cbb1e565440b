/*
 * Stand-in for the AppBrain SDK, which no package registry here serves: it has no ads, and says so
 * through the listener the app gives. Only the members that the app calls.
 */
package com.appbrain;

import android.content.Context;
import android.view.View;

/** An empty banner view: each request answers that no ad is available. */
public class AppBrainBanner extends View {
    private BannerListener listener;

    public AppBrainBanner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        if (listener != null) {
            listener.onAdRequestDone(false);
        }
    }
}
