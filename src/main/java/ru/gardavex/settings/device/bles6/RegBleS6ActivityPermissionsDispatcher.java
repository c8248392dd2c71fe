/*
 * Gates observing behind BLUETOOTH_CONNECT and activating behind ACCESS_COARSE_LOCATION. Each
 * WithPermissionCheck call either runs the action at once, shows a rationale through a
 * PermissionRequest, or asks the system. onRequestPermissionsResult, forwarded from the activity,
 * then runs the action or reports the denial. The activation request, together with its item,
 * waits in a static field between the request and the result.
 */
package ru.gardavex.settings.device.bles6;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import ru.gardavex.sdk.ble.BleItem;

final class RegBleS6ActivityPermissionsDispatcher {
  private static final String[] PERMISSION_OBSERVE = new String[] {"android.permission.BLUETOOTH_CONNECT"};
  /**
   * These codes tell the two flows apart in onRequestPermissionsResult, so they must stay
   * distinct.
   */
  private static final int REQUEST_OBSERVE = 9;
  private static final String[] PERMISSION_ACTIVATE = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};
  private static final int REQUEST_ACTIVATE = 8;
  /**
   * Holds only the latest activation; a second activation before the result replaces the first
   * item. It is cleared after every REQUEST_ACTIVATE result, granted or not.
   */
  private static GrantableRequest PENDING_ACTIVATE;

  private RegBleS6ActivityPermissionsDispatcher() {
  }

  static void observeWithPermissionCheck(RegBleS6Activity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OBSERVE)) {
      target.observe();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target,
        PERMISSION_OBSERVE)) {
      // Observe needs no stored request because it takes no arguments; its rationale request only
      // asks again.
      target.showRationaleBluetooth(new RegBleS6ActivityObservePermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_OBSERVE, REQUEST_OBSERVE);
    }
  }

  static void activateWithPermissionCheck(RegBleS6Activity target, BleItem item) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ACTIVATE)) {
      target.activate(item);
    } else {
      // Stored before both branches, so the result can grant it whether the system dialog came
      // from the rationale's proceed or from the direct request.
      PENDING_ACTIVATE = new RegBleS6ActivityActivatePermissionRequest(target, item);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target,
          PERMISSION_ACTIVATE)) {
        target.showRationaleLocation(PENDING_ACTIVATE);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ACTIVATE, REQUEST_ACTIVATE);
      }
    }
  }

  static void onRequestPermissionsResult(RegBleS6Activity target, int requestCode,
      int[] grantResults) {
    switch(requestCode) {
      case REQUEST_ACTIVATE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_ACTIVATE != null) {
            PENDING_ACTIVATE.grant();
          }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ACTIVATE)) {
          target.showNeverAskForLocation();
        } else {
          target.showDeniedForLocation();
        }
        PENDING_ACTIVATE = null;
        break;
      case REQUEST_OBSERVE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.observe();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OBSERVE)) {
            target.showNeverAskForBluetooth();
          } else {
            target.showDeniedForBluetooth();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class RegBleS6ActivityObservePermissionRequest implements PermissionRequest  {
    /**
     * Weak, so a request outliving its activity does nothing in proceed or cancel.
     */
    private final WeakReference<RegBleS6Activity> weakTarget;

    private RegBleS6ActivityObservePermissionRequest(RegBleS6Activity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override public void proceed() {
      RegBleS6Activity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_OBSERVE, REQUEST_OBSERVE);
    }

    @Override public void cancel() {
      RegBleS6Activity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForBluetooth();
    }
  }

  private static final class RegBleS6ActivityActivatePermissionRequest implements GrantableRequest {
    private final WeakReference<RegBleS6Activity> weakTarget;

    private final BleItem item;

    private RegBleS6ActivityActivatePermissionRequest(RegBleS6Activity target, BleItem item) {
      this.weakTarget = new WeakReference<>(target);
      this.item = item;
    }

    @Override public void proceed() {
      RegBleS6Activity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ACTIVATE, REQUEST_ACTIVATE);
    }

    @Override public void cancel() {
      RegBleS6Activity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForLocation();
    }

    @Override public void grant() {
      RegBleS6Activity target = weakTarget.get();
      if (target == null) return;
      target.activate(item);
    }
  }
}
