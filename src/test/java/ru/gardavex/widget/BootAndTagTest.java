package ru.gardavex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import ru.gardavex.app.BootReceiver;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.service.TagService;
import ru.gardavex.settings.SettingsManager;

/**
 * After a reboot the Bluetooth tag service comes back when the tag is on, and it stops itself
 * when there is no Bluetooth to be a tag with.
 */
@RunWith(RobolectricTestRunner.class)
public class BootAndTagTest {

    @Test
    public void bootRestartsTheTagServiceWhichStopsWithoutBluetooth() {
        SLApplication app = AppStart.app();
        SettingsManager.setBleOn(app, true);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TagService.class.getName(), started.getComponent().getClassName());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ServiceController<TagService> tag = Robolectric.buildService(TagService.class, started).create();
        assertTrue(shadowOf(tag.get()).isStoppedBySelf());
    }
}
