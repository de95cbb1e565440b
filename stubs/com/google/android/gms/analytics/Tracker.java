/*
 * Stand-in for Google Analytics (play-services-analytics), whose classes no package registry here
 * serves: a tracker writes each hit, with its screen name, to the log under the tag "Tracker".
 * Only the members that the app calls.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " " + hit.get("&t") + ": " + screenName);
    }
}
