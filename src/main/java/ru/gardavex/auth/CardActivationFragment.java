package ru.gardavex.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ru.gardavex.R;

/**
 * First step of sign-up, opened from the login screen. It asks whether the user has the
 * activation card of the kit: each answer explains what to do in its own dialog, and the sign-up
 * button goes on to the sign-up form.
 */
public class CardActivationFragment extends Fragment {

    public static final String TAG = "CardActivationFragment";

    public static Fragment newInstance() {
        return new CardActivationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_card_activation, container, false);
        view.findViewById(R.id.card_exists).setOnClickListener(v ->
                CardExistsDialogFragment.newInstance().show(getFragmentManager(), CardExistsDialogFragment.TAG));
        view.findViewById(R.id.card_not_exists).setOnClickListener(v ->
                CardNotExistsDialogFragment.newInstance().show(getFragmentManager(), CardNotExistsDialogFragment.TAG));
        view.findViewById(R.id.card_sign_up).setOnClickListener(v ->
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(R.id.auth_root, new SignUpFragment())
                        .addToBackStack(SignUpFragment.TAG)
                        .commit());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        activity.setTitle(R.string.sign_up);
    }
}
