/*
 * Tells the user where the confirmation link went, naming the login saved by SignUpStore, and
 * sends both Done and the Back key to one exit, clearBackStack. Emptying the whole back stack
 * skips the sign-up screens beneath this one, so the user lands on the screen at the bottom of the
 * auth flow.
 */
package ru.gardavex.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ru.gardavex.R;
import ru.gardavex.app.HasBack;
import ru.gardavex.app.SignUpStore;

/**
 * Shown after a successful registration: the confirmation link was sent to the address just
 * registered. Done and Back both return to the login screen; the link itself opens
 * SignUpSuccessFragment through AuthActivity.
 */
public class SignUpInfoFragment extends Fragment implements HasBack {

    public static final String TAG = "SignUpInfoFragment";

    public static Fragment newInstance() {
        return new SignUpInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_sign_up_info, container, false);
        TextView info = view.findViewById(R.id.sign_up_info);
        info.setText(getString(R.string.auth_sign_up_info, SignUpStore.getLogin(getActivity())));
        view.findViewById(R.id.sign_up_info_done).setOnClickListener(v -> clearBackStack());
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

    @Override
    public boolean onBack() {
        // Back is taken over here so it leaves the whole flow at once instead of returning to the
        // sign-up form.
        clearBackStack();
        return true;
    }

    private void clearBackStack() {
        // The count is read once because popBackStack only queues a pop and the count does not
        // drop during the loop; with three entries, three pops are queued and run after the loop.
        int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            getFragmentManager().popBackStack();
        }
    }
}
