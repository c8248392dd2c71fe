/*
 * Finds a settings activity that lets the app run in the background, and either reports that one
 * exists or opens it. autostartIntent tries the fixed vendor components in array order and takes
 * the first one the package manager resolves. batterySaverIntent uses the system
 * battery-optimisation list on Android 6 and later. The has- and open- methods share these
 * lookups, so an open call starts a screen only when the matching has- check would be true at that
 * moment.
 */
package ru.gardavex.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Vendor screens that let an app run in the background: an autostart list (several vendors) and
 * the battery-optimisation list (Android 6+). Each is offered only where an activity answers.
 */
public final class PermissionUtils {

    /**
     * These entries are tried in this order, so an earlier one wins where several resolve, as with
     * the two entries of one package.
     */
    private static final ComponentName[] AUTOSTART = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
    };

    private PermissionUtils() {
    }

    public static boolean hasAutostartSettings(Context context) {
        return autostartIntent(context) != null;
    }

    public static void openAutostartSettings(Context context) {
        final Intent intent = autostartIntent(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static boolean hasBatterySaverSettings(Context context) {
        return batterySaverIntent(context) != null;
    }

    public static void openBatterySaverSettings(Context context) {
        final Intent intent = batterySaverIntent(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private static Intent autostartIntent(Context context) {
        for (ComponentName component : AUTOSTART) {
            // This is an explicit component intent; FLAG_ACTIVITY_NEW_TASK is added because the
            // context may not be an activity.
            final Intent intent = new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (resolves(context, intent)) {
                return intent;
            }
        }
        return null;
    }

    private static Intent batterySaverIntent(Context context) {
        // The battery-optimisation settings action exists only from API 23 (M), so older versions
        // report no screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        final Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return resolves(context, intent) ? intent : null;
    }

    /**
     * An intent counts only when at least one activity matches under MATCH_DEFAULT_ONLY. For an
     * explicit component this fails when that vendor app is absent, so startActivity is never
     * tried with it.
     */
    private static boolean resolves(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
