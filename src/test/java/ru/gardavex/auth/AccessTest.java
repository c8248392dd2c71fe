package ru.gardavex.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.auth.AuthScreens.*;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import ru.gardavex.R;
import ru.gardavex.access.AccessActivity;
import ru.gardavex.app.AccessManager;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.ui.PatternLockView;

@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    @Rule public final AuthScreens screens = new AuthScreens();

    private final Context app = RuntimeEnvironment.getApplication();

    private AccessActivity openLock() {
        return Robolectric.buildActivity(AccessActivity.class).setup().get();
    }

    private boolean granted() {
        return ((AccessManager) app).isAccessGranted();
    }

    @Test
    public void pinOpensTheLockAndAWrongOneDoesNot() {
        SettingsManager.savePIN(app, SHAUtil.toSHA256("1234"));
        SettingsManager.setLoginByPIN(app, true);
        AccessActivity activity = openLock();
        // The fragment in access_root is the PIN screen's key listener; each digit goes in through
        // onRelease.
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener)
                activity.getSupportFragmentManager().findFragmentById(R.id.access_root);

        // The reverse of the saved PIN: after the looper runs, access is still denied and the lock
        // stays open.
        for (int key : new int[] {KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_1}) {
            keys.onRelease(key);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(granted());
        assertFalse(activity.isFinishing());

        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4}) {
            keys.onRelease(key);
        }
        // Checked with no looper run, so the fourth correct release grants access at once.
        assertTrue(granted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void patternOpensTheLock() {
        // The cells array below touches the same digits in the same order.
        SettingsManager.savePatternLock(app, "03678");
        SettingsManager.setLoginByPatternLock(app, true);
        AccessActivity activity = openLock();
        PatternLockView view = activity.findViewById(R.id.pl_pattern);
        // A positive width shows the view was laid out by setup(), which the cell coordinates
        // depend on.
        assertTrue(view.getWidth() > 0);

        // Cell c is touched at its centre: column c % 3, row c / 3; for cell 7 that is (1.5 w, 2.5
        // h).
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        int[] cells = {0, 3, 6, 7, 8};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    (cells[i] % 3 + 0.5f) * w, (cells[i] / 3 + 0.5f) * h, 0));
        }
        // Lifting at cell 8's centre ends the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2.5f * w, 2.5f * h, 0));

        assertTrue(granted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountPasswordOpensTheLock() {
        signIn();
        AccessActivity activity = openLock();
        EditText password = activity.findViewById(R.id.settings_pass);
        assertNotNull(password);

        password.setText(StandInServer.TEST_PASSWORD);
        shadowOf(activity).clickMenuItem(R.id.action_done);

        assertTrue(granted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fingerprintOpensTheLock() {
        // Hardware present and one enrolled fingerprint, so the activity can offer the sensor.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        SettingsManager.setLoginByFingerprint(app, true);
        AccessActivity activity = openLock();

        sensor.authenticationSucceeds();
        // Runs the main looper 2 s ahead so the success callback and what it posts within that
        // time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(granted());
        assertTrue(activity.isFinishing());
    }
}
