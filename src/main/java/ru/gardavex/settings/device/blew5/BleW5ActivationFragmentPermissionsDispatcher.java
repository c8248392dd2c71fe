/*
 * Permission gate for the fragment's two guarded actions: observing bonded items needs
 * BLUETOOTH_CONNECT and activating an item needs ACCESS_COARSE_LOCATION. Each WithPermissionCheck
 * method runs the action at once when the permission is held. Otherwise it shows a rationale
 * dialog or asks the system directly. The fragment forwards the system result to
 * onRequestPermissionsResult, which picks the path by request code and then runs the action,
 * reports a denial, or reports "never ask". Only the activate path stores state between request
 * and result: the pending item in a static field.
 */
package ru.gardavex.settings.device.blew5;

import android.Manifest;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import ru.gardavex.sdk.ble.BleItem;

final class BleW5ActivationFragmentPermissionsDispatcher {
    /**
     * The request codes tell the two permission results apart: 1 for observing, 0 for activating.
     */
    private static final int REQUEST_OBSERVE = 1;

    private static final String[] PERMISSION_OBSERVE = new String[]{Manifest.permission.BLUETOOTH_CONNECT};

    private BleW5ActivationFragmentPermissionsDispatcher() {
    }

    static void observeWithPermissionCheck(@NonNull BleW5ActivationFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_OBSERVE)) {
            target.observe();
        } else {
            // A rationale is due when the user has denied before without choosing "never ask". The
            // system request is then sent from the dialog's proceed callback.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OBSERVE)) {
                target.showRationaleBluetooth(new BleW5ActivationFragmentObservePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_OBSERVE, REQUEST_OBSERVE);
            }
        }
    }

    /**
     * Holds the fragment weakly, so a dialog callback cannot keep a destroyed fragment alive. Each
     * callback does nothing once the fragment is gone.
     */
    private static final class BleW5ActivationFragmentObservePermissionRequest implements PermissionRequest {
        private final WeakReference<BleW5ActivationFragment> weakTarget;

        private BleW5ActivationFragmentObservePermissionRequest(BleW5ActivationFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BleW5ActivationFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_OBSERVE, REQUEST_OBSERVE);
        }

        @Override
        public void cancel() {
            BleW5ActivationFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForBluetooth();
        }
    }

    private static final int REQUEST_ACTIVATE = 0;

    private static final String[] PERMISSION_ACTIVATE = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Static and single-slot, so a newer activation check overwrites any item still waiting for
     * its result.
     */
    private static GrantableRequest PENDING_ACTIVATE;

    static void activateWithPermissionCheck(@NonNull BleW5ActivationFragment target, BleItem item) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_ACTIVATE)) {
            target.activate(item);
        } else {
            // Stored before either branch, so the result handler can grant it whether or not the
            // rationale dialog came first.
            PENDING_ACTIVATE = new BleW5ActivationFragmentActivatePermissionRequest(target, item);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ACTIVATE)) {
                target.showRationaleLocation(PENDING_ACTIVATE);
            } else {
                target.requestPermissions(PERMISSION_ACTIVATE, REQUEST_ACTIVATE);
            }
        }
    }

    private static final class BleW5ActivationFragmentActivatePermissionRequest implements GrantableRequest {
        private final WeakReference<BleW5ActivationFragment> weakTarget;

        /**
         * The item is held strongly until the pending request is cleared.
         */
        private final BleItem item;

        private BleW5ActivationFragmentActivatePermissionRequest(BleW5ActivationFragment target, BleItem item) {
            this.weakTarget = new WeakReference<>(target);
            this.item = item;
        }

        @Override
        public void proceed() {
            BleW5ActivationFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_ACTIVATE, REQUEST_ACTIVATE);
        }

        @Override
        public void cancel() {
            BleW5ActivationFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForLocation();
        }

        @Override
        public void grant() {
            BleW5ActivationFragment target = weakTarget.get();
            if (target == null) return;
            target.activate(item);
        }
    }

    static void onRequestPermissionsResult(@NonNull BleW5ActivationFragment target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ACTIVATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // If no request is pending, a granted result for this code does nothing.
                    if (PENDING_ACTIVATE != null) PENDING_ACTIVATE.grant();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ACTIVATE)) {
                    target.showNeverAskForLocation();
                } else {
                    target.showDeniedForLocation();
                }
                // Cleared after every activate result, granted or not, so a later result cannot
                // activate a stale item.
                PENDING_ACTIVATE = null;
                break;
            case REQUEST_OBSERVE:
                // The observe path keeps no pending state and simply calls observe again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.observe();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OBSERVE)) {
                    target.showNeverAskForBluetooth();
                } else {
                    target.showDeniedForBluetooth();
                }
                break;
            default:
                break;
        }
    }
}
