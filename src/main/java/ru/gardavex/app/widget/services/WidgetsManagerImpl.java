/*
 * Drives the home-screen widgets. update() and setState() send explicit MANUAL_UPDATE broadcasts
 * to the widget receivers, and update() also caches the device and flags in the SP_NAME
 * preferences. onReceive() is called with a widget's view on the receiving side and routes each
 * action to a sync-worker restart, a replay from the cache, or the widget presenter.
 * getRemoteViews returns null for a layout until createWidgetProvider has stored a fresh
 * RemoteViews for that layout id. The enabled flag lives only in memory and gates whether a
 * progress indicator is ever passed on.
 */
package ru.gardavex.app.widget.services;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import ru.gardavex.app.widget.CarWidget;
import ru.gardavex.app.widget.SmallArmWidget;
import ru.gardavex.app.widget.SmallEngineWidget;
import ru.gardavex.app.widget.Widget;
import ru.gardavex.app.widget.WidgetModel;
import ru.gardavex.app.widget.WidgetView;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.model.CmdState;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFinished;
import ru.gardavex.sdk.cmd.domain.model.CmdStateInProgress;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

public class WidgetsManagerImpl implements WidgetsManager {

    /**
     * 60 * 60 * 250 = 900000 ms, which is 15 minutes; onReceive uses it as the minimum age of the
     * stored warning time before the update warning is shown.
     */
    private static final long MINUTES_15 = 60 * 60 * 250;

    private static final String MANUFACTURER_XIAOMI = "xiaomi";

    /**
     * The classes that update() broadcasts to and exists() counts; setState only ever targets the
     * two small ones.
     */
    private final Class<? extends Widget>[] supportedWidgetClasses = new Class[]{
            CarWidget.class,
            SmallArmWidget.class,
            SmallEngineWidget.class
    };

    /**
     * One RemoteViews per layout id; each createWidgetProvider call replaces the entry for the
     * view's layout.
     */
    private Map<Integer, RemoteViews> remoteViewsMap = new HashMap<>();

    private boolean enabled;

    private final Context appContext;

    public WidgetsManagerImpl(Context context) {
        appContext = context;
    }

    @Override
    public void updateFromCache() {
        Device device = getDeviceFromCache();
        boolean standalone = getStandaloneFromCache();
        // Progress from the cache is shown only while enabled is true, so a stale cached true
        // cannot turn on the spinner while the widgets are disabled.
        boolean progressVisible = getProgressVisibleFromCache() && enabled;

        SLog.v(TAG, "/updateFromCache/ standalone: %s, progressVisible: %s", standalone, progressVisible);

        // With no cached device there is nothing to render, so a background sync is requested
        // instead.
        if (device != null) {
            update(device, standalone, progressVisible);
        } else {
            WidgetSyncWorker.restart(appContext);
        }
    }

    @Override
    public boolean getProgressVisibleFromCache() {
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(SP_PROGRESS_VISIBLE, false);
    }

    @Override
    public boolean getStandaloneFromCache() {
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(SP_STANDALONE, false);
    }

    @Override
    public Device getDeviceFromCache() {
        String deviceString = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_DEVICE, null);

