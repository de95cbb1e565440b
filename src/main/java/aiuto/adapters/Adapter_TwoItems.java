/*
 * Fills a list view from the shared static ListItems.items array, one row per slot, showing each
 * item's title and, in two-item mode, its description. Rows are inflated once and then reused
 * through a holder kept in the view's tag. highlightItem records one position, and getView draws
 * that row in bold. The stored index only takes effect when rows are next drawn.
 */
package aiuto.adapters;

import aiuto.activity.viewer.ListItems;
import aiuto.database.DataItem;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.meltetor.aiuto.R;

public class Adapter_TwoItems extends BaseAdapter {
    
    /**
     * Caches a row's two text views so a recycled row does not need findViewById again.
     */
    private class ViewHolder {
        TextView text1;
        TextView text2;
    }
    
    /**
     * When false, only text1 is written and text2 is left as it was.
     */
    boolean showTwoItems = true;
    /**
     * -1 means no row is highlighted, since list positions start at 0.
     */
    int highlightPosition = -1;
    private Context context;
    
    public Adapter_TwoItems(Context contextToSet, boolean doubleItem) {
        context = contextToSet;
        showTwoItems = doubleItem;
    }
    
    /**
     * Any negative value clears the highlight, so highlightItem(-5) stores -1. Values at or past
     * the count are kept as given and match no row.
     */
    public void highlightItem(int i) {
        if(i < 0) {
            highlightPosition = -1;
        }
        
        else {
            highlightPosition = i;
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and given a holder; a recycled row already carries one in
        // its tag.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_two_items, parent, false);
            
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            convertView.setTag(holder);
        }
        
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        SpannableString spanStringTitle;
        SpannableString spanStringDesc;
        int titleLength;
        int descLength;
        
        DataItem dItem;
        
        try {
            dItem = ListItems.items[position];
            
            // A null slot skips all text setting for this row.
            if(dItem != null) {
                // The highlighted row gets spannables with a bold style over their full length.
                // Other rows get plain strings, which also clears bold left on a recycled view.
                if(position == highlightPosition) {
                    
                    spanStringTitle = new SpannableString(dItem.title);
                    spanStringDesc = new SpannableString(dItem.desc);
                    
                    titleLength = spanStringTitle.length();
                    descLength = spanStringDesc.length();
                    
                    spanStringTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, titleLength, 0);
                    spanStringDesc.setSpan(new StyleSpan(Typeface.BOLD), 0, descLength, 0);
                    holder.text1.setText(spanStringTitle);
                    if(showTwoItems) {
                        holder.text2.setText(spanStringDesc);
                    }
                }
                
                else {
                    holder.text1.setText(dItem.title);
                    if(showTwoItems) {
                        holder.text2.setText(dItem.desc);
                    }
                }
            }
        }
        
        catch(Exception e) {
        }
        
        return convertView;
    }
    
    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list shows empty.
        return (ListItems.items == null) ? 0 : ListItems.items.length;
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the DataItem in that slot of the same shared array, which may be null.
        return ListItems.items[position];
    }
    
    @Override
    public long getItemId(int pos) {
        // The position doubles as the row id, so ids follow array order.
        return pos;
    }
    
}
