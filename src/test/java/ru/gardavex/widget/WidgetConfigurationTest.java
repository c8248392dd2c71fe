/*
 * Checks the widget configuration screen. With a widget id in the configure intent it sets
 * RESULT_OK echoing that id and shows WidgetSettingsFragment; without an id it finishes at once.
 */
package ru.gardavex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.app.widget.WidgetConfigurationActivity;
import ru.gardavex.settings.WidgetSettingsFragment;

/**
 * Placing a widget opens its configuration: the widget is kept (RESULT_OK for its id) and the
 * screen shows the widget's look settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigurationTest {

    @Test
    public void placingAWidgetKeepsItAndShowsItsSettings() {
        // Any id works as long as the result echoes it back.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        WidgetConfigurationActivity activity = Robolectric.buildActivity(WidgetConfigurationActivity.class, intent).setup().get();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default 0 differs from 7, so a missing extra fails the check.
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.widget_configure_settings) instanceof WidgetSettingsFragment);
    }

    @Test
    public void withoutAWidgetIdTheScreenCloses() {
        // The configure intent carries no EXTRA_APPWIDGET_ID.
        Activity activity = Robolectric.buildActivity(WidgetConfigurationActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
