/*
 * Handles the storage permission step for FeedbackComposeActivity: it asks for read and write
 * external storage under request code 2 and routes the outcome to the activity's
 * storagePermission, onStorageDenied or onStorageNeverAskAgain.
 */
package ru.gardavex.feedback;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FeedbackComposeActivityPermissionsDispatcher {
    private static final int REQUEST_STORAGEPERMISSION = 2;

    private static final String[] PERMISSION_STORAGEPERMISSION = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private FeedbackComposeActivityPermissionsDispatcher() {
    }

    static void storagePermissionWithPermissionCheck(final FeedbackComposeActivity target) {
        // When both permissions are already held, no dialog is shown and the activity proceeds at
        // once.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGEPERMISSION)) {
            target.storagePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGEPERMISSION, REQUEST_STORAGEPERMISSION);
        }
    }

    static void onRequestPermissionsResult(final FeedbackComposeActivity target, final int requestCode, final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGEPERMISSION:
                // Proceeds when the grant results report the permissions granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.storagePermission();
                } else {
                    // After a denial, no rationale to show means the user blocked further
                    // requests.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGEPERMISSION)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
