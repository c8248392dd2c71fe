/*
 * Runs a storage-permission check before the fragment's storagePermission(image) call and resumes
 * that call once the user answers the system dialog. storagePermissionWithPermissionCheck either
 * calls through at once or parks the request in the static PENDING_STORAGEPERMISSION and asks for
 * both storage permissions under request code 10. The fragment must forward its permission result
 * to onRequestPermissionsResult, which grants, reports never-ask-again or reports denial, and then
 * clears the pending request.
 */
package ru.gardavex.main.control.scoring;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ScoringQualityFragmentPermissionsDispatcher {
    private static final int REQUEST_STORAGEPERMISSION = 10;

    /**
     * Holds at most one deferred request across calls. A second check before the result arrives
     * overwrites the first, so only the latest image is delivered.
     */
    private static GrantableRequest PENDING_STORAGEPERMISSION;

    private static final String[] PERMISSION_STORAGEPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private ScoringQualityFragmentPermissionsDispatcher() {
    }

    static void storagePermissionWithPermissionCheck(ScoringQualityFragment target, Bitmap image) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_STORAGEPERMISSION)) {
            target.storagePermission(image);
        } else {
            PENDING_STORAGEPERMISSION = new ScoringQualityFragmentStoragePermissionPermissionRequest(target, image);
            target.requestPermissions(PERMISSION_STORAGEPERMISSION, REQUEST_STORAGEPERMISSION);
        }
    }

    /**
     * Other request codes are ignored. When the grant fails, a false rationale flag means the user
     * blocked further prompts, so onStorageNeverAskAgain is chosen over onStorageDenied.
     */
    static void onRequestPermissionsResult(ScoringQualityFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_STORAGEPERMISSION != null) {
                        PENDING_STORAGEPERMISSION.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGEPERMISSION)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                // Cleared on every outcome for code 10, so a later granted result finds null and
                // cannot replay an old image.
                PENDING_STORAGEPERMISSION = null;
                break;
            default:
                break;
        }
    }

    private static final class ScoringQualityFragmentStoragePermissionPermissionRequest implements GrantableRequest {

        /**
         * Weak, so a pending request does not keep a destroyed fragment alive. Each callback below
         * returns quietly once the fragment is gone.
         */
        private final WeakReference<ScoringQualityFragment> weakTarget;
        private final Bitmap image;

        private ScoringQualityFragmentStoragePermissionPermissionRequest(ScoringQualityFragment target, Bitmap image) {
            this.weakTarget = new WeakReference<>(target);
            this.image = image;
        }

        @Override
        public void proceed() {
            ScoringQualityFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_STORAGEPERMISSION, REQUEST_STORAGEPERMISSION);
        }

        @Override
        public void cancel() {
            ScoringQualityFragment target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }

        @Override
        public void grant() {
            ScoringQualityFragment target = weakTarget.get();
            if (target == null) return;
            target.storagePermission(image);
        }
    }
}
