package ru.gardavex.widget;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.background.systemjob.SystemJobService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import ru.gardavex.R;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.cmd.CmdNotificationService;
import ru.gardavex.app.widget.SmallArmWidget;
import ru.gardavex.app.widget.services.WidgetSyncWorker;
import ru.gardavex.di.DIContext;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.standin.StandInServer;

/**
 * A double tap on the small arm widget, signed in against the stand-in. The widget code is instrumented so
 * that its System.currentTimeMillis() reads Robolectric's clock: the test holds that clock while
 * the taps and the sync worker run, so the 500 ms double-tap window does not depend on the load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ru.gardavex.app.widget")
public class WidgetTapTest {

    private StandInServer server;
    private SLApplication app;
    private ShadowAppWidgetManager widgets;
    private final Set<String> startedJobs = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = AppStart.app();
        app.getTheme().applyStyle(R.style.ThemeOverlay_Gardavex_Widget, true);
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
    public void aDoubleTapArmsTheCarAndTheWidgetShowsIt() throws Exception {
        View button = armWidget(AppStart.signIn(server));
        // a tap while a sync worker runs is left to that worker
        AppStart.waitUntil(() -> WorkManager.getInstance().getWorkInfosByTag(WidgetSyncWorker.TAG).get().stream()
                .noneMatch(info -> info.getState() == WorkInfo.State.RUNNING));
        Set<String> before = syncWork(null);

        button.performClick();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the sync worker the second tap starts sees the car 100 ms (of the held clock) after it
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        holdingTheClockUntil(() -> {
            startScheduledSync(before);
            return started(CmdNotificationService.class) != null;
        });

        // the command reaches the stand-in's car and the widget then offers the opposite command
        AppStart.waitUntil(() -> app.getString(R.string.cmd_disarm).equals(text(R.id.widget_text)));
    }

    /** Places the small arm widget, draws the car on it and answers its button. */
    private View armWidget(Device car) throws Exception {
        widgets.bindAppWidgetId(2, new ComponentName(app, SmallArmWidget.class));
        DIContext.getInstance().app().getWidgetsManager().update(car, false, false);
        AppStart.waitUntil(() -> text(R.id.widget_device_name) != null);
        return widgets.getViewFor(2).findViewById(R.id.widget_small_layout);
    }

    /**
     * What the system's JobScheduler does (Robolectric's runs nothing): starts, once each, the widget
     * sync jobs that the taps had WorkManager schedule (the double tap's is a periodic one when none
     * was stored yet, which only JobScheduler runs) in WorkManager's SystemJobService; WorkManager
     * does not run twice work that it already runs itself.
     */
    private void startScheduledSync(Set<String> before) throws Exception {
        Set<String> sync = syncWork(WorkInfo.State.ENQUEUED);
        sync.removeAll(before);
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            String id = job.getExtras().getString("EXTRA_WORK_SPEC_ID");
            if (sync.contains(id) && startedJobs.add(id)) {
                Robolectric.setupService(SystemJobService.class).onStartJob(ReflectionHelpers.callConstructor(JobParameters.class,
                        from(IBinder.class, null), from(String.class, null), from(int.class, job.getId()),
                        from(PersistableBundle.class, job.getExtras()), from(Bundle.class, new Bundle()),
                        from(ClipData.class, null), from(int.class, 0), from(boolean.class, false),
                        from(boolean.class, false), from(boolean.class, false), from(Uri[].class, null),
                        from(String[].class, null), from(Network.class, null)));
            }
        }
    }

    /** Ids of the widget sync work in the given state (any state: null). */
    private static Set<String> syncWork(WorkInfo.State state) throws Exception {
        Set<String> ids = new HashSet<>();
        for (WorkInfo info : WorkManager.getInstance().getWorkInfosByTag(WidgetSyncWorker.TAG).get()) {
            if (state == null || info.getState() == state) {
                ids.add(info.getId().toString());
            }
        }
        return ids;
    }

    /** Like AppStart.waitUntil, but runs only what is due on the main looper: Robolectric's clock stands still. */
    private static void holdingTheClockUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private Intent started(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private String text(int viewId) {
        View widget = widgets.getViewFor(2);
        TextView view = widget == null ? null : widget.findViewById(viewId);
        return view == null || view.getText() == null ? null : view.getText().toString();
    }
}
