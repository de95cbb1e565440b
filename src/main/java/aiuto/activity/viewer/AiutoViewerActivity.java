/*
 * Base action-bar activity for the viewer screens, with a helper that opens the feedback screen
 * tagged with the item at a given position in the shared ListItems array.
 */
package aiuto.activity.viewer;

import aiuto.activity.help.ActivityFeedback;

import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;

public class AiutoViewerActivity extends ActionBarActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	protected void startFeedbackActivity(int pagerPosition) {

		Intent intent = new Intent(AiutoViewerActivity.this,
				ActivityFeedback.class);
		if (ListItems.items != null && ListItems.items.length > 0) {

			String refId = ListItems.items[pagerPosition].id;
			String refTitle = ListItems.items[pagerPosition].title;

			// For id "a1" and title "Loops" the referrer reads "[a1] Loops".
			String referrer = "[" + refId + "] " + refTitle;

			intent.putExtra("referrer", referrer);
			intent.putExtra("subject", refTitle);
		}
		startActivity(intent);

	}

}
