/*
 * Collects a four-digit PIN from an in-layout numeric KeyboardView into four PinView slots. It
 * hashes the digits with SHA-256, compares the hash with the value SettingsManager returns, and
 * reports the outcome to an AccessListener on the host activity or parent fragment. Key releases
 * drive the flow. A digit fills the first empty slot, and filling the fourth slot triggers a
 * check. Delete empties the last filled slot. Enter checks only when all four slots are filled and
 * otherwise flashes a hint. A wrong PIN shows a shaking alert, vibrates and clears the slots. The
 * tries counter is loaded from the activity's private preferences in onResume and saved in
 * onPause.
 */
package ru.gardavex.access;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.gardavex.R;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.ui.PinView;

public class EnterPinFragment extends Fragment implements KeyboardView.OnKeyboardActionListener {

    public static final String TAG = "EnterPinFragment";

    /**
     * Wrong PINs allowed before denial; also the default counter value and the value it is reset
     * to.
     */
    private static final int PIN_TRY_LIMIT = 5;
    /**
     * Strength of the deceleration applied to the hint animation.
     */
    private static final int DECELERATE_FACTOR = 5;
    /**
     * Separate from the pattern screen's key, so PIN failures do not affect the pattern counter.
     */
    private static final String PIN_TRY_COUNTER_KEY = "pin_try_counter";

    /**
     * The four digit slots, in order. A slot whose getPinChar() is null counts as empty, and the
     * helpers below scan the slots forwards or backwards.
     */
    private PinView securePin1;
    private PinView securePin2;
    private PinView securePin3;
    private PinView securePin4;
    private Animation shakeAnim;
    private Animation showAnim;
    private View pinAlert;
    private View pinAlertText;
    private View pinEnter;
    /**
     * Failure feedback and the denial callback run as posted messages on this handler rather than
     * directly inside the key callback.
     */
    private Handler handler = new Handler();
    private AccessListener listener;
    private int tryCounter;

