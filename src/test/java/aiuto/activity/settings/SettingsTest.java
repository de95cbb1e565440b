/*
 * Tests the settings screen and AiutoPreferences. Each control writes its preference at once,
 * reset restores the defaults, and back restarts the main screen with a theme_change flag. The
 * orientation, two-pane and theme preferences are also read back under a phone configuration and a
 * wide-screen one.
 */
package aiuto.activity.settings;

import static aiuto.Steps.children;
import static aiuto.Steps.clickRow;
import static aiuto.Steps.follow;
import static aiuto.Steps.idle;
import static aiuto.Steps.start;
import static aiuto.Steps.started;
import static aiuto.Steps.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import in.meltetor.aiuto.MainActivity;
import in.meltetor.aiuto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * It reads the same preferences the screens write, so each assert sees what the controls
     * stored.
     */
    private final AiutoPreferences preferences = new AiutoPreferences(app);

    @Test
    public void eachControlStoresItsPreferenceResetRestoresThemAndBackRestartsTheMainScreen() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        clickRow((ListView) main.findViewById(R.id.left_drawer), 1);
        ActivitySettings settings = follow(main, ActivitySettings.class);

        ((CheckBox) settings.findViewById(R.id.cbKeepBacklightOn)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.cbUseFullscreen)).setChecked(true);
        ((Spinner) settings.findViewById(R.id.spOrientation)).setSelection(3);
        ((SeekBar) settings.findViewById(R.id.sbTextSize)).setProgress(10);
        // Idling lets any work that the control changes posted finish before the preferences are
        // read.
        idle();
        assertFalse(preferences.getBacklightOnPreference());
        assertTrue(preferences.getFullscreenPreference());
        assertEquals(3, preferences.getOrientationPreference());
        // Seek bar progress 10 is stored as text size 24.
        assertEquals(24, preferences.getTextSizePreference());

        shadowOf(settings).clickMenuItem(R.id.action_reset);
        idle();
        assertTrue(preferences.getBacklightOnPreference());
        assertFalse(preferences.getFullscreenPreference());
        assertEquals(0, preferences.getOrientationPreference());
        // The defaults after reset are backlight on, no fullscreen, orientation 0 and text size
        // 17.
        assertEquals(17, preferences.getTextSizePreference());

        settings.onBackPressed();
        // Back does more than close: it launches MainActivity with theme_change set to true and
        // finishes the settings screen.
        Intent restart = started(settings, MainActivity.class);
        assertTrue(restart.getBooleanExtra("theme_change", false));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aTurnedSettingsScreenStillShowsOneForm() {
        // After being recreated, the form container must hold one child, not a second copy.
        assertEquals(1, children(turn(ActivitySettings.class, new Intent(app, ActivitySettings.class)), R.id.linearLayout));
    }

    @Test
    public void aPhoneUsesTwoPanesOnlyWhenTheTabletLayoutIsChosen() {
        // On the default phone configuration two panes are off until orientation preference 4 is
        // chosen.
        assertFalse(preferences.getTwoPaneLayoutPreference());
        preferences.setOrientationPreference(4);
        assertTrue(preferences.getTwoPaneLayoutPreference());
        preferences.setOrientationPreference(2);
        ActivitySettings settings = start(ActivitySettings.class, new Intent(app, ActivitySettings.class));
        // Orientation preference 2 is applied as a portrait request when settings starts.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void aWideScreenUsesTwoPanesInLandscapeUnlessTurnedOff() {
        assertTrue(preferences.getTwoPaneLayoutPreference());
        ActivitySettings settings = start(ActivitySettings.class, new Intent(app, ActivitySettings.class));
        // With the default preference, the wide screen requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getRequestedOrientation());
        preferences.setOrientationPreference(1);
        assertFalse(preferences.getTwoPaneLayoutPreference());
        preferences.setOrientationPreference(0);
        // Preference 0 with the two-pane switch set off turns two panes off as well, as preference
        // 1 does.
        preferences.setTwoPaneLayoutPreference(false);
        assertFalse(preferences.getTwoPaneLayoutPreference());
    }

    @Test
    public void anyThemeButZeroIsDark() {
        assertEquals(R.style.Theme_Light, preferences.getPreferredThemeId(false));
        // The argument picks the navigation drawer variant of the theme.
        assertEquals(R.style.Theme_Light_NavigationDrawer, preferences.getPreferredThemeId(true));
        // Theme preference 2 switches both variants to dark.
        preferences.setThemePreference(2);
        assertEquals(R.style.Theme_Dark, preferences.getPreferredThemeId(false));
        assertEquals(R.style.Theme_Dark_NavigationDrawer, preferences.getPreferredThemeId(true));
    }
}
