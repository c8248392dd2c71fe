/*
 * Shows the fingerprint unlock screen. On resume it builds a FingerprintCallback once and starts
 * listening; failed starts are retried through a Handler, and after that it falls back to
 * EnterPassFragment. The callback reports through onAuthenticated, onLockoutError and onError.
 * Success and lockout go to the AccessListener found in onAttach, and both errors store the time
 * of the last try in AppStore. onPause stops listening and cancels pending retries, so each resume
 * starts them again.
 */
package ru.gardavex.access;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.AppStore;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;

public class EnterFingerprintFragment extends Fragment implements TextView.OnEditorActionListener, FingerprintCallback.Callback {

    private static final String TAG = "EnterFingerprintFragment";

    /**
     * Runs the delayed retries of startListening; onPause clears it.
     */
    private final Handler handler = new Handler();

    private Button enterPassBtn;
    private ImageView imageView;
    private TextView statusView;
    /**
     * Created lazily in onResume and kept across pauses; null when fingerprint hardware cannot be
     * used.
     */
    private FingerprintCallback fingerprintCallback;

    private AccessListener listener;

    @Inject
    AppStore appStore;

    public EnterFingerprintFragment() {
        // Required empty public constructor
    }

    public static EnterFingerprintFragment newInstance() {
        return new EnterFingerprintFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A listening parent fragment takes priority over the host activity; if neither implements
        // AccessListener, results are dropped.
        if (getParentFragment() instanceof AccessListener) {
            listener = (AccessListener) getParentFragment();
        } else if (context instanceof AccessListener) {
            listener = (AccessListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any callback touches appStore.
        DIContext.getInstance()
                .view()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fingerprint_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(R.id.fingerprint_icon);
        statusView = view.findViewById(R.id.fingerprint_status);

        enterPassBtn = view.findViewById(R.id.enter_by_password);
        // Replaces this screen with password entry in the same container. It is also triggered
        // from code when fingerprint is unavailable or keeps failing.
        enterPassBtn.setOnClickListener(v -> {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.access_root, EnterPassFragment.newInstance())
                        .commitAllowingStateLoss();
            }
        });

        Picasso.with(getContext()).load(R.drawable.fingerprint_go).into(imageView);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            getActivity().setTitle(getResources().getString(R.string.fingerprint_confirm));
        }

        // createCallback needs imageView and statusView, which onViewCreated has already set by
        // the time onResume runs.
        if (fingerprintCallback == null) {
            fingerprintCallback = createCallback();
        }

        // A null callback means the API is missing (below API 23) or construction threw, so go
        // straight to the password screen.
        if (fingerprintCallback == null) {
            enterPassBtn.callOnClick();
        } else {
            startListening();
        }

    }

    private void startListening() {
        // An anonymous Runnable keeps the retry counter with itself and can repost itself.
        // Example: the first run fails, 0 > 1 is false, retry in 500 ms; the second fails, 1 > 1
        // is false, retry; the third fails, 2 > 1 is true, switch to password.
        new Runnable() {
            private int counter = 0;

            @Override
            public void run() {
                try {
                    SLog.v(TAG, "[startListening] no args");
                    fingerprintCallback.startListening();
                } catch (Throwable e) {
                    SLog.e(TAG, "[startListening] failed: %s");
                    SLog.report(e);
                    if (counter++ > RETRY_COUNT) {
                        enterPassBtn.callOnClick();
                    } else {
                        handler.postDelayed(this, RETRY_DELAY);
                    }
                }
            }
        }.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fingerprintCallback != null) {
            fingerprintCallback.stopListening();
        }
        // Removing every message cancels a pending retry, so it cannot fire after the pause.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes only the IME Go action and does nothing else with it.
        return actionId == EditorInfo.IME_ACTION_GO;
    }

    @Override
    public void onAuthenticated() {
        onSuccessTry();
    }

    @Override
    public void onLockoutError() {
        // Stores the elapsed-realtime timestamp (time since boot, not wall clock) before denying
        // access.
        appStore.setFingerprintLastTry(SystemClock.elapsedRealtime());
        onTriesEnd(getString(R.string.auth_pin_no_tries));
    }

    @Override
    public void onError(String error) {
        // Other errors only store the timestamp; the screen stays and access is neither granted
        // nor denied.
        appStore.setFingerprintLastTry(SystemClock.elapsedRealtime());
    }

    private FingerprintCallback createCallback() {
        try {
            // FingerprintManager exists from API 23. Any failure while building is logged and
            // treated like having no hardware.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return new FingerprintCallback(
                        getActivity().getSystemService(FingerprintManager.class),
                        imageView,
                        statusView,
                        this);
            }
        } catch (Throwable e) {
            SLog.e(TAG, "[createCallback] failed: %s", e);
        }
        return null;
    }

    private void onTriesEnd(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        // Drops queued Crouton messages before leaving the screen.
        Crouton.cancelAllCroutons();
        if (listener != null)
            listener.onAccessDenied();
    }

    private void onSuccessTry() {
        if (listener != null)
            listener.onAccessGranted();
    }

    /**
     * Delay in milliseconds between start attempts; together with RETRY_COUNT it allows three
     * attempts in all.
     */
    private static final long RETRY_DELAY = 500;
    private static final int RETRY_COUNT = 1;

}
