/*
 * Base main-menu activity that fills a category list and a navigation drawer and turns each choice
 * into a launch of another screen. onCreate loads preferences, the market helper, the two-pane
 * choice and ads, then opens and closes both databases. The two-pane flag decides which activity
 * opens categories and bookmarks. The position stored on a category click is the index that search
 * later reads back from the same item list. populateMainMenuList and initializeNavigationDrawer
 * are not called here, so they must run before clicks, the menu key or search arrive, because
 * those paths read the list and drawer fields they set.
 */
package aiuto.activity.mainmenu;

import aiuto.activity.bookmarks.ActivityBookmarkTwoPane;
import aiuto.activity.bookmarks.ActivityBookmarks;
import aiuto.activity.help.ActivityFeedback;
import aiuto.activity.help.ActivityHelp;
import aiuto.activity.help.AppMarket;
import aiuto.activity.help.MarketHelper;
import aiuto.activity.search.ActivitySearch;
import aiuto.activity.settings.ActivitySettings;
import aiuto.activity.settings.AiutoPreferences;
import aiuto.activity.viewer.ActivityContentList;
import aiuto.activity.viewer.ActivityTwoPane;
import aiuto.adapters.DrawerListAdapter;
import aiuto.adapters.MainMenuAdapter;
import aiuto.app.data.MainMenuItemData;
import aiuto.database.AiutoDatabase;
import aiuto.database.BookmarkDatabase;
import aiuto.utils.KEY;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.appbrain.AppBrain;

import in.meltetor.aiuto.MainActivity;
import in.meltetor.aiuto.R;

import java.util.ArrayList;

public class AiutoMainActivity extends ActionBarActivity {

	/**
	 * Created in initializeActivity during onCreate, so it already exists when onResume reads the
	 * fullscreen preference.
	 */
	protected AiutoPreferences aPrefs = null;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * One list backs both the adapter and the click lookup, so a clicked row's position is also
	 * its index here.
	 */
	private ArrayList<MainMenuItem> mainMenuListItems = null;
	private MarketHelper marketHelper = null;
	/**
	 * Read once in onCreate, so a changed preference only takes effect when the activity is
	 * created again.
	 */
	protected boolean boolUseTwoPaneLayout = false;
	/**
	 * Replaced by the resource value in initializeAds, so this initial value does not decide
	 * whether AppBrain starts.
	 */
	boolean boolEnableAppBrain = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the theme-change check below, because it creates marketHelper.
		initializeActivity();
		initializeAds();

		// if we just switched a theme, increase use count immediately
		if (getIntent().getBooleanExtra(MainMenu.FLAG_THEME_CHANGE, false) == true) {
			// The extra is set by restartActivity after switchTheme. It defaults to false, so a
			// normal launch does not count a use here.
			marketHelper.increaseUseCount();
		}

