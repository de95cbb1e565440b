package aiuto.activity.viewer;

import aiuto.adapters.Adapter_TwoItems;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

/**
 * List of the ListItems entries. The host activity must implement OnListItemSelectedListener, and
 * this is checked on attach.
 */
public class ContentListFragment extends ListFragment {

	// defines callback that property activity should implement
	public interface OnListItemSelectedListener {

		/***
		 * Activities implementing this interface conform to the manner in which
		 * this fragment interacts with the activity
		 *
		 **/

		/* Called by ListFragment when a list item is selected */
		public void onListItemSelected(int position);
	}

	/**
	 * Static, so the value from the most recently created fragment's arguments is what every
	 * reader of this field sees.
	 */
	public static boolean showDescriptions = true;
	Adapter_TwoItems adapter;

	private boolean inTabView = false;

	private OnListItemSelectedListener listItemSelectedListener;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		try {
			listItemSelectedListener = (OnListItemSelectedListener) activity;
		} catch (ClassCastException e) {
			// Fails at attach time with a clear message, rather than on the first click.
			throw new ClassCastException(activity.toString()
					+ " must implement OnListItemSelectedListener.");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Keep the fragment instance so that the adapter instance remains
		// the same
		setRetainInstance(true);

		// Receive show-description boolean from the parent activity via a
		// Bundle
		showDescriptions = getArguments().getBoolean("pkey_show_desc");

		inTabView = getArguments().getBoolean("pkey_in_tab_veiw");

		adapter = new Adapter_TwoItems(getActivity(), showDescriptions);
		setListAdapter(adapter);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getListView().setFastScrollEnabled(true);
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
	}

	// The fragment invokes method on its containing activity to deliver events
	// from the list by providing item selection notifications
	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		// The activity is notified before the row is highlighted here.
		listItemSelectedListener.onListItemSelected(position);

		// set the item as highlighted
		setHighlight(position);

	}

	public void setHighlight(int position) {

		adapter.highlightItem(position);
		adapter.notifyDataSetChanged();

	}

	@SuppressLint("NewApi")
	public void setSelection(final int position) {

		setHighlight(position);

		// Posted so the scroll runs after the list's pending layout pass.
		getListView().post(new Runnable() {
			@Override
			public void run() {

				// smooth scrolling is used only in tab view
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && inTabView == true) {

					getListView().smoothScrollToPosition(position);

				} else {

					getListView().setSelection(position);

				}

			}
		});
	}

	protected void notifyDataSetChanged() {

		adapter.notifyDataSetChanged();
	}

}
