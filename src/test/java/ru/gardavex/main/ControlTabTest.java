package ru.gardavex.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.main.MainTestSupport.next;
import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;
import static ru.gardavex.settings.device.DeviceTestSupport.await;

import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.info.OfflineInfoActivity;
import ru.gardavex.slnet.api.v2.device.events.Period;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.ui.ControlButton;
import ru.gardavex.util.AccidentalPressingUtil;

/**
 * The control tab, signed in against the stand-in: a long tap on a command button sends the command
 * through CmdInteractor and the car's new state comes back; a command that cannot reach the server
 * shows the failure dialog; one the offline unit does not take leads to the offline info screen. Each
 * command of the Controls screen changes the car on the server as it names.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlTabTest {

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
    public void armCommandReachesTheServerAndTheStateIsShown() {
        MainActivity main = startSignedIn(server);
        ControlButton arm = awaitButton(main, Control.Type.ARM);

        longTap(arm);

        waitUntil("the armed state", arm::isOn);
    }

    @Test
    public void failedCommandShowsTheFailureDialog() {
        MainActivity main = startSignedIn(server);
        ControlButton arm = awaitButton(main, Control.Type.ARM);
        server.stop();

        longTap(arm);

        waitUntil("the failure dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No connection from the phone: the dialog offers the settings (or the SMS command) and closes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(android.R.id.button1).getVisibility() == View.VISIBLE);
        dialog.findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void commandToAnOfflineUnitLeadsToTheOfflineInfo() {
        MainActivity main = startSignedIn(server);
        ControlButton arm = awaitButton(main, Control.Type.ARM);
        server.unitOffline(StandInServer.TEST_CAR_ID);

        longTap(arm);

        // (not the one-time accidental-press hint): the device-offline dialog has Help, which leads to the
        // offline info screen; that links its contacts.
        waitUntil("the device-offline dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).getVisibility() == View.VISIBLE);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
        OfflineInfoActivity offline = next(OfflineInfoActivity.class);
        TextView contacts = offline.findViewById(R.id.info_offline_9);
        assertTrue(((Spannable) contacts.getText()).getSpans(0, contacts.length(), URLSpan.class).length > 0);
    }

    @Test
    public void eachCommandOfTheControlsScreenChangesTheCar() {
        MainActivity main = startSignedIn(server);
        awaitButton(main, Control.Type.ARM);
        shadowOf(main).clickMenuItem(R.id.action_controls);
        ControlsActivity screen = next(ControlsActivity.class);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        int events = events();

        run(rows, "Arm", state -> Boolean.TRUE.equals(state.getArm()));
        run(rows, "Ign", state -> Boolean.TRUE.equals(state.getIgn()));
        run(rows, "Out", state -> Boolean.TRUE.equals(state.getOut()));
        // the horn and lights leave an event (after armed and engine started)
        run(rows, "Poke", state -> events() == events + 3);
        // valet, then hijack mode, leaves only its own row enabled: valet is turned off again, hijack comes last
        run(rows, "Valet", state -> Boolean.TRUE.equals(state.getValet()));
        run(rows, "Valet", state -> Boolean.FALSE.equals(state.getValet()));
        run(rows, "Hijack", state -> Boolean.TRUE.equals(state.getHijack()));
    }

    /** Taps the row, confirms the command and waits until the car on the server and the app's car show it. */
    private static void run(RecyclerView rows, String title, Predicate<CarState> done) {
        waitUntil(title + " enabled", () -> row(rows, title) != null && row(rows, title).isEnabled());
        row(rows, title).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        if (title.equals("Hijack")) {
            // turning hijack mode on is confirmed once more
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        }
        waitUntil(title + " on the car", () -> done.test(car().getCarState()) && done.test(appCar().getCarState()));
    }

    private static View row(RecyclerView rows, String title) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The car as the server holds it, read through the app's own client. */
    private static Device car() {
        try {
            return await(DIContext.getInstance().app().getSlnetClient().device().obtain(StandInServer.TEST_CAR_ID)).getDevice();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Device appCar() {
        AtomicReference<Device> device = new AtomicReference<>();
        DIContext.getInstance().sdk().getDeviceInteractor().observeDevice().first().subscribe(device::set, e -> { });
        return device.get();
    }

    private static int events() {
        try {
            return await(DIContext.getInstance().app().getSlnetClient().device().obtainEvents(StandInServer.TEST_CAR_ID,
                    new Period(0, Integer.MAX_VALUE))).getEvents().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static ControlButton awaitButton(MainActivity main, Control.Type type) {
        ControlButton[] found = new ControlButton[1];
        waitUntil(type + " button enabled", () -> {
            found[0] = find(main.getWindow().getDecorView(), type);
            return found[0] != null && found[0].isEnabled();
        });
        return found[0];
    }

    private static ControlButton find(View view, Control.Type type) {
        if (view instanceof ControlButton && ((ControlButton) view).getControl() == type) {
            return (ControlButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ControlButton b = find(((ViewGroup) view).getChildAt(i), type);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Press and hold until the button reports a long tap; a first-ever press only shows the accidental-press hint. */
    static void longTap(ControlButton button) {
        long now = SystemClock.uptimeMillis();
        if (AccidentalPressingUtil.shouldNotify(button.getContext())) {
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
            ShadowLooper.idleMainLooper();
        }
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }
}
