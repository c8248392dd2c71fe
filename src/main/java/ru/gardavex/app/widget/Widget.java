/*
 * Base app-widget provider: each subclass passes a log tag and a WidgetView. Each broadcast with
 * an action is handed, with that view and whether a user is stored, to the injected
 * WidgetsManager. Enabling stops the sync workers; disabling also cancels queued work tagged for
 * WidgetSyncWorker. The other lifecycle callbacks only log.
 */
package ru.gardavex.app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.WorkManager;

import javax.inject.Inject;

import ru.gardavex.app.UserStore;
import ru.gardavex.app.widget.services.WidgetSyncWorker;
import ru.gardavex.app.widget.services.WidgetsManager;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;

public abstract class Widget extends AppWidgetProvider {

	private final String tag;
	private final WidgetView widgetView;

	/**
	 * Null until onReceive injects them. The lifecycle callbacks run from super.onReceive, after
	 * that injection.
	 */
	@Inject
	WidgetsManager widgetsManager;
    @Inject
    UserStore userStore;

	protected Widget(String tag, WidgetView widgetView) {
		this.tag = tag;
		this.widgetView = widgetView;
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		SLog.d(tag, "[onEnabled] no args");
		WidgetSyncWorker.stopWorkers(context);
    }

    @Override
    public void onDisabled(Context context) {
	    super.onDisabled(context);
	    SLog.d(tag, "[onDisabled] no args");
        // Besides stopping workers, queued sync work is cancelled by tag once the last widget of
        // this provider is gone.
        WorkManager.getInstance().cancelAllWorkByTag(WidgetSyncWorker.TAG);
        WidgetSyncWorker.stopWorkers(context);
    }

	@Override
	public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
		super.onRestored(context, oldWidgetIds, newWidgetIds);
        SLog.d(tag, "[onRestored] oldWidgetIds: %s, newWidgetIds: %s", oldWidgetIds, newWidgetIds);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        SLog.d(tag, "[onAppWidgetOptionsChanged] appWidgetId: %s", appWidgetId);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
        SLog.d(tag, "[onDeleted] appWidgetIds: %s", (Object) appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SLog.d(tag, "[onReceive]: %s", intent);
		// Injected here, not in the constructor: a host may build the provider before the
		// application (and so the component graph) exists, and only onReceive needs these fields.
		DIContext.getInstance().receiver().inject(this);
		// Framework dispatch runs first, so the lifecycle callbacks fire before WidgetsManager
		// sees the same intent.
		super.onReceive(context, intent);
		// Intents without an action still reach the callbacks but are not passed to the manager.
		if (intent != null && intent.getAction() != null) {
            widgetsManager.onReceive(widgetView, context, intent, intent.getAction(), userStore.hasUser());
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
        SLog.d(tag, "[onUpdate] size: %s, id[0]: %s", appWidgetIds.length, appWidgetIds[0]);
	}
}
