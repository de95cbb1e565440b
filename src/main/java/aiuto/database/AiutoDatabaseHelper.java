/*
 * Builds the content table on first open and refills it after a version change. onCreate runs the
 * given create SQL, parses every record element of the bundled XML asset and inserts one row per
 * record. onUpgrade calls Databases.upgradeScript, drops the table and runs onCreate again on the
 * same database.
 */
package aiuto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Creates the content table with the SQL it is given and fills it from the records of
 * assets/db_data.xml. A new version drops the table and fills it again.
 */
public class AiutoDatabaseHelper extends SQLiteOpenHelper {
	private final Context context;
	private final String createSql;

	public AiutoDatabaseHelper(Context context, String name, int version, String createSql) {
		super(context, name, null, version);
		this.context = context;
		this.createSql = createSql;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
		NodeList records;
		try {
			InputStream in = context.getAssets().open(Databases.XML_DATA_FILE);
			records = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName(Databases.XML_DATA_TAGNAME);
			in.close();
		} catch (Exception e) {
			// Thrown on, so the table is not left empty: the next open tries again.
			throw new RuntimeException("Can't read " + Databases.XML_DATA_FILE, e);
		}

		// This AiutoDatabase is never opened here; it is made only so its getTagValue helper can
		// pull each field out of a record.
		AiutoDatabase reader = new AiutoDatabase(context);
		for (int i = 0; i < records.getLength(); i++) {
			Element record = (Element) records.item(i);
			ContentValues values = new ContentValues();
			values.put(AiutoDatabase.KEY_ID, reader.getTagValue(Databases.XML_TAG_ID, record));
			values.put(AiutoDatabase.KEY_CATEGORY, reader.getTagValue(Databases.XML_TAG_CATEGORY, record));
			values.put(AiutoDatabase.KEY_SORDER, reader.getTagValue(Databases.XML_TAG_SORDER, record));
			values.put(AiutoDatabase.KEY_TITLE, reader.getTagValue(Databases.XML_TAG_TITLE, record));
			values.put(AiutoDatabase.KEY_DESCRIPTION, reader.getTagValue(Databases.XML_TAG_DESC, record));
			values.put(AiutoDatabase.KEY_KEYWORDS, reader.getTagValue(Databases.XML_TAG_KEYWORDS, record));
			// insertOrThrow throws on a failed insert instead of returning -1 as insert does, so a
			// bad record aborts onCreate rather than being skipped.
			db.insertOrThrow(AiutoDatabase.DB_TABLE, null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Databases.upgradeScript(context);
		// Dropping first lets onCreate build the table anew and insert every record from scratch,
		// with no old rows left beside the new ones.
		db.execSQL("drop table if exists " + AiutoDatabase.DB_TABLE);
		onCreate(db);
	}
}
