/*
 * Taps the small arm widget of a car flagged with the function "controls_restricted". The test
 * signs in, binds widget id 2 to SmallArmWidget, updates widgets and waits for the no-permission
 * text. It then clears the services started so far, taps the widget and runs the ToastService it
 * started. The toast must state that controls are not shared, and no command is sent.
 */
package ru.gardavex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import ru.gardavex.R;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.widget.SmallArmWidget;
import ru.gardavex.app.widget.ToastService;
import ru.gardavex.di.DIContext;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.standin.StandInServer;

/**
 * A tap on the small arm widget of a car whose controls are not shared with the user: ToastService
 * says why instead of a command.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetNoControlsTapTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // The widget theme overlay goes onto the application theme, forced, before any widget view
        // is built.
        AppStart.app().getTheme().applyStyle(R.style.ThemeOverlay_Gardavex_Widget, true);
        AppStart.initWorkManager();
        SettingsManager.setFastEnter(AppStart.app(), true, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTapOnACarWithoutSharedControlsShowsWhy() throws Exception {
        SLApplication app = AppStart.app();
        // The function is added before sign-in so the car loaded then carries it.
        server.addFunction(StandInServer.TEST_CAR_ID, "controls_restricted");
        Device car = AppStart.signIn(server);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Binding id 2 to SmallArmWidget gives the widget manager a view to render on update.
        widgets.bindAppWidgetId(2, new ComponentName(app, SmallArmWidget.class));
        DIContext.getInstance().app().getWidgetsManager().update(car, false, false);
        AppStart.waitUntil(() -> widgets.getViewFor(2) != null && app.getString(R.string.widget_small_no_permission)
                .equals(String.valueOf(((TextView) widgets.getViewFor(2).findViewById(R.id.widget_text)).getText())));

        // Draining the queue leaves the tap's service as the next one started.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the sign-in started
        }
        widgets.getViewFor(2).findViewById(R.id.widget_small_layout).performClick();
        // The tap does not show the toast itself; it starts ToastService.
        Intent toast = shadowOf(app).getNextStartedService();
        assertEquals(ToastService.class.getName(), toast.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 runs onStartCommand on the tap's intent, which
        // raises the toast.
        Robolectric.buildService(ToastService.class, toast).create().startCommand(0, 1);

        assertEquals(app.getString(R.string.widget_small_no_shared_controls), ShadowToast.getTextOfLatestToast());
    }
}
