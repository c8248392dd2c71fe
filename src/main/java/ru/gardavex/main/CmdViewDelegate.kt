/*
 * Turns taps on device controls into command requests for a CmdPresenter and shows the matching
 * error UI when a command fails. performCmd filters out a missing device and unknown controls,
 * dials calls itself, sends demo devices straight to the presenter and asks for confirmation
 * before a hijack command. showCmdError maps a failed command's exception to a failure dialog kind
 * that carries the device phone and an SMS form of the command. Only one error dialog is tracked
 * at a time.
 */
package ru.gardavex.main

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import java.util.concurrent.TimeoutException
import ru.gardavex.R
import ru.gardavex.dialog.CmdFailureDialogFragment
import ru.gardavex.dialog.CmdFailureDialogFragment.FailureType.*
import ru.gardavex.dialog.DemoModeErrorDialogFragment
import ru.gardavex.log.SLog
import ru.gardavex.main.control.action.ArbOnDialogFragment
import ru.gardavex.sdk.cmd.domain.CmdSmsFactory
import ru.gardavex.sdk.cmd.domain.exception.CmdDeviceErrorException
import ru.gardavex.sdk.cmd.domain.exception.CmdDeviceOfflineException
import ru.gardavex.sdk.cmd.domain.exception.CmdDeviceTimeoutException
import ru.gardavex.sdk.cmd.domain.exception.CmdNoConnectionsException
import ru.gardavex.sdk.cmd.domain.exception.CmdNoDataException
import ru.gardavex.sdk.cmd.domain.exception.CmdUnexpectedStatusException
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed
import ru.gardavex.sdk.device.domain.ControlItem
import ru.gardavex.slnet.api.demo.DemoDevice
import ru.gardavex.slnet.api.exception.SLConnectionException
import ru.gardavex.slnet.api.exception.SLResponseCodeException
import ru.gardavex.slnet.model.device.Control
import ru.gardavex.slnet.model.device.Device

/**
 * The range is inclusive, so a 503 response counts as a server error while 404 falls through to
 * the generic RUNTIME kind.
 */
private fun isServerError(exception: SLResponseCodeException): Boolean = exception.code in 500..599

private const val DEMO = "demo"
private const val TAG = "CmdViewDelegate"

