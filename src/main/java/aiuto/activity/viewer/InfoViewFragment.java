package aiuto.activity.viewer;

import aiuto.activity.settings.AiutoPreferences;
import aiuto.utils.KEY;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import in.meltetor.aiuto.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Same as ContentViewFragment, but reads the item's info page from the category's info subfolder.
 */
public class InfoViewFragment extends Fragment {

	// Used for getting the current text size and theme
	AiutoPreferences preferences;
	WebView webView;
	// saves the theme that was used at the moment the fragment was created
	int themeFlag;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, so preferences and themeFlag stay as they were at
		// first creation.
		setRetainInstance(true);
		preferences = new AiutoPreferences(getActivity());
		themeFlag = preferences.getThemePreference();
	}

	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		webView = new WebView(getActivity());
		webView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		Bundle args = getArguments();
		if (args != null) {
			int position = args.getInt(ListItems.POSITION, 0);
			loadPageFromList(position);
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultFontSize(preferences.getTextSizePreference());

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
               // Consuming long clicks keeps the WebView's own long-press handling from running.
               return true;
           }
        });		

		// The dark theme uses head_dark, so the page background is set to black to match it.
		if (themeFlag == KEY.THEME_DARK) {
			webView.setBackgroundColor(getResources().getColor(R.color.black));
		}

		return webView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * There is no empty check here. Callers must pass a position that indexes a loaded
	 * ListItems.items.
	 */
	public void loadPageFromList(int position) {

		String category = ListItems.items[position].cat;
		String id = ListItems.items[position].id;

		// used in catch block for direct loading of file
		String pageAddress = "file:///android_asset/aiuto/" + category
				+ "/info/" + id;

		// webView.loadDataWithBaseURL() is used so that local relative links
		// and images resolve correctly; the themed head file is prepended to
		// the page content
		try {
			String baseUrl = "file:///android_asset/aiuto/" + category
					+ "/info/";

			String body = "";
			String head = "";

			InputStream inputStream;
			try {
				inputStream = getActivity().getAssets().open(
						"aiuto/" + category + "/info/" + id);
				int size = inputStream.available();
				byte[] buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				body = new String(buffer);

				inputStream = getActivity().getAssets().open(
						"aiuto/" + category + "/info/head_light");
				if (themeFlag == KEY.THEME_DARK) {
					inputStream.close();
					inputStream = getActivity().getAssets().open(
							"aiuto/" + category + "/info/head_dark");
				}
				size = inputStream.available();
				buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				head = new String(buffer);

			} catch (IOException e) {
				// After a read failure, the parts read so far are still loaded. A failed body read
				// leaves a blank page.
				e.printStackTrace();
			}

			webView.loadDataWithBaseURL(baseUrl, head + body, "text/html",
					"UTF-8", null);
		} catch (Exception e) {
			e.printStackTrace();
			// For any other failure, the info file is loaded directly by URL, without the head.
			webView.loadUrl(pageAddress);
		}

	}

}
