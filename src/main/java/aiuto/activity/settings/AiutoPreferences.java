/*
 * Wraps the app's default SharedPreferences with typed getters and setters, each setter committing
 * at once through a single shared editor. initializeUserPreferences reads the stored fullscreen,
 * orientation, theme and backlight values and applies them to an activity's window. Because it
 * calls setTheme, callers need to run it before the activity builds its content view. The two-pane
 * flag is derived from the orientation choice and the display, and getInstallId creates and stores
 * an id the first time it is asked for.
 */
package aiuto.activity.settings;

import aiuto.utils.DisplayInfo;
import aiuto.utils.KEY;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;

import in.meltetor.aiuto.R;

import java.security.SecureRandom;

public class AiutoPreferences {
	
	SharedPreferences preferences;	
	/**
	 * One editor is shared by every setter. Each put is followed by commit, which writes the
	 * change synchronously before the setter returns.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Kept only for the display check in getTwoPaneLayoutPreference.
	 */
	Context context;
	
	public AiutoPreferences(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();
		this.context = context;		
	}
	
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.KITKAT)
	public void initializeUserPreferences(ActionBarActivity activity) {
		// Passing false selects the theme variants without a navigation drawer.
		initializeUserPreferences(activity, false);
	}
	
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.KITKAT)
	public void initializeUserPreferences(ActionBarActivity activity, boolean navDrawer) {
		boolean useFullScreen = this.getFullscreenPreference();
		if(useFullScreen) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY 		// 4096
										  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 	 	// 1024
										  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 		// 2
										  | View.SYSTEM_UI_FLAG_FULLSCREEN); 			// 4 :: = 5126 
			} else
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		int orientation = getOrientationPreference();
		
		// Values are spinner positions from SettingsFragment. Auto is landscape only when two panes
		// apply, phone portrait is portrait, and phone landscape and tablet are landscape. Phone
		// auto rotate and any other value leave the orientation unrequested.
		switch (orientation) {
		case KEY.ORIENTATION_AUTO:
			if(getTwoPaneLayoutPreference())
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
			
		case KEY.ORIENTATION_PHONE_PORTRAIT:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			break;
			
		case KEY.ORIENTATION_PHONE_LANDSCAPE:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
			
		case KEY.ORIENTATION_TABLET:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
			
		default:
			break;
		}
		
		int theme = getPreferredThemeId(navDrawer);
		// The theme is chosen from the stored value and the navDrawer flag. For example, a stored
		// THEME_LIGHT with navDrawer true gives Theme_Light_NavigationDrawer.
		activity.setTheme(theme);
		
		// Status bar color for Theme.Dark in version 5.0 +
		if( (theme == R.style.Theme_Dark || theme == R.style.Theme_Dark_NavigationDrawer) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor exists from API 21, which is why the version check is part of the
			// condition.
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.app_secondary));
		}
		
		if(getBacklightOnPreference())
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
	}
	
	public void setLastSelectedCategory(int index) {
		editor.putInt("pkey_last_cat", index);
		editor.commit();
	}
	
	public int getLastSelectedCategory() {		
		// Returns category index 0 when nothing has been stored.
		return preferences.getInt("pkey_last_cat", 0);
	}
	
	public void setLastXmlDbVersion(int ver) {
		editor.putInt("pk_last_xmldb", ver);
		editor.commit();
	}
	
	public int getLastXmlDbVersion() {		
		// The default of -1 keeps the unset case distinct from any stored version, including 0.
		return preferences.getInt("pk_last_xmldb", -1);
	}
	
	/**
	 * 
	 * @param theme KEY.THEME_LIGHT = light, otherwise dark
	 */
	public void setThemePreference(int theme) {
		editor.putInt("pkey_theme", theme);
		editor.commit();
	}
	
	public int getThemePreference() {
		// A fresh install uses the light theme.
		return preferences.getInt("pkey_theme", KEY.THEME_LIGHT);
	}
	
	/**
	 * Returns the theme id as chosen by user, with or without navigation drawer.
	 */
	public int getPreferredThemeId(boolean navDrawer) {
		int preferredTheme = getThemePreference();
		// Any value other than THEME_LIGHT selects a dark theme.
		return (preferredTheme == KEY.THEME_LIGHT ? 
					(navDrawer ? R.style.Theme_Light_NavigationDrawer : R.style.Theme_Light) : 
					(navDrawer ? R.style.Theme_Dark_NavigationDrawer : R.style.Theme_Dark) );
	}
	
	public void setFullscreenPreference(boolean useFullscreen) {
		// The setter and the getter must share this exact key string, because stored values are
		// found only under it.
		editor.putBoolean("pkey_fulscreen", useFullscreen);
		editor.commit();
	}
	
	public boolean getFullscreenPreference() {
		return preferences.getBoolean("pkey_fulscreen", false);
	}
	
	public void setOrientationPreference(int orientation) {
		editor.putInt("pkey_orientation", orientation);
		editor.commit();
	}
	
	public int getOrientationPreference() {
		// Defaults to Auto, which getTwoPaneLayoutPreference and initializeUserPreferences treat
		// specially.
		return preferences.getInt("pkey_orientation", KEY.ORIENTATION_AUTO);
	}
	
	public void setTwoPaneLayoutPreference(boolean twoPanesEnabled) {
		editor.putBoolean("pkey_use_two_panes", twoPanesEnabled);
		editor.commit();
	}
	
	/**
	 * 
	 * @return True if orientation is Tablet, or if orientation is Auto, the tab layout can be used and two panes layout is set
	 */
	public boolean getTwoPaneLayoutPreference() {
		int orientation = getOrientationPreference();
		// Tablet orientation always forces two panes. The stored flag, which defaults to true, is
		// consulted only for Auto orientation on displays that can use the tab layout.
		return orientation == KEY.ORIENTATION_TABLET || ( orientation == KEY.ORIENTATION_AUTO && DisplayInfo.canUseTabLayout(context) && preferences.getBoolean("pkey_use_two_panes", true) );
	}
	
	public void setListDescriptionPreference(boolean showListDesc) {
		editor.putBoolean("pkey_show_desc", showListDesc);
		editor.commit();
	}
	
	public boolean getListDescriptionPreference() {
		return preferences.getBoolean("pkey_show_desc", true);
	}
	
	public int getTextSizePreference() {
		// Defaults to 17 when nothing has been stored, the same size the fragment's reset action
		// restores.
		return preferences.getInt("pkey_text_size", 17);
	}
	
	public void setTextSizePreference(int textSize) {
		editor.putInt("pkey_text_size", textSize);
		editor.commit();
	}
	
	public void setBacklightOnPreference(boolean backlightOn) {
		editor.putBoolean("pkey_backlight", backlightOn);
		editor.commit();
	}
	
	public boolean getBacklightOnPreference() {
		return preferences.getBoolean("pkey_backlight", true);
	}
	
	public void setUsageCount(int number) {
		// Written here and read by getUseCount under the same key.
		editor.putInt("pkey_use_count", number);
		editor.commit();
	}
	
	public int getUseCount() {
		return preferences.getInt("pkey_use_count", 0);
	}
	
	@SuppressLint("TrulyRandom")
	public String getInstallId() {
		// The id is created lazily. After the first commit, every later call returns the same
		// stored string.
		String installId = preferences.getString("pkey_install_id", null);
		if(installId == null) {
			int randNum = (new SecureRandom()).nextInt(100);
			long time = System.currentTimeMillis();
			// The id joins a random number from 0 to 99 with the current time in milliseconds. For
			// example, 42 at time 1000 gives "42_1000".
			installId = randNum + "_" + time;
			editor.putString("pkey_install_id", installId);
			editor.commit();
		}
		
		return installId;
	}
	
}