		// Force opening both databases once
		AiutoDatabase db = new AiutoDatabase(this);
		db.open();
		db.close();
		BookmarkDatabase bd = new BookmarkDatabase(this);
		bd.open();
		bd.close();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the bars are hidden again each time the activity comes back.
		// The version check keeps these flags off releases before KITKAT.
		if (aPrefs.getFullscreenPreference() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initializeActivity() {
		aPrefs = new AiutoPreferences(this);
		aPrefs.initializeUserPreferences(this, true);
		marketHelper = new MarketHelper(this);
		boolUseTwoPaneLayout = aPrefs.getTwoPaneLayoutPreference();
	}

	private void initializeAds() {
		boolEnableAppBrain = getResources().getBoolean(R.bool.enable_appbrain);

		if (boolEnableAppBrain) {
			AppBrain.init(this);
		}
	}

	/**
	 * Replaces mainMenuListItems, so clicks and search resolve positions against the list shown
	 * most recently.
	 */
	protected void populateMainMenuList(ListView listView) {
		mainMenuListItems = MainMenuItemData.getMainMenuItems(this);
		listView.setAdapter(new MainMenuAdapter(this, mainMenuListItems));
		listView.setOnItemClickListener(mainMenuListItemClickListener);
	}

	protected AdapterView.OnItemClickListener mainMenuListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// figure out which list item was clicked
			MainMenuItem item = null;
			// The position maps straight to the list: tapping the third row gives position 2 and
			// items.get(2).
			item = mainMenuListItems.get(position);
			Intent i = null;

			AiutoMainActivity activity = AiutoMainActivity.this;

			// what kind of item is it? reference? programs? etc.
			// see MainMenu for the TYPE_* definitions
			switch (item.getType()) {
			// Both category types open the same viewer and pass the item id as "category". The row
			// position is stored so startSearchActivity can reuse it.
			case MainMenu.TYPE_PROGRAMS:
			case MainMenu.TYPE_REFERENCE:
				if (boolUseTwoPaneLayout) {
					i = new Intent(activity, ActivityTwoPane.class);
				} else {
					i = new Intent(activity, ActivityContentList.class);
				}

				// pass the category info on to the content list
				i.putExtra("category", item.getId());

				// remember the last category selected
				aPrefs.setLastSelectedCategory(position);

				activity.startActivity(i);
				break;
			case MainMenu.TYPE_BOOKMARKS:
				startBookmarkActivity();
				break;
			case MainMenu.TYPE_SETTINGS:
				startSettingsActivity();
				break;
			case MainMenu.TYPE_HELP:
				startHelpActivity();
				break;
			case MainMenu.TYPE_FEEDBACK:
				startFeedbackActivity();
				break;
			case MainMenu.TYPE_REVIEW:
				startReviewActivity();
				break;
			case MainMenu.TYPE_REMOVE_ADS:
				startRemoveAdsActivity();
				break;
			}
		}
	};

	/**
	 * The adapter pairs icons and titles by index, so both arrays must list the entries in the
	 * same order.
	 */
	protected void initializeNavigationDrawer() {
		// set up nav drawer icons
		String navTitles[] = getResources().getStringArray(R.array.navigation_titles);
		int navIcons[] = ThemedDrawables.getNavigationDrawableIds(this);

		DrawerListAdapter mDrawerAdapter = new DrawerListAdapter(this, navIcons, navTitles);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) mDrawerLayout.findViewById(R.id.left_drawer);
		mDrawerList.setAdapter(mDrawerAdapter);
		// A transparent cache colour hint avoids a solid background while the list scrolls.
		mDrawerList.setCacheColorHint(Color.TRANSPARENT);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				// These fixed positions follow the icon order in ThemedDrawables: bookmarks,
				// settings, help, feedback, rate, upgrade, exit. Reordering either array without
				// this switch sends taps to the wrong action.
				switch (position) {
				// click Bookmarks
				case 0:
					startBookmarkActivity();
					break;
				// click Settings
				case 1:
					startSettingsActivity();
					break;
				// click Help
				case 2:
					startHelpActivity();
					break;
				// click Feedback
				case 3:
					startFeedbackActivity();
					break;
				// click Rate This App
				case 4:
					startReviewActivity();
					break;
				// click Upgrade
				case 5:
					startRemoveAdsActivity();
					break;
				// click Exit
				case 6:
					finish();
					break;
				}
			}
		});

		// Links the drawer to the action bar icon; the two overrides only call the base behaviour.
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.open_drawer,
				R.string.close_drawer) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// Set the drawer toggle as the DrawerListener
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Makes the indicator match whether the drawer is currently open or closed.
		mDrawerToggle.syncState();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_actionbar);
	}

	/**
	 * Called from onKeyDown for the menu key, so mDrawerLayout and mDrawerList must already be set
	 * by initializeNavigationDrawer.
	 */
	protected void toggleDrawer() {
		if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.closeDrawer(mDrawerList);
		} else {
			mDrawerLayout.openDrawer(mDrawerList);
		}
	}

	/**
	 * Uses the same two-pane choice as category clicks, so bookmarks and content open in matching
	 * layouts.
	 */
	protected void startBookmarkActivity() {
		Intent bookmarkIntent;
		if (boolUseTwoPaneLayout) {
			bookmarkIntent = new Intent(this, ActivityBookmarkTwoPane.class);
		} else {
			bookmarkIntent = new Intent(this, ActivityBookmarks.class);
		}
		startActivity(bookmarkIntent);
	}

	protected void startSettingsActivity() {
		Intent i = new Intent(this, ActivitySettings.class);
		startActivity(i);
	}

	protected void startHelpActivity() {
		Intent i = new Intent(this, ActivityHelp.class);
		startActivity(i);
	}

	/**
	 * Kick off the search activity when user initiates a search.
	 */
	protected void startSearchActivity() {
		Intent i = new Intent(this, ActivitySearch.class);
		// Looks up the stored row position in the current list. For example, if the last category
		// tapped was at position 1, item 1's id is passed.
		i.putExtra("category", mainMenuListItems.get(aPrefs.getLastSelectedCategory()).getId());
		startActivity(i);
	}

	protected void startFeedbackActivity() {
		Intent i = new Intent(this, ActivityFeedback.class);
		startActivity(i);
	}

	protected void startReviewActivity() {
		AppMarket.openPreferredMarketApp(this);
	}

	protected void startRemoveAdsActivity() {
		// A fresh helper is built for each call instead of using the marketHelper field.
		MarketHelper helper = new MarketHelper(this);
		helper.showUpgradeDialog();
	}

	@Override
	public boolean onSearchRequested() {
		startSearchActivity();
		// The search activity is started first, then the base class result is returned unchanged.
		return super.onSearchRequested();
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean handled = false;
		switch (keycode) {
		// The menu key opens or closes the drawer and is reported as handled, so the base class
		// never sees it.
		case KeyEvent.KEYCODE_MENU:
			toggleDrawer();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keycode, event);
			break;
		}
		return handled;
	}

	/**
	 * Flips between the light and the dark theme. Any other stored value is left unchanged, but
	 * the activity still restarts.
	 */
	protected void switchTheme() {
		int currentTheme = aPrefs.getThemePreference();
		switch (currentTheme) {
		case KEY.THEME_LIGHT:
			aPrefs.setThemePreference(KEY.THEME_DARK);
			break;
		case KEY.THEME_DARK:
			aPrefs.setThemePreference(KEY.THEME_LIGHT);
			break;
		}

		// Always relaunches MainActivity with the flag set to true, so the new instance counts a
		// use at once in onCreate.
		restartActivity(MainActivity.class, true);
	}

	/**
	 * The extra name "theme_change" matches MainMenu.FLAG_THEME_CHANGE, which onCreate reads.
	 */
	protected void restartActivity(Class<?> classToLaunch, boolean themeChangeFlag) {
		Intent i = new Intent(this, classToLaunch);
		i.putExtra("theme_change", themeChangeFlag);
		startActivity(i);
		// Finishing after the launch removes this instance, so Back does not return to the old
		// theme.
		finish();
	}
}
