/*
 * Collects a numeric PIN on a watch keyboard, hashes it with SHA-256 and hands the hash to the
 * bound SessionService, then reacts to the service's validation broadcasts. Key releases feed
 * PinView until it reports complete or the login key is pressed. validatePIN shows the progress
 * bar and calls the service. A completed broadcast opens WearActivity and finishes this screen,
 * while a failure hides the progress and passes the error code to ErrorHandler. The service
 * reference comes from the parent SessionActivity, which binds in onStart.
 */
package ru.gardavex.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import ru.gardavex.R;
import ru.gardavex.core.SHAUtil;

public class PinActivity extends SessionActivity implements KeyboardView.OnKeyboardActionListener {

    private static final String TAG = PinActivity.class.getSimpleName();

    // PIN view
    private PinView pinView;

    // Progress bar
    private View progressBar;

    // Key code of the login key on the numeric keyboard
    private static final int KEYCODE_LOGIN = -1;

    /**
     * Kept apart from the parent's sync receiver and handles only the two PIN outcomes. It is
     * registered in onResume and removed in onPause, so results that arrive while paused are not
     * seen here.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case SessionService.ACTION_VALIDATE_PIN_COMPLETED:
                    progressBar.setVisibility(View.GONE);
                    startWearActivity();
                    finish();
                    break;
                case SessionService.ACTION_VALIDATE_PIN_FAILED:
                    progressBar.setVisibility(View.GONE);
                    // An intent without the extra yields 0, which ErrorHandler receives unchanged.
                    int error = intent.getIntExtra(SessionService.EXTRA_ERROR_CODE, 0);
                    ErrorHandler.handle(PinActivity.this, error);
                    break;
                default:
                    // no-op
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        pinView = (PinView) findViewById(R.id.pin_view);
        progressBar = findViewById(R.id.progress_bar);

        final ViewGroup card = (ViewGroup) findViewById(R.id.numeric_keyboard_container);
        // On round screens the keyboard container gets left, right and bottom padding from
        // dimension resources, while the top stays 0; the insets are then passed on so the
        // container's own handling still runs.
        card.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (insets.isRound()) {
                    // Fix "ugly" keyboard view on round android smart watches.
                    int paddingH = getResources().getDimensionPixelOffset(R.dimen.keyboard_padding_left);
                    int paddingV = 0;
                    int paddingR = getResources().getDimensionPixelOffset(R.dimen.keyboard_padding_right);
                    int paddingB = getResources().getDimensionPixelOffset(R.dimen.keyboard_padding_bottom);
                    card.setPadding(paddingH, paddingV, paddingR, paddingB);
                }
                return card.onApplyWindowInsets(insets);
            }
        });

        Keyboard keyboard = new Keyboard(this, R.xml.keyboard_numeric);
        KeyboardView keyboardView = (KeyboardView) findViewById(R.id.numeric_keyboard_view);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each return to the started state begins with an empty PIN, so digits typed before the
        // activity was stopped are not kept.
        pinView.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(SessionService.ACTION_VALIDATE_PIN_COMPLETED);
        filter.addAction(SessionService.ACTION_VALIDATE_PIN_FAILED);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {
        switch (primaryCode) {
            case KeyEvent.KEYCODE_DEL:
                pinView.remove();
                break;
            case KEYCODE_LOGIN:
                validatePIN();
                break;
            default:
                // Digit keys carry Android key codes; a KeyEvent built from KEYCODE_7, for
                // example, maps through the default key map to the character '7', which PinView
                // appends.
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, primaryCode);
                char c = (char) keyEvent.getUnicodeChar();
                boolean success = pinView.append(c);
                // A full PIN is submitted automatically, so the login key is not needed once the
                // PIN is complete; if append rejects the character, nothing is submitted.
                if (success && pinView.isComplete()) {
                    validatePIN();
                }
                break;
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Only the SHA-256 hash from SHAUtil is passed to the service, never the plain PIN; while the
     * service is not yet bound, no request is sent.
     */
    private void validatePIN() {
        progressBar.setVisibility(View.VISIBLE);
        String pin = pinView.getPIN();
        String hash = SHAUtil.toSHA256(pin);
        if (getSessionService() != null) {
            getSessionService().validatePin(hash);
        }
    }

    /**
     * Unlike the parent version, this starts WearActivity without CLEAR_TOP and without the finish
     * broadcast; the completed-PIN branch calls finish() itself right after.
     */
    @Override
    protected void startWearActivity() {
        Intent intent = new Intent(this, WearActivity.class);
        startActivity(intent);
    }
}
