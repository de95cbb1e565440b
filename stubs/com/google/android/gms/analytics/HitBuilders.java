/*
 * Stand-in for Google Analytics (play-services-analytics), whose classes no package registry here
 * serves: a tracker writes each hit, with its screen name, to the log under the tag "Tracker".
 * Only the members that the app calls.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /** Builds a screen view hit. */
    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
