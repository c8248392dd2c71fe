package ru.gardavex.main;

import static ru.gardavex.main.MainTestSupport.startSignedInConfirming;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import ru.gardavex.standin.StandInServer;

/**
 * An account with no cars, signed in from the app's start: the main screen shows the empty screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyAccountTest {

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
    public void accountWithNoCarsShowsTheEmptyScreen() {
        MainActivity main = startSignedInConfirming(server);

        // Both conditions are needed because the stub alone could be visible while the progress
        // view still shows a load in flight. waitUntil fails after its 60-second deadline.
        waitUntil("the empty screen", () -> main.stubView.getVisibility() == View.VISIBLE
                && main.progressView.getVisibility() == View.GONE);
    }
}
