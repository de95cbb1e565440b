package aiuto.activity.mainmenu;

import aiuto.app.data.MainMenuItemData;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lookups over the main menu items by category ID. Each call reloads the list from
 * MainMenuItemData.
 */
public class CategoryHelper {
	// Constant category types.
	public static final int REFERENCE = 0;
	public static final int PROGRAMS = 1;

	/**
	 * Retrieves the category type based on the ID of the category as defined in the main menu
	 * list (<code>REFERENCE</code> or <code>PROGRAMS</code>).
	 * 
	 * @param context
	 *            - Activity context
	 * @param categoryId
	 *            - Category ID defined in
	 *            <code>aiuto.app.data.MainMenuItemData.getMainMenuItems()</code>
	 * @return the category type as <code>REFERENCE</code> or <code>PROGRAMS</code>, or -1 if none matches
	 */
	public static int categoryType(Context context, String categoryId) {
		ArrayList<MainMenuItem> items = MainMenuItemData.getMainMenuItems(context);

		// Look up our current category in the list of main menu items
		for (MainMenuItem item : items) {
			// categoryId must not be null. A matching item of any other type is skipped and the
			// search goes on.
			if (categoryId.equals(item.getId())) {
				if (item.getType() == MainMenu.TYPE_PROGRAMS) {
					return PROGRAMS;
				} else if (item.getType() == MainMenu.TYPE_REFERENCE) {
					return REFERENCE;
				}
			}
		}

		// something bad happened - an invalid category was requested?
		return -1;
	}

	/**
	 * Retrieves the full category name based on the category ID.
	 * 
	 * @param context
	 *            - Activity context
	 * @param categoryId
	 *            - Category ID defined in
	 *            <code>aiuto.app.data.MainMenuItemData.getMainMenuItems()</code>
	 * @return the long form of the category passed in
	 */
	public static String getLongCategoryName(Context context, String categoryId) {
		ArrayList<MainMenuItem> items = MainMenuItemData.getMainMenuItems(context);
		// Stays null when no item has the ID; getShortCategoryName behaves the same way.
		String longCategoryName = null;

		// Look up our current category in the list of main menu items
		for (MainMenuItem item : items) {
			if (categoryId.equals(item.getId())) {
				longCategoryName = item.getTitle();
				break;
			}
		}

		return longCategoryName;
	}

	/**
	 * Retrieves the short category name based on the category ID.
	 * 
	 * @param context
	 *            - Activity context
	 * @param categoryId
	 *            - Category ID defined in
	 *            <code>aiuto.app.data.MainMenuItemData.getMainMenuItems()</code>
	 * @return the short form of the category passed in
	 */
	public static String getShortCategoryName(Context context, String categoryId) {
		ArrayList<MainMenuItem> items = MainMenuItemData.getMainMenuItems(context);
		String shortCategoryName = null;

		// Look up our current category in the list of main menu items
		for (MainMenuItem item : items) {
			if (categoryId.equals(item.getId())) {
				shortCategoryName = item.getAbbr();
				break;
			}
		}

		return shortCategoryName;
	}

	/**
	 * Retrieves list of category names of the main menu items whose type is
	 * <code>MainMenu.TYPE_REFERENCE</code> or <code>MainMenu.TYPE_PROGRAMS</code>.
	 * 
	 * @param context
	 *            - Activity context
	 * @return the list of category names described above
	 */
	public static String[] getCategoryNames(Context context) {
		ArrayList<MainMenuItem> items = MainMenuItemData.getMainMenuItems(context);
		// Filter out the items we don't want or need
		for (int i = 0; i < items.size(); i++) {
			if (!((items.get(i).getType() == MainMenu.TYPE_PROGRAMS) || (items.get(i).getType() == MainMenu.TYPE_REFERENCE))) {
				items.remove(i);
				i--;
			}
		}
		String[] categoryNames = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			categoryNames[i] = items.get(i).getTitle();
		}
		return categoryNames;
	}

	/**
	 * Retrieves list of category IDs of the main menu items whose type is
	 * <code>MainMenu.TYPE_REFERENCE</code> or <code>MainMenu.TYPE_PROGRAMS</code>.
	 * 
	 * @param context
	 *            - Activity context
	 * @return the list of category IDs described above
	 */
	public static ArrayList<String> getCategoryIds(Context context) {
		ArrayList<MainMenuItem> items = MainMenuItemData.getMainMenuItems(context);
		// Filter out the items we don't want or need
		for (int i = 0; i < (items.size()); i++) {
			if (!((items.get(i).getType() == MainMenu.TYPE_PROGRAMS) || (items.get(i).getType() == MainMenu.TYPE_REFERENCE))) {
				items.remove(i);
				i--;
			}
		}
		ArrayList<String> categoryIds = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			categoryIds.add(items.get(i).getId());
		}
		return categoryIds;
	}
}
