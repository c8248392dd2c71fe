package ru.gardavex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.gardavex.widget.AppStart;

/**
 * Robolectric's part of starting the app, as the launcher and the activity manager would: the
 * manifest's launcher activity is started with CATEGORY_LAUNCHER, and every activity a screen
 * starts is started in turn, until no screen starts another. Async work (server calls on their
 * own threads, results posted to the main thread) is let run for a while after each step.
 */
final class Launcher {

    private static final int MAX_SCREENS = 8;

    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    private Launcher() {
    }

    /**
     * Starts the launcher activity and returns the screen in front at the end.
     */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        createProviders(app);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        ResolveInfo launcher = launchers.get(0);
        main.setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return follow(main);
    }

    /**
     * The manifest's content providers (e.g. Firebase's init provider), which Android creates when
     * the process starts and Robolectric only on request.
     */
    @SuppressWarnings("unchecked")
    static void createProviders(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            if (info.providers == null) {
                return;
            }
            for (ProviderInfo provider : info.providers) {
                // WorkManager is the JVM's and outlives a test: its initializer runs once, as once in a process
                if (provider.name.equals(WorkManagerInitializer.class.getName())) {
                    AppStart.initWorkManager();
                    continue;
                }
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                        .create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the activity of the intent, then whatever it starts, and returns the one in front.
     */
    static Activity follow(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Activity front = null;
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            ComponentName component = intent.resolveActivity(app.getPackageManager());
            // Screens outside the app (the system's permission dialog, ...) are not the app's to
            // show; they are passed over unanswered.
            if (component != null && app.getPackageName().equals(component.getPackageName())) {
                front = start(intent.setComponent(component));
                settle();
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        return front;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            STARTED.add(controller);
            // A screen that finishes in onCreate is never started or shown, as on a device.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the started screens, last first, as leaving the app does, and lets the SDK stop its
     * session (SdkManager stops it 3 s after the last screen). The SDK's graph lives as long as the
     * process, which under Robolectric spans the tests of a run.
     */
    static void close() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = STARTED.get(i);
            if (!controller.get().isDestroyed()) {
                if (controller.get().isFinishing()) {
                    controller.destroy();
                } else {
                    controller.pause().stop().destroy();
                }
            }
        }
        STARTED.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * The texts of the visible views under root, depth first (indented by depth).
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, "", texts);
        return texts;
    }

    private static void collect(View view, String indent, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), indent + "  ", texts);
        }
    }

    /**
     * Lets the main looper and the app's background work run for a while (about 3 s).
     */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            // The main looper's clock moves with the real one: delayed messages and animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
