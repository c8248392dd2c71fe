package ru.gardavex.app.widget.services;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import ru.gardavex.app.widget.WidgetView;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.model.CmdState;
import ru.gardavex.slnet.model.device.Device;

/**
 * Both the cached widget state (device, standalone, progress) and the Extras flags are stored in
 * the same preferences file, SP_NAME.
 */
public interface WidgetsManager {

    String ACTION_MANUAL_UPDATE = "ru.gardavex.app.action.MANUAL_UPDATE";
    String ACTION_UPDATE_WARNING = "ru.gardavex.app.action.UPDATE_WARNING";
    String ACTION_APPWIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";
    String ACTION_APPWIDGET_UPDATE_OPTIONS = "android.appwidget.action.APPWIDGET_UPDATE_OPTIONS";
    String ACTION_HIDE_TUTORIAL = "ru.gardavex.app.action.HIDE_TUTORIAL";

    String EXTRA_DEVICE = "ru.gardavex.app.extra.DEVICE";
    /**
     * The value is a CmdState class name, not the state itself, so receivers can tell only the
     * kind of state.
     */
    String EXTRA_CMD_STATE = "ru.gardavex.app.extra.EXTRA_CMD_STATE";
    String EXTRA_STANDALONE = "ru.gardavex.app.extra.STANDALONE";
    String EXTRA_PROGRESS_VISIBLE = "ru.gardavex.app.extra.PROGRESS_VISIBLE";

    String TAG = "WidgetManager";
    /**
     * Shared by the cache in WidgetsManagerImpl and by Extras, so clearing it removes both.
     */
    String SP_NAME = "WidgetsManagerImpl";
    String SP_CMD_PROCESSING = "cmdProcessing";
    String SP_TIMER_ACTIVATED = "timerActivated";

    String SP_DEVICE = "device";
    String SP_STANDALONE = "standalone";
    String SP_PROGRESS_VISIBLE = "progressVisible";

    /**
     * Обновление виджета из кэша
     */
    void updateFromCache();

    /**
     * Крутил ли виджет ранее
     * @return флаг из кэша
     */
    boolean getProgressVisibleFromCache();

    /**
     * Standalone или нет из кэша
     * @return флаг из кэша
     */
    boolean getStandaloneFromCache();

    /**
     * Информация об автомобиле из кэша
     * @return автомобиль
     */
    Device getDeviceFromCache();

    /**
     * Обновление виджета
     * @param device текущий автомобиль
     * @param standalone standalone или нет
     * @param progressVisible крутить ли виджет
     */
    void update(Device device, boolean standalone, boolean progressVisible);

    /**
     * Проверка существования виджетов
     * @return результат проверки
     */
    boolean exists();

    /**
     * Установка состояния в виджете (обновление)
     * @param device текущий автомобиль
     * @param standalone standalone или нет
     * @param cmdState состояние команды
     */
    void setState(Device device, boolean standalone, CmdState cmdState);

    /**
     * Обработка получения сообщения
     * @param view вью
     * @param context контекст
     * @param intent интент
     * @param action действие
     * @param hasUser есть ли пользователь
     */
    void onReceive(WidgetView view, Context context, Intent intent, String action, boolean hasUser);

    /**
     * Получение Remoteviews
     * @param layoutId идентификатор лейаута
     * @return remoteviews
     */
    RemoteViews getRemoteViews(int layoutId);

    /**
     * Заполнение RemoteViews
     * @param widgetProvider провайдер
     * @param remoteViews вьюхи
     */
    void commitRemoteViews(WidgetProvider widgetProvider, RemoteViews remoteViews);

    /**
     * Создание WidgetProvider'а и заполнение вьюх
     * @param view вью
     * @param context контекст
     * @param className класс виджета
     * @return провайдер
     */
    WidgetProvider createWidgetProvider(WidgetView view, Context context, String className);

    /**
     * Включен ли виджет
     * @param enabled флаг
     */
    void setEnabled(boolean enabled);

    /**
     * Включен ли виджет
     * @return флаг
     */
    boolean isEnabled();

    /**
     * Holds the widget ids of one provider class, read once at construction. Widgets added later
     * are not included until a new WidgetProvider is created.
     */
    class WidgetProvider {
        private final int[] appWidgetIds;
        private final AppWidgetManager appWidgetManager;
        private final Context context;

        public WidgetProvider(Context context, String className) {
            this.context = context;
            this.appWidgetManager = AppWidgetManager.getInstance(context);
            // Gives an empty array when no widget of this class is placed, so updates then reach
            // nothing.
            this.appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), className));
        }

        public AppWidgetManager getAppWidgetManager() {
            return appWidgetManager;
        }

        public int[] getAppWidgetIds() {
            return appWidgetIds;
        }

        public Context getContext() {
            return context;
        }
    }

    /**
     * Command flags that persist across broadcasts. setState reads cmdProcessing to decide whether
     * a small widget shows progress.
     */
    class Extras {

        public boolean cmdProcessing;
        public boolean timerActivated;

        /**
         * apply() writes asynchronously, so a restore right after may still see the values from
         * memory rather than from disk.
         */
        public void save(Context context) {
            SLog.i(TAG, "[saveExtras] cmdProcessing: %s timerActivated: %s", cmdProcessing, timerActivated);
            final SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();

            editor.putBoolean(SP_CMD_PROCESSING, cmdProcessing);
            editor.putBoolean(SP_TIMER_ACTIVATED, timerActivated);
            editor.apply();
        }

        /**
         * With nothing stored, both flags come back false.
         */
        public static Extras restore(Context context) {
            final Extras extras = new Extras();
            final SharedPreferences pref = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

            extras.cmdProcessing = pref.getBoolean(SP_CMD_PROCESSING, false);
            extras.timerActivated = pref.getBoolean(SP_TIMER_ACTIVATED, false);
            return extras;
        }

        /**
         * Clears the whole SP_NAME file, so the cached device, standalone and progress flags are
         * removed too. A later updateFromCache then finds no device and restarts the sync worker.
         */
        public static void clearExtras(Context context) {
            SLog.i(TAG, "[clearExtras]");
            final SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();

            editor.clear();
            editor.apply();
        }

        public Extras setCmdProcessing(boolean cmdProcessing) {
            this.cmdProcessing = cmdProcessing;
            return this;
        }

        public Extras setTimerActivated(boolean timerActivated) {
            this.timerActivated = timerActivated;
            return this;
        }
    }
}
