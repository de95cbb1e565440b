/*
 * Shows the info page for each entry of the shared ListItems.items array in a swipeable pager,
 * starting at the position passed in the launching intent. Each page change stores the new
 * position and returns it as the activity result under "position". If the shared list is null or
 * empty, the activity finishes at once.
 */
package aiuto.activity.viewer;

import aiuto.activity.settings.AiutoPreferences;
import aiuto.adapters.WebViewInfoPagerAdapter;
import aiuto.app.data.AdSetup;
import aiuto.app.data.AnalyticsHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import in.meltetor.aiuto.R;

public class ActivityInfoView extends ActionBarActivity implements ViewPager.OnPageChangeListener {

	WebViewInfoPagerAdapter adapter;
	FragmentManager manager;
	ViewPager viewPager;
	int pagerPosition = 0;
	AiutoPreferences preferences;
	int themeFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preferences = new AiutoPreferences(this);
		preferences.initializeUserPreferences(this);
		super.onCreate(savedInstanceState);
		themeFlag = preferences.getThemePreference();
		setContentView(R.layout.linear_layout_view_pager);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // For back button
		// Analytics
		AnalyticsHelper.sendHit(this, "Info View Activity");
        
		// Guards the title lookup and the pager against a null or empty shared list.
		if(ListItems.items != null && ListItems.items.length > 0) {
			// Get values from the parent activity
			Intent startingIntent = getIntent();
			// Defaults to page 0 when the launcher sends no position.
			pagerPosition = startingIntent.getIntExtra("position", pagerPosition);
			getSupportActionBar().setTitle(ListItems.items[this.pagerPosition].title);
			// Icon for ActionBar
	        getSupportActionBar().setIcon(R.drawable.ic_actionbar);
			
			// Add tab pager
			manager = getSupportFragmentManager();
			adapter = new WebViewInfoPagerAdapter(manager);
			viewPager = (ViewPager)findViewById(R.id.pager);
			viewPager.setAdapter(adapter); 
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(pagerPosition, true);
			// Keeps up to two pages on each side of the current one alive, so short swipes do not
			// rebuild their fragments.
			viewPager.setOffscreenPageLimit(2);
		} else {
			// finish only schedules the close, so the AdSetup call below still runs.
			finish();
		}
		
		new AdSetup(this);
	}
	
	// Menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		pagerPosition = position;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// onCreate sets the plain title, so the "Info: " prefix appears only after the first page
		// change.
		getSupportActionBar().setTitle("Info: " + ListItems.items[position].title);
		// Send the selected page back to the content view
		Intent i = new Intent();
		// ActivityContentView reads this extra and moves its own pager when the value differs from
		// its current page and is not negative.
		i.putExtra("position", pagerPosition);
		setResult(RESULT_OK, i);
	}
}
