/*
 * Decides how to obtain read and write external-storage permission for a ProxyMapFragment and
 * routes the outcome back to the fragment's callbacks. storagePermissionWithCheck either runs the
 * fragment's storagePermission at once, shows the fragment's rationale with a request object that
 * can resume or cancel, or asks the system directly. The system's answer only reaches this code if
 * the fragment forwards its onRequestPermissionsResult here. Request code 3 ties the two halves
 * together.
 */
package ru.gardavex.main.map;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ProxyMapFragmentPermissionsDispatcher {

  private static final int REQUEST_STORAGEPERMISSION = 3;

  /**
   * Both permissions must be held for hasSelfPermissions to pass, so holding only one still
   * triggers a request.
   */
  private static final String[] PERMISSION_STORAGEPERMISSION = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private ProxyMapFragmentPermissionsDispatcher() { }

  /**
   * The checks run in order: already granted, then rationale, then a direct system request.
   */
  static void storagePermissionWithCheck(ProxyMapFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STORAGEPERMISSION)) {
      target.storagePermission();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_STORAGEPERMISSION)) {
      target.showRationaleForLocation(new StoragePermissionPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_STORAGEPERMISSION, REQUEST_STORAGEPERMISSION);
    }
  }

  /**
   * Request codes other than 3 are ignored, so other permission results passing through this
   * method have no effect.
   */
  static void onRequestPermissionsResult(ProxyMapFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STORAGEPERMISSION:
        // If grantResults report a grant but storage is not actually held, the result is treated
        // as a plain denial.
        if (PermissionUtils.verifyPermissions(grantResults) && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STORAGEPERMISSION)) {
          target.onStorageDenied();
        } else {
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.storagePermission();
          } else {
            // After a denial, Android reports no rationale only when the user has chosen not to be
            // asked again, so that case gets its own callback.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_STORAGEPERMISSION)) {
              target.onStorageNeverAskAgain();
            } else {
              target.onStorageDenied();
            }
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the fragment weakly so a pending rationale does not keep a destroyed fragment alive. If
   * it has been collected, both proceed and cancel do nothing.
   */
  private static final class StoragePermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<ProxyMapFragment> weakTarget;

    private StoragePermissionPermissionRequest(ProxyMapFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      ProxyMapFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_STORAGEPERMISSION, REQUEST_STORAGEPERMISSION);
    }

    @Override
    public void cancel() {
      ProxyMapFragment target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
