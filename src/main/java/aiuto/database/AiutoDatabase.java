package aiuto.database;

import aiuto.activity.mainmenu.CategoryHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps the content table and reads bookmark state from a separate BookmarkDatabase. Call open()
 * before any query and close() when done.
 */
public class AiutoDatabase 
{
	/**
	 * PUBLIC FIELDS DEFINING DATABASE RESOURCES
	 */
	public static final String KEY_ID 			= "_id";
	public static final String KEY_KEYWORDS 	= "keywords";
	public static final String KEY_TITLE 		= "title";
	public static final String KEY_CATEGORY 	= "category";
	public static final String KEY_DESCRIPTION  = "description";
	public static final String KEY_SORDER 		= "sorder";
	public static final String KEY_FILTER 		= "filter";
	
	
	/**
	 * Title, description and keywords use nocase collation, so equality and sorting ignore ASCII
	 * case. sorder is text, so results sort lexically: "10" comes before "9".
	 */
	private static final String DB_CREATE		= "create table " +
			AiutoDatabase.DB_TABLE + " (" + KEY_ID + " text primary key, " + KEY_TITLE + " text collate nocase, " +
			KEY_DESCRIPTION + " text collate nocase, "+ KEY_KEYWORDS + " text collate nocase, " +
			KEY_CATEGORY + " text, " + KEY_SORDER + " text, " + KEY_FILTER + " text) ";
	
	public static final String DB_NAME 			= "main_database";
	public static final String DB_TABLE 		= "content_table";
	private static final int DB_VERSION 		= 18;
	
	private SQLiteDatabase mDb = null;
	private final Context context;
	private AiutoDatabaseHelper mDbHelper;
	
	public AiutoDatabase(Context ctx)
	{
		this.context = ctx;		
	}
	
	
	public AiutoDatabase open()
	{
		try{
			// A new helper is built on each open. Failures are only printed and this is still
			// returned, so mDb stays null if opening failed.
			mDbHelper = new AiutoDatabaseHelper(context, DB_NAME, DB_VERSION, DB_CREATE);
			mDb = mDbHelper.getWritableDatabase();
		} catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
		return this;
	}
	
	public void close()
	{
		// Calling close() is harmless when open() never created a helper.
		if(mDbHelper!=null)
		mDbHelper.close();
	}
	
	/**
	 * Deletes all data from the database table
	 */
	public void deleteAll()
	{
		mDb.delete(DB_TABLE, null, null);
	}
	
	/**
	 * Returns the total number of DataItem items in the database
	 * @return The total number of DataItem
	 */
	public long getTotalEntryCount()
	{
		String sql ="SELECT COUNT(*) FROM " + DB_TABLE;
		Cursor c = mDb.rawQuery(sql, null);
		// COUNT(*) always yields exactly one row, so the unchecked move is enough.
		c.moveToNext();
		long result = c.getLong(0);
		c.close();		
		return result;
	}
	
