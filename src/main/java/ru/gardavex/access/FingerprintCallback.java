/*
 * Runs a fingerprint authentication session through the platform FingerprintManager and turns its
 * callbacks into icon animations, status text and calls on a Callback. startListening starts a
 * session only when hardware is present and fingerprints are enrolled. stopListening cancels the
 * session, flags that cancel as its own so the resulting error is ignored, and drops pending
 * delayed reports. Errors and help messages show an error animation and warning text, which go
 * back to the hint after a delay. A match shows a success animation and reports onAuthenticated
 * half a second later. Static helpers check enrollment and offer to open the system security
 * settings.
 */
package ru.gardavex.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.log.SLog;

public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    private static final String TAG = "FingerprintCallback";
    /**
     * Error code handled as a lockout and reported through onLockoutError instead of onError.
     */
    private static final int TRY_LIMIT_COMMAND = 7;
    /**
     * Errors with this code are dropped even when stopListening did not cause the cancel.
     */
    private static final int CANCELLED_OPERATION = 5;
    /**
     * Shared delay for error reports, for the second stage of the error icon and for restoring the
     * hint text.
     */
    private static final long ERROR_DELAY_MILLIS = 1300;
    private static final long SUCCESS_DELAY_MILLIS = 500;

    private final FingerprintManager fingerprintManager;
    private final ImageView icon;
    private final TextView errorTextView;
    private final Callback callback;

    private CancellationSignal cancellationSignal;
    /**
     * Set by stopListening so that the error the platform delivers for that cancel is only logged.
     */
    private boolean selfCancelled;
    /**
     * Holds the delayed Callback reports; stopListening clears it so none fire after a stop.
     */
    private Handler handler = new Handler();
    /**
     * Kept apart from handler: success cancels pending icon changes here without touching reports,
     * and stopListening leaves it alone.
     */
    private final Handler iconHandler = new Handler();

    /**
     * Restores the hint text and its colour; posted on the TextView after each error.
     */
    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            errorTextView.setTextColor(
                    errorTextView.getResources().getColor(R.color.enterByPass, null));
            errorTextView.setText(
                    errorTextView.getResources().getString(R.string.fingerprint_hint));
        }
    };

    FingerprintCallback(
            FingerprintManager fingerprintManager,
            ImageView icon,
            TextView errorTextView,
            Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.errorTextView = errorTextView;
        this.callback = callback;
    }

    private boolean isFingerprintAuthAvailable() {
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    void startListening() {
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        // A new signal for each session, since a cancelled signal stays cancelled.
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        fingerprintManager
                .authenticate(null, cancellationSignal, 0 /* flags */, this, null);
    }

    void stopListening() {
        if (cancellationSignal != null) {
            selfCancelled = true;
            // The flag is set before cancel because the cancel produces an error callback that
            // must already see selfCancelled as true.
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        // Removes every pending report, including a success report not yet delivered.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        SLog.i(TAG, "[onAuthenticationError] errMsgId = " + errMsgId + " errString = " + errString + " selfCancelled = " + selfCancelled);
        if (!selfCancelled) {
            if (errMsgId == CANCELLED_OPERATION) {
                return;
            }

            if (errMsgId == TRY_LIMIT_COMMAND) {
                // Locked out: report the lockout after a delay.
                handler.postDelayed(() -> callback.onLockoutError(), ERROR_DELAY_MILLIS);
            } else {
                // The error shows at once but reaches the callback only ERROR_DELAY_MILLIS (1300
                // ms) later, so the user sees it first.
                showError(errString);
                handler.postDelayed(() -> callback.onError(errString.toString()), ERROR_DELAY_MILLIS);
            }

        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages are shown like errors, but no Callback method is called.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that does not match is shown as a warning only; no Callback method is called,
        // so the user can try again.
        showError(icon.getResources().getString(
                R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Cancels the pending hint reset and second-stage error icon so they cannot overwrite the
        // success state.
        errorTextView.removeCallbacks(mResetErrorTextRunnable);
        iconHandler.removeCallbacksAndMessages(null);
        icon.setImageResource(R.drawable.fingerprint_yes_animation);
        ((AnimationDrawable) icon.getDrawable()).start();
        errorTextView.setTextColor(errorTextView.getResources().getColor(R.color.success_color, null));
        errorTextView.setText(
                errorTextView.getResources().getString(R.string.fingerprint_success));
        // Delay so the success message is shown before continuing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onAuthenticated();
            }
        }, SUCCESS_DELAY_MILLIS);
    }

    private void showError(CharSequence error) {
        // Two-stage icon: an error animation starts now, and another replaces it after
        // ERROR_DELAY_MILLIS. Both drawables must be AnimationDrawable for the casts to work.
        icon.setImageResource(R.drawable.fingerprint_no_animation);
        ((AnimationDrawable) icon.getDrawable()).start();

        iconHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                icon.setImageResource(R.drawable.fingerprint_no_go_animation);
                ((AnimationDrawable) icon.getDrawable()).start();
            }
        }, ERROR_DELAY_MILLIS);

        errorTextView.setText(error);
        errorTextView.setTextColor(
                errorTextView.getResources().getColor(R.color.warning_color, null));
        // Removing before posting restarts the countdown, so after quick repeated errors the hint
        // returns 1300 ms after the last one.
        errorTextView.removeCallbacks(mResetErrorTextRunnable);
        errorTextView.postDelayed(mResetErrorTextRunnable, ERROR_DELAY_MILLIS);
    }

    public static boolean isFingerprintEnrolled(Activity activity) {
        FingerprintManager fingerprintManager = activity.getSystemService(FingerprintManager.class);
        // Returns false when the service is unavailable or no hardware is detected.
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
            return fingerprintManager.hasEnrolledFingerprints();
        }

        return false;
    }

    /**
     * Positive button opens the system security settings screen; the negative button only
     * dismisses the dialog.
     */
    public static void showFingerprintSettingsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.arb_on_attention)
                .setMessage(R.string.fingerprint_settings_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS), 0);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * Implemented by the owner of this callback. Each method is called after a delay through
     * handler, so stopListening withdraws any call not yet made.
     */
    public interface Callback {

        void onAuthenticated();

        void onError(String message);

        void onLockoutError();

    }

}
