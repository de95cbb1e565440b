/*
 * Drives in-app prompts that send users to this app's store listing, using AppMarket to launch the
 * store and AiutoPreferences to persist a use count. increaseUseCount counts uses up to
 * USE_COUNT_THRESHOLD and then shows a review dialog. The dialog's buttons either retire the
 * prompt or restart the count.
 */
package aiuto.activity.help;

import aiuto.activity.settings.AiutoPreferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import in.meltetor.aiuto.R;

public class MarketHelper {
	public static final String THIS_PACKAGE = "in.example.aiuto";
	/**
	 * Number of counted uses before the review dialog appears. Any stored count above it marks the
	 * prompt as finished.
	 */
	final int USE_COUNT_THRESHOLD = 3;
	AiutoPreferences preferences;
	Context context;
	
	public MarketHelper(Context context) {
		this.context = context;
		this.preferences = new AiutoPreferences(context);
	}
	
	public void rateAndReview() {
		AppMarket.openPreferredMarketApp(context, THIS_PACKAGE);
	}
	
	public void showUpgradeDialog() {
		Resources resources = context.getResources();
		
		String dTitle = resources.getString(R.string.remove_ads);
		String dMessage = resources.getString(R.string.get_adfree);
		String posButt = resources.getString(R.string.show_me);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(dTitle);
		dialog.setMessage(dMessage);
		
		dialog.setPositiveButton(posButt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the listing of a separate package, whose id is this app's id with .pro
				// appended.
				AppMarket.openPreferredMarketApp(context, THIS_PACKAGE + ".pro");
				dialog.dismiss();
			}	
		});
		
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * Calls with a stored count of 0, 1 and 2 raise it to 1, 2 and 3. The next call sees exactly 3
	 * and shows the dialog without changing the count, so the dialog reappears on every later call
	 * until a button is chosen. Counts above the threshold are left alone.
	 */
	public void increaseUseCount() {
		int count = preferences.getUseCount();
		if (count == USE_COUNT_THRESHOLD) {
			askForReview();
		}
		else if (count < USE_COUNT_THRESHOLD) {
			count++;
			preferences.setUsageCount(count);
		}
	}
	
	private void askForReview() {
		Resources resources = context.getResources();
		
		String appName = resources.getString(R.string.app_name);
		String marketName = AppMarket.getStoreName();
		
		String dTitle = resources.getString(R.string.market_title);
		String dMessage = resources.getString(R.string.market_message);
		
		// Each string gets only its own placeholder replaced: the app name in the title and the
		// store name in the message.
		dTitle = dTitle.replace("#APPNAME#", appName);
		dMessage = dMessage.replace("#MARKETNAME#", marketName);
		
		String posButt = resources.getString(R.string.market_yes);
		final String negButt = resources.getString(R.string.market_no);
		String neuButt = resources.getString(R.string.market_later);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(dTitle);
		dialog.setMessage(dMessage);
		
		// A count above the threshold means the review prompt is never shown again
		dialog.setPositiveButton(posButt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppMarket.openPreferredMarketApp(context);
				preferences.setUsageCount(USE_COUNT_THRESHOLD + 1);
				dialog.dismiss();
			}
		});
		
		dialog.setNeutralButton(neuButt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Restarting at 0 means three more counted uses before the dialog returns.
				preferences.setUsageCount(0);
				dialog.dismiss();
			}
		});
		
		dialog.setNegativeButton(negButt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				preferences.setUsageCount(USE_COUNT_THRESHOLD + 1);
				dialog.dismiss();
			}
		});
		
		// The dialog is not cancelable, so it closes only through one of the three buttons, and
		// each of them writes a new count.
		dialog.setCancelable(false);
		dialog.show();
	}
}
