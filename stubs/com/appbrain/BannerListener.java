/*
 * Stand-in for the AppBrain SDK, which no package registry here serves: it has no ads, and says so
 * through the listener the app gives. Only the members that the app calls.
 */
package com.appbrain;

public interface BannerListener {
    void onAdRequestDone(boolean adAvailable);

    void onClick();
}
