/*
 * Runs the main menu screen. onCreate sets the layout, initializes user preferences, the
 * navigation drawer and the menu list, then sets up ads and sends an analytics hit. Action-bar
 * items for home, search and theme switching go to inherited helpers, and Back shows an
 * interstitial before closing.
 */
package in.meltetor.aiuto;

import aiuto.activity.mainmenu.AiutoMainActivity;
import aiuto.activity.settings.AiutoPreferences;
import aiuto.app.data.AdSetup;
import aiuto.app.data.AnalyticsHelper;
import aiuto.database.AiutoDatabase;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.appbrain.AppBrain;

public class MainActivity extends AiutoMainActivity {
    AdSetup ads;
    ListView lvMainMenu;
    AiutoDatabase db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        (new AiutoPreferences(MainActivity.this)).initializeUserPreferences(MainActivity.this);
        initializeNavigationDrawer();

        populateMainMenuList((ListView) findViewById(R.id.listView));

        ads = new AdSetup(MainActivity.this);

        AnalyticsHelper.sendHit(MainActivity.this, "Aiuto Main Menu");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home button toggles the navigation drawer.
        switch (item.getItemId()) {
            case android.R.id.home:
                toggleDrawer();
                break;
            case R.id.action_search:
                startSearchActivity();
                break;
            case R.id.action_switch_theme:
                switchTheme();
                break;
        }

        // Handled items still fall through to the superclass, so the return value always comes
        // from the base implementation.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before finish() closes the activity; super.onBackPressed
        // is never called.
        AppBrain.getAds().showInterstitial(MainActivity.this);

        finish();
    }
}
