/*
 * Builds long-duration Toasts that use an inflated error or success layout and sets their text;
 * callers still have to call show. The String variant maps a code through SLIDError.findErrorRes,
 * while the int variants take a string resource id directly.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import ru.gardavex.R;
import ru.gardavex.id.api.util.SLIDError;

public class ToastUtil {
    public static Toast makeErrorText(Context context, String code) {
        Toast toast = new Toast(context);
        // Inflating with a null parent means the layout params on the root of toast_error are not
        // applied.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.toast_error, null);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);

        // Toast.setText writes into the view's TextView with id android:id/message and throws if
        // there is none, so the inflated layout needs that view.
        toast.setText(SLIDError.findErrorRes(code));

        return toast;
    }

    public static Toast makeErrorText(Context context, int code) {
        Toast toast = new Toast(context);
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.toast_error, null);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);

        // Here code is used as a string resource id as it stands, with no SLIDError lookup.
        toast.setText(code);

        return toast;
    }

    public static Toast makeSuccessText(Context context, int res) {
        Toast toast = new Toast(context);
        View view = ((LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toast_success, null);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(res);

        return toast;
    }
}
