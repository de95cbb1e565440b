/*
 * Tests searching. The search screen opened from the Java Programs list searches that category,
 * and its category spinner changes what the last query finds. Results land in ListItems.items and
 * open the viewer, short queries are refused, and AiutoDatabase.search is checked directly.
 */
package aiuto.activity.search;

import static aiuto.Steps.clickRow;
import static aiuto.Steps.follow;
import static aiuto.Steps.idle;
import static aiuto.Steps.listIn;
import static aiuto.Steps.menu;
import static aiuto.Steps.start;
import static aiuto.Steps.started;
import static aiuto.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import aiuto.activity.viewer.ActivityContentList;
import aiuto.activity.viewer.ActivityContentView;
import aiuto.activity.viewer.ListItems;
import aiuto.database.AiutoDatabase;
import aiuto.database.DataItem;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import in.meltetor.aiuto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private ActivitySearch openSearchFromJavaPrograms() {
        ActivityContentList list = start(ActivityContentList.class,
                new Intent(app, ActivityContentList.class).putExtra("category", "java_programs"));
        menu(list, R.id.action_search);
        return follow(list, ActivitySearch.class);
    }

    private static void search(ActivitySearch screen, String query) {
        ((EditText) screen.findViewById(R.id.etSearch)).setText(query);
        screen.findViewById(R.id.bSearch).performClick();
        // Idling runs whatever the click queued on the main looper before the test reads the
        // results.
        idle();
    }

    @Test
    public void searchFindsAWordInTheChosenCategoryOnlyAndOpensAResult() {
        ActivitySearch screen = openSearchFromJavaPrograms();
        search(screen, "loop");
        assertEquals(1, ListItems.items.length);
        assertEquals("Factorial", ListItems.items[0].title);

        ((Spinner) screen.findViewById(R.id.spCategory)).setSelection(0);
        idle();
        assertEquals(0, ListItems.items.length);

        search(screen, "string");
        clickRow(listIn(screen, R.id.layout2), 0);
        // Row 0 of the string results is Strings; the viewer is asked for position 0, and the
        // search screen takes that row's title.
        assertEquals(0, started(screen, ActivityContentView.class).getIntExtra("position", -1));
        assertEquals("Strings", screen.getSupportActionBar().getTitle());
    }

    @Test
    public void aShortQueryIsRefusedAndAnEmptyOneIgnored() {
        ActivitySearch screen = openSearchFromJavaPrograms();
        search(screen, "");
        // An empty query is dropped silently, with no toast at all.
        assertNull(ShadowToast.getLatestToast());
        search(screen, "lo");
        // Two letters are too few, and the results are an empty array rather than null.
        assertEquals("Search string should be a bit longer!", toast());
        assertEquals(0, ListItems.items.length);
    }

    @Test
    public void searchLooksInTitlesDescriptionsAndKeywords() {
        AiutoDatabase db = new AiutoDatabase(app).open();
        // FACTOR in capitals finds Factorial, and a query padded with spaces still finds exactly
        // jprg_01.
        assertEquals("jprg_02", only(db.search("java_programs", "FACTOR")).id);
        assertEquals("jprg_01", only(db.search("java_programs", " greeting ")).id);
        // recursion is not in the title Factorial, so this match has to come from the description
        // or the keywords.
        assertEquals("jprg_02", only(db.search("java_programs", "recursion")).id);
        // An unknown category gives an empty array, not null.
        assertEquals(0, db.search("cobol", "loop").length);
        db.close();
    }

    private static DataItem only(DataItem[] found) {
        assertEquals(1, found.length);
        return found[0];
    }
}
