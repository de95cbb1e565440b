/*
 * Plain record for one content entry; every field starts null and the bookmark flag starts false.
 */
package aiuto.database;

public class DataItem {
	

	public String id = null;
	public String title = null;
	public String desc = null;
	public String kwd = null;
	public String cat = null;
	public String sorder = null;
	public String filter = null;

	public boolean isBookmarked = false;
}
