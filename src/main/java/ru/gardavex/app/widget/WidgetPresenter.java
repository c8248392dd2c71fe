/*
 * Drives one home-screen widget's RemoteViews from app state and command progress through a
 * WidgetView that does the drawing. updateWidget runs a fixed chain of guards (user, permission,
 * device) and stops at the first that fails with a matching stub, then always commits the layout
 * through WidgetsManager. Command state arrives as a class-name string. Finished states stay on
 * screen for a pause and are then cleared by a one-shot Timer, which commits again on its own
 * thread.
 */
package ru.gardavex.app.widget;

import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

import ru.gardavex.R;
import ru.gardavex.app.widget.services.WidgetsManager;
import ru.gardavex.app.widget.services.WidgetsManager.WidgetProvider;
import ru.gardavex.core.BoolUtil;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCompleted;
import ru.gardavex.sdk.cmd.domain.model.CmdStateIdle;
import ru.gardavex.sdk.cmd.domain.model.CmdStateInProgress;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.RStart;

public class WidgetPresenter {

    /**
     * Pause in milliseconds before the complete badge is cleared, passed directly to
     * Timer.schedule as its delay.
     */
    private static final long COMPLETE_ANIMATION_DURATION = 2000;

    private final String tag;
    private WidgetModel model;
    private WidgetView view;

    /**
     * The view given here is the one every later call draws into and whose layout is committed;
     * the model is built with the same tag.
     */
    WidgetPresenter(String tag, @NonNull WidgetView view) {
        this.tag = tag;
        this.view = view;
        this.model = new WidgetModel(tag);
    }

    public void updateWidget(@NonNull final WidgetsManager widgetsManager,
                             @NonNull WidgetProvider widgetProvider,
                             @NonNull String widgetClassName,
                             @Nullable Device device,
                             boolean isStandalone,
                             boolean isProgressVisible,
                             boolean isUserAvailable,
                             boolean isActionInProcess,
                             @Nullable String commandAction) {
        SLog.v(tag, "[updateWidget] standalone: %s, progressVisible: %s hasUser: %s hasCommandAction: %s deivce: %s",
                isStandalone, isProgressVisible, isUserAvailable, isActionInProcess, getDeviceName(device));

        // These three calls run on every update, before any guard, so the tutorial and
        // update-warning overlays are set even when a stub follows, and the device passed to them
        // may be null.
        try {
            getView().updateViews(widgetsManager, widgetProvider);

            getView().showTutorial(widgetsManager, widgetProvider, device, isStandalone, isProgressVisible);
            getView().showUpdateWarning(widgetsManager, widgetProvider, device, isProgressVisible);

            // Guards run in this order and each returns early, so hasPermission sees a null device
            // when none is selected, and showDeviceInfo is reached only with a non-null device.
            if (!isUserAvailable) {
                getView().showNoUserAvailable(widgetsManager, widgetProvider);
                return;
            }

            if (!view.hasPermission(widgetProvider, device)) {
                getView().showNeedPermissionStub(widgetsManager, widgetProvider, device, isStandalone);
                return;
            }

            if (device == null) {
                getView().showNoDeviceSelected(widgetsManager, widgetProvider);
                return;
            }

            getView().showDeviceInfo(widgetsManager, widgetProvider, device, isStandalone);

            if (isActionInProcess) {
                updateWidgetCommandAction(widgetsManager, widgetProvider, widgetClassName, commandAction);
            }

            // Remote-start time is drawn only by views that also implement RsWidgetView.
            if (getView() instanceof RsWidgetView) {
                showRsInfo(widgetsManager, widgetProvider, device, widgetClassName);
            }

            getView().showProgressStatus(widgetsManager, widgetProvider, isProgressVisible);
        } catch (Throwable tr) {
            SLog.report(tr);
        } finally {
            // Runs on every path, including early returns and caught failures, so whatever was set
            // up to that point is pushed to the widget.
            RemoteViews remoteViews = widgetsManager.getRemoteViews(view.getLayoutRes());
            widgetsManager.commitRemoteViews(widgetProvider, remoteViews);
        }
    }

