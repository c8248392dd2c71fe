/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager. Each
 * has one overload for a plain TextView and one for a material TextInputLayout. Each helper does
 * nothing when the service lookup returns null.
 */
package ru.gardavex.validation;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public class FormUtils {

    public static void showKeyboard(Context context, TextView textView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(textView, 0);
        }
    }

    public static void hideKeyboard(Context context, TextView textView) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, TextInputLayout inputLayout) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A TextInputLayout may hold no inner EditText, and then no keyboard is requested.
        if (imm != null && inputLayout.getEditText() != null) {
            imm.showSoftInput(inputLayout.getEditText(), 0);
        }
    }

    public static void hideKeyboard(Context context, TextInputLayout inputLayout) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding needs only a window token, so the layout's own token is used and no inner
            // EditText is required.
            imm.hideSoftInputFromWindow(inputLayout.getWindowToken(), 0);
        }
    }

}
