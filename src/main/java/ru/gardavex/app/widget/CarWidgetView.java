/*
 * Renders a home-screen car widget through Android RemoteViews. A presenter built in the
 * constructor keeps a reference to this view and drives it through the show and hide methods. Each
 * of those methods fetches the RemoteViews for the widget_main layout from the WidgetsManager and
 * sets visibility, images, text, colours and click intents on it. updateViews themes the frame,
 * showAuth, showNoDevice and showCar switch between the sign-in, no-device and car panels, and
 * showDeviceInfo fills the car panel through initState. initState maps CarState and CarAlrState
 * flags to indicator images and turns balance, battery and temperature readings into status text.
 */
package ru.gardavex.app.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.gardavex.R;
import ru.gardavex.app.widget.services.WidgetSyncReceiver;
import ru.gardavex.app.widget.services.WidgetsManager;
import ru.gardavex.core.BoolUtil;
import ru.gardavex.log.SLog;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.model.device.Balance;
import ru.gardavex.slnet.model.device.CarAlrState;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.util.DeviceUtil;
import ru.gardavex.util.ThemeUtil;

import static ru.gardavex.util.ThemeUtil.getColor;
import static ru.gardavex.util.ThemeUtil.getResId;

public abstract class CarWidgetView implements RsWidgetView {
    private static final String TAG = "CarWidgetView";
    /**
     * Placeholder shown in every status field whose value is missing or unparsable, for example a
     * null balance or a battery string such as "12,4" that Double.valueOf rejects.
     */
    private static final String NONE = "--";

    /**
     * Both formatters are instance fields reused by every initDateTime call. The date uses the
     * default locale's SHORT style, and the time is always 24-hour "HH:mm", so 14:05 renders as
     * "14:05" whatever the locale's clock style.
     */
    private DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private WidgetPresenter presenter;

