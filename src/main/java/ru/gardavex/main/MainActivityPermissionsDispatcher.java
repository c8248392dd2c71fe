/*
 * Gates MainActivity actions behind runtime permissions. Each ...WithPermissionCheck method calls
 * the activity's handler at once if the permissions are already held; otherwise it asks the system
 * with a request code. MainActivity must forward its permission results to
 * onRequestPermissionsResult here, which matches the code and calls the handler or a denial
 * callback. The Bluetooth path has no rationale or denial callbacks. The notification path can
 * show a rationale through a PermissionRequest and tells a plain denial from "never ask again".
 */
package ru.gardavex.main;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  /**
   * Request codes identify which check a result belongs to. They must not clash with other request
   * codes MainActivity uses.
   */
  private static final int REQUEST_ON_BLUETOOTH_PERMISSIONS = 4;

  private static final String[] PERMISSION_ON_BLUETOOTH_PERMISSIONS = new String[] {
      "android.permission.BLUETOOTH_CONNECT",
      "android.permission.BLUETOOTH_SCAN"
  };

  private static final int REQUEST_ON_NOTIFICATION_PERMISSION = 5;

  private static final String[] PERMISSION_ON_NOTIFICATION_PERMISSION = new String[] {
      "android.permission.POST_NOTIFICATIONS"
  };

  /**
   * Passed to the activity's rationale UI, which must call proceed to ask the system or cancel to
   * report denial. The activity is held weakly so a pending rationale does not keep a destroyed
   * activity alive; once it is collected, both calls do nothing.
   */
  private static final class MainActivityOnNotificationPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<MainActivity> weakTarget;

    private MainActivityOnNotificationPermissionPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ON_NOTIFICATION_PERMISSION, REQUEST_ON_NOTIFICATION_PERMISSION);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedNotificationPermission();
    }
  }

  /**
   * Only static methods; never instantiated.
   */
  private MainActivityPermissionsDispatcher() {
  }

  static void onBluetoothPermissionsWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ON_BLUETOOTH_PERMISSIONS)) {
      target.onBluetoothPermissions();
    } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ON_BLUETOOTH_PERMISSIONS, REQUEST_ON_BLUETOOTH_PERMISSIONS);
      }
  }

  static void onNotificationPermissionWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ON_NOTIFICATION_PERMISSION)) {
      target.onNotificationPermission();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ON_NOTIFICATION_PERMISSION)) {
        target.showRationaleNotificationPermission(new MainActivityOnNotificationPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ON_NOTIFICATION_PERMISSION, REQUEST_ON_NOTIFICATION_PERMISSION);
      }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ON_BLUETOOTH_PERMISSIONS:
        // A denied Bluetooth request calls nothing back, so the activity only learns of a grant.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onBluetoothPermissions();
        }
        break;
      case REQUEST_ON_NOTIFICATION_PERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onNotificationPermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ON_NOTIFICATION_PERMISSION)) {
            target.showNeverAskNotificationPermission();
          } else {
            target.showDeniedNotificationPermission();
          }
        break;
      default:
        break;
    }
  }
}
