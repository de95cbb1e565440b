/*
 * Supplies a view pager with one new InfoViewFragment per entry of the shared ListItems.items
 * array. Each page gets its index under the "position" argument key. The page count follows the
 * array length and stays 0 while the array is null.
 */
package aiuto.adapters;

import aiuto.activity.viewer.InfoViewFragment;
import aiuto.activity.viewer.ListItems;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class WebViewInfoPagerAdapter extends FragmentStatePagerAdapter {
    public WebViewInfoPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int position) {
        Fragment infoViewFrag = new InfoViewFragment();
        Bundle argBundle = new Bundle();
        // The key "position" must match the one the fragment reads its arguments with.
        argBundle.putInt("position", position);
        infoViewFrag.setArguments(argBundle);
        return infoViewFrag;
    }
    
    @Override
    public int getCount() {
        int count = 0;
        
        try {
            count = ListItems.items.length;
        }
        
        catch(NullPointerException e) {
            e.printStackTrace();
        }
        
        return count;
    }
    
}
