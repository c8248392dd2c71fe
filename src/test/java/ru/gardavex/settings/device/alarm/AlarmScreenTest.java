/*
 * Drives the remote start alarm list end to end. openAlarms starts DeviceSettingsActivity on
 * autostart, taps its alarms row and waits for the RecyclerView to fill. The test then changes
 * rows, taps Done and reads the timers back through the v3 settings call. Rows are found by their
 * shown time, so each lookup first lays out the list at a fixed size to make RecyclerView bind its
 * children under Robolectric.
 */
package ru.gardavex.settings.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.settings.device.DeviceTestSupport.await;
import static ru.gardavex.settings.device.DeviceTestSupport.click;
import static ru.gardavex.settings.device.DeviceTestSupport.idle;
import static ru.gardavex.settings.device.DeviceTestSupport.waitUntil;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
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
import ru.gardavex.settings.PreferenceFragment;
import ru.gardavex.settings.SettingsFragment;
import ru.gardavex.settings.device.AutostartSettingsFragment;
import ru.gardavex.settings.device.DeviceSettingsActivity;
import ru.gardavex.settings.device.DeviceTestSupport;
import ru.gardavex.slnet.api.v3.device.settings.Timer;
import ru.gardavex.standin.StandInServer;

/**
 * Remote start alarms (autostart, then alarms) over the stand-in's car: the list with its default
 * alarm, an added alarm, an edited time, a switched-on alarm and a deleted one are stored on the
 * server and listed again when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreenTest {

    private StandInServer server;
    /**
     * Set by openAlarms to the activity it opened last; static because openAlarms is static.
     */
    private static Activity screen;

    @Before
    public void setUp() throws Exception {
        server = DeviceTestSupport.startWithCar();
    }

    @After
    public void tearDown() {
        server.stop();
    }
    @Test
    public void alarmsAreAddedEditedToggledDeletedAndReloaded() throws Exception {
        RecyclerView list = openAlarms();
        // The local shadows the field and keeps the first screen, so the finish check refers to
        // it.
        Activity screen = AlarmScreenTest.screen;
        assertEquals("08:00", time(list, 0)); // the default alarm, off, Monday to Friday

        // Adds 07:30 and 21:00 beside the default 08:00. 21:00 then becomes 22:15, 08:00 is
        // switched on and 07:30 is deleted, leaving 08:00 (on) and 22:15.
        add(list, 7, 30);
        add(list, 21, 0);
        // Tapping a row's time opens the TimePickerDialog that pickTime answers.
        row(list, "21:00").findViewById(R.id.timeView).performClick();
        pickTime(22, 15);
        row(list, "08:00").findViewById(R.id.switchView).performClick();
        row(list, "07:30").findViewById(R.id.deleteBtn).performClick();
        idle();
        ((androidx.appcompat.widget.Toolbar) list.getRootView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_done, 0);
        waitUntil(screen::isFinishing);

        List<Timer> timers = await(DIContext.getInstance().app().getSlnetClient().device()
                .getSettingsV3(StandInServer.TEST_CAR_ID)).getRemoteStart().getTimers();
        // The server check covers only the count; order and switch state are checked on the
        // reopened list.
        assertEquals(2, timers.size());
        RecyclerView reloaded = openAlarms();
        waitUntil(() -> reloaded.getAdapter().getItemCount() == 2);
        // The reloaded rows are ordered by time, so 08:00 comes before 22:15.
        assertEquals("08:00", time(reloaded, 0));
        assertEquals("22:15", time(reloaded, 1));
        assertEquals(true, ((android.widget.CompoundButton) row(reloaded, "08:00").findViewById(R.id.switchView)).isChecked());
    }

    /**
     * Builds DeviceSettingsActivity from the Intent startAutostart recorded on a throwaway caller,
     * opens its alarms row, and waits until the list's adapter is set and holds at least the
     * default alarm.
     */
    private static RecyclerView openAlarms() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingsActivity.startAutostart(caller);
        DeviceSettingsActivity activity = Robolectric.buildActivity(DeviceSettingsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        click((PreferenceFragment) activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG),
                AutostartSettingsFragment.SETTINGS_AUTOSTART_ALARMS);
        screen = activity;
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static void add(RecyclerView list, int hour, int minute) {
        // The floating action button opens the time picker for a new alarm.
        list.getRootView().findViewById(R.id.fab).performClick();
        pickTime(hour, minute);
    }

    private static void pickTime(int hour, int minute) {
        // Expects the latest dialog to be the time picker; updateTime sets the values in 24-hour
        // form and the positive button confirms them.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Matches the text exactly, such as "07:30" with its leading zero; only laid-out children are
     * searched, and a miss fails with the times currently shown.
     */
    private static View row(RecyclerView list, String time) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (time.equals(((TextView) child.findViewById(R.id.timeView)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no alarm " + time + " in " + times(list));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and the
     * call would then throw here.
     */
    private static String time(RecyclerView list, int position) {
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.timeView))
                .getText().toString();
    }

    private static List<String> times(RecyclerView list) {
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            times.add(((TextView) list.getChildAt(i).findViewById(R.id.timeView)).getText().toString());
        }
        return times;
    }

    /**
     * Measuring exactly 1080 by 4000 pixels and laying out makes RecyclerView bind its rows, so
     * child lookups see current data; the tall height leaves room for every row in this test.
     */
    private static void layout(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }
}
