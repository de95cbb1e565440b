package aiuto.activity.viewer;

import aiuto.database.DataItem;

/**
 * Static state shared by the viewer screens. ActivityTwoPane replaces items each time it is
 * created.
 */
public class ListItems {

	public static DataItem[] items; // This is initiated and used wherever
									// relevant
	public static int pagerPosition = 0; // this is common to all views that
											// handle listItems.DataItems
											// 'position'

	public final static String POSITION = "position";

}
