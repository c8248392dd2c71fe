package ru.gardavex.main;

import static org.junit.Assert.assertEquals;
import static ru.gardavex.main.MainTestSupport.allowWhatItAsks;
import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;

import ru.gardavex.standin.StandInServer;

/**
 * The sign-in registers the phone's push token (the one the instance-ID service issued to this
 * install) with the server, where pushes are addressed; once the user allows notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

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
    public void signInRegistersThePhonesPushTokenWithTheServer() {
        allowWhatItAsks(startSignedIn(server));
        waitUntil("a push token at the server", () -> !server.pushTokens(StandInServer.TEST_LOGIN).isEmpty());

        String issued = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(Collections.singletonList(issued), server.pushTokens(StandInServer.TEST_LOGIN));
    }
}
