/*
 * Drives each device settings screen end to end in Robolectric against a StandInServer that setUp
 * starts with one car, signed in and selected through DeviceTestSupport. Each test opens a
 * DeviceSettingsActivity through one of its static start methods and edits rows of the
 * PreferenceFragment tagged SettingsFragment.TAG. It then taps the accept menu item, waits for the
 * screen to end and reads the value back through the app's SlnetClient. The helpers run in that
 * order: open captures the Intent a throwaway Activity fired, fragment finds the list, and edit
 * taps a row and fills its dialog. The server is stopped after every test, and the next test
 * starts a new one.
 */
package ru.gardavex.settings.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.settings.device.DeviceTestSupport.await;
import static ru.gardavex.settings.device.DeviceTestSupport.click;
import static ru.gardavex.settings.device.DeviceTestSupport.idle;
import static ru.gardavex.settings.device.DeviceTestSupport.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.main.MainActivity;
import ru.gardavex.settings.PreferenceFragment;
import ru.gardavex.settings.SettingsFragment;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.device.push.PushConfig;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.standin.StandInServer;

/**
 * Device settings screens (DeviceSettingsActivity) over the seeded car on the stand-in: each change
 * is read from the server, sent back by the accept action and found there again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * Started anew for each test by setUp and stopped by tearDown.
     */
    private StandInServer server;
    private SlnetClient slnet;

    @Before
    public void setUp() throws Exception {
        server = DeviceTestSupport.startWithCar();
        // Fetched only after startWithCar has called onServerChanged with the server's URL and
        // signed in, so the reads below go through the signed-in client.
        slnet = DIContext.getInstance().app().getSlnetClient();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void generalNameAndPhoneAreSaved() throws Exception {
        DeviceSettingsActivity activity = open(DeviceSettingsActivity::startGeneral);
        PreferenceFragment general = fragment(activity);
        // edit waits inside click until the row is listed, so it works even if the list fills
        // after open returns.
        edit(general, GeneralSettingsFragment.SETTINGS_DEVICE_GENERAL_NAME, "Blue car");
        edit(general, GeneralSettingsFragment.SETTINGS_DEVICE_GENERAL_TEL, "+79001112233");
        shadowOf(activity).clickMenuItem(R.id.action_accept);
        // The accept action sends the edits; the test takes isFinishing turning true as the end of
        // the save before it queries the server.
        waitUntil(activity::isFinishing);

        Device device = await(slnet.device().obtain(StandInServer.TEST_CAR_ID)).getDevice();
        assertEquals("Blue car", device.getAlias());
        assertEquals("+79001112233", device.getPhone());
        // the server's answer is what the app keeps: the reopened screen and the main title show it
        PreferenceFragment reopened = fragment(open(DeviceSettingsActivity::startGeneral));
        // The reopened list fills asynchronously, so the test waits for a non-empty adapter before
        // reading any row's summary.
        waitUntil(() -> reopened.getAdapter().getCount() > 0);
        assertEquals("Blue car", ((PreferenceFragment.PreferenceItem) reopened.getAdapter()
                .findItem(GeneralSettingsFragment.SETTINGS_DEVICE_GENERAL_NAME)).getSummary());
        assertEquals("+79001112233", ((PreferenceFragment.PreferenceItem) reopened.getAdapter()
                .findItem(GeneralSettingsFragment.SETTINGS_DEVICE_GENERAL_TEL)).getSummary());
        Robolectric.setupContentProvider(FirebaseInitProvider.class); // as at the app's start
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polled because the title comes from the selected device after MainActivity starts;
        // String.valueOf turns a null title into "null", so the check stays false instead of
        // throwing.
        waitUntil(() -> "Blue car".equals(String.valueOf(main.getSupportActionBar().getTitle())));
    }

    @Test
    public void shockSensitivityIsSavedAndReloaded() throws Exception {
        DeviceSettingsActivity activity = open(DeviceSettingsActivity::startSensors);
        PreferenceFragment sensors = fragment(activity);
        // The heavy-shock row opens an AlertDialog holding a SeekBar; progress 8 and the positive
        // button set the level, and idle runs the posted handling.
        click(sensors, SensorsSettingsFragment.SETTINGS_DEVICE_SENSORS_SHOCK_STRONG);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(8);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(activity).clickMenuItem(R.id.action_accept);
        waitUntil(activity::isFinishing);

        // a stronger heavy-shock level pulls the light one up with it (light never below heavy)
        assertEquals(Integer.valueOf(8), await(slnet.device().getSettings(StandInServer.TEST_CAR_ID)).getShockSens().getShockHeavy());
        assertEquals(Integer.valueOf(8), await(slnet.device().getSettings(StandInServer.TEST_CAR_ID)).getShockSens().getShockLight());
        PreferenceFragment reloaded = fragment(open(DeviceSettingsActivity::startSensors));
        waitUntil(() -> reloaded.getAdapter().getCount() > 0);
        // The reloaded row shows the stored level as text, so level 8 reads as "8".
        assertEquals("8", ((PreferenceFragment.PreferenceItem) reloaded.getAdapter()
                .findItem(SensorsSettingsFragment.SETTINGS_DEVICE_SENSORS_SHOCK_STRONG)).getSummary());
    }
    @Test
    public void controlSwapsButtonsAndIsSaved() throws Exception {
        DeviceSettingsActivity activity = open(DeviceSettingsActivity::startButtons);
        // Tapping the "arm" control row shows that control's list, which is then looked up by its
        // container id R.id.activity_settings rather than by SettingsFragment.TAG.
        click(fragment(activity), "arm");
        PreferenceFragment control = (PreferenceFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_settings);
        // the first button takes the engine start; the arm control moves to the engine's button
        click(control, "ign");
        shadowOf(activity).clickMenuItem(R.id.action_accept);
        // This screen does not finish on accept; the test instead waits until another fragment has
        // replaced the control list in R.id.activity_settings.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_settings) != control);

        // getControls is in button order: after the swap, index 0 holds IGN and index 1 holds ARM.
        List<Control> controls = await(slnet.device().obtain(StandInServer.TEST_CAR_ID)).getDevice().getControls();
        assertEquals(Control.Type.IGN, controls.get(0).getType());
        assertEquals(Control.Type.ARM, controls.get(1).getType());
    }

    @Test
    public void notificationIsTurnedOff() throws Exception {
        DeviceSettingsActivity activity = open(DeviceSettingsActivity::startNotifications);
        // One tap flips the alarm notification switch; checking that isArmOn stays true shows that
        // the other switches are sent back unchanged.
        click(fragment(activity), NotificationsSettingsFragment.SETTINGS_DEVICE_NOTIFICATIONS_ALARM);
        shadowOf(activity).clickMenuItem(R.id.action_accept);
        waitUntil(activity::isFinishing);

        PushConfig config = await(slnet.device().getPushConfig(StandInServer.TEST_CAR_ID));
        assertFalse(config.isAlarm());
        assertTrue(config.isArmOn());
    }

    @Test
    public void autostartShowsOnTheSettingsTabAndItsWarmUpIsSaved() throws Exception {
        // A bare AppCompatActivity hosts DeviceSettingsFragment; commitNow attaches it
        // synchronously, so its views exist before the polling starts.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DeviceSettingsFragment.newInstance()).commitNow();
        // once the car is shown (no gen6 unit: the advanced row goes), its remote start row is there
        waitUntil(() -> host.findViewById(R.id.advanced).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, host.findViewById(R.id.autostart).getVisibility());
        host.findViewById(R.id.autostart).performClick();
        // Robolectric records the Intent the autostart row started instead of launching it, so the
        // activity is built from that Intent.
        DeviceSettingsActivity activity = Robolectric.buildActivity(DeviceSettingsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        // The warm-up row takes text; "15" must come back from the server as the Integer 15.
        edit(fragment(activity), AutostartSettingsFragment.SETTINGS_AUTOSTART_WARM_UP, "15");
        shadowOf(activity).clickMenuItem(R.id.action_accept);
        waitUntil(activity::isFinishing);

        assertEquals(Integer.valueOf(15),
                await(slnet.device().getSettings(StandInServer.TEST_CAR_ID)).getRemoteStart().getWarmUp());
    }

    /**
     * Lets a reference to one of DeviceSettingsActivity's static start methods pick which screen
     * open shows.
     */
    interface Starter {
        void start(android.content.Context context);
    }

    /**
     * Robolectric does not launch activities from startActivity, so open hands the starter a
     * throwaway Activity and builds DeviceSettingsActivity from the Intent it recorded. The
     * trailing idle runs posted work so the first rows can appear.
     */
    static DeviceSettingsActivity open(Starter starter) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        starter.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        DeviceSettingsActivity activity = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns null when no fragment carries SettingsFragment.TAG; the cast and the callers do not
     * check for that.
     */
    static PreferenceFragment fragment(DeviceSettingsActivity activity) {
        return (PreferenceFragment) activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG);
    }

    /**
     * Expects the row to open an AlertDialog that contains an EditText: it takes the latest
     * dialog, finds the first EditText under its decor view, sets the text and presses the
     * positive button.
     */
    private static void edit(PreferenceFragment list, String key, String text) throws Exception {
        click(list, key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search: it returns the view itself if it is an EditText, otherwise the first
     * EditText found in child order, and null if there is none. The loop re-checks instanceof on
     * every turn, so a plain View has no children to search and yields null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
