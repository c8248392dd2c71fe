/*
 * Renders a home-screen widget that shows a tracked car's security state, and keeps
 * CarWidgetService running while any widget instance exists. Every draw goes through onUpdate. It
 * runs when the system asks for an update, and also when onManualUpdate is reached from a custom
 * broadcast: the refresh button, the tutorial's got-it button, or the static update helper.
 * onUpdate builds one themed RemoteViews and picks one of three panels from UserStore and
 * DeviceStore, then pushes it at once. For a known device it pushes the same RemoteViews again
 * when the asynchronous StarLineAPI request returns. The init methods turn cached DeviceState
 * fields and the AppStore standalone flag into icons and visibilities, so they show fresh data
 * only when they run after the stores are refreshed.
 */
package ru.gardavex.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.gardavex.R;
import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.device.get.GetDeviceRequest;
import ru.gardavex.backend.api.device.get.GetDeviceResponse;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.main.MainActivity;
import ru.gardavex.util.BoolUtil;
import ru.gardavex.util.IntUtil;
import ru.gardavex.util.ThemeUtil;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class CarWidget extends AppWidgetProvider {

    /**
     * Custom action that the refresh button and update() send back to this provider; onReceive
     * turns it into a full redraw of every instance.
     */
    private static final String ACTION_MANUAL_UPDATE = "ru.gardavex.app.action.MANUAL_UPDATE";
    /**
     * Action sent by the tutorial's got-it button; onReceive stores the tutorial flag as false
     * before redrawing, which hides the tutorial layer.
     */
    private static final String ACTION_HIDE_TUTORIAL = "ru.gardavex.app.action.HIDE_TUTORIAL";
    public static final String TAG = CarWidget.class.getSimpleName();
    public static final int STATE_OK_PASSIVE = 0;
    public static final int STATE_OK_ACTIVE = 1;
    public static final int STATE_ALARM = 2;

    /**
     * Short, locale-dependent date pattern for the last-refresh label; initDateTime pairs it with
     * timeFormat.
     */
    private DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
    /**
     * Fixed 24-hour pattern, so a quarter past seven in the evening renders as 19:15 whatever the
     * locale.
     */
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Lets other code ask for a refresh without holding a provider instance. It broadcasts
     * ACTION_MANUAL_UPDATE explicitly to this class, and a null context makes the call do nothing.
     */
    public static void update(Context context) {

        if (context != null) {
            final Intent manualUpdateIntent = new Intent(context, CarWidget.class);
            manualUpdateIntent.setAction(ACTION_MANUAL_UPDATE);
            context.sendBroadcast(manualUpdateIntent);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // The first instance placed starts the service; the running check avoids issuing a start
        // when it is already up.
        if (!CarWidgetService.isServiceRunning(context)) {
            CarWidgetService.start(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // Removing the last instance stops the service; the stop is skipped if it is not running.
        if (CarWidgetService.isServiceRunning(context)) {
            CarWidgetService.stop(context);
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // The list is read after super has handled the deletion. An empty or null result means no
        // instance of this provider remains, so the service is stopped here as well as in
        // onDisabled.
        final int[] remainingIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass()));
        if ((remainingIds == null || remainingIds.length == 0) && CarWidgetService.isServiceRunning(context)) {
            CarWidgetService.stop(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget actions to onUpdate, onDeleted and the rest; the
        // two custom actions below pass through it and are handled here.
        super.onReceive(context, intent);

        if (ACTION_MANUAL_UPDATE.equals(intent.getAction())) {
            onManualUpdate(context);
        } else if (ACTION_HIDE_TUTORIAL.equals(intent.getAction())) {
            // Storing false makes isTutorialShown return false, so the redraw that follows hides
            // the tutorial overlay. The flag stays false in preferences for all later draws.
            setTutorialShown(context, false);
            onManualUpdate(context);
        }
    }

    public void onManualUpdate(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Queries every instance of this provider, so a manual refresh redraws all of them and not
        // only the one whose button was tapped.
        ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), getClass().getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);

        // Goes through the same path as a system update, so manual and scheduled refreshes render
        // the same way.
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * AppWidgetManager.ACTION_APPWIDGET_UPDATE
     * "android.appwidget.action.APPWIDGET_UPDATE"
     * This is sent with all of the currently active App Widgets to decide if they should be updated.
     * This is the method in which we update our app widget layout with the data that we have.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // With no instances there is nothing to draw: the service is stopped if it is running, and
        // nothing is pushed.
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            // Остановим сервис
            if (CarWidgetService.isServiceRunning(context)) {
                CarWidgetService.stop(context);
            }

            return;
        }

        // Запустим сервис, если он не запущен
        if (!CarWidgetService.isServiceRunning(context)) {
            // Any draw also restarts the service if it is not running, so a refresh brings it back
            // after it has been stopped.
            CarWidgetService.start(context);
        }

        // Every colour and drawable below is resolved through this wrapped context, so icons and
        // text colours follow the app theme that ThemeUtil applies.
        final Context themedContext = ThemeUtil.wrap(context);

        // Создадим пользовательский интерфейс
        final RemoteViews remoteViews = new RemoteViews(themedContext.getPackageName(), R.layout.widget_main);

        // Установим интенты
        final PendingIntent updateIntent = createUpdatePendingIntent(themedContext);
        // The update button broadcasts ACTION_MANUAL_UPDATE to this provider, which leads back
        // into onUpdate through onManualUpdate.
        remoteViews.setOnClickPendingIntent(R.id.widget_update_btn, updateIntent);

        final PendingIntent mainIntent = createMainPendingIntent(themedContext);
        // The fullscreen button opens MainActivity as a launcher entry.
        remoteViews.setOnClickPendingIntent(R.id.widget_fullscreen_btn, mainIntent);

        // Установим общий фон
        remoteViews.setInt(R.id.widget_main, "setBackgroundResource", ThemeUtil.getResId(themedContext, R.attr.widgetBackground));

        // Установим цвет текста
        remoteViews.setTextColor(R.id.widget_init_desc, ThemeUtil.getColor(themedContext, R.attr.widgetTextColor));
        remoteViews.setTextColor(R.id.widget_auth_desc, ThemeUtil.getColor(themedContext, R.attr.widgetTextColor));
        remoteViews.setTextColor(R.id.widget_no_device_desc, ThemeUtil.getColor(themedContext, R.attr.widgetTextColor));

        // Установим тело автомбиля
        remoteViews.setImageViewResource(R.id.car_indication_car, ThemeUtil.getResId(themedContext, R.attr.widgetBody));

        // Установим дефолтную ифнормацию о состоянии фар
        remoteViews.setImageViewResource(R.id.car_indication_frontlight_left, ThemeUtil.getResId(themedContext, R.attr.widgetFrontlightLeftDefault));
        // The headlights always get their default images; no state field changes them anywhere in
        // this class.
        remoteViews.setImageViewResource(R.id.car_indication_frontlight_right, ThemeUtil.getResId(themedContext, R.attr.widgetFrontlightRightDefault));

        // Установим цвет текста
        remoteViews.setTextColor(R.id.widget_update_title, ThemeUtil.getColor(themedContext, R.attr.widgetTextColor));
        remoteViews.setTextColor(R.id.widget_update_date, ThemeUtil.getColor(themedContext, R.attr.widgetTextColor));
        remoteViews.setTextColor(R.id.widget_update_time, ThemeUtil.getColor(themedContext, R.attr.widgetTextColor));

        // Установим иконки
        remoteViews.setImageViewResource(R.id.widget_update_btn, ThemeUtil.getResId(themedContext, R.attr.widgetUpdateIcon));
        remoteViews.setImageViewResource(R.id.widget_fullscreen_btn, ThemeUtil.getResId(themedContext, R.attr.widgetFullscreenIcon));

        // Установим фон для кнопок
        remoteViews.setInt(R.id.widget_update_btn, "setBackgroundResource", ThemeUtil.getResId(themedContext, R.attr.widgetBtnBackground));
        remoteViews.setInt(R.id.widget_fullscreen_btn, "setBackgroundResource", ThemeUtil.getResId(themedContext, R.attr.widgetBtnBackground));

        // Скроем иконку online/offline
        remoteViews.setViewVisibility(R.id.widget_online_offline, GONE);

        // Проверим, было ли туториал! показан
        // Скроем или покажем туториал
        remoteViews.setViewVisibility(R.id.widget_main_tutorial, isTutorialShown(themedContext) ? VISIBLE : GONE);
        // The got-it button sends ACTION_HIDE_TUTORIAL. The overlay visibility set just above
        // comes from preferences, and those default to true, so the tutorial shows until the
        // button is pressed.
        final PendingIntent tutorIntent = createTutorialPendingIntent(themedContext);
        remoteViews.setOnClickPendingIntent(R.id.widget_got_it_btn, tutorIntent);

        // Three panels exclude each other: auth when no user is stored, no-device when no device
        // id is saved, and otherwise the car panel. Only the car branch starts a network request.
        if (!UserStore.getInstance().hasUser()) {
            // Юзер неавторизован
            showAuth(remoteViews);
            // No request follows outside the car branch, so the timestamp is stamped right away.
            initDateTime(remoteViews);

            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        } else {
            // The id is a boxed Long, so null is the only sign that no device has been saved.
            final Long deviceId = DeviceStore.getInstance().getDeviceId();

            if (deviceId == null) {
                showNoDevice(remoteViews);
                initDateTime(remoteViews);

                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
            } else {
                showCar(remoteViews);

                // Покажем сообщение о том, что мы загружаем данные об автомобиле
                showProgress(remoteViews);

                // Draws the last cached state at once, so the car is not blank while the request
                // runs. If the store holds no state, initState leaves the layout's default
                // indicators.
                initState(themedContext, remoteViews);

                // First push: cached state, with the spinner in place of the update button. The
                // callback below captures this same RemoteViews object, changes it and pushes it a
                // second time, so everything set above stays in effect for the second push.
                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

                // Обновим данные об автомобиле
                final GetDeviceRequest getDeviceRequest = new GetDeviceRequest(deviceId);
                // The callback uses the appWidgetIds array captured now, so an instance added
                // while the request is pending is not part of the second push.
                StarLineAPI.async().execute(getDeviceRequest, new Callback<GetDeviceResponse>() {
                    @Override
                    public void onSuccess(final GetDeviceResponse deviceResponse) {
                        // A null response or device keeps the previously cached device in
                        // DeviceStore, so initState below redraws from the older data.
                        if (deviceResponse != null && deviceResponse.getDevice() != null) {
                            DeviceStore.getInstance().saveDevice(deviceResponse.getDevice());
                        }

                        // Cleared before initState because initMode reads this flag to decide
                        // whether the standalone cover shows. With the order reversed, the cover
                        // would reflect the previous request's outcome.
                        AppStore.getInstance(themedContext).setStandalone(false);

                        hideProgress(remoteViews);

                        initState(themedContext, remoteViews);
                        // The timestamp marks when the response arrived at the app, not when the
                        // device last reported.
                        initDateTime(remoteViews);

                        // The second push replaces the spinner with the update button and shows
                        // the refreshed state.
                        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                    }

                    @Override
                    public void onFailure(SLException e) {
                        // A failed request marks the app standalone, which makes initMode show the
                        // cover and the standalone indicator over the cached state.
                        AppStore.getInstance(themedContext).setStandalone(true);

                        hideProgress(remoteViews);

                        initState(themedContext, remoteViews);
                        // Stamped on failure as well, so the time shows the last attempt rather
                        // than the last success.
                        initDateTime(remoteViews);

                        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                    }
                });
            }
        }
    }

    private void showTutorial(final RemoteViews remoteViews) {
        remoteViews.setViewVisibility(R.id.widget_main_cover, VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_update_progress, VISIBLE);
    }

    /**
     * Hides the update button and shows the spinner in its place; hideProgress reverses exactly
     * these two views.
     */
    private void showProgress(final RemoteViews remoteViews) {
        remoteViews.setViewVisibility(R.id.widget_update_btn, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_update_progress, VISIBLE);
    }

    /**
     * Each of the three panel methods sets all four panels and hides the cover, so the one called
     * decides alone which panel is visible.
     */
    private void showAuth(final RemoteViews remoteViews) {
        remoteViews.setViewVisibility(R.id.widget_main_init, GONE);
        remoteViews.setViewVisibility(R.id.widget_main_auth, VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_main_no_device, GONE);
        remoteViews.setViewVisibility(R.id.widget_main_car, GONE);
        remoteViews.setViewVisibility(R.id.widget_main_cover, GONE);
    }

    /**
     * Same pattern as showAuth, with only the no-device panel left visible.
     */
    private void showNoDevice(final RemoteViews remoteViews) {
        remoteViews.setViewVisibility(R.id.widget_main_init, GONE);
        remoteViews.setViewVisibility(R.id.widget_main_auth, GONE);
        remoteViews.setViewVisibility(R.id.widget_main_no_device, VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_main_car, GONE);
        remoteViews.setViewVisibility(R.id.widget_main_cover, GONE);
    }

    /**
     * Same pattern as showAuth, with only the car panel left visible; the cover may be shown again
     * later by initMode.
     */
    private void showCar(final RemoteViews remoteViews) {
        remoteViews.setViewVisibility(R.id.widget_main_init, GONE);
        remoteViews.setViewVisibility(R.id.widget_main_auth, GONE);
        remoteViews.setViewVisibility(R.id.widget_main_no_device, GONE);
        remoteViews.setViewVisibility(R.id.widget_main_car, VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_main_cover, GONE);
    }

    /**
     * Reads the cached state once and hands its fields to the helpers. With no cached state
     * nothing here touches the views, so the icons set earlier in onUpdate and the layout defaults
     * stay as they are.
     */
    private void initState(final Context context, final RemoteViews remoteViews) {
        final DeviceState state = DeviceStore.getInstance().getDeviceState();
        if (state == null) {
            return;
        }

        // Initialize
        final Integer online = state.getOnline();
        final Integer hood = state.getHood();
        final Integer door = state.getDoor();
        final Integer trunk = state.getTrunk();
        final Integer ign = state.getIgn();
        final Integer run = state.getRun();
        final Integer hBrake = state.getHBrake();

        // Of these calls, initHood through initParking return early on a null field, so a missing
        // field leaves that indicator as the layout or an earlier call set it.
        initOnline(context, remoteViews, online);
        initHood(context, remoteViews, hood);
        initDoor(context, remoteViews, door);
        initTrunk(context, remoteViews, trunk);
        initSmoke(context, remoteViews, ign);
        initInMotion(context, remoteViews, run);
        initParking(context, remoteViews, hBrake);
        initSectors(context, remoteViews, state);
        initSensors(context, remoteViews, state);
        initMode(context, remoteViews, state);
    }

    /**
     * Unlike the part helpers it does not skip null: the value goes straight to BoolUtil.getValue,
     * whose result picks the active or inactive label. onUpdate hid the label, so it appears only
     * when a cached state exists.
     */
    private void initOnline(final Context context, final RemoteViews remoteViews, final Integer online) {
        final String onlineOffline = context.getString(BoolUtil.getValue(online) ? R.string.active : R.string.inactive);

        // Покажем статус онлайн/оффлайн
        remoteViews.setViewVisibility(R.id.widget_online_offline, VISIBLE);
        remoteViews.setTextColor(R.id.widget_online_offline, ThemeUtil.getColor(context, R.attr.widgetTextColor));
        remoteViews.setTextViewText(R.id.widget_online_offline, onlineOffline);
    }

    /**
     * Undoes showProgress by bringing back the update button and hiding the spinner; both
     * callbacks call it before the second push.
     */
    private void hideProgress(final RemoteViews remoteViews) {
        remoteViews.setViewVisibility(R.id.widget_update_btn, VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_update_progress, View.GONE);
    }

    /**
     * Codes 0 and 1 both use the default hood image and only 2 uses the alarm image; any other
     * value leaves the image unchanged. This method never changes the hood view's visibility.
     */
    private void initHood(final Context context, final RemoteViews remoteViews, final Integer hood) {
        if (hood == null) {
            return;
        }

        // Определим капот
        if (hood == 0) {
            // В норме
            remoteViews.setImageViewResource(R.id.car_indication_hood, ThemeUtil.getResId(context, R.attr.widgetHoodDefault));

        } else if (hood == 1) {
            // Открыт
            remoteViews.setImageViewResource(R.id.car_indication_hood, ThemeUtil.getResId(context, R.attr.widgetHoodDefault));

        } else if (hood == 2) {
            // Взят на охрану
            remoteViews.setImageViewResource(R.id.car_indication_hood, ThemeUtil.getResId(context, R.attr.widgetHoodAlarm));
        }
    }

    /**
     * Three-code scheme shared by the part helpers: 0 hides the indicator, 1 shows the default
     * image and 2 shows the alarm image. For example, door = 2 with trunk = 0 shows the alarm door
     * image and no trunk image. Any other value changes nothing.
     */
    private void initDoor(final Context context, final RemoteViews remoteViews, final Integer door) {
        if (door == null) {
            return;
        }

        // Определим двери
        if (door == 0) {
            // В норме
            remoteViews.setImageViewResource(R.id.car_indication_door, ThemeUtil.getResId(context, R.attr.widgetDoorDefault));
            remoteViews.setViewVisibility(R.id.car_indication_door, GONE);

        } else if (door == 1) {
            // Открыта
            remoteViews.setImageViewResource(R.id.car_indication_door, ThemeUtil.getResId(context, R.attr.widgetDoorDefault));
            remoteViews.setViewVisibility(R.id.car_indication_door, VISIBLE);

        } else if (door == 2) {
            // Взята на охрану и была открыта
            remoteViews.setImageViewResource(R.id.car_indication_door, ThemeUtil.getResId(context, R.attr.widgetDoorAlarm));
            remoteViews.setViewVisibility(R.id.car_indication_door, VISIBLE);
        }
    }

    /**
     * Same mapping as initDoor, for the trunk: 0 hidden, 1 default image, 2 alarm image, anything
     * else untouched.
     */
    private void initTrunk(final Context context, final RemoteViews remoteViews, final Integer trunk) {
        if (trunk == null) {
            return;
        }

        // Определим багажник
        if (trunk == 0) {
            // В норме
            remoteViews.setImageViewResource(R.id.car_indication_trunk, ThemeUtil.getResId(context, R.attr.widgetTrunkDefault));
            remoteViews.setViewVisibility(R.id.car_indication_trunk, GONE);
        } else if (trunk == 1) {
            // Открыта
            remoteViews.setImageViewResource(R.id.car_indication_trunk, ThemeUtil.getResId(context, R.attr.widgetTrunkDefault));
            remoteViews.setViewVisibility(R.id.car_indication_trunk, VISIBLE);
        } else if (trunk == 2) {
            // Взята на охрану
            remoteViews.setImageViewResource(R.id.car_indication_trunk, ThemeUtil.getResId(context, R.attr.widgetTrunkAlarm));
            remoteViews.setViewVisibility(R.id.car_indication_trunk, VISIBLE);
        }
    }

    /**
     * Driven by the ignition field with the initDoor mapping: 0 hides the smoke indicator, 1 shows
     * the default image, 2 shows the alarm variant.
     */
    private void initSmoke(final Context context, final RemoteViews remoteViews, final Integer ign) {
        if (ign == null) {
            return;
        }

        // Определим двигатель
        if (ign == 0) {
            // двигатель выключен
            remoteViews.setImageViewResource(R.id.car_indication_smoke, ThemeUtil.getResId(context, R.attr.widgetSmokeDefault));
            remoteViews.setViewVisibility(R.id.car_indication_smoke, GONE);
        } else if (ign == 1) {
            // двигатель включен
            remoteViews.setImageViewResource(R.id.car_indication_smoke, ThemeUtil.getResId(context, R.attr.widgetSmokeDefault));
            remoteViews.setViewVisibility(R.id.car_indication_smoke, VISIBLE);
        } else if (ign == 2) {
            // Взята на охрану и двигатель запущен
            remoteViews.setImageViewResource(R.id.car_indication_smoke, ThemeUtil.getResId(context, R.attr.widgetSmokeAlarm));
            remoteViews.setViewVisibility(R.id.car_indication_smoke, VISIBLE);
        }
    }

    /**
     * Driven by the run field with the same 0/1/2 mapping as initDoor.
     */
    private void initInMotion(final Context context, final RemoteViews remoteViews, final Integer run) {
        if (run == null) {
            return;
        }

        // Определим автомобиль на ходу
        if (run == 0) {
            // стоим
            remoteViews.setImageViewResource(R.id.car_indication_in_motion, ThemeUtil.getResId(context, R.attr.widgetInMotionDefault));
            remoteViews.setViewVisibility(R.id.car_indication_in_motion, GONE);
        } else if (run == 1) {
            // едем
            remoteViews.setImageViewResource(R.id.car_indication_in_motion, ThemeUtil.getResId(context, R.attr.widgetInMotionDefault));
            remoteViews.setViewVisibility(R.id.car_indication_in_motion, VISIBLE);
        } else if (run == 2) {
            // Взята на охрану и автомобиль движется
            remoteViews.setImageViewResource(R.id.car_indication_in_motion, ThemeUtil.getResId(context, R.attr.widgetInMotionAlarm));
            remoteViews.setViewVisibility(R.id.car_indication_in_motion, VISIBLE);
        }
    }

    /**
     * Driven by the hand-brake field with the same 0/1/2 mapping as initDoor.
     */
    private void initParking(final Context context, final RemoteViews remoteViews, final Integer hBrake) {
        if (hBrake == null) {
            return;
        }

        // Определим стояночный тормоз
        if (hBrake == 0) {
            // опущен
            remoteViews.setImageViewResource(R.id.car_indication_parking, ThemeUtil.getResId(context, R.attr.widgetParkingDefault));
            remoteViews.setViewVisibility(R.id.car_indication_parking, GONE);
        } else if (hBrake == 1) {
            // установлен
            remoteViews.setImageViewResource(R.id.car_indication_parking, ThemeUtil.getResId(context, R.attr.widgetParkingDefault));
            remoteViews.setViewVisibility(R.id.car_indication_parking, VISIBLE);
        } else if (hBrake == 2) {
            // Взята на охрану и стояночный тормоз поднят
            remoteViews.setImageViewResource(R.id.car_indication_parking, ThemeUtil.getResId(context, R.attr.widgetParkingAlarm));
            remoteViews.setViewVisibility(R.id.car_indication_parking, VISIBLE);
        }
    }

    /**
     * Alarm takes precedence over arm. With alarm true, the five alarm images show whatever arm
     * is; with alarm false and arm true, the five default images show; with both false, all five
     * sectors are hidden. In the hidden case only visibility is set, not the images.
     */
    private void initSectors(final Context context, final RemoteViews remoteViews, final DeviceState state) {
        // Определим сектора
        final boolean alarm = BoolUtil.getValue(state.getAlarm());
        final boolean arm = BoolUtil.getValue(state.getArm());

        if (alarm) {
            // set all
            remoteViews.setImageViewResource(R.id.car_indication_sectors_1, ThemeUtil.getResId(context, R.attr.widgetSectorAlarm1));
            remoteViews.setViewVisibility(R.id.car_indication_sectors_1, VISIBLE);

            remoteViews.setImageViewResource(R.id.car_indication_sectors_2, ThemeUtil.getResId(context, R.attr.widgetSectorAlarm2));
            remoteViews.setViewVisibility(R.id.car_indication_sectors_2, VISIBLE);

            remoteViews.setImageViewResource(R.id.car_indication_sectors_3, ThemeUtil.getResId(context, R.attr.widgetSectorAlarm3));
            remoteViews.setViewVisibility(R.id.car_indication_sectors_3, VISIBLE);

            remoteViews.setImageViewResource(R.id.car_indication_sectors_4, ThemeUtil.getResId(context, R.attr.widgetSectorAlarm4));
            remoteViews.setViewVisibility(R.id.car_indication_sectors_4, VISIBLE);

            remoteViews.setImageViewResource(R.id.car_indication_sectors_5, ThemeUtil.getResId(context, R.attr.widgetSectorAlarm5));
            remoteViews.setViewVisibility(R.id.car_indication_sectors_5, VISIBLE);

        } else if (arm) {
            // set arm
            remoteViews.setImageViewResource(R.id.car_indication_sectors_1, ThemeUtil.getResId(context, R.attr.widgetSectorDefault1));
            remoteViews.setViewVisibility(R.id.car_indication_sectors_1, VISIBLE);

            remoteViews.setImageViewResource(R.id.car_indication_sectors_2, ThemeUtil.getResId(context, R.attr.widgetSectorDefault2));
            remoteViews.setViewVisibility(R.id.car_indication_sectors_2, VISIBLE);

            remoteViews.setImageViewResource(R.id.car_indication_sectors_3, ThemeUtil.getResId(context, R.attr.widgetSectorDefault3));
            remoteViews.setViewVisibility(R.id.car_indication_sectors_3, VISIBLE);

            remoteViews.setImageViewResource(R.id.car_indication_sectors_4, ThemeUtil.getResId(context, R.attr.widgetSectorDefault4));
            remoteViews.setViewVisibility(R.id.car_indication_sectors_4, VISIBLE);

            remoteViews.setImageViewResource(R.id.car_indication_sectors_5, ThemeUtil.getResId(context, R.attr.widgetSectorDefault5));
            remoteViews.setViewVisibility(R.id.car_indication_sectors_5, VISIBLE);

        } else {
            // set all secotrs GONE(invisible)
            remoteViews.setViewVisibility(R.id.car_indication_sectors_1, GONE);
            remoteViews.setViewVisibility(R.id.car_indication_sectors_2, GONE);
            remoteViews.setViewVisibility(R.id.car_indication_sectors_3, GONE);
            remoteViews.setViewVisibility(R.id.car_indication_sectors_4, GONE);
            remoteViews.setViewVisibility(R.id.car_indication_sectors_5, GONE);
        }
    }

    /**
     * Shock and tilt are booleans taken through BoolUtil. The extra shock sensor is a single
     * integer where 2 lights the left side and 3 the right, so at most one side shows. For
     * example, 3 leaves left hidden and right visible, and 0 or 1 hide both. The images are set on
     * every call, and visibility alone carries the state.
     */
    private void initSensors(final Context context, final RemoteViews remoteViews, final DeviceState state) {
        // Определим сенсоры
        final boolean shockSensor = BoolUtil.getValue(state.getShockSensor());
        final boolean tiltSensor = BoolUtil.getValue(state.getTiltSensor());
        final int addShockSensor = IntUtil.getValue(state.getAddShockSensor());
        final boolean sensorLeft = addShockSensor == 2;
        final boolean sensorRight = addShockSensor == 3;

        remoteViews.setImageViewResource(R.id.car_indication_sensor_left, ThemeUtil.getResId(context, R.attr.carIndicationSensorLeft));
        remoteViews.setImageViewResource(R.id.car_indication_sensor_tilt, ThemeUtil.getResId(context, R.attr.carIndicationSensorTilt));
        remoteViews.setImageViewResource(R.id.car_indication_sensor_shock_2, ThemeUtil.getResId(context, R.attr.carIndicationSensorShock2));
        remoteViews.setImageViewResource(R.id.car_indication_sensor_right, ThemeUtil.getResId(context, R.attr.carIndicationSensorRight));

        remoteViews.setViewVisibility(R.id.car_indication_sensor_left, sensorLeft ? VISIBLE : GONE);
        remoteViews.setViewVisibility(R.id.car_indication_sensor_tilt, tiltSensor ? VISIBLE : GONE);
        remoteViews.setViewVisibility(R.id.car_indication_sensor_shock_2, shockSensor ? VISIBLE : GONE);
        remoteViews.setViewVisibility(R.id.car_indication_sensor_right, sensorRight ? VISIBLE : GONE);
    }

    /**
     * Any one of hijack, valet or the app-level standalone flag raises the cover. Each also has
     * its own indicator, so several can show together, for example hijack and standalone after a
     * failed refresh.
     */
    private void initMode(final Context context, final RemoteViews remoteViews, final DeviceState state) {
        final boolean hijackMode = BoolUtil.getValue(state.getHijack());
        final boolean serviceMode = BoolUtil.getValue(state.getValet());
        final boolean standaloneMode = AppStore.getInstance(context).isStandalone();
        final boolean isCoverShown = hijackMode || serviceMode || standaloneMode;

        // Покажем или скроем cover
        remoteViews.setViewVisibility(R.id.widget_main_cover, isCoverShown ? VISIBLE : GONE);
        // Background resource 0 removes the cover drawable when the cover is hidden.
        remoteViews.setInt(R.id.widget_main_cover, "setBackgroundResource", isCoverShown ? ThemeUtil.getResId(context, R.attr.widgetCover) : 0);

        // Установим цвет текста режим сервиса
        remoteViews.setTextColor(R.id.widget_mode_service_text, ThemeUtil.getColor(context, R.attr.serviceModeTextColor));

        // Устновим цвет текста для standalone
        remoteViews.setTextColor(R.id.widget_mode_standalone_title, ThemeUtil.getColor(context, R.attr.textColorPrimary));
        remoteViews.setTextColor(R.id.widget_mode_standalone_msg, ThemeUtil.getColor(context, R.attr.textColorPrimary));
        remoteViews.setImageViewResource(R.id.widget_mode_standalone_icon, ThemeUtil.getResId(context, R.attr.icCall48));

        // Покажем или скроем режим АРБ и Сервисный режим
        remoteViews.setViewVisibility(R.id.car_indication_mode_arb, hijackMode ? VISIBLE : GONE);
        remoteViews.setViewVisibility(R.id.car_indication_mode_service, serviceMode ? VISIBLE : GONE);
        remoteViews.setViewVisibility(R.id.car_indication_mode_standalone, standaloneMode ? VISIBLE : GONE);
    }

    /**
     * All three PendingIntent builders use request code 0. getActivity and getBroadcast intents
     * never match each other, and the two broadcast intents differ by action, so none of them
     * replaces another. FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent and makes a
     * new one on every draw.
     */
    private PendingIntent createMainPendingIntent(final Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * The broadcast is sent explicitly to this provider and carries ACTION_MANUAL_UPDATE, which
     * onReceive maps to onManualUpdate.
     */
    private PendingIntent createUpdatePendingIntent(final Context context) {
        final Intent intent = new Intent(context, CarWidget.class);
        intent.setAction(ACTION_MANUAL_UPDATE);

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Carries ACTION_HIDE_TUTORIAL, which onReceive handles by storing false and then redrawing.
     */
    private PendingIntent createTutorialPendingIntent(final Context context) {
        final Intent intent = new Intent(context, CarWidget.class);
        intent.setAction(ACTION_HIDE_TUTORIAL);

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Reads a private preferences file named "CarWidget". The default true keeps the tutorial
     * visible until the got-it button stores false, and onUpdate uses the result directly as the
     * overlay's visibility.
     */
    private boolean isTutorialShown(final Context context) {
        return context.getSharedPreferences("CarWidget", Context.MODE_PRIVATE).getBoolean("tutorialShown", true);
    }

    private void setTutorialShown(final Context context, final boolean shown) {
        // commit writes synchronously, so the onManualUpdate call that follows in onReceive
        // already reads the new value.
        context.getSharedPreferences("CarWidget", Context.MODE_PRIVATE).edit().putBoolean("tutorialShown", shown).commit();
    }

    /**
     * Formats one captured instant with both formatters, so the date and time labels always
     * describe the same moment, even across midnight.
     */
    private void initDateTime(final RemoteViews remoteViews) {
        final Date now = new Date();
        remoteViews.setTextViewText(R.id.widget_update_date, dateFormat.format(now));
        remoteViews.setTextViewText(R.id.widget_update_time, timeFormat.format(now));
    }
}
