/*
 * Shows a single-pane list of bookmarks through a BookmarkListFragment and, when an item is
 * tapped, opens ActivityContentView at that item's index. The list is reloaded from the database
 * in every onResume. Bookmarks added or removed in the content view therefore show up when the
 * user returns. Up in the action bar finishes the screen.
 */
package aiuto.activity.bookmarks;

import aiuto.activity.settings.AiutoPreferences;
import aiuto.activity.viewer.ActivityContentView;
import aiuto.app.data.AdSetup;
import aiuto.app.data.AnalyticsHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import in.meltetor.aiuto.R;

public class ActivityBookmarks extends ActionBarActivity implements
		BookmarkListFragment.OnListItemSelectedListener {
	FragmentManager					manager;
	FragmentTransaction				transaction;
	BookmarkListFragment			listFrag;
	AiutoPreferences				preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Initialize preferences
		preferences = new AiutoPreferences(this);
		preferences.initializeUserPreferences(this);
		super.onCreate(savedInstanceState);

		Intent startingIntent = getIntent();
		// The category extra is passed to the fragment unchanged; it is null if the launching
		// intent has none.
		String category = startingIntent.getStringExtra("category");

		setContentView(R.layout.linear_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ac_bookmarks_dark);

		Bundle argBundle = new Bundle();
		argBundle.putString("category", category);
		argBundle.putBoolean("pkey_show_desc", preferences.getListDescriptionPreference());
		
		listFrag = new BookmarkListFragment();
		listFrag.setArguments(argBundle);
		manager = this.getSupportFragmentManager();
		this.transaction = this.manager.beginTransaction();
		this.transaction.replace(R.id.linearLayout, listFrag);
		this.transaction.commit();

		new AdSetup(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads all bookmarks into ListItems.items and rebinds the list each time the screen
		// comes back to the front.
		listFrag.updateList();
		AnalyticsHelper.sendHit(this, "Bookmarks List");
	}

	// This is called by the list fragment, when an item from the list is
	// selected
	@Override
	public void onListItemSelected(int position) {
		Intent i = new Intent(this, ActivityContentView.class);
		// The position indexes ListItems.items, which this list has just filled with bookmarks, so
		// the viewer opens the item that was tapped.
		i.putExtra("position", position);
		startActivity(i);
	}

	// Called when an options item is clicked
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
