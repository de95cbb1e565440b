/*
 * Shows search results in a list and tells the host activity which row was tapped. Results live in
 * the shared static ListItems.items array, which this fragment resets to an empty array or refills
 * from AiutoDatabase.search. Each reset or refill is followed by building and setting a new
 * adapter. The host uses setHighlight and setSelection to keep the list in step with its pager.
 */
package aiuto.activity.search;

import aiuto.activity.viewer.ListItems;
import aiuto.adapters.Adapter_TwoItems;
import aiuto.database.AiutoDatabase;
import aiuto.database.DataItem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

public class SearchResultFragment extends ListFragment {
	
	private OnListItemSelectedListener listItemSelectedListener;
	AiutoDatabase aDb;
	Adapter_TwoItems adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement OnListItemSelectedListener, or attaching fails with a
			// descriptive ClassCastException.
			listItemSelectedListener = (OnListItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnListItemSelectedListener.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aDb = new AiutoDatabase(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setFastScrollEnabled(true);
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// The shared result array is cleared once the list view exists, so stale results from an
		// earlier search are not shown.
		setEmptyAdapter();
	}
	
	public void setEmptyAdapter() {
		// ListItems.items is reset before the adapter is rebuilt. The host's menu and pager read
		// that same array, so they see zero results after this call.
		ListItems.items = new DataItem[0];
		adapter = new Adapter_TwoItems(getActivity(), true);
		setListAdapter(adapter);
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		listItemSelectedListener.onListItemSelected(position);
	}

	public void fetchResults(String category, String query) {
		// The database is opened only for the duration of the search and closed again before the
		// list is rebuilt.
		aDb.open();
		ListItems.items = aDb.search(category, query);
		aDb.close();
		adapter = new Adapter_TwoItems(getActivity(), true);
		setListAdapter(adapter);
	}
	
	public void setHighlight(int position) {
		// Marks the row and then notifies the adapter so the change is redrawn.
		adapter.highlightItem(position);
		adapter.notifyDataSetChanged();
	}
	
	protected void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	public void setSelection(int position) {
		// smoothScrollToPosition exists only from Froyo on; older versions jump straight to the
		// row.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			getListView().smoothScrollToPosition(position);
		}
		else {
			getListView().setSelection(position);
		}
	}
	
	public interface OnListItemSelectedListener {
		public void onListItemSelected(int position);
	}
}
