/*
 * Collects feedback: name, email, a subject type from a spinner, a free-text subject and a
 * message, which it hands to Feedback.postFeedback. The result comes back through
 * feedbackResponse. A progress dialog shows while the post runs and is dismissed when the result
 * arrives; success closes the screen, while failure shows a toast and leaves the form as it was.
 * An interstitial ad is loaded in onCreate only when Google Play services is available and the
 * device runs API 10 or later; if it has loaded, it is shown whenever the screen exits through
 * exitActivity.
 */
package aiuto.activity.help;

import aiuto.activity.settings.AiutoPreferences;
import aiuto.app.data.AnalyticsHelper;
import aiuto.app.data.FeedbackSubjectsData;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import in.meltetor.aiuto.R;

import java.util.ArrayList;

public class ActivityFeedback extends ActionBarActivity implements Feedback.PostFeedbackListener {

	EditText etName, etEmail, etSubject, etMessage;
	Spinner spSubject;
	Button bSubmit;
	/**
	 * Sent with the feedback; it is "FeedbackActivity" when the launching intent gives no
	 * referrer.
	 */
	String referrer;
	/**
	 * Stays empty unless a referrer is given; initViews copies it into the subject field, so it
	 * must be set first.
	 */
	String defaultSubject = "";
	ProgressDialog progressDialog;
	ArrayList<FeedbackSubject> subjectList;
	/**
	 * Stays null when the ad is not set up, so each use checks it first.
	 */
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AiutoPreferences preferences = new AiutoPreferences(this);
		preferences.initializeUserPreferences(this);

		super.onCreate(savedInstanceState);

		// Setup interstitial AD
		int playServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		boolean hasAtLeastGinger;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			hasAtLeastGinger = true;
		} else {
			hasAtLeastGinger = false;
		}
		// Both conditions must hold, so on older devices or without Play services no ad is
		// requested.
		if (playServices == ConnectionResult.SUCCESS && hasAtLeastGinger) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}

		Intent startingIntent = getIntent();
		referrer = startingIntent.getStringExtra("referrer");
		if (referrer == null) {
			referrer = "FeedbackActivity";
		} else {
			// A "subject" extra is read only when a referrer was also passed.
			defaultSubject = startingIntent.getStringExtra("subject");
		}

		// Runs after the extras are read because it fills the subject field from defaultSubject.
		initViews();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ac_feedback_dark);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.sendHit(this, "Feedback Activity");
	}

	private void showInterstitial() {
		// Show the ad, if one has been loaded
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void exitActivity() {
		// Just in case something has not been dismissed
		if (progressDialog != null) {
			// The dialog is created in initViews, so this check only guards against a dialog that
			// was never set up.
			progressDialog.dismiss();
		}
		// Shows the ad just before the screen finishes, so the ad covers the exit.
		showInterstitial();
		finish();
	}

	@Override
	public void onBackPressed() {
		exitActivity();
		super.onBackPressed();
	}

	// Load the options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it's present.
		getMenuInflater().inflate(R.menu.feedback, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// Called when an options item is clicked
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			exitActivity();
			break;
		case R.id.action_submit:
			submitAction();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initViews() {
		setContentView(R.layout.activity_feedback);
		progressDialog = new ProgressDialog(this);
		etName = (EditText) findViewById(R.id.etName);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etSubject = (EditText) findViewById(R.id.etSubject);
		etSubject.setText(defaultSubject);
		etMessage = (EditText) findViewById(R.id.etMessage);
		spSubject = (Spinner) findViewById(R.id.spSubject);
		bSubmit = (Button) findViewById(R.id.bSubmit);

		subjectList = FeedbackSubjectsData.getFeedbackSubjects();
		// subList keeps subjectList's order, so spinner position i stands for subjectList.get(i).
		String[] subList = new String[subjectList.size()];
		for (int i = 0; i < subjectList.size(); i++) {
			subList[i] = subjectList.get(i).getSubName();
		}
		ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, subList);
		subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSubject.setAdapter(subjectAdapter);

		bSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitAction();
			}
		});
	}

	private void submitAction() {
		String name = etName.getText().toString();
		String email = etEmail.getText().toString();
		// The spinner index is mapped back to subjectList, and that entry's code, not its display
		// name, is what gets sent.
		String feedbackType = subjectList.get(spSubject.getSelectedItemPosition()).getCode();
		String subject = etSubject.getText().toString();
		String message = etMessage.getText().toString();
		// For example, a 12-character message shows "type at least 8 more characters", and nothing
		// is posted.
		if (message.length() < 20) {
			Toast.makeText(
					this,
					"You need to type at least " + (20 - message.length())
							+ " more characters to submit!", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("Please Wait");
			progressDialog.setMessage("Submitting your feedback...");
			progressDialog.show();
			Feedback feedback = new Feedback(this, referrer, name, email, feedbackType, subject,
					message);
			feedback.postFeedback();
		}
	}

	/** Called back by Feedback with the result of posting **/
	@Override
	public void feedbackResponse(final int responseType, final int responseCode) {
		// The dialog and toasts are run through runOnUiThread, so they happen on the UI thread
		// whichever thread Feedback calls back on.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				String message;

				// Success
				if (responseType == Feedback.SUCCESS) {
					message = "SUCCESS! Thank you for the feedback!";
					Toast.makeText(ActivityFeedback.this, message, Toast.LENGTH_LONG).show();
					// On success the screen exits, which also shows the interstitial if one has
					// loaded.
					exitActivity();
				} else {
					// Error
					switch (responseCode) {
					// Only ERR_VAL_MSG gets its own text; any other error code is reported as a
					// connection failure.
					case Feedback.ERR_VAL_MSG:
						message = "ERROR: You need to type a message first!";
						break;
					default:
						message = "ERROR: Can't connect to the server right now :(";
						break;
					}
					Toast.makeText(ActivityFeedback.this, message, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
