package aiuto.app.data;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.meltetor.aiuto.Aiuto;

public class AnalyticsHelper {
    /**
     * Records a screen view for the given screen.
     * @param screenName the screen name to record as part of the view.
     */
    public static void sendHit(Activity activity, String screenName) {
        // The activity's application must be an Aiuto instance, or this cast throws
        // ClassCastException.
        Aiuto application = (Aiuto) activity.getApplication();
        Tracker t = application.getTracker(Aiuto.TrackerName.GLOBAL_TRACKER);
        // The screen name stays set on this shared tracker for later hits sent through it.
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
