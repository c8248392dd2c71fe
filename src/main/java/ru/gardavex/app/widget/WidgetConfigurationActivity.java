/*
 * Configuration screen the host opens when a widget is placed. It reads the widget id and confirms
 * the placement. It then closes at once under fast enter, or shows the configuration layout.
 */
package ru.gardavex.app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.settings.WidgetSettingsFragment;

public class WidgetConfigurationActivity extends SLActivity {

	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// With no id there is nothing to confirm; finishing with the default canceled result makes
		// the host drop the widget.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// OK is set before any UI appears, so leaving the screen later still keeps the widget.
		setResult(RESULT_OK, resultValue);

		if (SettingsManager.isFastEnter(this)) {
			finish();
		} else {
			setContentView(R.layout.widget_configure);
			setTitle(R.string.settings_widget_settings);
		}
	}

	private void showWidgetSettings() {
		setContentView(R.layout.activity_settings);
		WidgetSettingsFragment fragment = WidgetSettingsFragment.newInstance();
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_settings, fragment).commit();
	}
}
