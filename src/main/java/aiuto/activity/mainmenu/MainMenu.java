/*
 * Shared constants: the theme-change extra name and the menu item type codes that click handling
 * and category lookup switch on.
 */
package aiuto.activity.mainmenu;

public class MainMenu {

	public static final String DEBUG = "DEBUG";
	// Intent flag extra names
	public static final String FLAG_THEME_CHANGE = "theme_change";
	public static final int TYPE_REFERENCE = 1;
	public static final int TYPE_PROGRAMS = 2;
	public static final int TYPE_BOOKMARKS = 3;
	public static final int TYPE_SETTINGS = 4;
	public static final int TYPE_HELP = 5;
	public static final int TYPE_FEEDBACK = 6;
	public static final int TYPE_REVIEW = 7;
	public static final int TYPE_REMOVE_ADS = 8;
}
