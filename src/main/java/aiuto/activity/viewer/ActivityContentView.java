package aiuto.activity.viewer;

import aiuto.activity.mainmenu.CategoryHelper;
import aiuto.activity.settings.AiutoPreferences;
import aiuto.adapters.WebViewPagerAdapter;
import aiuto.app.data.AdSetup;
import aiuto.app.data.AnalyticsHelper;
import aiuto.database.BookmarkDatabase;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import in.meltetor.aiuto.R;

/*
 * This activity's main job is to show the selected section's content
 * inside a ViewPager where the user can swipe left/right to view 
 * more pages inside a category. 
 */
public class ActivityContentView extends AiutoViewerActivity 
						implements ViewPager.OnPageChangeListener {
	
	WebViewPagerAdapter adapter;
	FragmentManager manager;
	ViewPager viewPager;
	int pagerPosition = 0;
	/**
	 * Tags results from ActivityInfoView so onActivityResult can tell them apart.
	 */
	private final short INFO_REQUEST_CODE = 4636;
	AiutoPreferences preferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		preferences = new AiutoPreferences(this);
		preferences.initializeUserPreferences(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linear_layout_view_pager);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // For back button
		// Icon for ActionBar
        getSupportActionBar().setIcon(R.drawable.ic_actionbar);
        
		// With no list data there is nothing to page through. RESULT_CANCELED makes the list keep
		// its current selection.
		if(ListItems.items != null && ListItems.items.length > 0) {
			// Get values from the parent activity
			Intent startingIntent = getIntent();
			// The caller must pass an index within ListItems.items, because the title lookup below
			// indexes the array directly.
			pagerPosition = startingIntent.getIntExtra("position", pagerPosition);
			getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);	
			
			// Add tab pager
			manager = getSupportFragmentManager();
			adapter = new WebViewPagerAdapter(manager);
			viewPager = (ViewPager)findViewById(R.id.pager);
			viewPager.setAdapter(adapter); 
			viewPager.setOnPageChangeListener(this);
			// Called after setAdapter so the pager has pages to move to.
			viewPager.setCurrentItem(pagerPosition, true);
			// Keeps two pages on each side of the current one alive while swiping.
			viewPager.setOffscreenPageLimit(2);
		}
		else {
			setResult(RESULT_CANCELED);
			finish();
		}
		new AdSetup(this);
		AnalyticsHelper.sendHit(this, "Content View Activity");
	}
	
	// Menu
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		// Runs again after every supportInvalidateOptionsMenu call. Clearing and inflating again
		// swaps between the programs menu and the reference menu as the user moves across pages.
		if(CategoryHelper.categoryType(this, ListItems.items[pagerPosition].cat) == CategoryHelper.PROGRAMS) {
			getMenuInflater().inflate(R.menu.programs, menu);
		} else {
			getMenuInflater().inflate(R.menu.reference, menu);
		}
		
		// Set initial menu items' title and icon based on bookmarks
		MenuItem actionBookmark = menu.findItem(R.id.action_bookmark);
		Resources resources = getResources();
		String title;
		int iconRes;
		
		// The star reflects the in-memory flag rather than the bookmark database, so bookmarkPage
		// must keep both in step.
		if(ListItems.items[pagerPosition].isBookmarked) {
			title = resources.getString(R.string.bookmark_remove);
			iconRes = R.drawable.ac_star_on;
		} else {
			title = resources.getString(R.string.bookmark_add);
			iconRes = R.drawable.ac_star_off;			
		}
		
		actionBookmark.setTitle(title);
		actionBookmark.setIcon(iconRes);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_feedback:
			startFeedbackActivity(pagerPosition);
			break;
		case R.id.action_problem_info:
			showProblemInfo();
			break;
		case R.id.action_copy_to_clipboard:
			Intent i = new Intent(this, ActivityCopy.class);
			i.putExtra("position", pagerPosition);
			startActivity(i);
			break;
			
		case R.id.action_bookmark:
			bookmarkPage();
			break;			
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Toggles the bookmark in the database and in the shared item. The in-memory flag is what the
	 * list and this menu read. The menu is invalidated afterwards so the star is redrawn.
	 */
	void bookmarkPage() {
		BookmarkDatabase bDb;
		// Open bookmark db
		bDb  = new BookmarkDatabase(this);
		bDb.open();
		
		String id = ListItems.items[pagerPosition].id;
		
		// Toggle the bookmark state of the current page
		String message;
		if(ListItems.items[pagerPosition].isBookmarked) {
			bDb.removeBookmark(id);
			message = getResources().getString(R.string.bookmark_removed);
			ListItems.items[pagerPosition].isBookmarked = false;			
		} else {
			bDb.addBookmark(ListItems.items[pagerPosition]);
			message = getResources().getString(R.string.bookmark_added);
			ListItems.items[pagerPosition].isBookmarked = true;			
		}
		
		bDb.close();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show(); 
		supportInvalidateOptionsMenu();
	}
	
	void showProblemInfo() {
		Intent i = new Intent(this, ActivityInfoView.class);
		i.putExtra("position", pagerPosition);
		startActivityForResult(i, INFO_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		
		// ActivityInfoView returns the page the user last swiped to. Negative positions are
		// ignored.
		if( (reqCode == INFO_REQUEST_CODE) && ( resCode ==  RESULT_OK ) && (data != null) ) {
			int tempPos = data.getIntExtra("position", pagerPosition);
			if((tempPos != pagerPosition) && (tempPos >= 0)) {
				// User selected another page in the info view mode
				pagerPosition = tempPos;
				// Moving the pager fires onPageSelected, which updates the title, the menu and the
				// result sent back to the list.
				viewPager.setCurrentItem(pagerPosition, true);
			}
		}
	}
	
	// Interface methods
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// All menu actions use pagerPosition, so it must follow every page change, including
		// swipes.
		pagerPosition = position;
		getSupportActionBar().setTitle(ListItems.items[position].title);
		supportInvalidateOptionsMenu();
		
		// Send position of the current page back to the parent list activity
		// so it can move its selection to this page.
		setResult(RESULT_OK, new Intent().putExtra("selection", position));
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onResume() {
		super.onResume();
		if(preferences.getFullscreenPreference() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}
}
