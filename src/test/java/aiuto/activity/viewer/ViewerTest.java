/*
 * Tests the content screens reached from the main menu: a category list, the paged viewer with its
 * bookmark, info and copy actions, the two-pane list beside the pages, and category lookups.
 * Screens are opened by clicking rows and followed through the intents they start. Page HTML is
 * read from the WebView of the fragment on the pager's current page. The rows a list shows are
 * read from the static ListItems.items, which one test also changes directly.
 */
package aiuto.activity.viewer;

import static aiuto.Steps.children;
import static aiuto.Steps.clickRow;
import static aiuto.Steps.follow;
import static aiuto.Steps.idle;
import static aiuto.Steps.listIn;
import static aiuto.Steps.menu;
import static aiuto.Steps.start;
import static aiuto.Steps.started;
import static aiuto.Steps.toast;
import static aiuto.Steps.turn;
import static aiuto.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aiuto.activity.mainmenu.CategoryHelper;
import aiuto.activity.settings.AiutoPreferences;
import aiuto.database.BookmarkDatabase;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import in.meltetor.aiuto.MainActivity;
import in.meltetor.aiuto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** From the main screen, the list of the category in that row. */
    private <T extends Activity> T openCategory(int row, Class<T> screen) {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Row 1 of the main menu list is Java Programs, and row 0 is the category holding Data
        // Types and Strings, as the asserts below show.
        clickRow((ListView) main.findViewById(R.id.listView), row);
        return follow(main, screen);
    }

    /** From Java Programs' list, the viewer on its row. */
    private ActivityContentView openPage(int row) {
        ActivityContentList list = openCategory(1, ActivityContentList.class);
        clickRow(listIn(list, R.id.linearLayout), row);
        return follow(list, ActivityContentView.class);
    }

    private static String shownPage(Activity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // A ViewPager keeps neighbouring pages alive, so several WebView fragments can exist at
        // once. The one whose position argument equals the current item is the page on screen, and
        // get() throws NoSuchElementException if none matches.
        WebView page = (WebView) ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f.getView() instanceof WebView
                        && f.getArguments().getInt("position") == pager.getCurrentItem())
                .findFirst().get().getView();
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    private static String title(Activity screen) {
        // The screen must be an ActionBarActivity, or the cast throws ClassCastException.
        return ((android.support.v7.app.ActionBarActivity) screen).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void aCategoryRowOpensItsList() {
        ActivityContentList list = openCategory(1, ActivityContentList.class);
        assertEquals("Java Programs", title(list));
        ListView rows = listIn(list, R.id.linearLayout);
        assertEquals(2, rows.getAdapter().getCount());
        // The row titles are read from the static ListItems.items rather than from the row views.
        assertEquals("Hello World", ListItems.items[0].title);
        assertEquals("Factorial", ListItems.items[1].title);
    }

    @Test
    public void aListRowOpensItsPageAndSwipingSendsTheSelectionBack() {
        ActivityContentView viewer = openPage(1);
        assertEquals("Factorial", title(viewer));
        String page = shownPage(viewer);
        assertTrue(page.startsWith("<style>"));
        assertTrue(page.contains("<h2>Factorial</h2>"));

        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(0);
        idle();
        assertEquals("Hello World", title(viewer));
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(0, shadowOf(viewer).getResultIntent().getIntExtra("selection", -1));
    }

    @Test
    public void theDarkThemeShowsPagesWithTheDarkHead() {
        // Theme preference 1 gives pages the dark head with a black background.
        new AiutoPreferences(app).setThemePreference(1);
        String page = shownPage(openPage(0));
        assertTrue(page.contains("background: #000000"));
        assertTrue(page.contains("<h2>Hello World</h2>"));
    }

    @Test
    public void theTabletLayoutShowsTheListBesideThePages() {
        // Orientation preference 4 makes row 0 of the main menu open ActivityTwoPane, with its
        // list and pages side by side.
        new AiutoPreferences(app).setOrientationPreference(4);
        ActivityTwoPane twoPane = openCategory(0, ActivityTwoPane.class);
        assertEquals(2, listIn(twoPane, R.id.layout1).getAdapter().getCount());
        assertEquals("Data Types", title(twoPane));
        // The two-pane screen starts on the first page, Data Types.
        assertTrue(shownPage(twoPane).contains("<h2>Data Types</h2>"));
        clickRow(listIn(twoPane, R.id.layout1), 1);
        assertEquals(1, ((ViewPager) twoPane.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Strings", title(twoPane));
    }

    @Test
    public void aTurnedListStillShowsOneList() {
        Intent list = new Intent(app, ActivityContentList.class).putExtra("category", "java_programs");
        assertEquals(1, children(turn(ActivityContentList.class, list), R.id.linearLayout));
        // setClass retargets the same intent, so the two-pane screen also gets the java_programs
        // category.
        assertEquals(1, children(turn(ActivityTwoPane.class, list.setClass(app, ActivityTwoPane.class)), R.id.layout1));
    }

    @Test
    public void theStarBookmarksAndUnbookmarksThePage() {
        ActivityContentView viewer = openPage(1);
        // The bookmark database is opened once, inside the first assert, and stays open for the
        // second check until close.
        BookmarkDatabase bookmarks = new BookmarkDatabase(app);
        menu(viewer, R.id.action_bookmark);
        assertTrue(bookmarks.open().isMarked("jprg_02"));
        // After adding, the menu item offers removal, and a toast confirms the bookmark.
        assertEquals("Remove bookmark", bookmarkTitle(viewer));
        assertEquals("Bookmark added", toast());

        menu(viewer, R.id.action_bookmark);
        assertFalse(bookmarks.isMarked("jprg_02"));
        bookmarks.close();
        assertEquals("Add bookmark", bookmarkTitle(viewer));
    }

    private static String bookmarkTitle(Activity screen) {
        Menu menu = new RoboMenu(screen);
        // The title is read only after onPrepareOptionsMenu runs, so a fresh fake menu is prepared
        // each time.
        screen.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_bookmark).getTitle().toString();
    }

    @Test
    public void problemInfoOpensForThePageAndHandsBackWhereItWasSwipedTo() {
        ActivityContentView viewer = openPage(1);
        menu(viewer, R.id.action_problem_info);
        // The info screen is started by hand from the recorded request, so its result can later be
        // fed back.
        Intent request = started(viewer, ActivityInfoView.class);
        ActivityInfoView info = start(ActivityInfoView.class, request);
        assertTrue(shownPage(info).contains("Compute n!"));

        ((ViewPager) info.findViewById(R.id.pager)).setCurrentItem(0);
        idle();
        assertEquals("Info: Hello World", title(info));
        // receiveResult hands the info screen's result code and intent to the viewer as the answer
        // to this request; the viewer then has to move its pager to page 0.
        shadowOf(viewer).receiveResult(request, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        idle();
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Hello World", title(viewer));
    }

    @Test
    public void copyShowsEachSampleCopiesAndShares() throws Exception {
        ActivityContentView viewer = openPage(0);
        menu(viewer, R.id.action_copy_to_clipboard);
        ActivityCopy copy = follow(viewer, ActivityCopy.class);
        EditText code = (EditText) copy.findViewById(R.id.editText);
        // The sample code arrives off the main thread, so the test polls until println appears.
        waitFor(() -> code.getText().toString().contains("println"));
        assertEquals(2, copy.getSupportActionBar().getNavigationItemCount());

        copy.getSupportActionBar().setSelectedNavigationItem(1);
        // Selecting navigation item 1 loads the second sample, which contains printf.
        waitFor(() -> code.getText().toString().contains("printf"));

        menu(copy, R.id.action_copy_to_clipboard);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the text shown in the editor.
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu(copy, R.id.action_share);
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does, so the
        // text and subject are read from the inner one.
        Intent share = shadowOf(copy).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("printf"));
        assertEquals("Hello World", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void copyClosesOnAPageWithoutCode() throws Exception {
        ActivityContentList list = openCategory(0, ActivityContentList.class);
        // Started straight from the list with position 0, the copy screen meets a page without
        // code and finishes with a toast.
        ActivityCopy copy = start(ActivityCopy.class, new Intent(list, ActivityCopy.class).putExtra("position", 0));
        waitFor(copy::isFinishing);
        assertEquals("There's no program code on the page you selected.", toast());

        // Changing the id in the shared ListItems.items makes position 0 point at a page that does
        // not exist; the screen must still finish.
        ListItems.items[0].id = "no_such_page";
        ActivityCopy unreadable = start(ActivityCopy.class, new Intent(list, ActivityCopy.class).putExtra("position", 0));
        waitFor(unreadable::isFinishing);
    }

    @Test
    public void anUnknownCategoryHasNoTypeOrName() {
        // asm_8086_programs is a program category and cpp_mfc a reference one, while an unknown
        // key such as cobol gives -1 and null names.
        assertEquals(CategoryHelper.PROGRAMS, CategoryHelper.categoryType(app, "asm_8086_programs"));
        assertEquals(CategoryHelper.REFERENCE, CategoryHelper.categoryType(app, "cpp_mfc"));
        assertEquals(-1, CategoryHelper.categoryType(app, "cobol"));
        assertNull(CategoryHelper.getLongCategoryName(app, "cobol"));
        assertNull(CategoryHelper.getShortCategoryName(app, "cobol"));
    }
}
