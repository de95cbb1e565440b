/*
 * Hosts the settings screen by applying the stored display preferences to this activity, placing a
 * SettingsFragment into the layout container, and returning to MainActivity when the user leaves.
 * Preferences are applied before super.onCreate so the chosen theme is set before any view exists.
 * Fullscreen flags are set again in onResume. The back key and the action bar home button both
 * leave through endSettingsActivity instead of simply finishing. The fragment reports changes back
 * through OnPreferencesChangedListener, which this class implements.
 */
package aiuto.activity.settings;

import aiuto.app.data.AdSetup;
import aiuto.app.data.AnalyticsHelper;

import android.annotation.SuppressLint;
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

import in.meltetor.aiuto.MainActivity;
import in.meltetor.aiuto.R;

public class ActivitySettings extends ActionBarActivity implements SettingsFragment.OnPreferencesChangedListener {
	
	SettingsFragment settingsFrag;
	FragmentManager manager;
	FragmentTransaction transaction;
	AiutoPreferences preferences;
	/**
	 * Starts false for each new instance and becomes true once onPreferenceChanged is called.
	 */
	boolean restartOnExit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The preference object must exist before onResume reads the fullscreen setting.
		// initializeUserPreferences calls setTheme, which only takes effect before setContentView
		// inflates the layout.
		preferences = new AiutoPreferences(this);
		preferences.initializeUserPreferences(this);

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.linear_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ac_settings_dark);

		settingsFrag = new SettingsFragment();
		manager = getSupportFragmentManager();
		// replace swaps out whatever fragment the container already holds, so the container shows
		// one SettingsFragment.
		transaction = manager.beginTransaction();
		transaction.replace(R.id.linearLayout, settingsFrag);
		transaction.commit();
		
		new AdSetup(this); 
	}
	
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.sendHit(this, "Settings Activity");
		// This runs on every return to the foreground, so the immersive state is restored after
		// the activity has been away.
		if(preferences.getFullscreenPreference() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY 	// 4096
					  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 	 	// 1024
					  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 		// 2
					  | View.SYSTEM_UI_FLAG_FULLSCREEN); 			// 4 :: = 5126
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		// Leaving this way starts MainActivity explicitly instead of only popping this activity
		// off the stack.
		endSettingsActivity();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	// The break still reaches super.onOptionsItemSelected, so the base class also sees
	        	// the home item.
	        	endSettingsActivity();
	            break;
	    }
		
	    return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPreferenceChanged() {
		restartOnExit = true;
	}
	
	/**
	 * Closes Settings Activity and returns to Main Activity
	 */
	public void endSettingsActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
		// task instead of stacking a new copy on top of them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("theme_change", true);
		startActivity(intent);
		finish();
	}
	
}
