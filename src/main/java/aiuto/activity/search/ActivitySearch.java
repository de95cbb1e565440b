/*
 * Hosts a search form and a result list, and shows a chosen result either in a view pager inside
 * this screen or in a separate viewer activity, depending on a stored layout preference. The form
 * fragment calls onSearch, which clears the result fragment and has it refill the shared
 * ListItems.items array from the database. List clicks and pager swipes both update pagerPosition,
 * which is the one index the title, the list highlight and the bookmark action all read. Menu,
 * pager and title code all index into ListItems.items, so they rely on it being replaced before
 * they are refreshed.
 */
package aiuto.activity.search;

import aiuto.activity.settings.AiutoPreferences;
import aiuto.activity.viewer.ActivityContentView;
import aiuto.activity.viewer.ActivityInfoView;
import aiuto.activity.viewer.ListItems;
import aiuto.adapters.WebViewPagerAdapter;
import aiuto.app.data.AdSetup;
import aiuto.app.data.AnalyticsHelper;
import aiuto.database.AiutoDatabase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import in.meltetor.aiuto.R;

public class ActivitySearch extends ActionBarActivity implements SearchResultFragment.OnListItemSelectedListener,
		SearchFragment.OnSearchListener, ViewPager.OnPageChangeListener {
	
	AiutoPreferences preferences;
	/**
	 * Holds the two-pane preference. When true, the three-pane layout with a pager is used and
	 * results open in place; when false, results open in ActivityContentView.
	 */
	boolean useTabLayout = false;
	WebViewPagerAdapter adapter;
	SearchFragment searchFrag;
	SearchResultFragment resultFrag;
	ViewPager viewPager;
	/**
	 * Index into ListItems.items of the result shown in the pager. Outside the tab layout nothing
	 * here changes it, so it stays 0.
	 */
	int pagerPosition = 0;
	FragmentManager manager;
	FragmentTransaction transaction;
	
	public void onCreate(Bundle savedInstanceState) {
		
		// The preferences are created before super.onCreate, which is before any fragment is
		// attached and could need them.
		preferences = new AiutoPreferences(this);
		super.onCreate(savedInstanceState);
		
		useTabLayout = preferences.getTwoPaneLayoutPreference();
		
		if(useTabLayout) {
			setContentView(R.layout.linear_layout_3pane_search);
		}
		else {
			setContentView(R.layout.linear_layout_2pane_vertical);
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();

		// Fragments are looked up by tag first. After a recreation the manager has already
		// restored them, and adding new ones would stack duplicates in the same containers.
		resultFrag = (SearchResultFragment) manager.findFragmentByTag("resultFrag");
		if(resultFrag == null) {
			resultFrag = new SearchResultFragment();
			transaction.add(R.id.layout2, resultFrag, "resultFrag");
		}
		
		searchFrag = (SearchFragment) manager.findFragmentByTag("searchFrag");
		if(searchFrag == null) {
			searchFrag = new SearchFragment();
			try {
				Bundle args = new Bundle();
				// getStringExtra gives null when the intent has no category. SearchFragment treats
				// a missing or unknown category by leaving the spinner at its default.
				args.putString("category", getIntent().getStringExtra("category"));
				searchFrag.setArguments(args);
			}
			catch(Exception e) {
				/* Do nothing, just continue */
			}
			transaction.add(R.id.layout1, searchFrag, "searchFrag");
		}
		transaction.commit();
		
		new AdSetup(this);
	}

	public void onResume() {
		super.onResume();
		if(!useTabLayout) {
			getSupportActionBar().setTitle(getResources().getString(R.string.action_search));
		}
		AnalyticsHelper.sendHit(this, "Search Activity");
		
		goImmersive();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on each invalidation. With an empty result array no bookmark action
		// is shown, which also keeps the items[pagerPosition] read below in range.
		menu.clear();
		if(ListItems.items.length > 0) {
			getMenuInflater().inflate(R.menu.search, menu);
			
			MenuItem actionBookmark = menu.findItem(R.id.action_bookmark);
			int icon;
			String text;
			Resources resources = getResources();
			if(ListItems.items[pagerPosition].isBookmarked) {
				text = resources.getString(R.string.bookmark_remove);
				icon = R.drawable.ac_star_on;
			} else {
				text = resources.getString(R.string.bookmark_add);
				icon = R.drawable.ac_star_off;
			}
			
			actionBookmark.setTitle(text);
			actionBookmark.setIcon(icon);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
			
		case R.id.action_bookmark:
			bookmarkPage();
			break;
		}
		
		// The super result is returned even for handled items, so the framework's default handling
		// still runs after finish or the bookmark toggle.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Toggles the bookmark of the result at pagerPosition in the database and mirrors the change
	 * in the in-memory item. Invalidating the menu then makes onPrepareOptionsMenu swap the star
	 * icon and title.
	 */
	void bookmarkPage() {
		AiutoDatabase adb = new AiutoDatabase(this);
		adb.open();
		String id = ListItems.items[pagerPosition].id;
		String message;
		if(ListItems.items[pagerPosition].isBookmarked) {
			adb.removeBookmark(id);
			message = getResources().getString(R.string.bookmark_removed);
			// The in-memory flag has to be updated as well, because the menu reads isBookmarked
			// from ListItems.items rather than from the database.
			ListItems.items[pagerPosition].isBookmarked = false;
		} else {
			adb.addBookmark(ListItems.items[pagerPosition]);
			message = getResources().getString(R.string.bookmark_added);
			ListItems.items[pagerPosition].isBookmarked = true;
		}
		adb.close();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		supportInvalidateOptionsMenu();
	}
	
	void showProblemInfo() {
		Intent i = new Intent(this, ActivityInfoView.class);
		i.putExtra("position", pagerPosition);
		startActivity(i);
	}
	
	@Override
	public void onListItemSelected(int position) {
		goImmersive();
		openResult(position);
		// The title is set after openResult. In the tab layout this rewrites the same title;
		// otherwise the viewer activity is already starting.
		getSupportActionBar().setTitle(ListItems.items[position].title);
	}
	
	public void onSearch(String category, String queryWord) {
		goImmersive();
		// Results are cleared and the menu invalidated before the new query runs, so the bookmark
		// action disappears while ListItems.items is empty.
		resultFrag.setEmptyAdapter();
		this.supportInvalidateOptionsMenu();
		resultFrag.fetchResults(category, queryWord);
		// Only the tab layout auto-opens the first hit. For example, a search returning 5 items
		// shows item 0 in the pager and in the title.
		if(useTabLayout && ListItems.items.length > 0) {
			openResult(0);
		}
	}

	public void openResult(int position) {
		if(useTabLayout) {
			pagerPosition = position;
			if(viewPager == null) {
				viewPager = (ViewPager) findViewById(R.id.pager);
				viewPager.setOffscreenPageLimit(2);
			}
			// A fresh adapter is built on every open so the pager picks up the current
			// ListItems.items after a new search. The offscreen limit of 2 keeps two pages on each
			// side of the current one alive.
			adapter = new WebViewPagerAdapter(manager);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(pagerPosition, true);
			getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);
			viewPager.setCurrentItem(pagerPosition);
			supportInvalidateOptionsMenu();
		}
		else {
			// The non-tab path passes only the index; the viewer is expected to read the same
			// ListItems.items array.
			Intent i = new Intent(this, ActivityContentView.class);
			i.putExtra("position", position);
			startActivity(i);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the title, the list highlight and scroll, and the bookmark menu in step with a
		// swipe in the pager.
		pagerPosition = position;
		getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);
		resultFrag.setHighlight(pagerPosition);
		resultFrag.setSelection(pagerPosition);
		supportInvalidateOptionsMenu();
	}
	
	@SuppressLint("InlinedApi")
	private void goImmersive() {
		// The immersive flags are available only from KitKat on. They are applied again on resume
		// and after each search or selection.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
