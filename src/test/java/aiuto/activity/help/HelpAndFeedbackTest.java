/*
 * Tests the help page and the feedback form end to end. Help is reached from drawer row 2 and
 * feedback from row 3. A feedback post either goes to a local HTTPS FeedbackServer, whose store
 * file the test then reads, or fails because no server was started.
 */
package aiuto.activity.help;

import static aiuto.Steps.clickRow;
import static aiuto.Steps.follow;
import static aiuto.Steps.menu;
import static aiuto.Steps.start;
import static aiuto.Steps.toast;
import static aiuto.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpsServer;

import feedback.FeedbackServer;

import in.meltetor.aiuto.MainActivity;
import in.meltetor.aiuto.R;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackTest {
    /**
     * The dash and the omega make the success test cover non-ASCII text, which must survive URL
     * encoding and decoding as UTF-8.
     */
    private static final String MESSAGE = "The pages are very clear. Grazie — Ω";
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpsServer server;
    private Path store;

    private void startServer() throws Exception {
        store = Files.createTempFile("feedback", ".txt");
        // The keystore path comes from the feedback.keystore system property, so whatever runs
        // these tests must set it.
        server = FeedbackServer.start(System.getProperty("feedback.keystore"), store);
    }

    @After
    public void stopServer() {
        // server is still null in tests that never call startServer.
        if (server != null) {
            server.stop(0);
        }
    }

    private ActivityFeedback openFeedback(String message) {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        clickRow((ListView) main.findViewById(R.id.left_drawer), 3);
        ActivityFeedback feedback = follow(main, ActivityFeedback.class);
        ((EditText) feedback.findViewById(R.id.etMessage)).setText(message);
        return feedback;
    }

    @Test
    public void helpShowsItsPageAndTheVersion() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        clickRow((ListView) main.findViewById(R.id.left_drawer), 2);
        ActivityHelp help = follow(main, ActivityHelp.class);
        assertEquals("Aiuto 1.0 Free", help.getSupportActionBar().getTitle());
        // The shadow records the HTML handed to loadDataWithBaseURL, which must begin with the
        // style block.
        String page = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.startsWith("<style>"));
        assertTrue(page.contains("<h2>Aiuto</h2>"));
        menu(help, R.id.action_feedback);
        follow(help, ActivityFeedback.class);
    }

    @Test
    public void aMessageReachesTheServerAndTheScreenSaysThanks() throws Exception {
        startServer();
        ActivityFeedback feedback = openFeedback(MESSAGE);
        feedback.findViewById(R.id.bSubmit).performClick();
        // The post runs on a thread of its own, so the test polls until the screen finishes after
        // success.
        waitFor(feedback::isFinishing);
        assertEquals("SUCCESS! Thank you for the feedback!", toast());
        // The stored body is URL-decoded before the message is compared, so spaces and non-ASCII
        // letters read as they were typed.
        String stored = URLDecoder.decode(Files.readString(store), StandardCharsets.UTF_8);
        assertTrue(stored.contains("user_message=" + MESSAGE));
        assertTrue(stored.contains("app_version_code=18"));
    }

    @Test
    public void anEmptyMessageGetsCode13() throws Exception {
        startServer();
        ActivityFeedback feedback = openFeedback("");
        // Calling postFeedback directly skips the screen's length check. The empty message must
        // then end in the error toast, leave the store empty and keep the screen open.
        new Feedback(feedback, "test", "", "", "FEEDBACK", "", "").postFeedback();
        waitFor(() -> "ERROR: You need to type a message first!".equals(toast()));
        assertEquals("", Files.readString(store));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void withNoServerTheScreenSaysItCantConnect() throws Exception {
        ActivityFeedback feedback = openFeedback(MESSAGE);
        feedback.findViewById(R.id.bSubmit).performClick();
        waitFor(() -> "ERROR: Can't connect to the server right now :(".equals(toast()));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aShortMessageIsRefusedByTheScreen() {
        // The message is 12 characters long and the expected toast asks for 8 more. The toast is
        // checked right after the click with no idle or wait, so the refusal has to show during
        // the click itself.
        ActivityFeedback feedback = openFeedback("Too short!!!");
        feedback.findViewById(R.id.bSubmit).performClick();
        assertEquals("You need to type at least 8 more characters to submit!", toast());
    }
}
