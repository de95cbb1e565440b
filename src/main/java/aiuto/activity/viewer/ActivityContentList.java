package aiuto.activity.viewer;

import aiuto.activity.mainmenu.CategoryHelper;
import aiuto.activity.search.ActivitySearch;
import aiuto.activity.settings.AiutoPreferences;
import aiuto.app.data.AdSetup;
import aiuto.app.data.AnalyticsHelper;
import aiuto.database.AiutoDatabase;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import in.meltetor.aiuto.R;

public class ActivityContentList extends ActionBarActivity implements ContentListFragment.OnListItemSelectedListener {

	AiutoDatabase adb;
	FragmentManager manager;
	FragmentTransaction transaction;
	ContentListFragment listFrag;
	AiutoPreferences preferences;
	String category = null;
	/**
	 * Tags results from ActivityContentView so onActivityResult only acts on them.
	 */
	private final byte REQUEST_CODE_VIEW_ACTIVITY = 123;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		preferences = new AiutoPreferences(this);
		preferences.initializeUserPreferences(this);
		super.onCreate(savedInstanceState);
		category = getIntent().getStringExtra("category");
		setContentView(R.layout.linear_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // For back button
		// Icon for ActionBar
		getSupportActionBar().setIcon(R.drawable.ic_actionbar);
		// ActionBar title by category
		getSupportActionBar().setTitle(CategoryHelper.getLongCategoryName(this, category));
		// Analytics
		AnalyticsHelper.sendHit(this, "Content List: " + CategoryHelper.getLongCategoryName(this, category));

		// Get data from the database for the requested category
		// IMPORTANT - Open the database as the first step
		adb = new AiutoDatabase(this);
		adb.open();
		// ListItems.items is a shared static array that ActivityContentView, ActivityCopy and
		// ActivityInfoView all index by position, so it must be filled before any of them starts.
		// It is replaced each time this list is created.
		ListItems.items = adb.getDataItems(category, null);
		adb.close();

		Bundle argBundle = new Bundle();
		argBundle.putString("category", category);
		argBundle.putBoolean("pkey_show_desc", preferences.getListDescriptionPreference());
		argBundle.putBoolean("pkey_in_tab_veiw", false);

		listFrag = new ContentListFragment();
		listFrag.setArguments(argBundle);
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		transaction.replace(R.id.linearLayout, listFrag);
		transaction.commit();
		new AdSetup(this);
	}

	// Notify the adapter every time the activity comes back to view mode. Just
	// to keep the bookmarked icon in sync.
	@Override
	public void onStart() {
		super.onStart();
		// The viewer toggles isBookmarked on the shared items, so refreshing when this screen
		// comes back to view keeps the star icons in sync.
		listFrag.notifyDataSetChanged();
	}

	// Interface methods
	@Override
	public void onListItemSelected(int position) {
		Intent i = new Intent(this, ActivityContentView.class);
		i.putExtra("position", position); // send the selected list position
		startActivityForResult(i, REQUEST_CODE_VIEW_ACTIVITY);
	}

	// Moves the list selection to the page that was last shown in the view mode.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == REQUEST_CODE_VIEW_ACTIVITY) && (resultCode == RESULT_OK)) {
			// Defaults to the current selection, so a result without a "selection" extra leaves
			// the list where it is.
			int newSelection = data.getIntExtra("selection", listFrag.getSelectedItemPosition());
			if (newSelection != listFrag.getSelectedItemPosition()) {
				listFrag.setSelection(newSelection);
			}
		}
	}

	// Menus
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lists, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_search:
			Intent i = new Intent(this, ActivitySearch.class);
			i.putExtra("category", category);
			startActivity(i);
			// Finishing here means Back from search does not return to this list.
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onResume() {
		super.onResume();
		// The immersive sticky flag exists only from API 19. The flags are applied on every resume
		// so fullscreen comes back after returning to this screen.
		if (preferences.getFullscreenPreference() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}
}
