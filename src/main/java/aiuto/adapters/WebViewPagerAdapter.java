/*
 * Supplies a view pager with one new ContentViewFragment per entry of the shared ListItems.items
 * array. Each page gets its index in its arguments under "position". The count tracks the array
 * length and falls back to 0 when the array is null.
 */
package aiuto.adapters;

import aiuto.activity.viewer.ContentViewFragment;
import aiuto.activity.viewer.ListItems;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class WebViewPagerAdapter extends FragmentStatePagerAdapter {
    public WebViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int position) {
        Fragment viewFrag = new ContentViewFragment();
        Bundle argBundle = new Bundle();
        argBundle.putInt("position", position);
        viewFrag.setArguments(argBundle);
        return viewFrag;
    }
    
    @Override
    public int getCount() {
        int count = 0;
        
        // A null array is caught here, so the pager shows no pages instead of failing.
        try {
            count = ListItems.items.length;
        }
        
        catch(NullPointerException e) {
            e.printStackTrace();
        }
        
        return count;
    }
    
}
