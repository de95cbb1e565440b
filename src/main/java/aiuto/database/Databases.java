/*
 * Holds the tag names for the bundled XML data file, plus a static routine that deletes two local
 * databases by name.
 */
package aiuto.database;

import android.content.Context;
import android.util.Log;

public class Databases 
{

	/**
	 * CLASS TAGS FOR PARSING XML DOCUMENT
	 */
	public static final String XML_DATA_FILE 	= "db_data.xml";

	public static final String XML_DATA_ROOT 	= "root";
	public static final String XML_ATTR_UPDATE 	= "update";
	
	public static final String XML_DATA_TAGNAME 	= "ts";
	
	//CHILD ELEMENTS
	public static final String XML_TAG_CATEGORY 	= "c";
	public static final String XML_TAG_SORDER 		= "s";
	public static final String XML_TAG_TITLE 		= "t";
	public static final String XML_TAG_DESC 		= "d";
	public static final String XML_TAG_KEYWORDS 	= "k";
	public static final String XML_TAG_ID 			= "i";
	
	
	//===================================DATABASES=======================================// 
	public static void upgradeScript(Context context)
	{
		Log.v("Debug", "upgrade script");
		
		try{
			// An exception is only printed, so callers never see a failure, but a throw here skips
			// the second deletion.
			context.deleteDatabase("data");
			context.deleteDatabase("bookmarks");
		} catch(Exception ex){ ex.printStackTrace();}
	}
	
}
