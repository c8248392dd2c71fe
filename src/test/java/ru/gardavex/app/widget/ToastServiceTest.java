/*
 * Starts ToastService the way the widget's tap does, with a string resource id in the MESSAGE
 * extra, and checks that one start shows that toast and ends the service.
 */
package ru.gardavex.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.gardavex.R;

/** The widget's one-toast service, as the widget's tap starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastServiceTest {

    @Test
    public void showsTheToastThenStopsAndIsNotStartedAgain() {
        // A plain Application, per the class's Config, so the app's own application class is not
        // created.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ToastService.class)
                .putExtra(ToastService.MESSAGE, R.string.widget_small_no_shared_controls);
        // Only create() runs on the controller; onStartCommand is called directly so its return
        // value can be checked.
        ToastService service = Robolectric.buildService(ToastService.class, intent).create().get();

        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
        assertEquals(app.getString(R.string.widget_small_no_shared_controls), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
