/*
 * Checks and requests location permission for SettingsFragment and routes the outcome back into
 * it. locationPermissionWithPermissionCheck calls locationPermission at once when both fine and
 * coarse location are held; otherwise it stores a pending request and either shows the fragment's
 * rationale dialog or asks the system directly. onRequestPermissionsResult, forwarded by the
 * fragment, grants the pending request or reports the denial, then clears it. Only one pending
 * request is kept, in a static field, so a new check replaces an older one.
 */
package ru.gardavex.settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings({
        "TypeParameterUnusedInFormals",
        "PMD.AvoidDollarSigns",
        "PMD.ClassNamingConventions"
})
final class SettingsFragmentPermissionsDispatcher {
    // Shared by every request made here and by the result handler, which ignores results carrying
    // any other code.
    private static final int REQUEST_LOCATIONPERMISSION = 11;

    private static final String[] PERMISSION_LOCATIONPERMISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    // The pending request holds the fragment only weakly, so this static field does not keep it
    // alive.
    private static GrantableRequest PENDING_LOCATIONPERMISSION;

    private SettingsFragmentPermissionsDispatcher() {
    }

    static void locationPermissionWithPermissionCheck(@NonNull SettingsFragment target, PreferenceFragment.Item item) {
        FragmentActivity targetActivity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_LOCATIONPERMISSION)) {
            target.locationPermission(item);
        } else {
            PENDING_LOCATIONPERMISSION = new SettingsFragmentLocationPermissionPermissionRequest(target, item);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONPERMISSION)) {
                target.showRationaleForLocation(PENDING_LOCATIONPERMISSION);
            } else {
                target.requestPermissions(PERMISSION_LOCATIONPERMISSION, REQUEST_LOCATIONPERMISSION);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull SettingsFragment target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATIONPERMISSION:
                // Any denial leads to the else branch; when no rationale can be shown afterwards,
                // the denial is reported as never ask again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_LOCATIONPERMISSION != null) {
                        PENDING_LOCATIONPERMISSION.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONPERMISSION)) {
                        target.onLocationNeverAskAgain();
                    } else {
                        target.onMapDenied();
                    }
                }
                // Cleared after both outcomes, so a later result cannot grant a stale request.
                PENDING_LOCATIONPERMISSION = null;
                break;
            default:
                break;
        }
    }
    // Each callback does nothing once the fragment has been collected.
    private static final class SettingsFragmentLocationPermissionPermissionRequest implements GrantableRequest {
        private final WeakReference<SettingsFragment> weakTarget;
        private final PreferenceFragment.Item item;

        private SettingsFragmentLocationPermissionPermissionRequest(@NonNull SettingsFragment target, PreferenceFragment.Item item) {
            this.weakTarget = new WeakReference<SettingsFragment>(target);
            this.item = item;
        }

        @Override
        public void proceed() {
            SettingsFragment target = weakTarget.get();
            if (target == null) return;
            // Reached from the rationale dialog's Allow button and repeats the system request with
            // the same code.
            target.requestPermissions(PERMISSION_LOCATIONPERMISSION, REQUEST_LOCATIONPERMISSION);
        }

        @Override
        public void cancel() {
            SettingsFragment target = weakTarget.get();
            if (target == null) return;
            target.onMapDenied();
        }

        @Override
        public void grant() {
            SettingsFragment target = weakTarget.get();
            if (target == null) return;
            // Repeats the original tap's handling with the item captured when the check started.
            target.locationPermission(item);
        }
    }
}
