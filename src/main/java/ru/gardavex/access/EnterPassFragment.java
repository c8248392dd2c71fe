/*
 * Password unlock screen. The entered text is hashed with SHA-256 and compared with the stored
 * hash from UserStore, and the outcome goes to the AccessListener found in onAttach. The keyboard
 * Done action or the done menu item submits. A remaining-tries counter is loaded from the
 * activity's private preferences on resume, decremented on each failure and written back on pause,
 * so it survives leaving the screen. Reaching zero denies access and resets the counter to the
 * limit.
 */
package ru.gardavex.access;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.UserStore;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.di.DIContext;
import ru.gardavex.util.KeyboardUtil;

public class EnterPassFragment extends Fragment {

    public static final String TAG = "EnterPassFragment";

    /**
     * A key in the host activity's own getPreferences file, so the count is kept per activity
     * class.
     */
    private static final String PASS_TRY_COUNTER_KEY = "pass_try_counter";

    /**
     * Wrong entries allowed. Starting at 5, wrong tries leave 4, 3, 2, 1 and show an error; the
     * fifth drops it to 0 and denies access.
     */
    private static final int PASS_TRY_LIMIT = 5;

    private TextInputLayout passwordLayout;
    private EditText passwordView;

    /**
     * Tries remaining; holds a real value only after onResume has loaded it.
     */
    private int tryCounter;

    private AccessListener listener;

    @Inject
    UserStore userStore;

    public EnterPassFragment() {
        // Required empty public constructor
    }

    public static EnterPassFragment newInstance() {
        return new EnterPassFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Needed for onCreateOptionsMenu to be called and add the done action.
        setHasOptionsMenu(true);

        // A parent fragment that implements AccessListener comes before the host activity.
        if (getParentFragment() instanceof AccessListener) {
            listener = (AccessListener) getParentFragment();
        } else if (context instanceof AccessListener) {
            listener = (AccessListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DIContext.getInstance()
                .view()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment_pass, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        passwordLayout = view.findViewById(R.id.settings_pass_layout);
        passwordView = view.findViewById(R.id.settings_pass);
        // Done on the soft keyboard submits; other actions fall through to default handling.
        passwordView.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                onPassTry();
                return true;
            } else {
                return false;
            }
        });
        passwordView.requestFocus();
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_access, menu);
        // The done item uses an action view, which needs its own click listener because taps on it
        // do not reach onOptionsItemSelected.
        View menuView = MenuItemCompat.getActionView(menu.findItem(R.id.action_done));
        menuView.setOnClickListener(v -> onPassTry());

        // Below API 14 the label is uppercased by hand, and only when the action view is a
        // TextView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            toUpperCase(menuView);
        }
    }

    private void toUpperCase(View v) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String str = tv.getText().toString();
            if (str != null) {
                tv.setText(str.toUpperCase());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            getActivity().setTitle(R.string.settings_application_enter_pass);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtil.showSoftKeyboard(passwordView);

        if (getActivity() != null) {
            // Uses the full limit when nothing has been saved yet.
            tryCounter = getActivity().getPreferences(Context.MODE_PRIVATE)
                    .getInt(PASS_TRY_COUNTER_KEY, PASS_TRY_LIMIT);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            onPassTry();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Order matters: a correct password always wins, and the counter drops only on a wrong one.
     */
    private void onPassTry() {
        if (validatePass()) {
            onSuccessTry();
        } else if (noMoreTries()) {
            onTriesEnd();
        } else {
            onWrongPass();
        }
    }

    private void onSuccessTry() {
        // Resets the in-memory counter; onPause writes it to preferences.
        tryCounter = PASS_TRY_LIMIT;
        KeyboardUtil.hideSoftKeyboard(passwordView);
        if (listener != null)
            listener.onAccessGranted();
    }

    private void onTriesEnd() {
        // Resets before the denial so the next attempt starts with the full limit.
        tryCounter = PASS_TRY_LIMIT;
        Toast.makeText(getActivity(), R.string.auth_pin_no_tries, Toast.LENGTH_SHORT).show();
        passwordView.setText(null);
        if (listener != null)
            listener.onAccessDenied();
    }

    private void onWrongPass() {
        passwordLayout.setError(getString(R.string.arb_off_wrong_password));
    }

    private boolean validatePass() {
        String enteredSHA = SHAUtil.toSHA256(passwordView.getText().toString());
        // A null hash from SHAUtil counts as a mismatch.
        return enteredSHA != null && enteredSHA.equals(userStore.getUserPassword());
    }

    private boolean noMoreTries() {
        // Pre-decrement: the counter drops before the check, so reaching 0 on this try ends the
        // tries.
        return --tryCounter <= 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // commit writes synchronously, so the count is stored before the process can be killed.
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt(PASS_TRY_COUNTER_KEY, tryCounter).commit();
    }

}
