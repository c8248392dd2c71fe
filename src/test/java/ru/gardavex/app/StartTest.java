package ru.gardavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ru.gardavex.access.AccessActivity;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.auth.SelectServerFragment;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.di.DIContext;
import ru.gardavex.main.MainActivity;
import ru.gardavex.sdk.User;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.standin.StandInServer;

/**
 * The app's start as the launcher does it (Launcher): the manifest's SLApplication, then
 * MainActivity, and whatever screen it leads to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private StandInServer server;

    /**
     * The app's server is the stand-in on 127.0.0.1 (the select-server setting).
     */
    @Before
    public void pointAtTheStandIn() throws Exception {
        server = StandInServer.start(0);
        ((SelectServerFragment.Listener) app).onServerChanged(server.url(), server.url());
    }

    @After
    public void leave() {
        Launcher.close();
        // What a sign-out clears, so the next start finds no user, car or session of this one.
        SLApplication.logout(app);
        server.stop();
    }

    @Test
    public void noUserLeadsToSignIn() {
        Activity front = Launcher.launch();

        assertTrue(String.valueOf(front), front instanceof AuthActivity);
    }

    @Test
    public void signedInShowsTheCarFromTheServer() {
        SignIn.account(StandInServer.TEST_LOGIN, StandInServer.TEST_PASSWORD);

        Activity front = Launcher.launch();

        // The account's only car is chosen by itself (the car list) and named in the toolbar.
        assertTrue(String.valueOf(front), front instanceof MainActivity);
        Toolbar toolbar = front.findViewById(ru.gardavex.sdk.R.id.toolbar);
        assertEquals("Test car", String.valueOf(toolbar.getTitle()));
    }

    @Test
    public void demoModeStartsOnTheMainScreen() {
        SignIn.demo();

        Activity front = Launcher.launch();

        // The demo user counts as signed in: no sign-in screen (which would leave demo mode).
        assertTrue(String.valueOf(front), front instanceof MainActivity);
        assertTrue(DemoUtil.isDemoMode(app));
    }

    @Test
    public void accessLockIsAskedOnStartUntilPassed() {
        DIContext.getInstance().app().getUserStore().saveUser(new User(1L, "user", "hash"));
        SettingsManager.setLoginByPIN(app, true);

        Activity front = Launcher.launch();
        assertTrue(String.valueOf(front), front instanceof AccessActivity);

        // Passed: the main screen no longer asks.
        ((AccessManager) app).setAccessGranted(true);
        front = Launcher.follow(new Intent(app, MainActivity.class));
        assertTrue(String.valueOf(front), front instanceof MainActivity);
    }
}
