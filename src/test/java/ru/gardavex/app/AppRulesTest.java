/*
 * Robolectric tests of the application. Changing the server points the ID client at the new
 * endpoint. Both exception handlers turn a refused authorization into dropping the stored user and
 * starting AuthActivity with a cleared task. The application object is cast to both
 * SelectServerFragment.Listener and SLApplication, so these tests need the app to be both.
 */
package ru.gardavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.gardavex.R;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.auth.SelectServerFragment;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.IDSecurityException;
import ru.gardavex.sdk.User;
import ru.gardavex.slnet.api.exception.SLResponseAuthException;

/**
 * SLApplication's server setting and the exception handlers' sign-out branch.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serverChangeRepointsTheClients() {
        ((SelectServerFragment.Listener) app).onServerChanged("http://127.0.0.1:1", null);

        // The ID client takes the address chosen here, with the /apiV3/ suffix added.
        assertEquals("http://127.0.0.1:1/apiV3/", DIContext.getInstance().app().getSlidClient().getEndpoint());
        // No slnet host chosen: the built-in one.
        assertEquals(app.getString(R.string.app_slnet_host), ((SLApplication) app).getSlnetHost());
    }

    @Test
    public void refusedAuthorizationSignsOut() {
        UserStore userStore = DIContext.getInstance().app().getUserStore();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // A user is saved before each handler runs, so hasUser turning false shows that this
        // handler signed out, not the one before it.
        userStore.saveUser(new User(1L, "user", "hash"));
        SLExceptionHandler.handle(new SLResponseAuthException(401, "Unauthorized"), activity);
        assertFalse(userStore.hasUser());
        assertSignInStarted();

        userStore.saveUser(new User(1L, "user", "hash"));
        SLIDExceptionHandler.handle(activity, new IDSecurityException("Invalid user token"));
        assertFalse(userStore.hasUser());
        assertSignInStarted();
    }

    private void assertSignInStarted() {
        // getNextStartedActivity removes the intent it returns, so the second check sees the
        // second handler's start, not the first one's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
