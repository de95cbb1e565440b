/*
 * Shows bookmarks in two panes: a BookmarkListFragment on one side and a ViewPager of pages on the
 * other, both driven by the shared static ListItems.items array that the fragment fills from the
 * database. The field pagerPosition is the one index kept in step across list taps, pager swipes
 * and menu actions; each handler updates it and then reads ListItems.items at that index. The
 * pager is built on the first selection. onPrepareOptionsMenu runs again after every invalidation,
 * rebuilding the menu for the current item and re-syncing the list. Toggling a bookmark writes to
 * the database and to the in-memory item, then invalidates the menu so the star refreshes.
 */
package aiuto.activity.bookmarks;

import aiuto.activity.mainmenu.CategoryHelper;
import aiuto.activity.settings.AiutoPreferences;
import aiuto.activity.viewer.ActivityCopy;
import aiuto.activity.viewer.ActivityInfoView;
import aiuto.activity.viewer.ListItems;
import aiuto.adapters.WebViewPagerAdapter;
import aiuto.app.data.AdSetup;
import aiuto.app.data.AnalyticsHelper;
import aiuto.database.AiutoDatabase;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import in.meltetor.aiuto.R;

public class ActivityBookmarkTwoPane extends ActionBarActivity implements
		BookmarkListFragment.OnListItemSelectedListener, ViewPager.OnPageChangeListener {
	FragmentManager manager;
	ViewPager viewPager;
	WebViewPagerAdapter adapter;
	AiutoPreferences preferences;
	BookmarkListFragment listFrag;
	/**
	 * Index into ListItems.items of the page being shown; starts at 0 unless the launching intent
	 * supplies "position".
	 */
	int pagerPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Initialize preferences
		preferences = new AiutoPreferences(this);
		preferences.initializeUserPreferences(this);
		super.onCreate(savedInstanceState);

		Intent startingIntent = getIntent();
		String category = startingIntent.getStringExtra("category");
		// With no "position" extra, getIntExtra returns the current value, 0, so the first item is
		// shown.
		pagerPosition = startingIntent.getIntExtra("position", pagerPosition);

		setContentView(R.layout.linear_layout_2pane_horizontal);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ac_bookmarks_dark);

		Bundle argBundle = new Bundle();
		argBundle.putString("category", category);
		// The list fragment receives the category and the show-description preference as its
		// arguments.
		argBundle.putBoolean("pkey_show_desc",
				preferences.getListDescriptionPreference());

		listFrag = new BookmarkListFragment();
		listFrag.setArguments(argBundle);
		manager = this.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.layout1, listFrag);
		transaction.commit();
		// Runs the replace right away instead of on a later pass, so listFrag is attached when
		// onCreate returns.
		manager.executePendingTransactions();

		new AdSetup(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.sendHit(this, "Bookmarks List Two Pane");
	}

	// This is called by the list fragment, when an item from the list is
	// selected
	@Override
	public void onListItemSelected(int position) {
		pagerPosition = position;
		// Passes false because moving the pager to a different page fires onPageSelected, which
		// already sets the highlight, the title and the menu.
		selectListItem(false);
	}

	void selectListItem(boolean highlightListItem) {
		// The pager, its adapter and the page listener are created only on the first call; later
		// calls only move it.
		if (viewPager == null) {
			adapter = new WebViewPagerAdapter(manager);
			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(pagerPosition, true);
			// Keeps two pages on each side of the current one alive in the pager.
			viewPager.setOffscreenPageLimit(2);
			// Set the ACTIVITY action bar title
			getSupportActionBar().setTitle(
					ListItems.items[pagerPosition].title);
		}
		// Runs on every call, including the first, so the pager always ends on pagerPosition.
		viewPager.setCurrentItem(pagerPosition);
		if (highlightListItem) {
			listFrag.setHighlight(pagerPosition);
			listFrag.setSelection(pagerPosition);
		}
	}

	// The menu is inflated in onPrepareOptionsMenu()
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	// Called before the options menu is shown and whenever it is invalidated
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from scratch because its resource depends on the current item's
		// category; inflating without clearing would stack duplicate items.
		menu.clear();
		// With no bookmarks there is no item to index, so no menu is built and the pager is never
		// created.
		if (ListItems.items != null && ListItems.items.length > 0) {

			// A programs category gets the programs menu. Every other type gets the reference menu.
			int categoryType = CategoryHelper.categoryType(this,
					ListItems.items[pagerPosition].cat);
			if (categoryType == CategoryHelper.PROGRAMS) {
				getMenuInflater().inflate(R.menu.programs, menu);
			} else {
				getMenuInflater().inflate(R.menu.reference, menu);
			}

			// Set bookmark stars status
			MenuItem actionBookmark = menu.findItem(R.id.action_bookmark);
			Resources resources = getResources();
			String title;
			int iconRes;
			// A bookmarked item gets the filled star and the "remove" title, so the action shows
			// what a tap will do; an unbookmarked item gets the empty star and "add".
			if (ListItems.items[pagerPosition].isBookmarked == true) {
				title = resources.getString(R.string.bookmark_remove);
				iconRes = R.drawable.ac_star_on;
			} else {
				title = resources.getString(R.string.bookmark_add);
				iconRes = R.drawable.ac_star_off;
			}
			actionBookmark.setTitle(title);
			actionBookmark.setIcon(iconRes);

			// The menu is prepared after onCreate, so on the first pass this call builds the
			// pager; it also highlights pagerPosition in the list and scrolls the list to it.
			selectListItem(true);
		} else {
			Toast.makeText(this, "List is empty", Toast.LENGTH_SHORT).show();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	// Called when an options item is clicked
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;
		// Copy any part of txt to clipboard
		case R.id.action_copy_to_clipboard:
			i = new Intent(this, ActivityCopy.class);
			i.putExtra("position", pagerPosition);
			startActivity(i);
			break;
		// Show problem INFO
		case R.id.action_problem_info:
			showProblemInfo();
			break;
		case R.id.action_bookmark:
			bookmarkPage();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	void bookmarkPage() {

		// The database is opened and closed within this method, around the single write.
		AiutoDatabase adb = new AiutoDatabase(this);
		adb.open();
		String message;
		String id = ListItems.items[pagerPosition].id;
		// The stored bookmark and the item's isBookmarked flag change together, so the star drawn
		// after the menu refresh matches the database.
		if (ListItems.items[pagerPosition].isBookmarked) {
			adb.removeBookmark(id);
			message = getResources().getString(R.string.bookmark_removed);
			ListItems.items[pagerPosition].isBookmarked = false;
		} else {
			adb.addBookmark(ListItems.items[pagerPosition]);
			message = getResources().getString(R.string.bookmark_added);
			ListItems.items[pagerPosition].isBookmarked = true;
		}
		adb.close();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		// Reruns onPrepareOptionsMenu, which swaps the star icon and the title for the new state.
		supportInvalidateOptionsMenu();
	}

	void showProblemInfo() {
		Intent i = new Intent(this, ActivityInfoView.class);
		i.putExtra("position", pagerPosition);
		startActivity(i);
	}

	// PageChangeListener
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe updates the shared index first, because the title, the list and the menu below
		// all read it.
		pagerPosition = position;

		// Change title and highlight in list also
		getSupportActionBar().setTitle(
				ListItems.items[pagerPosition].title);
		listFrag.setHighlight(pagerPosition);
		listFrag.setSelection(pagerPosition);
		// Rebuilds the menu for the new page's category and bookmark state.
		supportInvalidateOptionsMenu();
	}

}
