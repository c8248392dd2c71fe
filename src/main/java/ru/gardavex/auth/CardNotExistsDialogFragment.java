/*
 * Shows an alert, titled from auth_not_exists_title, built from the auth_fragment_card_not_exists
 * layout. Web addresses, email addresses, phone numbers and map addresses in its first text view
 * become tappable links through Linkify.ALL. The single close button has a null listener, so it
 * simply dismisses the dialog.
 */
package ru.gardavex.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import ru.gardavex.R;

public class CardNotExistsDialogFragment extends SupportDialogFragment {
    public static final String TAG = CardNotExistsDialogFragment.class.getSimpleName();

    public static CardNotExistsDialogFragment newInstance() {
        CardNotExistsDialogFragment fragment = new CardNotExistsDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = View.inflate(getActivity(), R.layout.auth_fragment_card_not_exists, null);
        TextView exists1 = dialogView.findViewById(R.id.auth_not_exists_1);
        Linkify.addLinks(exists1, Linkify.ALL);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.auth_not_exists_title)
                .setView(dialogView)
                .setPositiveButton(R.string.close, null)
                .create();
        return dialog;
    }
}
