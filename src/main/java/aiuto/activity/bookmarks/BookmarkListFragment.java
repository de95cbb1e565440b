/*
 * Lists the bookmarked items. The fragment loads every bookmark from AiutoDatabase into the shared
 * static ListItems.items array, then shows the array through an Adapter_TwoItems built after the
 * array is filled. Taps are passed by position to the host activity, which must implement
 * OnListItemSelectedListener. Hosts call setHighlight and setSelection to mirror their own current
 * position back into the list. updateList repeats the load and binds a new adapter.
 */
package aiuto.activity.bookmarks;

import aiuto.activity.viewer.ListItems;
import aiuto.adapters.Adapter_TwoItems;
import aiuto.database.AiutoDatabase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

public class BookmarkListFragment extends ListFragment {

	Adapter_TwoItems adapter;
	AiutoDatabase aDb;

	// Container Activity must implement this interface
	public interface OnListItemSelectedListener {
		public void onListItemSelected(int position);
	}

	private OnListItemSelectedListener listItemSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails here at attach time, with a
			// message naming the activity, rather than later on the first tap.
			listItemSelectedListener = (OnListItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnListItemSelectedListener.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get database
		aDb = new AiutoDatabase(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getListView().setFastScrollEnabled(true);
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		aDb.open();
		ListItems.items = null;
		// The array must be filled before the adapter below is built; the adapter is given only
		// the activity and a flag, not the data.
		ListItems.items = aDb.getAllBookmarked();
		aDb.close();

		adapter = new Adapter_TwoItems(getActivity(), true);
		setListAdapter(adapter);
	}

	public void updateList() {
		aDb.open();
		ListItems.items = null;
		ListItems.items = aDb.getAllBookmarked();
		aDb.close();

		// A new adapter is built and bound because ListItems.items now refers to a new array.
		adapter = new Adapter_TwoItems(getActivity(), true);
		setListAdapter(adapter);
		adapter.notifyDataSetChanged();

		// An empty result still binds an empty adapter and then shows a toast.
		if (ListItems.items.length < 1) {
			Toast.makeText(getActivity(), "List empty", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// send the event and position to the host activity
		listItemSelectedListener.onListItemSelected(position);
	}

	public void setHighlight(int position) {
		adapter.highlightItem(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	@SuppressLint("NewApi")
	public void setSelection(int position) {
		// Scrolls smoothly on API 8 and later, and jumps straight to the row on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			getListView().smoothScrollToPosition(position);
		} else {
			getListView().setSelection(position);
		}
	}

}