    @Nullable
    private String getDeviceName(@Nullable Device device) {
        if (device != null) {
            return device.getAlias();
        }

        return null;
    }

    private void showRsInfo(@NonNull WidgetsManager widgetsManager,
                            @NonNull WidgetProvider widgetProvider,
                            @NonNull Device device,
                            @NonNull String widgetClassName) {
        RStart rStart = device.getRStart();
        CarState carState = device.getCarState();

        // Any null in the chain, or ignition not reading true, hides the block instead.
        if (rStart != null && rStart.getRemained() != null && carState != null && BoolUtil.getValue(carState.getIgn())) {
            // Integer division rounds seconds down before adding one: 125 s gives 2 + 1 = 3, and
            // 30 s gives 0 + 1 = 1.
            long minutes = rStart.getRemained().intValue() / 60 + 1;
            int minutesMsgResId = minutes == 0 ? R.string.less_one_min : R.string.few_minutes;

            ((RsWidgetView) view).showRSInfo(widgetsManager, widgetProvider, minutesMsgResId, String.valueOf(minutes));
        } else {
            ((RsWidgetView) view).hideRSInfo(widgetsManager, widgetProvider);
        }
    }

    /**
     * In progress shows the spinner and idle hides it. Any other name hides the spinner and shows
     * the complete badge (true only for CmdStateCompleted), then schedules its removal.
     */
    public void updateWidgetCommandAction(@NonNull final WidgetsManager widgetsManager,
                                          @NonNull WidgetProvider widgetProvider,
                                          @NonNull String widgetClassName,
                                          @NonNull String cmdStateClassName) {
        SLog.v(tag, "[updateWidgetCommandAction] widgetClassName: %s cmdStateClassName: %s ", widgetClassName, cmdStateClassName);

        if (cmdStateClassName.equals(CmdStateInProgress.class.getName())) {
            getView().showCmdProcessStatus(widgetsManager, widgetProvider, true);
        } else if (cmdStateClassName.equals(CmdStateIdle.class.getName())) {
            getView().showCmdProcessStatus(widgetsManager, widgetProvider, false);
        } else {
            getView().showCmdProcessStatus(widgetsManager, widgetProvider, false);

            if (cmdStateClassName.equals(CmdStateCompleted.class.getName())) {
                getView().showCompleteStatus(widgetsManager, widgetProvider, true);
            } else {
                getView().showCompleteStatus(widgetsManager, widgetProvider, false);
            }

            // A new Timer is made for each finished command. cancel in finally ends the Timer's
            // thread after its single run, even if the hide throws.
            final Timer wait = new Timer();
            wait.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                hideFinishedAfterPause(widgetsManager, widgetProvider, widgetClassName);
                            } finally {
                                wait.cancel();
                            }
                        }
                    }, COMPLETE_ANIMATION_DURATION);
        }
    }

    /**
     * Runs on the Timer thread. It builds a provider from the old provider's context and the class
     * name, and commits the layout itself because no updateWidget call is running to do so.
     */
    private void hideFinishedAfterPause(@NonNull WidgetsManager widgetsManager,
                                        @NonNull WidgetProvider widgetProvider,
                                        @NonNull String widgetClassName) {
        WidgetProvider provider = widgetsManager.createWidgetProvider(view, widgetProvider.getContext(), widgetClassName);
        getView().hideCompleteStatus(widgetsManager, provider);

        RemoteViews remoteViews = widgetsManager.getRemoteViews(view.getLayoutRes());
        widgetsManager.commitRemoteViews(provider, remoteViews);
    }

    private WidgetView getView() {
        return view;
    }

    public WidgetModel getModel() {
        return model;
    }
}
