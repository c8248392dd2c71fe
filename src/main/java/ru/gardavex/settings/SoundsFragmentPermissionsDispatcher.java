/*
 * Runs SoundsFragment.showSoundPicker only when READ_EXTERNAL_STORAGE is granted. The check opens
 * the picker at once when the permission is held; otherwise it asks for it with code 12.
 * onRequestPermissionsResult, forwarded by the fragment, opens the picker on a grant. On a denial
 * it picks one of two toast callbacks, depending on whether a rationale may still be shown.
 */
package ru.gardavex.settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class SoundsFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWSOUNDPICKER = 12;

  private static final String[] PERMISSION_SHOWSOUNDPICKER = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private SoundsFragmentPermissionsDispatcher() {
  }

  static void showSoundPickerWithPermissionCheck(@NonNull SoundsFragment target) {
    FragmentActivity activity = target.requireActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWSOUNDPICKER)) {
      target.showSoundPicker();
    } else {
      target.requestPermissions(PERMISSION_SHOWSOUNDPICKER, REQUEST_SHOWSOUNDPICKER);
    }
  }

  static void onRequestPermissionsResult(@NonNull SoundsFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWSOUNDPICKER:
      {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showSoundPicker();
        } else {
          // After a denial, if no rationale may be shown, the system will not prompt again, so the
          // "never ask again" message is used.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSOUNDPICKER)) {
            target.onShowSoundNeverAskAgain();
          } else {
            target.onShowSoundDenied();
          }
        }
        break;
      }
      // Results for other request codes belong to other callers and are ignored here.
      default:
        // Do nothing
    }
  }
}
