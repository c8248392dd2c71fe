package ru.gardavex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.main.MainTestSupport.allowWhatItAsks;
import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import ru.gardavex.R;
import ru.gardavex.diagnostics.DiagnosticsActivity;
import ru.gardavex.standin.StandInServer;

/**
 * Diagnostics, "Send the push token", signed in against the stand-in: the share chooser opens with
 * the app's info, whose push token is the one the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsShareTest {

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sharesThePushTokenTheServerHolds() {
        allowWhatItAsks(startSignedIn(server));
        waitUntil("a push token at the server", () -> !server.pushTokens(StandInServer.TEST_LOGIN).isEmpty());

        // Nothing in the app opens Diagnostics (InfoScreensTest opens it the same way).
        DiagnosticsActivity diagnostics = Robolectric.setupActivity(DiagnosticsActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] chooser = new Intent[1];
        waitUntil("the share chooser", () -> {
            // a tap before the screen knows the car does nothing
            diagnostics.findViewById(R.id.share_push).performClick();
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                    chooser[0] = started;
                }
            }
            return chooser[0] != null;
        });

        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        JsonObject info = new JsonParser().parse(share.getStringExtra(Intent.EXTRA_TEXT)).getAsJsonObject();
        assertEquals(server.pushTokens(StandInServer.TEST_LOGIN).get(0), info.get("push_token").getAsString());
    }
}
