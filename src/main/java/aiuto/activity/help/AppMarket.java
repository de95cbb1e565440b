/*
 * Turns a store constant into a URI that opens an app's listing, either in a store app or in a web
 * browser, and launches it with fallbacks. The shared setting Values.PREFER_STORE picks the store
 * for the overloads that take no store argument and for openPreferredMarketApp. Launching tries
 * the store-app URI first, then the browser URI for the same store. When the preferred store is
 * not GOOGLE_PLAY_STORE, it then repeats those two steps for GOOGLE_PLAY_STORE through
 * openDefaultMarketApp and ends in an error toast. A separate helper scans the installed packages
 * for the Play Store.
 */
package aiuto.activity.help;

import aiuto.app.data.Values;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import in.meltetor.aiuto.R;

import java.util.List;

public class AppMarket {
	/**
	 * Store identifiers compared against Values.PREFER_STORE. The link builders treat any other
	 * value the same way as GOOGLE_PLAY_STORE.
	 */
	public static final int GOOGLE_PLAY_STORE = 1;
	public static final int AMAZON_APPSTORE = 2;
	public static final int SAMSUNG_APPS = 3;
	public static final int NOKIA_STORE = 4;
	
	public static String getStoreName() {
		// The initial value covers a PREFER_STORE outside the four constants, so a setting of 0
		// yields the GOOGLE_PLAY_STORE name.
		String stName = "Google Play Store";
		switch (Values.PREFER_STORE) {
		case GOOGLE_PLAY_STORE: stName = "Google Play Store"; break;
		case AMAZON_APPSTORE: stName = "Amazon Appstore"; break;
		case SAMSUNG_APPS: stName = "Samsung Apps"; break;
		case NOKIA_STORE: stName = "Nokia Store"; break;
		}
		return stName;
	}
	
	public static Uri getMarketLinkForApp() {
		return getMarketLinkForApp(Values.PREFER_STORE);
	}
	
	public static Uri getMarketLinkForApp(int storeType) {
		return getMarketLinkForApp(storeType, "in.example.aiuto");
	}
	
	public static Uri getMarketLinkForApp(int storeType, String appId) {
		Uri marketLink = null;
		
		if (storeType == AMAZON_APPSTORE) {
			marketLink = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appId);
		}
		else if (storeType == SAMSUNG_APPS) {
			marketLink = Uri.parse("samsungapps://ProductDetail/" + appId);
		}
		else {
			// GOOGLE_PLAY_STORE, NOKIA_STORE and any unknown value all get the market: scheme
			// details URI, with the app id as its query parameter.
			marketLink = Uri.parse("market://details?id=" + appId);
		}
		
		return marketLink;
	}
	
	public static Uri getMarketLinkForBrowser() {
		return getMarketLinkForBrowser(Values.PREFER_STORE);
	}
	
	public static Uri getMarketLinkForBrowser(int storeType, String appId) {
		Uri marketLink = null;
		
		if (storeType == AMAZON_APPSTORE) {
			marketLink = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appId);
		}
		else if (storeType == SAMSUNG_APPS) {
			// For SAMSUNG_APPS the appId is ignored and a fixed download page is returned.
			marketLink = Uri.parse("http://aiuto-download.example/getAiuto.html");
		}
		else {
			marketLink = Uri.parse("https://play.google.com/store/apps/details?id=" + appId);
		}
		
		return marketLink;
	}
	
	public static Uri getMarketLinkForBrowser(int storeType) {
		return getMarketLinkForBrowser(storeType, "in.example.aiuto");
	}
	
	public static void openPreferredMarketApp(Context context, String packageName) {
		Uri uri = getMarketLinkForApp(Values.PREFER_STORE, packageName);		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException anfe) {
			// The toast only tells the user that the Samsung store app is missing. The browser
			// fallback below still runs for every store.
			if (Values.PREFER_STORE == SAMSUNG_APPS)
				Toast.makeText(context, "Could not find Samsung Apps on your device", Toast.LENGTH_SHORT).show();
			
			uri = getMarketLinkForBrowser(Values.PREFER_STORE, packageName);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException anfe2) {
				// Reaching here means neither URI had a handler. Skipping the default retry for
				// GOOGLE_PLAY_STORE avoids repeating the same two launches.
				if (Values.PREFER_STORE != GOOGLE_PLAY_STORE)
					openDefaultMarketApp(context, packageName);
			}
		}
	}
	
	public static void openPreferredMarketApp(Context context) {
		openPreferredMarketApp(context, "in.example.aiuto");
	}
	
	public static void openDefaultMarketApp(Context context, String packageName) {
		Uri uri = getMarketLinkForApp(GOOGLE_PLAY_STORE, packageName);		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException anfe) {
			uri = getMarketLinkForBrowser(GOOGLE_PLAY_STORE, packageName);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException anfe2) {
				// This is the last step of the chain: nothing could view either URI, so the user
				// only sees a toast.
				Resources resources = context.getResources();
				Toast.makeText(context, resources.getString(R.string.error_no_activity_found), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public static void openDefaultMarketApp(Context context) {
		openDefaultMarketApp(context, "in.example.aiuto");
	}
	
	public static boolean isGooglePlayStoreInstalled(Context context, boolean includeAndroidMarket) {
		boolean hasGooglePlay = false;
		// Matches by package name only, and with includeAndroidMarket the legacy market package
		// name also counts. The loop stops at the first match, and an empty package list returns
		// false.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pi : packages) {
			if (includeAndroidMarket) {
				if (pi.packageName.equals("com.android.market") || pi.packageName.equals("com.android.vending")) {
					hasGooglePlay = true;
					break;
				}
			}
			else {
				if (pi.packageName.equals("com.android.vending")) {
					hasGooglePlay = true;
					break;
				}
			}
		}
		return hasGooglePlay;
	}
}
