package ru.gardavex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;


import ru.gardavex.R;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.widget.CarWidget;
import ru.gardavex.app.widget.SmallArmWidget;
import ru.gardavex.app.widget.SmallEngineWidget;
import ru.gardavex.di.DIContext;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.standin.StandInServer;

/**
 * The home-screen widgets from the app's start, signed in against the stand-in: an update draws the
 * car on the large and the small widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private StandInServer server;
    private SLApplication app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = AppStart.app();
        // the app theme's widget attributes (values/widget_styles.xml)
        app.getTheme().applyStyle(R.style.ThemeOverlay_Gardavex_Widget, true);
        // what work-runtime's initializer provider does in a merged manifest
        AppStart.initWorkManager();
        // the small widgets send commands only with fast enter and widget control without sign-in on
        SettingsManager.setFastEnter(app, true, true);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUpdateShowsTheCarOnEveryWidget() throws Exception {
        Device car = AppStart.signIn(server);
        int large = place(1, CarWidget.class);
        int arm = place(2, SmallArmWidget.class);
        int engine = place(3, SmallEngineWidget.class);

        DIContext.getInstance().app().getWidgetsManager().update(car, false, false);
        AppStart.waitUntil(() -> car.getAlias().equals(text(large, R.id.widget_device_name)));

        assertEquals(View.VISIBLE, widgets.getViewFor(large).findViewById(R.id.widget_car_span).getVisibility());
        assertEquals(app.getString(car.getCarState().getArm() ? R.string.cmd_disarm : R.string.cmd_arm), text(arm, R.id.widget_text));
        assertEquals(app.getString(car.getCarState().getIgn() ? R.string.cmd_stop_engine : R.string.cmd_start_engine),
                text(engine, R.id.widget_text));
    }

    @Test
    public void aCarWithoutAlarmStateStillShowsOnTheLargeWidget() throws Exception {
        Device car = AppStart.signIn(server);
        car.setCarAlrState(null);
        int large = place(1, CarWidget.class);

        DIContext.getInstance().app().getWidgetsManager().update(car, false, false);
        AppStart.waitUntil(() -> car.getAlias().equals(text(large, R.id.widget_device_name)));

        assertEquals(View.GONE, widgets.getViewFor(large).findViewById(R.id.car_indication_sensor_tilt).getVisibility());
    }

    /**
     * The launcher binds a widget id to the provider (Robolectric's createWidget also sends
     * ACTION_APPWIDGET_ENABLED without the provider's component, which the system never does).
     */
    private int place(int widgetId, Class<?> provider) {
        widgets.bindAppWidgetId(widgetId, new ComponentName(app, provider));
        return widgetId;
    }

    private String text(int widgetId, int viewId) {
        View widget = widgets.getViewFor(widgetId);
        TextView view = widget == null ? null : widget.findViewById(viewId);
        return view == null || view.getText() == null ? null : view.getText().toString();
    }
}
