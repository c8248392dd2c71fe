/*
 * Robolectric test of the server switch hidden behind the sign-in form. Logging in with "server"
 * and "change" shows SelectServerFragment instead of signing in. Entering a second server's url in
 * both fields repoints the clients, and signing in against that server then reaches MainActivity.
 */
package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.auth.AuthScreens.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.gardavex.R;
import ru.gardavex.app.SLApplication;
import ru.gardavex.di.DIContext;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SelectServerTest {

    @Rule public final AuthScreens screens = new AuthScreens();

    @Test
    public void secretLoginOpensTheServerScreenWhichMovesTheClients() throws Exception {
        // Port 0 lets the system pick a free port, and url() gives the address actually used; the
        // finally block stops this second server even when an assertion fails.
        StandInServer other = StandInServer.start(0);
        try {
            AuthActivity activity = openSignIn();
            type(activity, R.id.login_email, "server");
            type(activity, R.id.login_password, "change");
            click(activity, R.id.login);
            // This is checked without waiting, so the screen switch happens synchronously on the
            // click.
            assertTrue(screen(activity) instanceof SelectServerFragment);

            type(activity, R.id.select_server_slid, other.url());
            type(activity, R.id.select_server_slnet, other.url());
            click(activity, R.id.select_server_done);

            assertTrue(screen(activity) instanceof LoginFragment);
            // The slid client's endpoint is the given url with "/apiV3/" appended, while the slnet
            // host is kept exactly as typed.
            assertEquals(other.url() + "/apiV3/", DIContext.getInstance().app().getSlidClient().getEndpoint());
            assertEquals(other.url(), ((SLApplication) RuntimeEnvironment.getApplication()).getSlnetHost());

            type(activity, R.id.login_email, StandInServer.TEST_LOGIN);
            type(activity, R.id.login_password, StandInServer.TEST_PASSWORD);
            click(activity, R.id.login);
            awaitStarted(activity, MainActivity.class);
        } finally {
            other.stop();
        }
    }
}
