package ru.gardavex.main;

import static org.junit.Assert.assertTrue;
import static ru.gardavex.main.MainTestSupport.next;
import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.info.OfflineInfoActivity;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.ui.ControlButton;
import ru.gardavex.util.AccidentalPressingUtil;

/**
 * The control tab, signed in against the stand-in: a long tap on a command button sends the command
 * through CmdInteractor and the car's new state comes back; a command that cannot reach the server
 * shows the failure dialog; one the offline unit does not take leads to the offline info screen.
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
