package in.meltetor.aiuto;

import static aiuto.Steps.clickRow;
import static aiuto.Steps.follow;
import static aiuto.Steps.idle;
import static aiuto.Steps.menu;
import static aiuto.Steps.start;
import static aiuto.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aiuto.activity.help.AppMarket;
import aiuto.activity.settings.AiutoPreferences;
import aiuto.activity.viewer.ActivityContentList;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final AiutoPreferences preferences = new AiutoPreferences(RuntimeEnvironment.getApplication());

    private MainActivity startMain(boolean themeChange) {
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("theme_change", themeChange));
    }

    private static String rowTitle(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    private static ListView drawer(MainActivity main) {
        return (ListView) main.findViewById(R.id.left_drawer);
    }

    @Test
    public void startShowsTheCategoriesAndTheDrawer() {
        MainActivity main = startMain(false);
        ListView categories = (ListView) main.findViewById(R.id.listView);
        assertEquals(9, categories.getAdapter().getCount());
        assertEquals("Java Reference", rowTitle(categories, 0));
        assertEquals("Pentium Instruction Set", rowTitle(categories, 8));
        assertEquals(7, drawer(main).getAdapter().getCount());
        assertEquals("Bookmarks", rowTitle(drawer(main), 0));
        assertEquals("Exit", rowTitle(drawer(main), 6));
        assertEquals("Aiuto", main.getSupportActionBar().getTitle());
    }

    @Test
    public void aCategoryRowIsRememberedForSearch() {
        MainActivity main = startMain(false);
        clickRow((ListView) main.findViewById(R.id.listView), 3);
        assertEquals("cpp_programs", started(main, ActivityContentList.class).getStringExtra("category"));
        menu(main, R.id.action_search);
        assertEquals("cpp_programs", shadowOf(main).getNextStartedActivity().getStringExtra("category"));
    }

    @Test
    public void switchThemeFlipsTheThemeAndRestartsTheMainScreen() {
        MainActivity main = startMain(false);
        menu(main, R.id.action_switch_theme);
        assertEquals(1, preferences.getThemePreference());
        assertTrue(started(main, MainActivity.class).getBooleanExtra("theme_change", false));
        assertTrue(main.isFinishing());
        menu(startMain(true), R.id.action_switch_theme);
        assertEquals(0, preferences.getThemePreference());
    }

    @Test
    public void theFourthThemeSwitchAsksForAReview() {
        MainActivity main = startMain(false);
        for (int i = 1; i <= 3; i++) {
            menu(main, R.id.action_switch_theme);
            main = follow(main, MainActivity.class);
            assertEquals(i, preferences.getUseCount());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        startMain(false);
        assertEquals(3, preferences.getUseCount());

        menu(main, R.id.action_switch_theme);
        main = follow(main, MainActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enjoying Aiuto?", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(4, preferences.getUseCount());
        assertEquals(Uri.parse("market://details?id=in.example.aiuto"), shadowOf(main).getNextStartedActivity().getData());

        ShadowAlertDialog.reset();
        startMain(true);
        assertEquals(4, preferences.getUseCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reviewLaterStartsTheCountAgainAndNoStopsIt() {
        preferences.setUsageCount(3);
        startMain(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, preferences.getUseCount());

        preferences.setUsageCount(3);
        startMain(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(4, preferences.getUseCount());
    }

    @Test
    public void rateThisAppOpensTheStoreOrElseTheBrowser() {
        MainActivity main = startMain(false);
        clickRow(drawer(main), 4);
        assertEquals(Uri.parse("market://details?id=in.example.aiuto"), shadowOf(main).getNextStartedActivity().getData());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri browserLink = Uri.parse("https://play.google.com/store/apps/details?id=in.example.aiuto");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, browserLink), browser);
        clickRow(drawer(main), 4);
        assertEquals(browserLink, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void eachStoreHasItsOwnLinks() {
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=x", AppMarket.getMarketLinkForApp(AppMarket.AMAZON_APPSTORE, "x").toString());
        assertEquals("samsungapps://ProductDetail/x", AppMarket.getMarketLinkForApp(AppMarket.SAMSUNG_APPS, "x").toString());
        assertEquals("market://details?id=x", AppMarket.getMarketLinkForApp(AppMarket.NOKIA_STORE, "x").toString());
        assertEquals("http://aiuto-download.example/getAiuto.html", AppMarket.getMarketLinkForBrowser(AppMarket.SAMSUNG_APPS, "x").toString());
        assertEquals("https://play.google.com/store/apps/details?id=x", AppMarket.getMarketLinkForBrowser(AppMarket.GOOGLE_PLAY_STORE, "x").toString());
        assertEquals("Amazon Appstore", storeName(AppMarket.AMAZON_APPSTORE));
        assertEquals("Google Play Store", storeName(9));
    }

    private static String storeName(int store) {
        byte preferred = aiuto.app.data.Values.PREFER_STORE;
        aiuto.app.data.Values.PREFER_STORE = (byte) store;
        try {
            return AppMarket.getStoreName();
        } finally {
            aiuto.app.data.Values.PREFER_STORE = preferred;
        }
    }

    @Test
    public void upgradeOpensTheProListing() {
        MainActivity main = startMain(false);
        clickRow(drawer(main), 5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove ads", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=in.example.aiuto.pro"), shadowOf(main).getNextStartedActivity().getData());
    }

    /** Presses the menu key and lets the drawer slide to where it goes. */
    private static void pressMenuKey(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    @Test
    public void exitAndBackFinishAndTheMenuKeyTogglesTheDrawer() {
        MainActivity main = startMain(false);
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        pressMenuKey(main);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.START));
        pressMenuKey(main);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));

        clickRow(drawer(main), 6);
        assertTrue(main.isFinishing());
        MainActivity other = startMain(false);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void theAdLayoutGetsTheFallbackBannerAndTheScreenViewIsTracked() {
        MainActivity main = startMain(false);
        LinearLayout ads = (LinearLayout) main.findViewById(R.id.adLayout);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AppBrainBanner);
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.endsWith("Aiuto Main Menu")));
    }
}
