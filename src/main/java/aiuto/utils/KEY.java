/*
 * Shared constants for text size bounds, orientation modes, theme values and the key strings used
 * with SharedPreferences.
 */
package aiuto.utils;

public class KEY 
{
	/**
	 * Font Sizes
	 */
	public static final int MAX_TEXT_SIZE = 36;
	public static final int MIN_TEXT_SIZE = 14;
	
	/**
	 * Orientation modes are the consecutive integers 0 to 4, so a new mode needs an unused value.
	 */
	public static final int ORIENTATION_AUTO = 0;
	public static final int ORIENTATION_PHONE_AUTO = 1;
	public static final int ORIENTATION_PHONE_PORTRAIT = 2;
	public static final int ORIENTATION_PHONE_LANDSCAPE = 3;
	public static final int ORIENTATION_TABLET = 4;
	
	
	/**
	 * SharedPreferences Datasets Keys
	 */
	
	public static final String USE_TWO_PANES = "pkey_use_two_panes";
	
	public static final String SHOW_DESCRIPTIONS = "pkey_show_desc";
	
	public static final String TEXT_SIZE 	= "pkey_text_size";
	
	public static final String BACKLIGHT = "pkey_backlight";
	
	public static final String LAST_XML_DB_VERSION = "pk_last_xmldb";
	
	public static final String FULLSCREEN = "pkey_fulscreen";
	
	public static final String ORIENTATION_PREFERENCE = "pkey_orientation";
	
	/**
	 * This key string is the same as TEXT_SIZE, so both names refer to one stored preference.
	 */
	public static final String PREFERRED_TEXT_SIZE = "pkey_text_size";
	
	public static final String INSTALL_ID = "pkey_install_id";	
	
	public static final String LAST_CATEGORY = "pkey_last_cat";
	
	public static final String THEME = "pkey_theme";
	public static final int THEME_LIGHT = 0;
	public static final int THEME_DARK = 1;
	
	public static final String THEME_CHANGE = "theme_change";
	
	public static final String IN_TAB_VIEW = "pkey_in_tab_veiw";
	
	public static final String USE_COUNT = "pkey_use_count";
}
