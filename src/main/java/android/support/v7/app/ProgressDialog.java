package android.support.v7.app;

import android.content.Context;

/**
 * The project's spinner dialog (placed in the support package by the project, not a library
 * class): the platform progress dialog with the factories the screens call.
 */
@SuppressWarnings("deprecation")
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * An indeterminate dialog with the message, not shown yet.
     */
    public static ProgressDialog make(Context context, CharSequence message, boolean cancelable) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, true, false);
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message,
                                      boolean indeterminate, boolean cancelable) {
        final ProgressDialog dialog = make(context, message, cancelable);
        dialog.setTitle(title);
        dialog.setIndeterminate(indeterminate);
        dialog.show();
        return dialog;
    }
}
