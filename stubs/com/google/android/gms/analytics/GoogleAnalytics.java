/*
 * Stand-in for Google Analytics (play-services-analytics), whose classes no package registry here
 * serves: a tracker writes each hit, with its screen name, to the log under the tag "Tracker".
 * Only the members that the app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
