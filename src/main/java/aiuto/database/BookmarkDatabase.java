package aiuto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Bookmarks live in their own database file, which SQLiteAssetHelper builds from a bundled asset
 * on first open.
 */
public class BookmarkDatabase {
	
    public static final String KEY_BOOKMARK  	 	= "bookmarkedId";
    public static final String KEY_CATEGORY 	 	= "category";
    public static final String KEY_TITLE 		 	= "bookmarkTitle";
    public static final String KEY_DESCRIPTION  	= "description";
    private static final String KEY_ID				= "_id";

    
    private static final String DB_TABLE = "bookmark_list";
    private static final String DB_NAME = "bookmarked";
    private static final int DB_VERSION = 1;
    
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    private final Context context;
    /**
     * Holds the last cursor from a fetch. close() closes it, so a cursor from fetchAllBookmarks is
     * valid only until close().
     */
    private Cursor cursor;
    
    private static class DatabaseHelper extends SQLiteAssetHelper 
    {
    	DatabaseHelper(Context context){
	    	
	        super(context, DB_NAME, null, DB_VERSION);
	    }

	/**
	 * Left empty, so raising DB_VERSION changes no stored bookmarks.
	 */
	@Override
         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         }
    }

	public BookmarkDatabase(Context context) 
    {
        this.context = context;
    } 
    
    public BookmarkDatabase open() throws SQLiteException 
    {
        mDbHelper = new DatabaseHelper(context);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }
    
    public void close() {
    	if (cursor!=null)cursor.close();
        mDbHelper.close();
    }

    /**
     * Errors while closing are ignored.
     */
    private void close(Cursor cur)
    {
    	try{
    		if(cur != null)
    			cur.close();
    		}catch(Exception ex){};
    }
    
    /**
     * Inserts a new bookmark entry to the database for a given DataItem
     * @param di the item to bookmark
     * @return the row id of the new entry, or -1 on error
     */
    public long addBookmark(DataItem di)
    {
    	ContentValues cvalue = new ContentValues();
    	cvalue.put(KEY_CATEGORY, di.cat);
    	cvalue.put(KEY_BOOKMARK, di.id );
    	cvalue.put(KEY_TITLE, di.title);
    	cvalue.put(KEY_DESCRIPTION, di.desc);
    	
        // insert returns -1 on failure instead of throwing.
        return mDb.insert(DB_TABLE, null, cvalue);
    }
    
    /**
     * Removes the bookmarked entry with the given id.
     * @return true unless the statement returned rows
     */
    public boolean removeBookmark(String id)
    {
    	String sql= "DELETE FROM " + DB_TABLE + 
    			" WHERE " + KEY_BOOKMARK + " = ?;";
    	
    	// The statement runs when moveToFirst steps the cursor. A DELETE yields no rows, so true
    	// is returned whenever it runs without error.
    	cursor = mDb.rawQuery(sql, new String[]{String.valueOf(id)});
    	
        if (!cursor.moveToFirst() || cursor.getCount() == 0) 
        {
        	close(cursor);
        	return true;
        }
        else
        {
        	close(cursor);
        	return false;
        }
    }
    
    /**
     * Returns all entries in the database
     * @return a cursor over all bookmarks, newest first
     */
    public Cursor fetchAllBookmarks()
    {
        cursor = mDb.query(
        		DB_TABLE, 
        		null, 
        		null, 
        		null, 
        		null, 
        		null, 
        		KEY_ID + " DESC");
        return cursor;
    }
    
    /**
     * Fetches a certain bookmark entry from database
     * @param id id of the bookmarked item
     * @return a cursor positioned on the first match
     */
    public Cursor fetchBookmark(String id) 
    {
        String sql= "SELECT * FROM `" + DB_TABLE + 
        		"` WHERE " + KEY_BOOKMARK + " = ?;";
        
        cursor = mDb.rawQuery(sql, new String[]{String.valueOf(id)});

        if (cursor != null) 
        {
            cursor.moveToFirst();
        }
        return cursor;
    }
    
    /**
     * Checks if a bookmarked entry exists on the database
     * @param counID id of the item
     * @return  true if exists, false does not exist
     */
    public boolean isMarked(String counID)
    {
        	String sql= "SELECT * FROM `" + DB_TABLE + 
            		"` WHERE " + KEY_BOOKMARK + " = ?;";
            
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(counID)});
            
            boolean result = true;
            
            // A false moveToFirst already covers zero rows.
            if (!cursor.moveToFirst() || cursor.getCount() == 0) 
            {
            	result = false;
            }
            
            close(cursor);
        	
            return result;
    }       
}