class CmdViewDelegate(
        private val context: Context,
        private val fm: FragmentManager,
        private val presenter: CmdPresenter<*>
) {

    /**
     * The dialog most recently shown by showCmdError or showUnknownCmdError; it is dismissed
     * before a new one replaces it, so failures do not stack.
     */
    private var errorDialog: Dialog? = null

    /**
     * The checks run in order and each returns early: CALL never reaches the presenter, and a
     * DemoDevice skips both hijack dialogs.
     */
    fun performCmd(device: Device?, item: ControlItem) {
        if (device == null) {
            SLog.e(TAG, "No device selected")
            return
        }
        if (item.control == Control.Type.UNKNOWN) {
            showUnknownCmdError()
            return
        }
        if (item.control == Control.Type.CALL) {
            startCall(device)
            return
        }
        if (device is DemoDevice) {
            presenter.performCmd(device, item.control)
            return
        }

        // HIJACK on a device not yet in that mode waits for the user to confirm in
        // ArbOnDialogFragment before the command is sent; when the device already reports
        // isHijack, only an informational alert appears and nothing is sent.
        if (item.control == Control.Type.HIJACK && !(device.isHijack)) {
            val dialogFragment = ArbOnDialogFragment.newInstance()
            dialogFragment.setListener {
                presenter.performCmd(device, item.control)
            }
            dialogFragment.show(fm, dialogFragment.tagName)
        } else if (item.control == Control.Type.HIJACK && (device.isHijack)) {
            AlertDialog.Builder(context)
                    .setTitle(R.string.arb_on_attention)
                    .setMessage(R.string.arb_off_dialog_message)
                    .setPositiveButton(R.string.close, null)
                    .create()
                    .show()
        } else {
            presenter.performCmd(device, item.control)
        }
    }

    fun showCmdError(resultFailed: CmdStateFailed) {
        SLog.e(TAG, "[showCmdError] error: %s", resultFailed)
        errorDialog?.dismiss()
        errorDialog = with(resultFailed) {
            val phone = cmd.devicePhone
            val sms = CmdSmsFactory.createSms(cmd)
            // Branches are tried top to bottom and the first type match wins; anything unmatched
            // becomes RUNTIME. SLConnectionException and CmdNoConnectionsException both map to
            // OFFLINE_PHONE.
            when (val e = error) {
                is TimeoutException -> CmdFailureDialogFragment.show(context, TIMEOUT, phone, sms)
                is SLConnectionException -> CmdFailureDialogFragment.show(context, OFFLINE_PHONE, phone, sms)
                is CmdNoConnectionsException -> CmdFailureDialogFragment.show(context, OFFLINE_PHONE, phone, sms)
                is CmdDeviceOfflineException -> CmdFailureDialogFragment.show(context, DEVICE_OFFLINE, phone, sms)
                is CmdDeviceErrorException -> CmdFailureDialogFragment.show(context, DEVICE_ERROR, phone, sms)
                is CmdDeviceTimeoutException -> CmdFailureDialogFragment.show(context, DEVICE_TIMEOUT, phone, sms)
                is CmdNoDataException -> CmdFailureDialogFragment.show(context, NO_DATA, phone, sms)
                is CmdUnexpectedStatusException -> CmdFailureDialogFragment.show(context, UNEXPECTED_STATUS, phone, sms)
                is SLResponseCodeException ->
                    CmdFailureDialogFragment.show(context, if (isServerError(e)) SERVER_ERROR else RUNTIME, phone, sms)
                else -> CmdFailureDialogFragment.show(context, RUNTIME, phone, sms)
            }
        }
    }

    /**
     * A call needs a GSM module and a phone number; if either is missing, a short toast is shown
     * instead.
     */
    private fun startCall(device: Device) {
        if (!device.hasGsm()) {
            Toast.makeText(context, R.string.no_gsm_module, Toast.LENGTH_SHORT).show()
            return
        }
        if (device.phone == null) {
            Toast.makeText(context, R.string.zvalidations_not_phone, Toast.LENGTH_SHORT).show()
            return
        }
        val phone = device.phone ?: return
        // The literal demo number opens the demo-mode dialog instead of dialing.
        if (phone == DEMO) {
            DemoModeErrorDialogFragment.newInstance().showAllowingStateLoss(fm, DemoModeErrorDialogFragment.TAG)
            return
        }

        // A plus is added only when the number contains none anywhere, e.g. 12345 becomes
        // tel:+12345 while +12345 becomes tel:+12345 unchanged.
        val prefix = if (phone.contains("+")) "tel:" else "tel:+"

        val callIntent = Intent()
        callIntent.action = Intent.ACTION_VIEW
        // NEW_TASK lets the call start from a context that is not an activity; NO_HISTORY keeps
        // the opened screen out of the back stack.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        callIntent.setData(Uri.parse(prefix + phone))
        // A successful start returns before the toast; if no app handles the tel URI, the
        // exception is reported and execution falls through to the no-app toast.
        try {
            context.startActivity(callIntent)
            return
        } catch (e: ActivityNotFoundException) {
            SLog.report(e)
        }
        Toast.makeText(context, R.string.no_app_installed, Toast.LENGTH_SHORT).show()
    }

    private fun showUnknownCmdError() {
        SLog.e(TAG, "[showUnknownCmdError] no args")
        errorDialog?.dismiss()
        // No command exists here, so the failure dialog gets no phone number or SMS text.
        errorDialog = CmdFailureDialogFragment.show(context, UNKNOWN_CMD, null, null)
    }

}
