/*
 * Answers whether the app holds a pair of permissions, either both location permissions or both
 * external-storage read and write permissions. It asks the context about each permission
 * separately and joins the two answers with a logical and.
 */
package ru.gardavex.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Класс для проверки разрешений
 */
public class PermissionUtil {

    /**
     * Returns true only when coarse and fine location are both granted; if coarse is denied, the
     * fine check is skipped by short-circuit evaluation.
     */
    public static boolean isLocationPermissionGranted(Context context) {
        return isCoarseLocationPermissionGranted(context) && isFineLocationPermissionGranted(context);
    }

    public static boolean isExternalStoragePermissionGranted(Context context) {
        return isReadExternalStoragePermissionGranted(context) && isWriteExternalStoragePermissionGranted(context);
    }

    /**
     * checkCallingOrSelfPermission also grants when a calling process in an IPC call holds the
     * permission, not only when this app does.
     */
    private static boolean isCoarseLocationPermissionGranted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isFineLocationPermissionGranted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isReadExternalStoragePermissionGranted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isWriteExternalStoragePermissionGranted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
