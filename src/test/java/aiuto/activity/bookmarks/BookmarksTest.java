/*
 * Tests the bookmarks screens against a database given two bookmarks before each test. The
 * one-pane list labels rows with a category tag and opens the viewer, and the two-pane screen
 * moves its pager to the clicked row. Both screens keep a single list after being recreated.
 */
package aiuto.activity.bookmarks;

import static aiuto.Steps.children;
import static aiuto.Steps.clickRow;
import static aiuto.Steps.follow;
import static aiuto.Steps.listIn;
import static aiuto.Steps.start;
import static aiuto.Steps.turn;
import static org.junit.Assert.assertEquals;

import aiuto.activity.settings.AiutoPreferences;
import aiuto.activity.viewer.ActivityContentView;
import aiuto.database.AiutoDatabase;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import in.meltetor.aiuto.MainActivity;
import in.meltetor.aiuto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void bookmarkTwoPages() {
        AiutoDatabase db = new AiutoDatabase(app).open();
        // Index 1 of Java Programs is Factorial and index 0 of cpp_mfc is CString, as the expected
        // row texts below confirm.
        db.addBookmark(db.getDataItems("java_programs", null)[1]);
        db.addBookmark(db.getDataItems("cpp_mfc", null)[0]);
        db.close();
    }

    private MainActivity openDrawerBookmarks() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Row 0 of the navigation drawer opens the bookmarks.
        clickRow((ListView) main.findViewById(R.id.left_drawer), 0);
        return main;
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void theBookmarksListNamesTheCategoryAndOpensABookmark() {
        ActivityBookmarks bookmarks = follow(openDrawerBookmarks(), ActivityBookmarks.class);
        ListView list = listIn(bookmarks, R.id.linearLayout);
        assertEquals(2, list.getAdapter().getCount());
        // The MFC bookmark, added second, is listed first.
        assertEquals("[MFC] CString", row(list, 0));
        assertEquals("[Java] Factorial", row(list, 1));

        clickRow(list, 1);
        ActivityContentView viewer = follow(bookmarks, ActivityContentView.class);
        assertEquals("[Java] Factorial", viewer.getSupportActionBar().getTitle());
    }

    @Test
    public void theTwoPaneBookmarksShowTheListBesideThePages() {
        // Orientation preference 4 turns on the two-pane layout, so the drawer click leads to
        // ActivityBookmarkTwoPane instead.
        new AiutoPreferences(app).setOrientationPreference(4);
        ActivityBookmarkTwoPane bookmarks = follow(openDrawerBookmarks(), ActivityBookmarkTwoPane.class);
        // The title is read only after onPrepareOptionsMenu has run against a fake menu.
        bookmarks.onPrepareOptionsMenu(new RoboMenu(bookmarks));
        assertEquals("[MFC] CString", bookmarks.getSupportActionBar().getTitle());

        clickRow(listIn(bookmarks, R.id.layout1), 1);
        // Clicking list row 1 moves the pager to page 1, and the title follows it.
        assertEquals(1, ((ViewPager) bookmarks.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("[Java] Factorial", bookmarks.getSupportActionBar().getTitle());
    }

    @Test
    public void turnedBookmarksStillShowOneList() {
        Intent bookmarks = new Intent(app, ActivityBookmarks.class);
        assertEquals(1, children(turn(ActivityBookmarks.class, bookmarks), R.id.linearLayout));
        // setClass retargets the same intent object, so the second screen is built from it too.
        assertEquals(1, children(turn(ActivityBookmarkTwoPane.class, bookmarks.setClass(app, ActivityBookmarkTwoPane.class)), R.id.layout1));
    }
}
