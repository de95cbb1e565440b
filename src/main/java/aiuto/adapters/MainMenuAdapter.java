/*
 * Binds MainMenuItem objects to icon-and-title rows, inflating a new row only when the list offers
 * none to reuse.
 */
package aiuto.adapters;

import aiuto.activity.mainmenu.MainMenuItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.meltetor.aiuto.R;

import java.util.ArrayList;

/**
 * Main menu rows, an icon and a title each, in the order of the list it is given.
 */
public class MainMenuAdapter extends ArrayAdapter<MainMenuItem> {

	public MainMenuAdapter(Context context, ArrayList<MainMenuItem> items) {
		super(context, R.layout.icon_title_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows the previous item, so both views are set again on every call
		// and nothing stale stays; a null icon just clears the image view.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.icon_title_item, parent, false);
		}
		MainMenuItem item = getItem(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(item.getIcon());
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		return convertView;
	}
}
