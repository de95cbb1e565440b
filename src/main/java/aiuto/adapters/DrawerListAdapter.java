/*
 * Shows navigation drawer rows. The inherited ArrayAdapter puts titles[i] into the row's title
 * view, and getView then sets icons[i] on that same row, so icons must be at least as long as
 * titles.
 */
package aiuto.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import in.meltetor.aiuto.R;

/**
 * Navigation drawer rows: titles[i] with the drawable icons[i].
 */
public class DrawerListAdapter extends ArrayAdapter<String> {
	private final int[] icons;

	public DrawerListAdapter(Context context, int[] icons, String[] titles) {
		super(context, R.layout.icon_title_item, R.id.title, titles);
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(icons[position]);
		return row;
	}
}