        // The device is stored as Gson JSON by update(); null means update() has never cached one.
        return deviceString == null ? null : new Gson().fromJson(deviceString, new TypeToken<Device>() {}.getType());
    }

    static long restoreLastClickTimestamp(Context context, String name) {
        final SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        // Defaults to 0 when no click was saved, so any elapsed-time check against it counts as a
        // long time ago.
        return pref.getLong(WidgetSyncWorker.SP_LAST_CLICK, 0);
    }

    static void saveLastClickTimestamp(Context context, String name, long value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();

        editor.putLong(WidgetSyncWorker.SP_LAST_CLICK, value);
        editor.apply();
    }

    @Override
    public void update(Device device, boolean standalone, boolean progressVisible) {
        SLog.v(TAG, "/update/ standalone: %s, progressVisible: %s", standalone, progressVisible);
        for (Class widgetTypeClass : supportedWidgetClasses) {
            if (appContext != null) {
                sendBroadcast(widgetTypeClass, device, standalone, progressVisible, null);
            }
        }

        SharedPreferences.Editor editor = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();

        Gson gson = new Gson();
        // If serialization throws, the previously cached device string stays in place while the
        // two flags below are still overwritten.
        try {
            editor.putString(SP_DEVICE, gson.toJson(device));
        } catch (IncompatibleClassChangeError e) {
            // устройство не сохраняется в кэш
        }
        editor.putBoolean(SP_STANDALONE, standalone);
        editor.putBoolean(SP_PROGRESS_VISIBLE, progressVisible);
        editor.apply();
    }

    private void sendBroadcast(Class widgetTypeClass,
                               Device device,
                               boolean standalone,
                               boolean progressVisible,
                               CmdState cmdState) {
        // The intent is explicit to one widget class, so only that receiver gets it; the command
        // state travels only as its class name.
        Intent intent = new Intent(appContext, widgetTypeClass);
        intent.setAction(ACTION_MANUAL_UPDATE);
        intent.setExtrasClassLoader(Device.class.getClassLoader());
        intent.putExtra(EXTRA_DEVICE, device);
        intent.putExtra(EXTRA_STANDALONE, standalone);
        intent.putExtra(EXTRA_PROGRESS_VISIBLE, progressVisible);
        if (cmdState != null) {
            SLog.v(TAG, "/sendBroadcast/ device? %s widgetTypeClass: %s cmdState: %s",
                    device != null, widgetTypeClass, cmdState.getClass().getName());
            intent.putExtra(EXTRA_CMD_STATE, cmdState.getClass().getName());
        }
        appContext.sendBroadcast(intent);
    }

    @Override
    public boolean exists() {
        SLog.v(TAG, "/exists/");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
        appWidgetManager.getInstalledProviders();

        int widgetsCount = 0;

        // Adds up the placed instances of every supported class; true means at least one widget of
        // any kind is on a home screen.
        for (Class widgetClass : supportedWidgetClasses) {
            widgetsCount += appWidgetManager.getAppWidgetIds(
                    new ComponentName(appContext.getPackageName(), widgetClass.getName())).length;
        }
        return widgetsCount > 0;
    }

    @Override
    public void setState(Device device, boolean standalone, CmdState cmdState) {
        Control.Type controlType = getCommandFromState(cmdState);
        SLog.v(TAG, "/setState/ controlType: %s cmdState: %s", controlType, cmdState);
        if (controlType != null) {
            Class targetWidgetClass = null;
            // Only ARM and IGN map to a widget; any other control type leaves the target null and
            // nothing is sent.
            switch (controlType) {
                case ARM:
                    targetWidgetClass = SmallArmWidget.class;
                    break;
                case IGN:
                    targetWidgetClass = SmallEngineWidget.class;
                    break;
            }
            if (targetWidgetClass != null) {
                Extras extras = Extras.restore(appContext);
                // The spinner flag comes from the persisted Extras.cmdProcessing rather than from
                // the caller, so it reflects the last saved command state.
                sendBroadcast(targetWidgetClass, device, standalone, extras.cmdProcessing, cmdState);
            }
        } else {
            // A state that is neither in progress nor finished has no command, so both small
            // widgets get it with the spinner off.
            sendBroadcast(SmallArmWidget.class, device, standalone, false, cmdState);
            sendBroadcast(SmallEngineWidget.class, device, standalone, false, cmdState);
        }
    }

    private Control.Type getCommandFromState(CmdState cmdState) {
        if (cmdState instanceof CmdStateInProgress) {
            CmdStateInProgress cmdStateInProgress = (CmdStateInProgress) cmdState;
            return cmdStateInProgress.getCmd().getControl();
        } else if (cmdState instanceof CmdStateFinished) {
            CmdStateFinished cmdStateFinished = (CmdStateFinished) cmdState;
            return cmdStateFinished.getCmd().getControl();
        }
        return null;
    }


    @Override
    public void onReceive(WidgetView view, Context context, Intent intent, String action, boolean hasUser) {
        SLog.v(TAG, "[onReceive] view: %s, action: %s, hasUser: %s", view, action, hasUser);

        WidgetModel model = view.getPresenter().getModel();

        long warnTime = model.getDeviceUpdateWarning(context);
        // The warning shows only when the manufacturer matches MANUFACTURER_XIAOMI and more than
        // 15 minutes have passed since the stored time; for example, a time 10 minutes old keeps
        // it hidden.
        model.showUpdateWarning(context, isXiaomi() && System.currentTimeMillis() - warnTime > MINUTES_15);

        // Network, power and Bluetooth changes only trigger a resync and return before any redraw.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action) ||
                Intent.ACTION_POWER_CONNECTED.equals(action) || Intent.ACTION_POWER_DISCONNECTED.equals(action) ||
                BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            WidgetSyncWorker.restart(context);
            return;
        }

        if (ACTION_HIDE_TUTORIAL.equals(action)) {
            model.setTutorialShown(context, false);
        }

        // This branch falls through on purpose, so after hiding the warning and restarting sync
        // the widget is still redrawn below.
        if (WidgetsManager.ACTION_UPDATE_WARNING.equals(action)) {
            model.showUpdateWarning(context, false);
            WidgetSyncWorker.restart(context);
        }

        Device extraDevice = intent.getParcelableExtra(EXTRA_DEVICE);
        boolean progressVisible = intent.getBooleanExtra(EXTRA_PROGRESS_VISIBLE, false) && enabled;
        boolean standalone = intent.getBooleanExtra(EXTRA_STANDALONE, false);

        SLog.v(TAG, "[onReceive] device != null: %s, standalone: %s, progressVisible: %s, hasUser: %s",
                extraDevice != null, standalone, progressVisible, hasUser);

        // Если при системном обновлении виджета устройство не пришло, берем данные из кэша
        if (extraDevice == null && (ACTION_APPWIDGET_UPDATE.equals(action) || ACTION_APPWIDGET_UPDATE_OPTIONS.equals(action))) {
            updateFromCache();
            return;
        }

        // A manual update intent is explicit, so its component names the widget class that should
        // be redrawn.
        String widgetClassName = intent.getComponent().getClassName();
        String cmdStateClassName = intent.getStringExtra(EXTRA_CMD_STATE);
        boolean hasCmd = cmdStateClassName != null;

        // Must run before the presenter is called, because it stores the RemoteViews for this
        // view's layout.
        WidgetProvider widgetProvider = createWidgetProvider(view, context, widgetClassName);

        view.getPresenter().updateWidget(this, widgetProvider, widgetClassName, extraDevice, standalone,
                progressVisible, hasUser, hasCmd, cmdStateClassName);
    }

    private boolean isXiaomi() {
        return MANUFACTURER_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Override
    public RemoteViews getRemoteViews(int layoutId) {
        return remoteViewsMap.get(layoutId);
    }

    @Override
    public void commitRemoteViews(WidgetProvider widgetProvider, RemoteViews remoteViews) {
        // Pushes the same RemoteViews to every instance id of the provider's widget class.
        widgetProvider.getAppWidgetManager().updateAppWidget(widgetProvider.getAppWidgetIds(), remoteViews);
    }

    @Override
    public WidgetProvider createWidgetProvider(WidgetView view, Context context, String className) {
        putRemoteView(view, context);
        return new WidgetProvider(context, className);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A new instance is created each time, so earlier changes to that layout's RemoteViews are
     * discarded.
     */
    private void putRemoteView(WidgetView view, Context context) {
        int layoutId = view.getLayoutRes();
        remoteViewsMap.put(layoutId, new RemoteViews(context.getPackageName(), layoutId));
    }

}
