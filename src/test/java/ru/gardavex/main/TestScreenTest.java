package ru.gardavex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.TestActivity;
import ru.gardavex.ui.ControlButton2;

/**
 * The test screen: a long tap on a control button disables all three and flips the tapped one
 * after five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    @Test
    public void longTapFlipsTheButtonAfterFiveSeconds() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        ControlButton2 left = activity.findViewById(R.id.car_control_btn_left_one);
        ControlButton2 right = activity.findViewById(R.id.car_control_btn_right_one);

        long now = SystemClock.uptimeMillis();
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A long tap is a one-second hold.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(left.isOn());
        assertFalse(right.isEnabled());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(left.isOn());
        assertTrue(right.isEnabled());
        assertFalse(right.isOn());
    }
}
