/*
 * Shows a query box and a category spinner, and reports a search to the host activity through
 * OnSearchListener. The category names shown in the spinner and the category ids in categoryIds
 * come from CategoryHelper and are matched by position. Pressing the button or changing the
 * spinner selection runs the same length check, and only queries of three or more characters reach
 * the host. An initial category can be preselected through the "category" argument.
 */
package aiuto.activity.search;

import aiuto.activity.mainmenu.CategoryHelper;
import aiuto.activity.settings.AiutoPreferences;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import in.meltetor.aiuto.R;

import java.util.ArrayList;

public class SearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	EditText etSearch;
	Spinner spCategory;
	Button bSearch;
	private OnSearchListener searchListener;
	AiutoPreferences preferences;
	ArrayList<String> categoryIds;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			searchListener = (OnSearchListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSearchListener.");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new AiutoPreferences(getActivity());
		// Loaded once per fragment instance. search() maps a spinner position to an id by indexing
		// this list, so it must line up with the names used for the spinner.
		categoryIds = CategoryHelper.getCategoryIds(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_search, null);
		bSearch = (Button) layout.findViewById(R.id.bSearch);
		bSearch.setOnClickListener(this);
		etSearch = (EditText) layout.findViewById(R.id.etSearch);
		spCategory = (Spinner) layout.findViewById(R.id.spCategory);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				getActivity(), android.R.layout.simple_spinner_item,
				CategoryHelper.getCategoryNames(getActivity()));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCategory.setAdapter(adapter);
		// A missing argument bundle or category leaves the spinner at its default selection,
		// because any exception here is swallowed.
		try {
			String setCat = getArguments().getString("category");
			spCategory.setSelection(categoryIds.indexOf(setCat));
		}
		catch (Exception e){
			
		}
		// The listener is attached after the preselection. From then on each category change
		// reruns the current query under the new category.
		spCategory.setOnItemSelectedListener(this);
		return layout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bSearch:
			search();
			break;
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapter, View v, int position,
			long id) {
		search();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Reads the category id for the spinner position and applies a length rule. An empty query is
	 * only logged. "ab" (length 2) shows a toast. "abc" or longer is passed to the host.
	 */
	private void search() {
		String category = categoryIds.get(spCategory.getSelectedItemPosition());
		String searchQuery = etSearch.getText().toString();
		if(searchQuery.length() < 1) {
			Log.v("DTAG", "Length < 1");
		} else if(searchQuery.length() < 3) {
			Log.v("DTAG", "Length < 3");
			Toast.makeText(getActivity(), "Search string should be a bit longer!",
					Toast.LENGTH_SHORT).show();
		}
		else {
			searchListener.onSearch(category, searchQuery);
		}
	}
	
	public interface OnSearchListener {
		public void onSearch(String category, String queryWord);
	}
}
