/*
 * Builds, shows and returns an alert dialog for a failed command, choosing its text and buttons
 * from the FailureType. Unlike the other dialogs here, it is a plain class with static methods, so
 * no fragment manager owns the dialog and the caller holds the returned Dialog. Most variants
 * share one shape: not cancelable, with a Close button. Only when an SMS text is given do they add
 * the SMS hint to the message and a button that opens an SMS app with the command prefilled. Some
 * variants also add a Help button that opens an info screen.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import ru.gardavex.R;
import ru.gardavex.info.CommandFailureInfoActivity;
import ru.gardavex.info.OfflineInfoActivity;
import ru.gardavex.log.SLog;

public class CmdFailureDialogFragment {
    public static final String TAG = CmdFailureDialogFragment.class.getSimpleName();

    /**
     * A null failureType throws NullPointerException at the switch. phone and sms may be null, and
     * a null sms removes every SMS option from the chosen dialog.
     */
    public static Dialog show(final Context context, final FailureType failureType,
                              final String phone, final String sms) {
        // Logs the command text along with the failure type.
        SLog.d(TAG, "[showStep] failureType: %s, sms: %s", failureType, sms);

        final Dialog dialog;
        switch(failureType) {
            case OFFLINE_PHONE:
                dialog = createOfflinePhone(context, phone, sms);
                break;
            case DEVICE_OFFLINE:
                dialog = createDeviceOffline(context, phone, sms);
                break;
            case SERVER_OFFLINE:
                dialog = createServerOffline(context, phone, sms);
                break;
            case UNKNOWN_CMD:
                dialog = createUnknown(context);
                break;
            case DEVICE_ERROR:
                dialog = createDeviceError(context, phone, sms);
                break;
            case SERVER_ERROR:
                dialog = createServerError(context, phone, sms);
                break;
            case DEVICE_TIMEOUT:
                dialog = createDeviceTimeout(context, phone, sms);
                break;
            case TIMEOUT:
                dialog = createTimeout(context, phone, sms);
                break;
            case WEAR_PROTECTION:
                dialog = createWearProtection(context, phone, sms);
                break;
            case NO_DATA:
                dialog = createNoData(context, phone, sms);
                break;
            case UNEXPECTED_STATUS:
                dialog = createUnexpectedStatus(context, phone, sms);
                break;
            case RUNTIME:
                dialog = createRuntime(context, phone, sms);
                break;
            // Any FailureType constant without its own case lands here and gets the generic
            // dialog.
            default:
                dialog = create(context, phone, sms);
                break;
        }
        // The dialog is shown before it is returned, so callers receive an already visible dialog
        // they may dismiss.
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Generic fallback whose message is the SMS hint string itself rather than getMessage output.
     * The text is therefore the same whether sms is null or not, and only the send button depends
     * on sms.
     */
    private static Dialog create(final Context context, final String phone, final String sms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.cmd_unknown_result)
                .setMessage(R.string.can_send_cmd_by_sms)
                .setCancelable(false)
                .setNegativeButton(R.string.close, null);
        if (sms != null) {
            // The lambda captures phone and sms, so the SMS is built from the values passed to
            // show.
            builder.setPositiveButton(R.string.send_sms_command, (d, which) -> {
                startSMSActivity(context, phone, sms);
            });
        }
        return builder.create();
    }

    /**
     * The only variant whose positive button is always present. With no sms it carries the
     * settings label and opens the system settings; otherwise it sends the SMS.
     */
    private static Dialog createOfflinePhone(final Context context,
                                             final String phone, final String sms) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.network_disabled, sms))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null)
                .setPositiveButton(sms == null ? R.string.location_settings : R.string.send_sms_command, (d, which) -> {
                    // The same sms test decides both the label above and this action, so label and
                    // behaviour always match.
                    if(sms == null) {
                        // Settings.ACTION_SETTINGS opens the top-level system settings page, not a
                        // specific network page.
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    } else {
                        startSMSActivity(context, phone, sms);
                    }
                })
                .create();
    }

    /**
     * Server-side failures, like the timeout variant, offer Close and the optional SMS button but
     * no Help.
     */
    private static Dialog createServerOffline(final Context context,
                                              final String phone, final String sms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.server_offline, sms))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null);
        if (sms != null) {
            builder.setPositiveButton(R.string.send_sms_command, (d, which) -> {
                startSMSActivity(context, phone, sms);
            });
        }
        return builder.create();
    }

    private static Dialog createServerError(final Context context,
                                            final String phone, final String sms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.server_error, sms))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null);
        if (sms != null) {
            builder.setPositiveButton(R.string.send_sms_command, (d, which) -> {
                startSMSActivity(context, phone, sms);
            });
        }
        return builder.create();
    }

    /**
     * Device-side variants (offline, timeout, device error, no data, unexpected status) add a Help
     * button that opens OfflineInfoActivity.
     */
    private static Dialog createDeviceOffline(final Context context,
                                              final String phone, final String sms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.device_offline_message, sms))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null)
                .setNeutralButton(R.string.help, (d, which) -> {
                    // AlertDialog buttons dismiss the dialog after their listener runs, so the
                    // info screen opens over a closed dialog.
                    context.startActivity(new Intent(context, OfflineInfoActivity.class));
                });
        if (sms != null) {
            builder.setPositiveButton(R.string.send_sms_command, (d, which) -> {
                startSMSActivity(context, phone, sms);
            });
        }
        return builder.create();
    }

    /**
     * Same buttons as createDeviceOffline, and only the message resource differs.
     */
    private static Dialog createDeviceTimeout(final Context context,
                                              final String phone, final String sms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.device_timeout_message, sms))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null)
                .setNeutralButton(R.string.help, (d, which) -> {
                    context.startActivity(new Intent(context, OfflineInfoActivity.class));
                });
        if (sms != null) {
            builder.setPositiveButton(R.string.send_sms_command, (d, which) -> {
                startSMSActivity(context, phone, sms);
            });
        }
        return builder.create();
    }

    /**
     * Same buttons as createDeviceOffline, with the device error message.
     */
    private static Dialog createDeviceError(final Context context,
                                            final String phone, final String sms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.device_error_message, sms))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null)
                .setNeutralButton(R.string.help, (d, which) -> {
                    context.startActivity(new Intent(context, OfflineInfoActivity.class));
                });
        if (sms != null) {
            builder.setPositiveButton(R.string.send_sms_command, (d, which) -> {
                startSMSActivity(context, phone, sms);
            });
        }
        return builder.create();
    }

    /**
     * Same buttons as createDeviceOffline, with the cmd_no_data message.
     */
    private static Dialog createNoData(final Context context,
                                       final String phone, final String sms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.cmd_no_data, sms))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null)
                .setNeutralButton(R.string.help, (d, which) -> {
                    context.startActivity(new Intent(context, OfflineInfoActivity.class));
                });
        if (sms != null) {
            builder.setPositiveButton(R.string.send_sms_command, (d, which) -> {
                startSMSActivity(context, phone, sms);
            });
        }
        return builder.create();
    }
    /**
     * Same buttons as createDeviceOffline, with the cmd_unexpected_status message.
     */
    private static Dialog createUnexpectedStatus(final Context context,
                                                 final String phone, final String sms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.cmd_unexpected_status, sms))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null)
                .setNeutralButton(R.string.help, (d, which) -> {
                    context.startActivity(new Intent(context, OfflineInfoActivity.class));
                });
        if (sms != null) {
            builder.setPositiveButton(R.string.send_sms_command, (d, which) -> {
                startSMSActivity(context, phone, sms);
            });
        }
        return builder.create();
    }

    /**
     * Same shape as createServerOffline, with the timeout message.
     */
    private static Dialog createTimeout(final Context context,
                                        final String phone, final String sms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.cmd_timeout_msg, sms))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null);
        if (sms != null) {
            builder.setPositiveButton(R.string.send_sms_command, (d, which) -> {
                startSMSActivity(context, phone, sms);
            });
        }
        return builder.create();
    }

    /**
     * Takes no phone or SMS at all. getMessage gets null, so neither the hint nor a send button
     * can appear.
     */
    private static Dialog createUnknown(final Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.cmd_unknown, null))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null)
                .create();
    }

    /**
     * Never offers a send button, so the SMS hint is never appended to the message.
     */
    private static Dialog createWearProtection(final Context context,
                                               final String phone, final String sms) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.wear_protection, null))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null)
                .create();
    }

    /**
     * Help here opens CommandFailureInfoActivity through its start method instead of
     * OfflineInfoActivity.
     */
    private static Dialog createRuntime(final Context context,
                                        final String phone, final String sms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getMessage(context, R.string.cmd_failure, sms))
                .setCancelable(false)
                .setNegativeButton(R.string.close, null)
                .setNeutralButton(R.string.help, (d, which) -> {
                    CommandFailureInfoActivity.start(context);
                });
        if (sms != null) {
            builder.setPositiveButton(R.string.send_sms_command, (d, which) -> {
                startSMSActivity(context, phone, sms);
            });
        }
        return builder.create();
    }

    /**
     * Appends the SMS hint after one space only when sms is non-null. For a message "A" and a hint
     * "B" the result is "A B", and with sms null it is just "A".
     */
    private static String getMessage(final Context context, final int resId, final String sms) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(resId));
        if (sms != null) {
            builder.append(" ");
            builder.append(context.getString(R.string.can_send_cmd_by_sms));
        }
        return builder.toString();
    }

    /**
     * ACTION_VIEW on an sms: URI lets a messaging app open a draft, and the "sms_body" extra
     * prefills that draft with the command text.
     */
    private static void startSMSActivity(final Context context, String phone, final String sms) {
        final Uri uri = prepareUri(phone);
        final Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
        smsIntent.putExtra("sms_body", sms);
        context.startActivity(smsIntent);
    }

    /**
     * Builds the recipient part of the sms: URI and adds a plus sign when the number has none. For
     * example, "12345" gives "sms:+12345", "+12345" stays "sms:+12345", and null or empty gives
     * bare "sms:" so the user picks the recipient.
     */
    private static Uri prepareUri(final String phone) {
        String scheme = "sms:";
        if (null != phone && !phone.isEmpty()) {
            // Uses contains, not startsWith, so a plus anywhere in the string suppresses the added
            // prefix.
            if (!phone.contains("+")) {
                scheme += "+";
            }
            scheme += phone;
        }
        return Uri.parse(scheme);
    }

    /**
     * One constant per dialog variant, and show maps each to its builder method.
     */
    public enum FailureType {
        UNKNOWN_CMD,
        WEAR_PROTECTION,
        OFFLINE_PHONE,
        DEVICE_OFFLINE,
        DEVICE_ERROR,
        DEVICE_TIMEOUT,
        NO_DATA,
        UNEXPECTED_STATUS,
        SERVER_ERROR,
        SERVER_OFFLINE,
        TIMEOUT,
        RUNTIME
    }
}
