/*
 * Wraps a plain ArrayAdapter of titles behind a BaseAdapter so it can serve as a spinner adapter,
 * while keeping the full item list for id lookups. Titles are filtered by item type when the
 * adapter is built. Count, item, id and view calls are delegated to that inner adapter, while
 * indexOf and getCategoryId index into the unfiltered itemList.
 */
package aiuto.activity.search;

import aiuto.activity.mainmenu.MainMenu;
import aiuto.activity.mainmenu.MainMenuItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter over item titles. Only reference and programs items are listed, so spinner
 * positions can differ from positions in itemList.
 */
public class SearchCategoryAdapter extends BaseAdapter {

	ArrayAdapter<String> adapter;
	ArrayList<MainMenuItem> itemList;
	
	public SearchCategoryAdapter(Context context, ArrayList<MainMenuItem> itemList) {
		this.itemList = itemList;
		
		ArrayList<String> list = new ArrayList <String>();
		for(MainMenuItem item: itemList) {
			// only programs and reference items are listed
			if((item.getType() == MainMenu.TYPE_PROGRAMS) || (item.getType() == MainMenu.TYPE_REFERENCE)) {
				list.add(item.getTitle());
			}
		}
		
		// The spinner item layout shows the closed state, and the dropdown layout set next is used
		// for the open list.
		adapter = new ArrayAdapter<String>(context, 
			android.R.layout.simple_spinner_item, 
			android.R.id.text1, 
			list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public String getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}

	public int indexOf(String value) {
		// Returns -1 when no entry matches; otherwise it returns the position of the first match
		// in itemList.
		int index = -1;
		int i = 0;
		for(MainMenuItem item: itemList) {
			if(item.equals(value)) {
				index = i;
				break;
			}
			i++;
		}
		return index;
	}
	
	/**
	 * The position is used directly as an index into the unfiltered itemList.
	 */
	public String getCategoryId(int position) {
		return itemList.get(position).getId();
	}
}
