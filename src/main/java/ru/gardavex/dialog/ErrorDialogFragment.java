/*
 * Shows a simple error alert with a title, a message and an OK button. The factory methods put
 * either literal strings or string resource ids into the argument bundle, and they leave a key out
 * when its value is null or NO_ID. onCreate turns those arguments into the title and message
 * fields, and onCreateDialog reads those fields. A literal string wins over a resource id, and a
 * missing title falls back to the platform's alert title.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import androidx.fragment.app.FragmentManager;

import ru.gardavex.R;

public class ErrorDialogFragment extends SupportDialogFragment {
    public static final String TAG = ErrorDialogFragment.class.getSimpleName();
    /**
     * Stands for "no resource id"; a factory argument with this value is not written to the
     * bundle.
     */
    private static final int NO_ID = -1;

    public static ErrorDialogFragment newInstance(String message) {
        // Passes a null title, so no title key is stored and onCreate falls back to the platform
        // alert title.
        return newInstance(null, message);
    }

    public static ErrorDialogFragment newInstance(int messageId) {
        // Passes NO_ID as the title, which gives the same fallback: the default alert title shown
        // above the given message.
        return newInstance(NO_ID, messageId);
    }

    public static ErrorDialogFragment newInstance(String title, String message) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        if (title != null) {
            args.putString("title", title);
        }
        if (message != null) {
            args.putString("message", message);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static ErrorDialogFragment newInstance(int titleId, int messageId) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        if (titleId != NO_ID) {
            args.putInt("titleResId", titleId);
        }
        if (messageId != NO_ID) {
            args.putInt("messageResId", messageId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static ErrorDialogFragment newInstance(int titleId, String message) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        if (titleId != NO_ID) {
            args.putInt("titleResId", titleId);
        }
        if (message != null) {
            args.putString("message", message);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private String title;
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This default is used only when there are no arguments at all; with arguments, the next
        // line overwrites it.
        title = getString(android.R.string.dialog_alert_title);
        if (getArguments() != null) {
            // A literal title takes priority; the resource id is checked only when this is null.
            title = getArguments().getString("title");
            message = getArguments().getString("message");
            if (title == null) {
                // Defaulting to the platform alert title means an absent titleResId still produces
                // a title.
                int id = getArguments().getInt("titleResId",
                        android.R.string.dialog_alert_title);
                title = (id != NO_ID) ? getString(id) : null;
            }
            if (message == null) {
                // With neither a message string nor a message id, message stays null and the alert
                // shows only the title and the button.
                int id = getArguments().getInt("messageResId", NO_ID);
                message = (id != NO_ID) ? getString(id) : null;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Shows the fragment under TAG, so callers can find it again with findFragmentByTag(TAG).
     */
    public void show(FragmentManager manager) {
        super.show(manager, TAG);
    }
}