    public static EnterPinFragment newInstance() {
        return new EnterPinFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(activity instanceof AccessListener) {
            listener = (AccessListener) activity;
        } else if(getParentFragment() instanceof AccessListener){
            listener = (AccessListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);

        showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_show_once);
        // The interpolator is set before any use, so each showTip run decelerates strongly.
        showAnim.setInterpolator(new DecelerateInterpolator(DECELERATE_FACTOR));
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the hint that showTip made visible once its animation ends. The field is
                // assigned only in onViewCreated, so it can still be null.
                if(pinEnter != null){
                    pinEnter.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_fragment_pin, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pinAlert        = view.findViewById(R.id.pin_alert);
        pinAlertText    = view.findViewById(R.id.pin_alert_text);
        pinEnter        = view.findViewById(R.id.pin_enter);

        securePin1      = view.findViewById(R.id.pin_1);
        securePin2      = view.findViewById(R.id.pin_2);
        securePin3      = view.findViewById(R.id.pin_3);
        securePin4      = view.findViewById(R.id.pin_4);

        // Keys come from an XML numeric layout. Key previews are turned off, and this fragment
        // receives every key event.
        Keyboard keyboard = new Keyboard(getActivity(), R.xml.keyboard_numeric_done);
        KeyboardView keyboardView = view.findViewById(R.id.numeric_keyboard_view);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.settings_application_enter_pin);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Falls back to the full limit when nothing has been saved yet.
        tryCounter = getActivity().getPreferences(Context.MODE_PRIVATE).getInt(PIN_TRY_COUNTER_KEY, PIN_TRY_LIMIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt(PIN_TRY_COUNTER_KEY, tryCounter).commit();
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {
        // Only onRelease acts on keys; onPress and onKey do nothing, so each key is handled once,
        // on release.
        switch (primaryCode) {
            case KeyEvent.KEYCODE_DEL:
                // Removes the most recent digit. With nothing entered, there is nothing to remove.
                PinView filledPin = findLastFilledPin();
                if (filledPin != null) {
                    filledPin.setPinChar(null);
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Enter with fewer than four digits does not use up a try; it only flashes the
                // hint.
                if (filled()) {
                    onPinTry();
                } else {
                    showTip();
                }
                break;
            default:
                // Turns the key code into its character through a synthetic key-up event, for
                // example the code for the 7 key gives '7'.
                char pinChar = (char) new KeyEvent(KeyEvent.ACTION_UP, primaryCode).getUnicodeChar();
                PinView emptyPin = findFirstEmptyPin();
                // With all four slots full, an extra digit is dropped.
                if (emptyPin != null) {

                    emptyPin.setPinChar(pinChar);
                    // Filling the fourth slot submits at once, without waiting for enter.
                    if(emptyPin == securePin4) {
                        onPinTry();
                    }
                }
        }
    }

    private void onPinTry() {
        // A matching PIN never touches the counter. noMoreTries, and so the decrement, runs only
        // after a failed match.
        if(validatePin()) {
            onSuccessTry();
        } else if(noMoreTries()) {
            onTriesEnd();
        } else {
            onWrongPIN();
        }
    }

    private boolean validatePin() {
        // Only the SHA-256 form of the entered digits is compared. A match needs the stored PIN to
        // be in the same string form that SHAUtil produces.
        String encryptedPIN = SHAUtil.toSHA256(composePin());
        String pinFromDB = SettingsManager.getPIN(getActivity());
        return encryptedPIN.equals(pinFromDB);
    }

    private boolean noMoreTries() {
        // Pre-decrements: from 5, the fifth consecutive wrong PIN makes the counter 0 and returns
        // true.
        return --tryCounter <= 0;
    }

    private void onSuccessTry() {
        tryCounter = PIN_TRY_LIMIT;
        if(listener != null) {
            listener.onAccessGranted();
        }
    }

    private void onTriesEnd() {
        // Reset before notifying, so the value saved in onPause lets the next session start with
        // the full limit.
        tryCounter = PIN_TRY_LIMIT;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), R.string.auth_pin_no_tries, Toast.LENGTH_SHORT).show();
                // Hides any wrong-PIN alert, then clears the slots before the listener is told
                // access is denied.
                hideAlert();
                vibrate();
                clearPin();
                if(listener != null) {
                    listener.onAccessDenied();
                }
            }
        });
    }

    private void onWrongPIN() {
        // Post on UI thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The slots are cleared last, so the next digit lands in slot 1 again.
                showAlert();
                vibrate();
                clearPin();
            }
        });
    }

    /**
     * Concatenates the filled slots in order, skipping empty ones. Slots holding 1, 2, 3, 4 give
     * "1234".
     */
    private String composePin() {
        StringBuilder builder = new StringBuilder();
        if (this.securePin1 != null && this.securePin1.getPinChar() != null) {
            builder.append(this.securePin1.getPinChar());
        }
        if (this.securePin2 != null && this.securePin2.getPinChar() != null) {
            builder.append(this.securePin2.getPinChar());
        }
        if (this.securePin3 != null && this.securePin3.getPinChar() != null) {
            builder.append(this.securePin3.getPinChar());
        }
        if (this.securePin4 != null && this.securePin4.getPinChar() != null) {
            builder.append(this.securePin4.getPinChar());
        }

        return builder.toString();
    }

    /**
     * True only when all four slots exist and each holds a character.
     */
    private boolean filled() {
        boolean goodPinType;

        if (this.securePin1 != null && this.securePin1.getPinChar() != null
                && this.securePin2 != null && this.securePin2.getPinChar() != null
                && this.securePin3 != null && this.securePin3.getPinChar() != null
                && this.securePin4 != null && this.securePin4.getPinChar() != null) {
            goodPinType = true;
        } else {
            goodPinType = false;
        }

        return goodPinType;
    }

    /**
     * Scans slot 1 to slot 4 and returns the first empty one, or null when all are filled.
     */
    private PinView findFirstEmptyPin() {
        PinView pinElement = null;

        if (this.securePin1 != null && this.securePin1.getPinChar() == null) {
            pinElement = this.securePin1;
        } else if (this.securePin2 != null && this.securePin2.getPinChar() == null) {
            pinElement = this.securePin2;
        } else if (this.securePin3 != null && this.securePin3.getPinChar() == null) {
            pinElement = this.securePin3;
        } else if (this.securePin4 != null && this.securePin4.getPinChar() == null) {
            pinElement = this.securePin4;
        }

        return pinElement;
    }

    /**
     * Scans slot 4 back to slot 1, so delete removes the most recently entered digit; returns null
     * when nothing is entered.
     */
    private PinView findLastFilledPin() {
        PinView pinElement = null;

        if (this.securePin4 != null && this.securePin4.getPinChar() != null) {
            pinElement = this.securePin4;
        } else if (this.securePin3 != null && this.securePin3.getPinChar() != null) {
            pinElement = this.securePin3;
        } else if (this.securePin2 != null && this.securePin2.getPinChar() != null) {
            pinElement = this.securePin2;
        } else if (this.securePin1 != null && this.securePin1.getPinChar() != null) {
            pinElement = this.securePin1;
        }

        return pinElement;
    }

    /**
     * Empties every slot, after which findFirstEmptyPin returns slot 1.
     */
    private void clearPin() {
        if (this.securePin4 != null) {
            this.securePin4.setPinChar(null);
        }
        if (this.securePin3 != null) {
            this.securePin3.setPinChar(null);
        }
        if (this.securePin2 != null) {
            this.securePin2.setPinChar(null);
        }
        if (this.securePin1 != null) {
            this.securePin1.setPinChar(null);
        }
    }

    private void showTip() {
        // The view must be visible for the animation to show; showAnim's end listener hides it
        // again.
        pinEnter.setVisibility(View.VISIBLE);
        pinEnter.startAnimation(showAnim);
    }

    private void showAlert() {
        pinAlert.setVisibility(View.VISIBLE);
        // The alert container stays visible after the shake until hideAlert runs on denial.
        pinAlertText.startAnimation(shakeAnim);
    }

    private void hideAlert() {
        pinAlert.setVisibility(View.GONE);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    /**
     * The swipe, key and text callbacks are required by OnKeyboardActionListener and do nothing
     * here; all input goes through onRelease.
     */
    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    /**
     * Returns null when the host activity is not a LifecycleActivity.
     */
    public LifecycleActivity getLifecycleActivity(){
        FragmentActivity activity = getActivity();
        if(activity instanceof LifecycleActivity){
            return (LifecycleActivity) activity;
        } else {
            return null;
        }
    }

    /**
     * Same lookup typed as AppCompatActivity, so it is null in the same cases.
     */
    public AppCompatActivity getSupportActivity(){
        return getLifecycleActivity();
    }

}
