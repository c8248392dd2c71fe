/*
 * Extends the widget view contract with calls that show the RS info state, given a result code and
 * action, and hide it.
 */
package ru.gardavex.app.widget;

import ru.gardavex.app.widget.services.WidgetsManager;

public interface RsWidgetView extends WidgetView {
	void showRSInfo(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider, int resultCode, String action);
	void hideRSInfo(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider);
}
