package aiuto.activity.viewer;

import aiuto.activity.mainmenu.CategoryHelper;
import aiuto.activity.settings.AiutoPreferences;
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
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import in.meltetor.aiuto.R;

/**
 * Two-pane viewer with a category's item list beside a pager of their pages. The list highlight,
 * pager page, title and menu all follow pagerPosition.
 */
public class ActivityTwoPane extends AiutoViewerActivity implements
		ContentListFragment.OnListItemSelectedListener,
		ViewPager.OnPageChangeListener {

	private final short INFO_REQUEST_CODE = 4637;
	String category;
	AiutoDatabase adb;
	ViewPager viewPager;
	WebViewPagerAdapter adapter;
	ContentListFragment listFrag;
	AiutoPreferences preferences;

	FragmentManager manager;

	int pagerPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		preferences = new AiutoPreferences(this);

		// initialise user preferences - populate with default values if
		// applicable
		preferences.initializeUserPreferences(this);

		// Invoke the activity
		super.onCreate(savedInstanceState);

		Intent startingIntent = getIntent();
		category = startingIntent.getStringExtra("category");
		// The starter may pass a position. If the extra is absent, the field's initial 0 is kept.
		pagerPosition = startingIntent.getIntExtra(ListItems.POSITION,
				pagerPosition);

		setContentView(R.layout.linear_layout_2pane_horizontal);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(
				CategoryHelper.getLongCategoryName(ActivityTwoPane.this,
						category));

		// Log event for Analytics
		AnalyticsHelper.sendHit(ActivityTwoPane.this,
				"Content Two Pane: "
						+ CategoryHelper.getLongCategoryName(
								ActivityTwoPane.this, category));

		// Load the items of this category
		adb = new AiutoDatabase(ActivityTwoPane.this);
		adb.open();
		// ListItems.items is shared static state. The menu, pager and fragments index into it by
		// position, so it must be loaded before the list fragment is added.
		ListItems.items = adb.getDataItems(category, null);
		adb.close();

		Bundle argBundle = new Bundle();
		argBundle.putString("category", category);
		argBundle.putBoolean("pkey_show_desc",
				preferences.getListDescriptionPreference());

		// Marks the list as being in tab view, which turns on smooth scrolling in its
		// setSelection.
		argBundle.putBoolean("pkey_in_tab_veiw", true);

		listFrag = new ContentListFragment();
		listFrag.setArguments(argBundle);

		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.layout1, listFrag);
		transaction.commit();

		// Runs the replace now, so listFrag is attached and has its adapter before
		// onPrepareOptionsMenu calls setHighlight and setSelection on it.
		manager.executePendingTransactions();

		new AdSetup(ActivityTwoPane.this);

	}

	@Override
	public void onStart() {

		super.onStart();

	}

	/**
	 * Called on a list tap. The fragment has already highlighted the row itself, so false is
	 * passed.
	 */
	public void onListItemSelected(int position) {

		pagerPosition = position;

		selectListItem(false);
	}

	/**
	 * The pager and its adapter are built on the first selection, not in onCreate.
	 */
	void selectListItem(boolean highlightListItem) {

		if (viewPager == null) {
			adapter = new WebViewPagerAdapter(manager);
			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(pagerPosition, true);
			getSupportActionBar().setTitle(
					ListItems.items[pagerPosition].title);
		}

		// Runs on every call, so an existing pager also moves to pagerPosition.
		viewPager.setCurrentItem(pagerPosition);

		if (highlightListItem == true) {
			listFrag.setHighlight(pagerPosition);
			listFrag.setSelection(pagerPosition);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		menu.clear();
		// With no items, no menu is inflated and selectListItem is never reached.
		if (ListItems.items != null && ListItems.items.length > 0) {

			int categoryType = CategoryHelper.categoryType(this,
					ListItems.items[pagerPosition].cat);

			// A programs category gets the programs menu. Any other value gets the reference menu.
			if (categoryType == CategoryHelper.PROGRAMS) {
				getMenuInflater().inflate(R.menu.programs, menu);
			} else {

				getMenuInflater().inflate(R.menu.reference, menu);
			}

			MenuItem actionBookmark = menu.findItem(R.id.action_bookmark);

			// Change the menu items based on whether this page has been
			// bookmarked
			String actionBookmarkTitle = null;
			int actionBookmarkIcon = -1;
			Resources resources = getResources();

			if (ListItems.items[pagerPosition].isBookmarked == true) {
				actionBookmarkTitle = resources.getString(R.string.bookmark_remove);
				actionBookmarkIcon = R.drawable.ac_star_on;
			} else {
				actionBookmarkTitle = resources.getString(R.string.bookmark_add);
				actionBookmarkIcon = R.drawable.ac_star_off;
			}

			actionBookmark.setTitle(actionBookmarkTitle);
			actionBookmark.setIcon(actionBookmarkIcon);			

			// Runs on every menu preparation. Because onPageSelected and bookmarkPage invalidate
			// the menu, pager and list are re-synced after each page change or bookmark toggle.
			selectListItem(true);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:

			finish();
			break;

		// ------------ Action bar buttons
		case R.id.action_copy_to_clipboard:

			// Display the activity for copying text to clipboard
			Intent i = new Intent(ActivityTwoPane.this, ActivityCopy.class);
			i.putExtra(ListItems.POSITION, pagerPosition);
			startActivity(i);
			break;
		case R.id.action_feedback:
			startFeedbackActivity(pagerPosition);
			break;
		case R.id.action_problem_info:
			showProblemInfo();
			break;
		case R.id.action_bookmark:
			bookmarkPage();
			break;

		// ----------------------------

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Toggles the bookmark in the database and in the in-memory item, then invalidates the menu so
	 * the star icon and title show the new state.
	 */
	void bookmarkPage() {

		// TODO:
		// Change these methods of getting and removing bookmark to eliminate
		// the need to create and maintain separate instances of AiutoDatabase
		// instance

		AiutoDatabase adb = new AiutoDatabase(this);
		adb.open();

		String id = ListItems.items[pagerPosition].id;

		String message;

		if (ListItems.items[pagerPosition].isBookmarked == true) {
			adb.removeBookmark(id);
			message = getResources().getString(R.string.bookmark_removed);
			ListItems.items[pagerPosition].isBookmarked = false;
		}

		else {
			adb.addBookmark(ListItems.items[pagerPosition]);
			message = getResources().getString(R.string.bookmark_added);
			ListItems.items[pagerPosition].isBookmarked = true;
		}

		adb.close();

		Toast.makeText(ActivityTwoPane.this, message, Toast.LENGTH_SHORT)
				.show();

		supportInvalidateOptionsMenu();

	}

	void showProblemInfo() {
		Intent i = new Intent(this, ActivityInfoView.class);
		i.putExtra(ListItems.POSITION, pagerPosition);
		// The chosen position comes back in onActivityResult under INFO_REQUEST_CODE.
		startActivityForResult(i, INFO_REQUEST_CODE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		/*
		 * This callback method is called when the Info View Activity is
		 * closed. If it returns a different position, the pager is moved to
		 * that item.
		 */

		super.onActivityResult(requestCode, resultCode, data);

		// Activity complete, returning an intent

		if (requestCode == INFO_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					int tempPos = data.getIntExtra(ListItems.POSITION,
							pagerPosition);

					// Moves only to a non-negative position that differs from the current one. A
					// missing extra defaults to the current position, so the pager does not move.
					if (tempPos != pagerPosition && tempPos >= 0) {
						pagerPosition = tempPos;
						viewPager.setCurrentItem(pagerPosition, true);
					}
				}

			}

		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// Updates the title, the list highlight and the options menu for the
	// newly selected page
	@Override
	public void onPageSelected(int position) {

		// Set first, because the title, list highlight and menu rebuild below all read it.
		pagerPosition = position;
		getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);
		getSupportActionBar().setIcon(R.drawable.ic_actionbar);

		listFrag.setHighlight(pagerPosition);
		listFrag.setSelection(pagerPosition);
		supportInvalidateOptionsMenu();

	}

}
