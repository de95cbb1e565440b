package aiuto.activity.help;

import aiuto.activity.settings.AiutoPreferences;
import aiuto.app.data.AdSetup;
import aiuto.app.data.AnalyticsHelper;
import aiuto.utils.KEY;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import in.meltetor.aiuto.R;

import java.io.IOException;
import java.io.InputStream;

public class ActivityHelp extends ActionBarActivity {
	
	WebView webView;
	//Preferences
	AiutoPreferences preferences;
	int themeFlag = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		//Initialize preferences
		preferences = new AiutoPreferences(this);
		// Runs before super.onCreate() and setContentView(), so whatever it applies to this
		// activity is in place before the views are built.
		preferences.initializeUserPreferences(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		// Must be read before loadHelpPage(). THEME_DARK picks the dark head file, anything else
		// the light one.
		themeFlag = preferences.getThemePreference();
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultFontSize(preferences.getTextSizePreference());
		loadHelpPage();
		
		//Set the ACTIVITY action bar title
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = pInfo.versionName;
			String appName = getResources().getString(R.string.app_name);
			// The title is the app name, the version name and "Free", separated by spaces. If the
			// lookup fails, the title is left unchanged.
			getSupportActionBar().setTitle(appName + " " + versionName + " Free");
		} catch (Exception e) { }
		//Set the home back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ac_help_dark);
		
		new AdSetup(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.sendHit(this, "Help Activity");
	}
	
	// Load the options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it's present.
		getMenuInflater().inflate(R.menu.help, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	// Called when an options item is clicked
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		//Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;
		case R.id.action_feedback:
			Intent intent = new Intent(this, ActivityFeedback.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	void loadHelpPage() {
		try {
			// Relative links and images in the help HTML resolve against the assets folder aiuto/.
			String baseUrl = "file:///android_asset/aiuto/";
			
			String body = "", head = "";
			
			try {
				InputStream is = getAssets().open("aiuto/aiuto");
				// Assumes available() gives the whole asset length and one read() fills the
				// buffer.
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				// Decoded with the platform default charset, which is UTF-8 on Android and matches
				// the encoding passed to loadDataWithBaseURL.
				body = new String(buffer);
				
				//Load head from light or dark theme file
				is = getAssets().open(themeFlag == KEY.THEME_DARK ? "aiuto/dark" : "aiuto/light");
				buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				head = new String(buffer);
				
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The head goes first. If a read failed, that part stays "" and the rest still loads.
			webView.loadDataWithBaseURL(baseUrl, head + body, "text/html", "UTF-8", null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
