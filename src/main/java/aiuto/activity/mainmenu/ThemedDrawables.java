/*
 * Resolves each navigation drawer icon attribute through the current theme into a drawable
 * resource id, so the icons follow the light or dark theme.
 */
package aiuto.activity.mainmenu;

import android.content.Context;
import android.content.res.TypedArray;

import in.meltetor.aiuto.R;

public class ThemedDrawables {
	public static int[] getNavigationDrawableIds(Context context) {
		int[] ids = new int[] { R.attr.ac_bookmarks, R.attr.ac_settings, R.attr.ac_help, R.attr.ac_feedback, R.attr.ac_rate,
				R.attr.ac_upgrade, R.attr.ac_exit };
		for (int i = 0; i < ids.length; i++) {
			ids[i] = getStyledDrawableId(context, ids[i]);
		}

		return ids;
	}

	public static int getStyledDrawableId(Context context, int attribute) {
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { attribute });
		// Returns -1 when the theme does not define the attribute.
		int id = a.getResourceId(0, -1);
		a.recycle();
		return id;
	}
}
