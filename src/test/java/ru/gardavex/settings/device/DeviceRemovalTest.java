/*
 * Checks from the device settings screen that removing the account's own car, or detaching a car
 * shared with the test login, takes it off the server's device lists. start gets a server from
 * DeviceTestSupport.startWith, with the car id chosen by the given function, and the app's slnet
 * client from DIContext. Each test opens the general settings, waits for rows, picks the menu
 * action, confirms the dialog and waits for the activity to finish before asking the server.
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

import java.util.function.ToLongFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.settings.PreferenceFragment;
import ru.gardavex.settings.SettingsFragment;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.device.push.PushConfig;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.standin.StandInServer;

/**
 * Removing an owned device and detaching a shared one (general device settings, then the menu and
 * the confirmation dialog): the server's account no longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRemovalTest {

    private StandInServer server;
    private SlnetClient slnet;

    /**
     * The function receives the started server and returns the car id to use: the fixed test car,
     * or the id shareCar returns.
     */
    private void start(ToLongFunction<StandInServer> car) throws Exception {
        server = DeviceTestSupport.startWith(car);
        // The app's own client from DIContext, used afterwards to read the account's device lists
        // from the server.
        slnet = DIContext.getInstance().app().getSlnetClient();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void removedDeviceLeavesTheAccount() throws Exception {
        start(standIn -> StandInServer.TEST_CAR_ID);
        DeviceSettingsActivity activity = open(DeviceSettingsActivity::startGeneral);
        // Rows appear once the device has loaded; the menu is used only after that.
        waitUntil(() -> fragment(activity).getAdapter().getCount() > 0);
        shadowOf(activity).clickMenuItem(R.id.action_remove);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity is expected to finish only once the removal is done, so the server is
        // queried after that.
        waitUntil(activity::isFinishing);

        // The user id held in the app's user store selects whose device lists are read.
        Long userId = DIContext.getInstance().app().getUserStore().getUserId();
        // The own-device list must be empty after removal.
        assertTrue(await(slnet.user().getDevices(userId)).getDeviceBriefs().isEmpty());
    }

    @Test
    public void sharedDeviceIsDetached() throws Exception {
        // Shares a car with the alias Friend's car with the test login, beside the account's own
        // car.
        start(standIn -> standIn.shareCar(StandInServer.TEST_LOGIN, "Friend's car"));
        DeviceSettingsActivity activity = open(DeviceSettingsActivity::startGeneral);
        waitUntil(() -> fragment(activity).getAdapter().getCount() > 0);
        shadowOf(activity).clickMenuItem(R.id.action_detach);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);

        Long userId = DIContext.getInstance().app().getUserStore().getUserId();
        // The shared list must be empty while the own car, one device, remains.
        assertTrue(await(slnet.user().getDevices(userId)).getSharedDeviceBriefs().isEmpty());
        assertEquals(1, await(slnet.user().getDevices(userId)).getDeviceBriefs().size());
    }

    /**
     * Both helpers pass through to DeviceSettingsTest, so the two test classes open and inspect
     * the screen the same way.
     */
    private static DeviceSettingsActivity open(DeviceSettingsTest.Starter starter) throws Exception {
        return DeviceSettingsTest.open(starter);
    }

    private static PreferenceFragment fragment(DeviceSettingsActivity activity) {
        return DeviceSettingsTest.fragment(activity);
    }
}
