package aiuto.activity.viewer;

import aiuto.activity.settings.AiutoPreferences;
import aiuto.app.data.AdSetup;
import aiuto.app.data.AnalyticsHelper;
import aiuto.utils.NotifyingRunnable;
import aiuto.utils.RunnableCompleteListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import in.meltetor.aiuto.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Renderer;
import net.htmlparser.jericho.Segment;
import net.htmlparser.jericho.Source;

/* 
 *  This activity shows the program code of the selected page as
 *  plain text so that it can be copied or shared.
 */
public class ActivityCopy extends ActionBarActivity {

	// Views
    EditText editText;
    
    // Background processing
	ProgressDialog progress;
	List<Element> codesAvailable;
	int position = 0; // Index of the page in ListItems.items
	String output;
	
	// Other
    AiutoPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preferences = new AiutoPreferences(this);
		super.onCreate(savedInstanceState);
		// Index into ListItems.items, or 0 when the extra is missing.
		position = getIntent().getIntExtra("position", 0);
		setContentView(R.layout.activity_edit_text);
		
        editText = (EditText) findViewById(R.id.editText);
        editText.setTextSize(preferences.getTextSizePreference());
        
        // Without list data there is no page to read, so the activity closes. The analytics hit
        // below is still sent.
        if(ListItems.items == null) {
        	finish();
        } else {
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setTitle("Copy: " + ListItems.items[position].title);
	        getCodeForEditing();
	        new AdSetup(this);
        }
        // Analytics
		AnalyticsHelper.sendHit(this, "Copy Code Activity");
	}
	
	// Background task to read the page and extract
	// its program code
	private void getCodeForEditing() {
		
		// The dialog stays up until backgroundThreadDone dismisses it on the UI thread.
		progress = ProgressDialog.show(this, "Please wait", "Preparing the program...");
		
		NotifyingRunnable runnable = new NotifyingRunnable() {
			public void doRun() {
				// Do a background task
				InputStream inputStream = null;
				try {
					// Pages are stored as assets at aiuto/<category>/<id>.
					String url = "aiuto/" + ListItems.items[position].cat + "/" + ListItems.items[position].id;
					inputStream = ActivityCopy.this.getAssets().open(url);					
					int size = inputStream.available(); // Read the entire asset into a local byte buffer.					
					final byte[] buffer = new byte[size];
					inputStream.read(buffer);
					inputStream.close();					
					// Convert the buffer into a string.
					String body = new String(buffer);
					
					// Jericho parser (opensource library) to find the code samples on this page
		            Source source = new Source(body);
		            // Read all the "elements" of code samples from the file
		            codesAvailable = source.getAllElementsByClass("programs");
		            // Render the first code sample as plain text
		            if(codesAvailable.size() > 0) {	            	
		            	// The first sample is shown at start, which matches dropdown position 0.
		            	Segment seg = codesAvailable.get(0); 
			            final Renderer renderer = new Renderer(seg);
			            output = renderer.toString();
		            }
				} 
				catch (IOException e) {
					e.printStackTrace();
					// An unreadable page counts as a page without code.
					codesAvailable = new ArrayList<Element>();
				}
			}

		};
		
		RunnableCompleteListener listener = new RunnableCompleteListener() {
			public void notifyOnThreadComplete(Runnable runner) {
				// Work was completed in our sample thread, we now want to run on the UI thread.				
				ActivityCopy.this.runOnUiThread(new Runnable() {
							public void run() {
								// This gets executed on the UI thread so it can safely do
								// graphical updates on the screen and what not.
								backgroundThreadDone();
							}
					});				
			}
		};
		runnable.addListener(listener);		
		(new Thread(runnable)).start();
	}
	
    /**
     * Runs on the UI thread after the worker has set output and codesAvailable. Views must only be
     * touched here, not in doRun.
     */
    private void backgroundThreadDone() {
    	editText.setText(output);
    	
        if(progress != null) {
        	progress.dismiss();
        }
        progress = null;
        
        // Generate action bar menu of options when the page has more than one code sample
		if(codesAvailable.size() > 1) {			
			String[] codeTitles = new String[codesAvailable.size()];
			for(short i = 0; i < codeTitles.length ; i++) {
				Element codeElement = codesAvailable.get(i);
				codeTitles[i] = codeElement.getAttributeValue("data-title");
			}
			
			getSupportActionBar().setNavigationMode( ActionBar.NAVIGATION_MODE_LIST );
			ArrayAdapter<String> navAdapter = new ArrayAdapter<String>(this, 
								R.layout.simple_spinner_item, codeTitles);
			navAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			// The title is cleared because the navigation dropdown takes its place.
			getSupportActionBar().setTitle("");
			getSupportActionBar().setListNavigationCallbacks(navAdapter, 
				new ActionBar.OnNavigationListener() {
					@Override
					public boolean onNavigationItemSelected(int itemPosition, long itemId) {
						showCode(itemPosition);
						return true;
					}
			});
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);			
		}	
		// No code found on this page
		else if(codesAvailable.size() < 1) {
			Toast.makeText(this, "There's no program code on the page you selected.", Toast.LENGTH_SHORT).show();
			finish();
		}
    }	
    
	/*
	 * Renders the selected code sample as plain text in the background. 
	 */
	private void showCode(final int index) {
		
		// Each selection renders on a new worker thread and overwrites output. The dialog is
		// dismissed when the rendering is done.
		progress = ProgressDialog.show(this, "Please wait", "Preparing the program...");
		
		NotifyingRunnable runnable = new NotifyingRunnable() {
			public void doRun() {
				// The dropdown titles were built in codesAvailable order, so the dropdown position
				// is also the sample index.
				Segment seg = codesAvailable.get(index); 
				final Renderer renderer = new Renderer(seg);
				output = renderer.toString();
			}
		};
		
		RunnableCompleteListener listener = new RunnableCompleteListener() {
			public void notifyOnThreadComplete(Runnable runner) {
				// Work was completed in our sample thread, we now want to run on the UI thread.				
				ActivityCopy.this.runOnUiThread(new Runnable() {
							public void run() {
								// This gets executed on the UI thread so it can safely do
								// graphical updates on the screen and what not.
								editText.setText(output);
								
						        if(progress != null) {
						        	progress.dismiss();
						        }
						        progress = null;
							}
					});				
			}
		};
		runnable.addListener(listener);		
		(new Thread(runnable)).start();			
	}

	// Menus
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.copy_codes, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
	        	finish();
	        	break;
		case R.id.action_copy_to_clipboard:
			// Copies whatever is currently in the EditText, including any edits by the user.
			ViewHelper.copyToClipboard(this, editText.getText().toString());
			break;
		case R.id.action_share:
			shareCode();
	    }
		return super.onOptionsItemSelected(item);
	}
	
	private void shareCode() {
		try
		{
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			// Shares output, the last rendered sample. Edits made in the EditText are not
			// included, whereas the clipboard action copies the EditText contents.
			i.putExtra(android.content.Intent.EXTRA_TEXT, output);
			i.putExtra(Intent.EXTRA_SUBJECT, ListItems.items[position].title);
			startActivity(Intent.createChooser(i, "Share using"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
	   super.onStop();
	}		
}
