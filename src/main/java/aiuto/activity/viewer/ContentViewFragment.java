/*
 * Shows one ListItems entry in a WebView built in code, taking the item's position from the
 * fragment arguments. The theme read in onCreate decides which head file is prepended and whether
 * the background turns black, so onCreate must run before onCreateView. The page is built from
 * asset files under aiuto/<category>/ and loaded with that folder as its base URL, so relative
 * links resolve there.
 */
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

public class ContentViewFragment extends Fragment {

	// Used for getting the current text size and theme
	AiutoPreferences preferences;
	WebView webView;
	// saves the theme that was used at the moment the fragment was created
	int themeFlag;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
			// A missing position falls back to 0, the first item.
			int position = args.getInt(ListItems.POSITION, 0);
			loadPageFromList(position);
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultFontSize(preferences.getTextSizePreference());

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
               return true;
           }
        });

		// The dark theme is the one that uses the head_dark file, so the page background is set
		// to black to match it.
		if (themeFlag == KEY.THEME_DARK) {
			webView.setBackgroundColor(getResources().getColor(R.color.black));
		}

		return webView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	public void loadPageFromList(int position) {

		// Returns with no page when nothing is loaded; otherwise position must be a valid index,
		// since these lines run outside the try.
		if (ListItems.items == null || ListItems.items.length == 0)
			return;

		String category = ListItems.items[position].cat;
		String id = ListItems.items[position].id;
		String pageAddress = "file:///android_asset/aiuto/" + category + "/"
				+ id;

		try {
			String baseUrl = "file:///android_asset/aiuto/" + category + "/";
			String body = "";
			String head = "";

			InputStream inputStream;
			try {
				inputStream = getActivity().getAssets().open(
						"aiuto/" + category + "/" + id);
				// The buffer is sized from available() and filled by a single read call.
				int size = inputStream.available();
				byte[] buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				// The bytes are decoded with the platform default charset.
				body = new String(buffer);

				// The light head is opened first. The dark head replaces it in the dark theme.
				inputStream = getActivity().getAssets().open(
						"aiuto/" + category + "/head_light");
				if (themeFlag == KEY.THEME_DARK) {
					inputStream.close();
					inputStream = getActivity().getAssets().open(
							"aiuto/" + category + "/head_dark");
				}
				size = inputStream.available();
				buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				head = new String(buffer);

			} catch (IOException e) {
				// If an asset fails to open, the error is only logged and whatever body and head
				// were read so far are still loaded, so a missing head file leaves the page shown
				// without it.
				e.printStackTrace();
			}

			webView.loadDataWithBaseURL(baseUrl, head + body, "text/html",
					"UTF-8", null);
		} catch (Exception e) {
			// Any other exception falls back to loading the page file directly, with no head
			// prepended.
			e.printStackTrace();
			webView.loadUrl(pageAddress);
		}

	}

}