	/**
	 * Get a list of DataItems from the database for a given category and optional filter
	 * @param cat Category to search
	 * @param subcat Filter to match, or null for the whole category
	 * @return An array of DataItem object containing information for a given category
	 */
	public DataItem[] getDataItems(String cat, String subcat)
	{
		String[] c = {KEY_ID,
				KEY_TITLE,
				KEY_DESCRIPTION,
				KEY_FILTER};
		
		String selection = KEY_CATEGORY + " = ? ";
		String[] selectionArgs = new String[]{cat};
		
		// A null subcat means the whole category. The argument array must have one entry per
		// placeholder, here two.
		if(subcat != null)
		{
			selection += "and " + KEY_FILTER + " = ? ";
			selectionArgs = new String[]{cat, subcat};
		}
				
		String groupBy = null;
		String having = null;
		String orderBy = KEY_SORDER;
		
		Cursor cur = mDb.query(DB_TABLE, c, 
				selection, 
				selectionArgs,
				groupBy,
				having, 
				orderBy);
		
		// The array is sized from the row count, and each row fills the next slot.
		DataItem[] cons =  new DataItem[cur.getCount()];
		
		int i = 0;
		// One bookmark connection serves the whole loop instead of one per row.
		BookmarkDatabase bDb = new BookmarkDatabase(context);
		bDb.open();
		
		while(cur.moveToNext())
		{
			cons[i] = new DataItem();
			cons[i].id = cur.getString(cur.getColumnIndex(KEY_ID));
			cons[i].title = cur.getString(cur.getColumnIndex(KEY_TITLE));
			cons[i].desc = cur.getString(cur.getColumnIndex(KEY_DESCRIPTION));
			cons[i].filter = cur.getString(cur.getColumnIndex(KEY_FILTER));
			// The category comes from the argument because the category column is not selected.
			cons[i].cat = cat;		
			cons[i].isBookmarked = bDb.isMarked(cons[i].id);
			i++;			
		}
		
		bDb.close();
		cur.close();
		return cons;
	}
	
	
	/**
	 * Searches the titles, descriptions and keywords of a given category for 'queryWord'
	 * @param cat Category to search
	 * @param queryWord Text to look for
	 * @return An array of matching DataItem objects
	 */
	public DataItem[] search(String cat, String queryWord)
	{
		// Throws on a null queryWord. Trimming means "  fire " searches as "%fire%".
		queryWord = queryWord.trim();
		String[] c = {KEY_ID,
				KEY_TITLE,
				KEY_DESCRIPTION,
				KEY_FILTER};
		
		// The same pattern is bound three times. Any % or _ typed in queryWord also acts as a LIKE
		// wildcard.
		String selection = KEY_CATEGORY + " = ? AND ((" + KEY_TITLE + " like ?) OR (" 
				+ KEY_DESCRIPTION + " like ?) OR (" 
				+ KEY_KEYWORDS + " like ?))";		
		String pattern = "%" + queryWord + "%";
		String[] selectionArgs = new String[]{cat, pattern, pattern, pattern};		
		
		
		String groupBy = null;
		String having = null;
		String orderBy = KEY_SORDER;
		
		
		Cursor cur = mDb.query(DB_TABLE, c, selection, selectionArgs, groupBy, having,orderBy);
		
		DataItem[] cons =  new DataItem[cur.getCount()];
		
		int i = 0;
		BookmarkDatabase bDb = new BookmarkDatabase(context);
		bDb.open();
		
		while(cur.moveToNext())
		{
			cons[i] = new DataItem();
			cons[i].id = cur.getString(cur.getColumnIndex(KEY_ID));
			cons[i].title = cur.getString(cur.getColumnIndex(KEY_TITLE));
			cons[i].desc = cur.getString(cur.getColumnIndex(KEY_DESCRIPTION));
			cons[i].filter = cur.getString(cur.getColumnIndex(KEY_FILTER));
			cons[i].cat = cat;		
			cons[i].isBookmarked = bDb.isMarked(cons[i].id);
			i++;			
		}
		
		bDb.close();
		cur.close();
		return cons;
	}
		
	
	/**
	 * Helper function for getting values from the parsed XML document
	 * @param tag XML tag name to parse
	 * @param element XML element object to parse
	 * @return String value of the tag name
	 */
	public String getTagValue(String tag, Element element) 
	{
		String result = "";
		
		// Reads only the first element with this tag and its first child node. Throws if the tag
		// is absent or has no children.
		NodeList nList = element.getElementsByTagName(tag).item(0).getChildNodes();	    
		Node nValue = nList.item(0);	    
		result = nValue.getNodeValue();
		
		return result;
	}
	
	
	//**********************************BOOKMARK OPERATIONS**********************************\\
	public void addBookmark(DataItem di)
	{
		BookmarkDatabase bd = new BookmarkDatabase(context);
		bd.open();
		bd.addBookmark(di);
		bd.close();
	}
	
	
	public void removeBookmark(String id)
	{
		BookmarkDatabase bd = new BookmarkDatabase(context);
		bd.open();
		bd.removeBookmark(id);
		bd.close();
	}
	
	
	/**
	 * Get a list of all bookmarked entries across all categories
	 * @return a list of DataItem objects containing information of all bookmarked entries
	 */
	public DataItem[] getAllBookmarked()
	{
		
		BookmarkDatabase bDb = new BookmarkDatabase(context);
		bDb.open();
		
		Cursor cur = bDb.fetchAllBookmarks();
		
		DataItem[] cons =  new DataItem[cur.getCount()];
		
		int i = 0;
		
		while(cur.moveToNext())
		{
			cons[i] = new DataItem();
			// The id comes from the bookmarkedId column, not the bookmark row's own _id.
			cons[i].id = cur.getString(cur.getColumnIndex(BookmarkDatabase.KEY_BOOKMARK));
			cons[i].title = cur.getString(cur.getColumnIndex(BookmarkDatabase.KEY_TITLE));
			cons[i].desc = cur.getString(cur.getColumnIndex(BookmarkDatabase.KEY_DESCRIPTION));
			cons[i].cat = cur.getString(cur.getColumnIndex(BookmarkDatabase.KEY_CATEGORY));
			cons[i].isBookmarked = true;	
		
			// Prefixes the short category name, so short name X and title Y give "[X] Y".
			String shortCat = CategoryHelper.getShortCategoryName(context, cons[i].cat);
			cons[i].title = "[" + shortCat + "] " + cons[i].title;
			
			i++;			
		}
		
		bDb.close();
		
		cur.close();
		
		return cons;		
	}
		
		
	//**********************************TAB VIEW**********************************\\
	/**
	 * Accesses the database for all filter choices of a category
	 * @param cat Category to look up
	 * @return The "All" entry followed by the distinct filter names
	 */
	public ArrayList<String> getAllFilterNames(String cat)
	{
		ArrayList<String> tabs = new ArrayList<String>();
		
		String sql ="select distinct " +
				KEY_FILTER +
				" from " + DB_TABLE +
				" WHERE " + KEY_CATEGORY + " = ? " +
				" and " + KEY_FILTER + " is not null ";
		
		Cursor c = mDb.rawQuery(sql, new String[]{cat});
		
		// The first entry is always "All <long category name>", so the list is never empty.
		tabs.add("All " + CategoryHelper.getLongCategoryName(context, cat));
		
		while( c.moveToNext()) tabs.add(c.getString(c.getColumnIndex(KEY_FILTER)));
		
		if(c != null) c.close();
		
		return tabs;
	}	
}
