/*
 * Decides whether the tab layout fits by converting the default display's pixel size to
 * density-independent units and comparing it with fixed minimums.
 */
package aiuto.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayInfo {
	
	//UNIVERSAL DP SIZES
	static final float MIN_DP_WIDTH = 600;
	static final float MIN_DP_HEIGHT = 0;
	
	
	@SuppressWarnings("deprecation")
	public static boolean canUseTabLayout(Context context)
	{
		boolean retval = true;
		
		WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		//getMetrics is deprecated but can still be used for older devices
		DisplayMetrics metrics = new DisplayMetrics();  
		d.getMetrics(metrics);
		
		// Example: 1200 px at density 2.0 gives 600 dp, which passes because only values below the
		// minimum fail.
		float dpHeight = metrics.heightPixels / metrics.density;
		float dpWidth = metrics.widthPixels / metrics.density;
		
		// With a minimum of 0 this check cannot fail for a real screen.
		if(dpHeight < MIN_DP_HEIGHT) retval = false;
		if(dpWidth < MIN_DP_WIDTH) retval = false;
		
		return retval;
	}

	
}
