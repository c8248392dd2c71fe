/*
 * AlertDialog subclass that adds no behaviour and re-exposes the three platform constructors as
 * protected, so only subclasses or same-package code can create it.
 */
package ru.gardavex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SupportAlertDialog extends AlertDialog {

    protected SupportAlertDialog(Context context) {
        super(context);
    }

    protected SupportAlertDialog(final Context context, final int theme) {
        super(context, theme);
    }

    protected SupportAlertDialog(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
