/*
 * Gives the tests short verbs for driving screens under Robolectric. start builds an activity
 * through its whole startup, while started and follow read the next activity a screen launched.
 * clickRow and menu run the main looper's queued work afterwards, and waitFor does the same while
 * it polls.
 */
package aiuto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** What a user does, in the tests' words. */
public class Steps {

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that {@code from} started last, checked to be of the expected class, started. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return start(screen, started(from, screen));
    }

    public static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next launch; with none left it returns null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen started, then made again as when the device is turned. */
    public static <T extends Activity> T turn(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().recreate().get();
    }

    public static int children(Activity screen, int containerId) {
        return ((ViewGroup) screen.findViewById(containerId)).getChildCount();
    }

    public static void clickRow(AdapterView<?> list, int position) {
        // A fresh row is built with no view to reuse, and the position doubles as the item id for
        // the click.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        idle();
    }

    public static ListView listIn(Activity screen, int containerId) {
        return (ListView) screen.findViewById(containerId).findViewById(android.R.id.list);
    }

    public static void menu(Activity screen, int itemId) {
        screen.onOptionsItemSelected(new RoboMenuItem(itemId));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work that the app hands to a thread of its own. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 checks 10 ms apart, about ten seconds in all; each pass runs the main
        // looper so results that a background thread posts back get handled.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
