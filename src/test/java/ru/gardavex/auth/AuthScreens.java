package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import ru.gardavex.R;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;

/**
 * Test support for the sign-in and account screens: runs the server stand-in on 127.0.0.1 and
 * points the app (SLApplication, the select-server screen's listener) at it, and drives screens.
 */
final class AuthScreens extends ExternalResource {

    StandInServer server;

    @Override protected void before() throws Throwable {
        // The google-services values (google_app_id, ...) may be absent: the sign-in screen reads
        // Firebase Remote Config, which needs a default FirebaseApp.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("stand-in").setProjectId("stand-in").build());
        }
        server = StandInServer.start(0);
        ((SelectServerFragment.Listener) RuntimeEnvironment.getApplication())
                .onServerChanged(server.url(), server.url());
    }

    @Override protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int inputLayoutId, String text) {
        ((TextInputLayout) activity.findViewById(inputLayoutId)).getEditText().setText(text);
    }

    static CharSequence error(Activity activity, int inputLayoutId) {
        return ((TextInputLayout) activity.findViewById(inputLayoutId)).getError();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the action view of an options-menu item (the screens listen on the action view). */
    static void clickAction(Activity activity, int itemId) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        menu.findItem(itemId).getActionView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity the given one started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> started) {
        return Robolectric.buildActivity(started, awaitStarted(from, started)).setup().get();
    }

    static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.auth_root);
    }

    /** Waits until the activity starts one with the given class and returns its intent. */
    static Intent awaitStarted(Activity activity, Class<?> started) {
        Intent[] intent = new Intent[1];
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && (next.getComponent() == null
                    || !next.getComponent().getClassName().equals(started.getName()))) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            intent[0] = next;
            return next != null;
        });
        return intent[0];
    }

    /** Opens a link the sign-in server e-mails (its path on app_slid_host) as the system does: through the manifest. */
    static AuthActivity openLink(String path) {
        return linkTo(path).setup().get();
    }

    /** The activity a link opens, not yet created (for a test that recreates it). */
    static ActivityController<AuthActivity> linkTo(String path) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(RuntimeEnvironment.getApplication()
                .getString(R.string.app_slid_host) + path)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(AuthActivity.class.getName(), info == null ? null : info.activityInfo.name);
        link.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Robolectric.buildActivity(AuthActivity.class, link);
    }

    static AuthActivity openSignIn() {
        return Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    /** Signs in with the stand-in's test account through the login screen. */
    static void signIn() {
        AuthActivity activity = openSignIn();
        type(activity, R.id.login_email, StandInServer.TEST_LOGIN);
        type(activity, R.id.login_password, StandInServer.TEST_PASSWORD);
        click(activity, R.id.login);
        awaitStarted(activity, MainActivity.class);
    }
}
