/*
 * Gates the SMS-sending step of CommonSMSWizardFragment behind runtime permission for both sending
 * and receiving SMS. sendWizardSMSWithCheck sends at once, asks the fragment to show a rationale,
 * or requests the permissions. The fragment must pass its permission result to
 * onRequestPermissionsResult, which turns the grant results into sendWizardSMS, onSMSDenied or
 * onSMSNeverAskAgain. On the rationale path, the fragment gets a PermissionRequest whose proceed
 * and cancel lead back into that same request or into denial.
 */
package ru.gardavex.newdevice;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CommonSMSWizardFragmentPermissionsDispatcher {

    /**
     * Links the request made here to its branch in onRequestPermissionsResult. Results that carry
     * any other code are ignored.
     */
    private static final int REQUEST_SENDWIZARDSMS = 4;

    /**
     * Both entries must be granted. hasSelfPermissions and verifyPermissions test the whole array,
     * so holding one permission alone counts as not granted.
     */
    private static final String[] PERMISSION_SENDWIZARDSMS = new String[]{"android.permission.SEND_SMS", "android.permission.RECEIVE_SMS"};


    private CommonSMSWizardFragmentPermissionsDispatcher() {
    }

    /**
     * Uses three cases. Already granted means send now. Refused before and the system wants a
     * rationale means hand the fragment a request object to proceed or cancel later. Otherwise ask
     * the system directly.
     */
    static void sendWizardSMSWithCheck(CommonSMSWizardFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SENDWIZARDSMS)) {
            target.sendWizardSMS();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SENDWIZARDSMS)) {
                target.showRationaleForSMS(new SendWizardSMSPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SENDWIZARDSMS, REQUEST_SENDWIZARDSMS);
            }
        }
    }

    static void onRequestPermissionsResult(CommonSMSWizardFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SENDWIZARDSMS:
                // If the results report a grant but either permission is not held now,
                // this is a plain denial without the never-ask-again check.
                if (PermissionUtils.verifyPermissions(grantResults) && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SENDWIZARDSMS)) {
                    target.onSMSDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.sendWizardSMS();
                } else {
                    // After a refusal, Android stops asking for a rationale once the user has
                    // chosen not to be asked again. That case is reported separately from an
                    // ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SENDWIZARDSMS)) {
                        target.onSMSNeverAskAgain();
                    } else {
                        target.onSMSDenied();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Carries the fragment's choice after it has shown the rationale.
     */
    private static final class SendWizardSMSPermissionRequest implements PermissionRequest {

        /**
         * Weak, so a pending rationale does not keep a destroyed fragment alive. If the fragment
         * is gone, proceed and cancel do nothing.
         */
        private final WeakReference<CommonSMSWizardFragment> weakTarget;

        private SendWizardSMSPermissionRequest(CommonSMSWizardFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            final CommonSMSWizardFragment target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(PERMISSION_SENDWIZARDSMS, REQUEST_SENDWIZARDSMS);
            }
        }

        @Override
        public void cancel() {
            final CommonSMSWizardFragment target = this.weakTarget.get();
            if (target != null) {
                target.onSMSDenied();
            }
        }
    }
}
