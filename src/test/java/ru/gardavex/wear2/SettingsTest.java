/*
 * Drives the watch app from a selected car to its settings tab and through sign-out, against the
 * StandInServer that the Wear2Screens rule starts for each test. The test checks that the account
 * row shows the test login, opens the sign-out row's confirmation screen and confirms it. It then
 * expects LoginActivity to start and both the app's user id and the SDK's user token to be null.
 * Network answers arrive on the main looper, so every step that waits on them goes through await
 * or awaitStarted.
 */
package ru.gardavex.wear2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static ru.gardavex.wear2.Wear2Screens.await;
import static ru.gardavex.wear2.Wear2Screens.awaitStarted;

import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.gardavex.R;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.di.DIContext;
import ru.gardavex.wear2.mvp.login.LoginActivity;
import ru.gardavex.wear2.mvp.main.MainActivity;
import ru.gardavex.wear2.mvp.settings.SettingItemActivity;
import ru.gardavex.wear2.mvp.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = SLWear2Application.class, shadows = ShadowWearable.class)
public class SettingsTest {

    /**
     * Before each test the rule resets WearLink, signs the app out, starts a server on a free port
     * and points the app at it; after the test it stops the server.
     */
    @Rule public final Wear2Screens screens = new Wear2Screens();

    @Test
    public void settingsShowTheAccountAndSignOutConfirmed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, screens.selectCar()).setup().get();
        // showTab reads the fragment in content_frame, so it runs only once the car screen has
        // placed its first page there.
        await(() -> main.getFragmentManager().findFragmentById(R.id.content_frame) != null);
        Wear2Screens.showTab(main, SettingsFragment.class);
        // A non-empty device value means the settings page has loaded its data, so the account
        // text checked next is already filled.
        await(() -> settings(main).getView() != null && !((TextView) settings(main).getView()
                .findViewById(R.id.wear2_settings_device_value)).getText().toString().isEmpty());
        TextView account = settings(main).getView().findViewById(R.id.wear2_settings_account);
        assertEquals(StandInServer.TEST_LOGIN, account.getText().toString());

        settings(main).getView().findViewById(R.id.wear2_settings_logout).performClick();
        Intent item = awaitStarted(main, SettingItemActivity.class);
        // Robolectric only records the started intent, so the confirmation screen is built from
        // that intent here.
        SettingItemActivity logout = Robolectric.buildActivity(SettingItemActivity.class, item).setup().get();
        assertEquals(main.getString(R.string.settings_logout),
                ((TextView) logout.findViewById(R.id.wear2_setting_title)).getText().toString());
        assertEquals(StandInServer.TEST_LOGIN,
                ((TextView) logout.findViewById(R.id.wear2_setting_description)).getText().toString());

        logout.findViewById(R.id.wear2_setting_confirm).performClick();
        awaitStarted(logout, LoginActivity.class);
        assertNull(DIContext.getInstance().app().getUserStore().getUserId());
        assertNull(DIContext.getInstance().sdk().getSlidStore().getUserToken());
    }

    /**
     * Gives null while content_frame holds another page or none yet.
     */
    private static SettingsFragment settings(MainActivity main) {
        Fragment fragment = main.getFragmentManager().findFragmentById(R.id.content_frame);
        return fragment instanceof SettingsFragment ? (SettingsFragment) fragment : null;
    }
}