    /**
     * Passes this view to the presenter so the two reference each other, which is why getPresenter
     * can be used from every show method without further setup.
     */
    CarWidgetView(String widgetName) {
        presenter = new WidgetPresenter(widgetName, this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_main;
    }

    @Override
    public void updateViews(WidgetsManager widgetManager,
                            WidgetsManager.WidgetProvider widgetProvider) {
        // Logs the provider's context and the number of widget ids being updated; only the count
        // is logged, not the ids themselves.
        SLog.i(TAG, "[updateViews] c: %s, ids: %s", widgetProvider.getContext(), widgetProvider.getAppWidgetIds().length);
        RemoteViews view = widgetManager.getRemoteViews(getLayoutRes());
        Context context = getContext(widgetProvider);
        // One sync intent serves as the click target for whichever of the two update controls is
        // active; the second argument is passed as null here.
        PendingIntent intent = WidgetSyncReceiver.createPendingIntent(context, null);
        // Only one control gets the sync intent: the warning icon when the update warning applies,
        // otherwise the plain update button. showUpdateWarning may later replace the warning
        // icon's intent with its own.
        if (getPresenter().getModel().mustShowUpdateWarning(context)) {
            view.setOnClickPendingIntent(R.id.widget_update_time_warning, intent);
        } else {
            view.setOnClickPendingIntent(R.id.widget_update_btn, intent);
        }
        view.setOnClickPendingIntent(
                R.id.widget_fullscreen_btn, getPresenter().getModel().createMainPendingIntent(context));
        view.setImageViewResource(R.id.widget_update_btn, getResId(context, R.attr.widgetUpdateIcon));
        view.setImageViewResource(R.id.widget_update_time_warning, getResId(context, R.attr.widgetUpdateWarningIcon));
        view.setImageViewResource(R.id.widget_fullscreen_btn, getResId(context, R.attr.widgetFullscreenIcon));
        view.setInt(R.id.widget_update_btn, "setBackgroundResource", getResId(context, R.attr.widgetBtnBackground));
        view.setInt(R.id.widget_update_time_warning, "setBackgroundResource", getResId(context, R.attr.widgetBtnBackground));
        view.setInt(R.id.widget_fullscreen_btn, "setBackgroundResource", getResId(context, R.attr.widgetBtnBackground));
        view.setImageViewResource(R.id.widget_background, getResId(context, R.attr.widgetBackground));
        // Transparency is a 0 to 1 fraction scaled to the 0 to 255 alpha range and truncated. With
        // the 0.9 default this is 0.9 * 255 = 229.5, giving alpha 229.
        view.setInt(R.id.widget_background, "setAlpha", (int) (SettingsManager.getWidgetTransparency(context, 0.9f) * 255));
        view.setTextColor(R.id.widget_init_desc, getColor(context, R.attr.widgetTextColor));
        view.setTextColor(R.id.widget_auth_desc, getColor(context, R.attr.widgetTextColor));
        view.setTextColor(R.id.widget_no_device_desc, getColor(context, R.attr.widgetTextColor));
        view.setImageViewResource(R.id.car_indication_car, getResId(context, R.attr.widgetBody));
        view.setImageViewResource(R.id.car_indication_frontlight_left, getResId(context, R.attr.widgetFrontlightLeftDefault));
        view.setImageViewResource(R.id.car_indication_frontlight_right, getResId(context, R.attr.widgetFrontlightRightDefault));
        view.setTextColor(R.id.widget_update_title, getColor(context, R.attr.widgetTextColor));
        view.setViewVisibility(R.id.widget_update_title, View.VISIBLE);
        // The date and time labels turn red together while the warning applies. The two ternaries
        // are written in opposite order but pick the same colour for the same warning state.
        view.setTextColor(
                R.id.widget_update_date,
                getColor(context, getPresenter().getModel().mustShowUpdateWarning(context) ? R.attr.carStatusTextColorRed : R.attr.widgetTextColor));
        view.setTextColor(
                R.id.widget_update_time,
                getColor(context, !getPresenter().getModel().mustShowUpdateWarning(context) ? R.attr.widgetTextColor : R.attr.carStatusTextColorRed));
        view.setTextColor(R.id.widget_device_name, getColor(context, R.attr.widgetTextColor));
        // The online/offline label starts hidden on every frame update, and only initOnline makes
        // it visible again when device state is drawn.
        view.setViewVisibility(R.id.widget_online_offline, View.GONE);
    }

    /**
     * Draws nothing here, so a provider without permission keeps whatever panel was last shown.
     */
    @Override
    public void showNeedPermissionStub(WidgetsManager widgetManager,
                                       WidgetsManager.WidgetProvider widgetProvider,
                                       Device device,
                                       boolean isOwner) {

    }

    /**
     * forceReload is not used to decide visibility here; it is only handed to the model when
     * building the warning's click intent.
     */
    @Override
    public void showUpdateWarning(WidgetsManager widgetManager,
                                  WidgetsManager.WidgetProvider widgetProvider,
                                  Device device,
                                  boolean forceReload) {
        RemoteViews view = widgetManager.getRemoteViews(getLayoutRes());
        Context context = getContext(widgetProvider);
        boolean mustShowUpdateWarning = getPresenter().getModel().mustShowUpdateWarning(context);
        // Exactly one of the two controls is visible: the warning icon when the model requires the
        // warning, the update button otherwise.
        view.setViewVisibility(R.id.widget_update_time_warning, mustShowUpdateWarning ? View.VISIBLE : View.GONE);
        view.setViewVisibility(R.id.widget_update_btn, mustShowUpdateWarning ? View.GONE : View.VISIBLE);
        if (mustShowUpdateWarning) {
            // Replaces the sync intent that updateViews put on the warning icon. Among RemoteViews
            // actions on the same view the later one wins, so the outcome depends on which method
            // ran last.
            PendingIntent intent = getPresenter().getModel().createUpdateWarningPendingIntent(context, device, forceReload, getWidgetClass());
            view.setOnClickPendingIntent(R.id.widget_update_time_warning, intent);
        }
    }

    @Override
    public void showTutorial(WidgetsManager widgetManager,
                             WidgetsManager.WidgetProvider widgetProvider,
                             Device device,
                             boolean isOwner,
                             boolean forceReload) {
        RemoteViews view = widgetManager.getRemoteViews(getLayoutRes());
        Context context = getContext(widgetProvider);
        // tutorial
        view.setViewVisibility(R.id.widget_main_tutorial, getPresenter().getModel().isTutorialShown(context) ? View.VISIBLE : View.GONE);
        view.setOnClickPendingIntent(R.id.widget_got_it_btn, getPresenter().getModel().createPendingIntent(context, forceReload, getWidgetClass()));
    }

    /**
     * Shows the sign-in panel and makes a tap on it open the main screen. The device name is
     * cleared to null so a previously selected car's alias does not remain.
     */
    @Override
    public void showNoUserAvailable(WidgetsManager widgetManager,
                                    WidgetsManager.WidgetProvider widgetProvider) {
        RemoteViews view = widgetManager.getRemoteViews(getLayoutRes());
        Context context = getContext(widgetProvider);
        showAuth(view);
        initDateTime(context, view);
        view.setTextViewText(R.id.widget_device_name, null);
        view.setOnClickPendingIntent(R.id.widget_main_auth, getPresenter().getModel().createMainPendingIntent(context));
    }

    /**
     * Shows the no-device panel with a tap that opens the main screen. Unlike showNoUserAvailable,
     * the device name text is left as it was.
     */
    @Override
    public void showNoDeviceSelected(WidgetsManager widgetManager,
                                     WidgetsManager.WidgetProvider widgetProvider) {
        RemoteViews view = widgetManager.getRemoteViews(getLayoutRes());
        Context context = getContext(widgetProvider);
        showNoDevice(view);
        initDateTime(context, view);
        view.setOnClickPendingIntent(R.id.widget_main_no_device, getPresenter().getModel().createMainPendingIntent(context));
    }

    /**
     * Switches to the car panel, writes the alias and then draws all indicators. A null device is
     * passed on to initState, which returns early on it, but device.getAlias() is called first.
     */
    @Override
    public void showDeviceInfo(WidgetsManager widgetManager,
                               WidgetsManager.WidgetProvider widgetProvider,
                               Device device,
                               boolean isOwner) {
        RemoteViews view = widgetManager.getRemoteViews(getLayoutRes());
        Context context = getContext(widgetProvider);
        showCar(view);
        initDateTime(context, view);
        view.setTextViewText(R.id.widget_device_name, device.getAlias());
        initState(context, view, device, isOwner);
    }

    /**
     * Toggles between the progress spinner and the update controls; see hideProgress for which
     * control comes back.
     */
    @Override
    public void showProgressStatus(WidgetsManager widgetManager,
                                   WidgetsManager.WidgetProvider widgetProvider,
                                   boolean runningCmd) {
        RemoteViews view = widgetManager.getRemoteViews(getLayoutRes());
        Context context = getContext(widgetProvider);
        if (runningCmd) {
            showProgress(view);
        } else {
            hideProgress(context, view);
        }
    }

    /**
     * The three status callbacks below draw nothing in this view.
     */
    @Override
    public void showCompleteStatus(WidgetsManager widgetManager,
                                   WidgetsManager.WidgetProvider widgetProvider,
                                   boolean complete) {

    }

    @Override
    public void hideCompleteStatus(WidgetsManager widgetManager,
                                   WidgetsManager.WidgetProvider widgetProvider) {

    }

    @Override
    public void showCmdProcessStatus(WidgetsManager widgetManager,
                                     WidgetsManager.WidgetProvider widgetProvider,
                                     boolean processing) {

    }

    @Override
    public WidgetPresenter getPresenter() {
        return presenter;
    }

    /**
     * Returns true for every provider and device in this class.
     */
    @Override
    public boolean hasPermission(WidgetsManager.WidgetProvider widgetProvider, Device device) {
        return true;
    }

    /**
     * Makes the cover and the update progress view visible; it changes nothing else on the layout.
     */
    private void showTutorial(RemoteViews view) {
        view.setViewVisibility(R.id.widget_main_cover, View.VISIBLE);
        view.setViewVisibility(R.id.widget_update_progress, View.VISIBLE);
    }

    /**
     * Restores only the control that matches the current warning state. The other one stays GONE,
     * as showProgress left it, so the warning icon and update button are never both visible after
     * progress ends.
     */
    private void hideProgress(Context context, RemoteViews view) {
        if (getPresenter().getModel().mustShowUpdateWarning(context)) {
            view.setViewVisibility(R.id.widget_update_time_warning, View.VISIBLE);
        } else {
            view.setViewVisibility(R.id.widget_update_btn, View.VISIBLE);
        }
        view.setViewVisibility(R.id.widget_update_progress, View.GONE);
    }

    /**
     * Hides both update controls before showing the spinner, so no tap can start another sync
     * while one is running.
     */
    private void showProgress(RemoteViews view) {
        view.setViewVisibility(R.id.widget_update_time_warning, View.GONE);
        view.setViewVisibility(R.id.widget_update_btn, View.GONE);
        view.setViewVisibility(R.id.widget_update_progress, View.VISIBLE);
    }

    /**
     * The four panel switchers each show exactly one of init, auth, no-device and car panels and
     * hide the rest. Each also hides the mode cover, which initMode may show again later in the
     * car case.
     */
    private void showAuth(RemoteViews view) {
        view.setViewVisibility(R.id.widget_main_init, View.GONE);
        view.setViewVisibility(R.id.widget_main_auth, View.VISIBLE);
        view.setViewVisibility(R.id.widget_main_no_device, View.GONE);
        view.setViewVisibility(R.id.widget_car_span, View.GONE);
        view.setViewVisibility(R.id.widget_main_cover, View.GONE);
    }

    private void showNoDevice(RemoteViews view) {
        view.setViewVisibility(R.id.widget_main_init, View.GONE);
        view.setViewVisibility(R.id.widget_main_auth, View.GONE);
        view.setViewVisibility(R.id.widget_main_no_device, View.VISIBLE);
        view.setViewVisibility(R.id.widget_car_span, View.GONE);
        view.setViewVisibility(R.id.widget_main_cover, View.GONE);
    }

    private void showCar(RemoteViews view) {
        view.setViewVisibility(R.id.widget_main_init, View.GONE);
        view.setViewVisibility(R.id.widget_main_auth, View.GONE);
        view.setViewVisibility(R.id.widget_main_no_device, View.GONE);
        view.setViewVisibility(R.id.widget_car_span, View.VISIBLE);
        view.setViewVisibility(R.id.widget_main_cover, View.GONE);
    }

    /**
     * Returns without drawing anything when the device or its car state is null, leaving the
     * indicators from the previous update in place. initMode relies on this check because it calls
     * getValet on the car state without a null test.
     */
    private void initState(Context context, RemoteViews view, Device device, boolean isOwner) {
        if (device == null || device.getCarState() == null) {
            return;
        }

        CarState state = device.getCarState();
        CarAlrState alarmState = device.getCarAlrState();
        boolean bleConnected = device.isBleConnected();

        // Runs before the indicator methods so the online label, hidden by updateViews, reappears.
        // The Bluetooth flag only adds an icon to that label.
        initOnline(context, view, DeviceUtil.getStatus(context, device, isOwner), bleConnected);
        initHood(context, view, state, alarmState);
        initDoor(context, view, state, alarmState);
        initTrunk(context, view, state, alarmState);
        initKey(context, view, state, alarmState);
        initSmoke(context, view, state, alarmState);
        initInMotion(context, view, state, alarmState);
        initParking(context, view, state, alarmState);
        initHFree(context, view, state, alarmState);
        initNeutral(context, view, state, alarmState);
        initPMoving(context, view, state, alarmState);
        // Each indicator method below sets both image and visibility for its view, so its state
        // does not depend on what an earlier update drew. initHood is the exception: it sets only
        // the image.
        initSectors(context, view, state);
        initSensors(context, view, alarmState);
        initStatus(context, view, device);
        initMode(context, view, device, isOwner);
    }

    /**
     * Formats the string resource resId with the support phone number as its argument, then shows
     * that text next to the ignition-on icon.
     */
    @Override
    public void showRSInfo(WidgetsManager widgetManager,
                           WidgetsManager.WidgetProvider widgetProvider,
                           int resId,
                           String supportPhone) {
        RemoteViews view = widgetManager.getRemoteViews(getLayoutRes());
        Context context = getContext(widgetProvider);
        view.setViewVisibility(R.id.car_indication_rs_ts, View.VISIBLE);
        view.setViewVisibility(R.id.car_indication_rs_icon, View.VISIBLE);
        view.setTextViewText(R.id.car_indication_rs_ts, context.getString(resId, supportPhone));
        view.setImageViewResource(R.id.car_indication_rs_icon, getResId(context, R.attr.carControlIconIgnOn));
    }

    /**
     * Uses INVISIBLE rather than GONE, so the text and icon keep their layout space while hidden.
     */
    @Override
    public void hideRSInfo(WidgetsManager widgetManager,
                           WidgetsManager.WidgetProvider widgetProvider) {
        RemoteViews view = widgetManager.getRemoteViews(getLayoutRes());
        view.setViewVisibility(R.id.car_indication_rs_ts, View.INVISIBLE);
        view.setViewVisibility(R.id.car_indication_rs_icon, View.INVISIBLE);
    }

    private void initStatus(Context context, RemoteViews view, Device device) {
        initBalance(context, view, device.getBalance());
        initBattery(context, view, device.getBattery());
        initCabinTemperature(context, view, device.getCtemp());
        initEngineTemperature(context, view, device.getEtemp());
    }

    /**
     * A null balance resets the SIM icon and shows the placeholder, but it leaves the text colour
     * unchanged, so a red colour from an earlier low balance can remain.
     */
    private void initBalance(Context context, RemoteViews view, Balance balance) {
        if (balance == null) {
            view.setImageViewResource(
                    R.id.car_status_sim_image,
                    getResId(context, R.attr.carStatusSim));
            setBalanceText(view, context, NONE);
        } else {
            // Without an active balance the cost is null and the placeholder is shown. With one, a
            // cost of 150 and its currency code are passed as "150" and the code into the balance
            // string resource.
            Integer cost = balance.getActive() != null ? balance.getActive().getValue() : null;
            String currencyCharCode = balance.getActive() != null ? balance.getActive().getCurrency() : "";
            setBalanceText(view, context, cost != null ? context.getString(R.string.balance, cost.toString(), currencyCharCode) : NONE);
            // The red icon and red text are used only when an active balance exists and reports a
            // low state. Every other case resets both to the normal theme values.
            boolean criticalState = balance.getActive() != null && balance.getActive().isStateLow();
            if (criticalState) {
                view.setImageViewResource(
                        R.id.car_status_sim_image,
                        getResId(context, R.attr.carStatusSimRed));
                view.setTextColor(
                        R.id.car_status_sim,
                        getColor(context, R.attr.carStatusTextColorRed));
            } else {
                view.setImageViewResource(
                        R.id.car_status_sim_image,
                        getResId(context, R.attr.carStatusSim));
                view.setTextColor(
                        R.id.car_status_sim,
                        getColor(context, R.attr.carStatusTextColor));
            }
        }
    }

    private void initBattery(Context context, RemoteViews view, String battery) {
        // The raw string is kept for display and the parsed value is used only for the threshold
        // test. For example, "12.4" is shown as-is through the volt resource.
        Double voltage = parseDouble(battery);
        if (battery == null || battery.isEmpty() || voltage == null) {
            view.setImageViewResource(
                    R.id.car_status_storage_battery_image,
                    getResId(context, R.attr.carStatusStorageBattery));
            setBatteryText(view, context, NONE);
        } else {
            setBatteryText(view, context, battery);
            // Readings strictly below 11.5 are drawn red. For example, "11.2" turns red while
            // "11.5" stays normal.
            if (voltage < 11.5) {
                view.setImageViewResource(
                        R.id.car_status_storage_battery_image,
                        getResId(context, R.attr.carStatusStorageBatteryRed));
                view.setTextColor(
                        R.id.car_status_storage_battery,
                        getColor(context, R.attr.carStatusTextColorRed));
            } else {
                view.setImageViewResource(
                        R.id.car_status_storage_battery_image,
                        getResId(context, R.attr.carStatusStorageBattery));
                view.setTextColor(
                        R.id.car_status_storage_battery,
                        getColor(context, R.attr.carStatusTextColor));
            }
        }
    }

    /**
     * Null shows the placeholder inside the celsius string; otherwise the integer is shown, for
     * example -7 becomes "-7" formatted through that resource.
     */
    private void initCabinTemperature(Context context, RemoteViews view, Integer temperature) {
        if (temperature == null) {
            setCabinTemperatureText(view, context, NONE);
        } else {
            setCabinTemperatureText(view, context, temperature.toString());
        }
    }

    private void initEngineTemperature(Context context, RemoteViews view, Integer temperature) {
        if (temperature == null) {
            setEngineTemperatureText(view, context, NONE);
        } else {
            setEngineTemperatureText(view, context, temperature.toString());
        }
    }

    /**
     * The context argument is not used; the text is written as given, with no resource formatting.
     */
    private void setBalanceText(RemoteViews view, Context context, String balance) {
        view.setTextViewText(R.id.car_status_sim, balance);
    }

    private void setBatteryText(RemoteViews view, Context context, String battery) {
        view.setTextViewText(R.id.car_status_storage_battery, context.getString(R.string.volt, battery));
    }

    /**
     * Each call also resets the icon and text colour to the normal theme values, since temperature
     * has no red state here.
     */
    private void setCabinTemperatureText(RemoteViews view, Context context, String temperature) {
        view.setTextViewText(R.id.car_status_cabin_temperature, context.getString(R.string.celsius, temperature));
        view.setImageViewResource(
                R.id.car_status_cabin_temperature_image,
                getResId(context, R.attr.carStatusCabinTemperature));
        view.setTextColor(
                R.id.car_status_cabin_temperature,
                getColor(context, R.attr.carStatusTextColor));
    }

    private void setEngineTemperatureText(RemoteViews view, Context context, String temperature) {
        view.setTextViewText(R.id.car_status_engine_temperature, context.getString(R.string.celsius, temperature));
        view.setImageViewResource(
                R.id.car_status_engine_temperature_image,
                getResId(context, R.attr.carStatusEngineTemperature));
        view.setTextColor(
                R.id.car_status_engine_temperature,
                getColor(context, R.attr.carStatusTextColor));
    }

    /**
     * Catching Throwable turns both a null input (NullPointerException) and non-numeric text
     * (NumberFormatException) into a null result. Callers treat null as "show the placeholder".
     */
    private Double parseDouble(String s) {
        Double res;
        try {
            res = Double.valueOf(s);
        } catch (Throwable ignored) {
            res = null;
        }
        return res;
    }

    private void initOnline(Context context, RemoteViews view, String status, boolean isConnected) {
        view.setViewVisibility(R.id.widget_online_offline, View.VISIBLE);
        view.setTextColor(R.id.widget_online_offline, getColor(context, R.attr.widgetTextColor));
        view.setTextViewText(R.id.widget_online_offline, status);
        // The Bluetooth drawable goes in the right-hand slot of the label. Passing 0 in every slot
        // removes any icon left from an earlier update.
        view.setTextViewCompoundDrawables(R.id.widget_online_offline, 0, 0, isConnected ? R.drawable.ic_bluetooth_light_blue_400_18dp_shifted : 0, 0);
    }

    private void initDateTime(Context context, RemoteViews view) {
        // The model value is used as epoch milliseconds, and the same instant feeds both labels so
        // date and time always agree.
        Date date = new Date(getPresenter().getModel().getDeviceUpdateWarning(context));
        view.setTextViewText(R.id.widget_update_date, dateFormat.format(date));
        view.setTextViewText(R.id.widget_update_time, timeFormat.format(date));
    }

    /**
     * Alarm ignition comes from the alarm-state ignition flag, or from the car state's alarm flag
     * together with its run flag. When neither holds, the run flag alone shows the default key,
     * and otherwise the key is hidden. Null flags count as false.
     */
    private void initKey(Context context, RemoteViews view, CarState state, CarAlrState alarmState) {
        boolean alarmIgn = alarmState != null && alarmState.getIgn() != null && alarmState.getIgn();
        boolean alarm = state != null && state.getAlarm() != null && state.getAlarm();
        boolean ign = state != null && state.getRun() != null && state.getRun();

        if (alarmIgn || (alarm && ign)) {
            view.setImageViewResource(R.id.car_indication_key, getResId(context, R.attr.widgetKeyAlarm));
            view.setViewVisibility(R.id.car_indication_key, View.VISIBLE);
        } else if (ign) {
            view.setImageViewResource(R.id.car_indication_key, getResId(context, R.attr.widgetKeyDefault));
            view.setViewVisibility(R.id.car_indication_key, View.VISIBLE);
        } else {
            view.setImageViewResource(R.id.car_indication_key, getResId(context, R.attr.widgetKeyDefault));
            view.setViewVisibility(R.id.car_indication_key, View.GONE);
        }
    }

    /**
     * The alarm state wins. An open hood without an alarm is drawn by tinting the default hood
     * image, and otherwise the default image is used. Visibility is never set here, so the hood
     * view keeps its layout visibility.
     */
    private void initHood(Context context, RemoteViews view, CarState state, CarAlrState alarmState) {
        boolean alarm = alarmState != null && alarmState.getHood() != null && alarmState.getHood();
        boolean normal = state != null && state.getHood() != null && state.getHood();

        if (alarm) {
            view.setImageViewResource(R.id.car_indication_hood, getResId(context, R.attr.widgetHoodAlarm));
        } else if (normal) {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), getResId(context, R.attr.widgetHoodDefault));
            Paint paint = new Paint();
            // SRC_IN keeps the source image's alpha and replaces its colour with hood_open_color,
            // so the hood's shape is preserved and only its colour changes.
            paint.setColorFilter(new PorterDuffColorFilter(
                    context.getResources().getColor(R.color.hood_open_color),
                    PorterDuff.Mode.SRC_IN
            ));
            // Draws into a new ARGB_8888 bitmap of the same size. The RemoteViews carries this
            // bitmap itself instead of a resource id.
            Bitmap redBM = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(redBM);
            canvas.drawBitmap(bm, 0, 0, paint);
            view.setBitmap(R.id.car_indication_hood, "setImageBitmap", redBM);
        } else {
            view.setImageViewResource(R.id.car_indication_hood, getResId(context, R.attr.widgetHoodDefault));
        }
    }

    /**
     * Door, trunk and in-motion follow the same rule. A true alarm-state flag shows the alarm
     * image, a true car-state flag shows the default image, and otherwise the default image is set
     * but hidden. A null state or flag counts as false.
     */
    private void initDoor(Context context, RemoteViews view, CarState state, CarAlrState alarmState) {
        boolean alarm = alarmState != null && alarmState.getDoor() != null && alarmState.getDoor();
        boolean normal = state != null && state.getDoor() != null && state.getDoor();

        if (alarm) {
            view.setImageViewResource(R.id.car_indication_door, getResId(context, R.attr.widgetDoorAlarm));
            view.setViewVisibility(R.id.car_indication_door, View.VISIBLE);
        } else if (normal) {
            view.setImageViewResource(R.id.car_indication_door, getResId(context, R.attr.widgetDoorDefault));
            view.setViewVisibility(R.id.car_indication_door, View.VISIBLE);
        } else {
            view.setImageViewResource(R.id.car_indication_door, getResId(context, R.attr.widgetDoorDefault));
            view.setViewVisibility(R.id.car_indication_door, View.GONE);
        }
    }

    /**
     * Hands-free, neutral and moving indicators use the same image in both branches; only the
     * visibility follows the car-state flag, which is false when null.
     */
    private void initHFree(Context context, RemoteViews view, CarState state, CarAlrState alarmState) {
        boolean normal = state != null && state.getHfree() != null && state.getHfree();

        if (normal) {
            view.setImageViewResource(R.id.car_indication_hfree, getResId(context, R.attr.widgetHFreeDefault));
            view.setViewVisibility(R.id.car_indication_hfree, View.VISIBLE);
        } else {
            view.setImageViewResource(R.id.car_indication_hfree, getResId(context, R.attr.widgetHFreeDefault));
            view.setViewVisibility(R.id.car_indication_hfree, View.GONE);
        }
    }

    private void initNeutral(Context context, RemoteViews view, CarState state, CarAlrState alarmState) {
        boolean normal = state != null && state.getNeutral() != null && state.getNeutral();

        if (normal) {
            view.setImageViewResource(R.id.car_indication_neutral, getResId(context, R.attr.widgetNeutralDefault));
            view.setViewVisibility(R.id.car_indication_neutral, View.VISIBLE);
        } else {
            view.setImageViewResource(R.id.car_indication_neutral, getResId(context, R.attr.widgetNeutralDefault));
            view.setViewVisibility(R.id.car_indication_neutral, View.GONE);
        }
    }

    private void initPMoving(Context context, RemoteViews view, CarState state, CarAlrState alarmState) {
        boolean normal = state != null && state.getArmMovingPb() != null && state.getArmMovingPb();

        if (normal) {
            view.setImageViewResource(R.id.car_indication_p_moving, getResId(context, R.attr.widgetPMovingDefault));
            view.setViewVisibility(R.id.car_indication_p_moving, View.VISIBLE);
        } else {
            view.setImageViewResource(R.id.car_indication_p_moving, getResId(context, R.attr.widgetPMovingDefault));
            view.setViewVisibility(R.id.car_indication_p_moving, View.GONE);
        }
    }

    private void initTrunk(Context context, RemoteViews view, CarState state, CarAlrState alarmState) {
        boolean alarm = alarmState != null && alarmState.getTrunk() != null && alarmState.getTrunk();
        boolean normal = state != null && state.getTrunk() != null && state.getTrunk();

        if (alarm) {
            view.setImageViewResource(R.id.car_indication_trunk, getResId(context, R.attr.widgetTrunkAlarm));
            view.setViewVisibility(R.id.car_indication_trunk, View.VISIBLE);
        } else if (normal) {
            view.setImageViewResource(R.id.car_indication_trunk, getResId(context, R.attr.widgetTrunkDefault));
            view.setViewVisibility(R.id.car_indication_trunk, View.VISIBLE);
        } else {
            view.setImageViewResource(R.id.car_indication_trunk, getResId(context, R.attr.widgetTrunkDefault));
            view.setViewVisibility(R.id.car_indication_trunk, View.GONE);
        }
    }

    /**
     * Reads only the car state, unlike the door and hood checks, which read the alarm state. The
     * ignition flag decides visibility, and the alarm flag switches to the alarm image while
     * ignition is on.
     */
    private void initSmoke(Context context, RemoteViews view, CarState state, CarAlrState alarmState) {
        boolean alarm = state != null && state.getAlarm() != null && state.getAlarm();
        boolean ign = state != null && state.getIgn() != null && state.getIgn();

        if (ign && alarm) {
            view.setImageViewResource(R.id.car_indication_smoke, getResId(context, R.attr.widgetSmokeAlarm));
            view.setViewVisibility(R.id.car_indication_smoke, View.VISIBLE);
        } else if (ign) {
            view.setImageViewResource(R.id.car_indication_smoke, getResId(context, R.attr.widgetSmokeDefault));
            view.setViewVisibility(R.id.car_indication_smoke, View.VISIBLE);
        } else {
            view.setImageViewResource(R.id.car_indication_smoke, getResId(context, R.attr.widgetSmokeDefault));
            view.setViewVisibility(R.id.car_indication_smoke, View.GONE);
        }
    }

    private void initInMotion(Context context, RemoteViews view, CarState state, CarAlrState alarmState) {
        boolean alarm = alarmState != null && alarmState.getMove() != null && alarmState.getMove();
        boolean normal = state != null && state.getMove() != null && state.getMove();

        if (alarm) {
            view.setImageViewResource(R.id.car_indication_in_motion, getResId(context, R.attr.widgetInMotionAlarm));
            view.setViewVisibility(R.id.car_indication_in_motion, View.VISIBLE);
        } else if (normal) {
            view.setImageViewResource(R.id.car_indication_in_motion, getResId(context, R.attr.widgetInMotionDefault));
            view.setViewVisibility(R.id.car_indication_in_motion, View.VISIBLE);
        } else {
            view.setImageViewResource(R.id.car_indication_in_motion, getResId(context, R.attr.widgetInMotionDefault));
            view.setViewVisibility(R.id.car_indication_in_motion, View.GONE);
        }
    }

    /**
     * hbrakeAlarm and normal read the same car-state flag. The alarm image appears when the alarm
     * state's handbrake flag is true, or when both the car-state handbrake and alarm flags are
     * true. The handbrake alone shows the default image.
     */
    private void initParking(Context context, RemoteViews view, CarState state, CarAlrState alarmState) {
        boolean alarm = state != null && state.getAlarm() != null && state.getAlarm();
        boolean hbrakeAlarm = state != null && state.getHbrake() != null && state.getHbrake();
        boolean normal = state != null && state.getHbrake() != null && state.getHbrake();

        if ((alarmState != null && alarmState.getHbrake() != null && alarmState.getHbrake()) || (hbrakeAlarm && alarm)) {
            view.setImageViewResource(R.id.car_indication_parking, getResId(context, R.attr.widgetParkingAlarm));
            view.setViewVisibility(R.id.car_indication_parking, View.VISIBLE);
        } else if (normal) {
            view.setImageViewResource(R.id.car_indication_parking, getResId(context, R.attr.widgetParkingDefault));
            view.setViewVisibility(R.id.car_indication_parking, View.VISIBLE);
        } else {
            view.setImageViewResource(R.id.car_indication_parking, getResId(context, R.attr.widgetParkingDefault));
            view.setViewVisibility(R.id.car_indication_parking, View.GONE);
        }
    }

    private void initSectors(Context context, RemoteViews view, CarState state) {
        // A null car state passes null into BoolUtil.getValue for both flags.
        boolean alarm = BoolUtil.getValue(state != null ? state.getAlarm() : null);
        boolean normal = BoolUtil.getValue(state != null ? state.getArm() : null);

        // The alarm flag takes priority over the armed flag. All five sectors switch together to
        // their alarm images, or to their default images, or are all hidden.
        if (alarm) {
            view.setImageViewResource(R.id.car_indication_sectors_1, getResId(context, R.attr.widgetSectorAlarm1));
            view.setViewVisibility(R.id.car_indication_sectors_1, View.VISIBLE);
            view.setImageViewResource(R.id.car_indication_sectors_2, getResId(context, R.attr.widgetSectorAlarm2));
            view.setViewVisibility(R.id.car_indication_sectors_2, View.VISIBLE);
            view.setImageViewResource(R.id.car_indication_sectors_3, getResId(context, R.attr.widgetSectorAlarm3));
            view.setViewVisibility(R.id.car_indication_sectors_3, View.VISIBLE);
            view.setImageViewResource(R.id.car_indication_sectors_4, getResId(context, R.attr.widgetSectorAlarm4));
            view.setViewVisibility(R.id.car_indication_sectors_4, View.VISIBLE);
            view.setImageViewResource(R.id.car_indication_sectors_5, getResId(context, R.attr.widgetSectorAlarm5));
            view.setViewVisibility(R.id.car_indication_sectors_5, View.VISIBLE);
        } else if (normal) {
            view.setImageViewResource(R.id.car_indication_sectors_1, getResId(context, R.attr.widgetSectorDefault1));
            view.setViewVisibility(R.id.car_indication_sectors_1, View.VISIBLE);
            view.setImageViewResource(R.id.car_indication_sectors_2, getResId(context, R.attr.widgetSectorDefault2));
            view.setViewVisibility(R.id.car_indication_sectors_2, View.VISIBLE);
            view.setImageViewResource(R.id.car_indication_sectors_3, getResId(context, R.attr.widgetSectorDefault3));
            view.setViewVisibility(R.id.car_indication_sectors_3, View.VISIBLE);
            view.setImageViewResource(R.id.car_indication_sectors_4, getResId(context, R.attr.widgetSectorDefault4));
            view.setViewVisibility(R.id.car_indication_sectors_4, View.VISIBLE);
            view.setImageViewResource(R.id.car_indication_sectors_5, getResId(context, R.attr.widgetSectorDefault5));
            view.setViewVisibility(R.id.car_indication_sectors_5, View.VISIBLE);
        } else {
            view.setViewVisibility(R.id.car_indication_sectors_1, View.GONE);
            view.setViewVisibility(R.id.car_indication_sectors_2, View.GONE);
            view.setViewVisibility(R.id.car_indication_sectors_3, View.GONE);
            view.setViewVisibility(R.id.car_indication_sectors_4, View.GONE);
            view.setViewVisibility(R.id.car_indication_sectors_5, View.GONE);
        }
    }

    private void initSensors(Context context, RemoteViews view, CarAlrState carAlrState) {
        // Each sensor view maps to a zone flag. Shock low or high shows shock_2, and tilt shows
        // the tilt view. Add low or high shows the left view, while only add high shows the right
        // view. For example, add high alone shows both left and right, and add low alone shows
        // only left.
        boolean visibleZone1 = carAlrState != null && (BoolUtil.getValue(carAlrState.getShockL()) || BoolUtil.getValue(carAlrState.getShockH()));
        boolean visibleZone5 = carAlrState != null && (BoolUtil.getValue(carAlrState.getAddL()) || BoolUtil.getValue(carAlrState.getAddH()));
        boolean visibleZone4 = carAlrState != null && BoolUtil.getValue(carAlrState.getAddH());
        boolean visibleZone2 = carAlrState != null && BoolUtil.getValue(carAlrState.getTilt());

        // Images are set before visibility on each update, so a theme change takes effect even for
        // sensors that stay visible.
        view.setImageViewResource(R.id.car_indication_sensor_left, getResId(context, R.attr.carIndicationSensorLeft));
        view.setImageViewResource(R.id.car_indication_sensor_tilt, getResId(context, R.attr.carIndicationSensorTilt));
        view.setImageViewResource(R.id.car_indication_sensor_shock_2, getResId(context, R.attr.carIndicationSensorShock2));
        view.setImageViewResource(R.id.car_indication_sensor_right, getResId(context, R.attr.carIndicationSensorRight));

        view.setViewVisibility(R.id.car_indication_sensor_left, visibleZone5 ? View.VISIBLE : View.GONE);
        view.setViewVisibility(R.id.car_indication_sensor_tilt, visibleZone2 ? View.VISIBLE : View.GONE);
        view.setViewVisibility(R.id.car_indication_sensor_shock_2, visibleZone1 ? View.VISIBLE : View.GONE);
        view.setViewVisibility(R.id.car_indication_sensor_right, visibleZone4 ? View.VISIBLE : View.GONE);
    }

    private void initMode(Context context, RemoteViews view, Device device, boolean isOwner) {
        CarState state = device.getCarState();
        // Standalone mode applies only to the owner while Bluetooth is not connected. A non-owner
        // never gets the standalone panel.
        boolean isStandaloneMode = isOwner && !device.isBleConnected();
        boolean isArbMode = device.isHijack();
        boolean isServiceMode = BoolUtil.getValue(state.getValet());
        boolean hasControls = device.hasControls();
        // The cover is shown when any mode applies or the device has no controls. For example, an
        // owner without Bluetooth, with controls, not hijacked and not in valet gets the cover and
        // the standalone panel. Background resource 0 clears the cover background when it is
        // hidden.
        boolean hasCover = isArbMode || isServiceMode || isStandaloneMode || !hasControls;
        view.setViewVisibility(R.id.widget_main_cover, hasCover ? View.VISIBLE : View.GONE);
        view.setInt(R.id.widget_main_cover, "setBackgroundResource", hasCover ? getResId(context, R.attr.widgetCover) : 0);

        view.setInt(R.id.car_indication_mode_standalone,
                "setBackgroundResource",
                getResId(context, R.attr.widgetModeBackground));
        view.setTextColor(R.id.widget_mode_service_text, getColor(context, R.attr.serviceModeTextColor));
        view.setTextColor(R.id.widget_mode_standalone_title, getColor(context, R.attr.textColorPrimary));
        view.setTextColor(R.id.widget_mode_standalone_msg, getColor(context, R.attr.textColorPrimary));
        view.setImageViewResource(R.id.widget_mode_standalone_icon, getResId(context, R.attr.icCall48));

        // The three mode panels are toggled independently, so several can be visible at once, for
        // example arb and service together.
        view.setViewVisibility(R.id.car_indication_mode_arb, isArbMode ? View.VISIBLE : View.GONE);
        view.setViewVisibility(R.id.car_indication_mode_service, isServiceMode ? View.VISIBLE : View.GONE);
        view.setViewVisibility(R.id.car_indication_mode_standalone, isStandaloneMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Every theme attribute lookup in this class, through getResId and getColor, uses the context
     * returned here rather than the provider's raw context.
     */
    private Context getContext(WidgetsManager.WidgetProvider widgetProvider) {
        return ThemeUtil.wrap(widgetProvider.getContext());
    }
}
