/*
 * A settings screen for choosing a four-character PIN in two passes, entered on an on-screen
 * numeric keyboard. Key releases fill the four PinView boxes from left to right, and delete
 * empties the rightmost filled box. Filling the fourth box, or pressing enter with all four
 * filled, calls onPinTry. That method hashes the characters with SHA-256. In create mode it pushes
 * a new instance of this fragment that holds the hash. In confirm mode, a matching hash is saved
 * through SettingsManager, PIN login is enabled, pattern, password and fingerprint login are
 * disabled, and the back stack is cleared. A mismatch shakes the alert, vibrates and empties the
 * boxes.
 */
package ru.gardavex.settings;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.gardavex.R;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.ui.PinView;

public class SetPinFragment extends Fragment implements KeyboardView.OnKeyboardActionListener {

    public static final String TAG = "SetPinFragment";

    /**
     * Passed to DecelerateInterpolator; values above 1 make the tip animation slow down more
     * sharply toward its end.
     */
    private final static int DECELERATE_FACTOR = 5;

    private View pinEnter;

    private PinView securePin1;
    private PinView securePin2;
    private PinView securePin3;
    private PinView securePin4;

    /**
     * SHA-256 hash from the first pass; null means this instance is creating a PIN, not confirming
     * one.
     */
    private String previousPin;

    private Animation showAnim;
    private Animation shakeAnim;

    private View pinAlert;
    private TextView pinAlertText;

    /**
     * Used to post the mismatch feedback so it runs after the current key callback returns.
     */
    private Handler handler = new Handler();

    public static SetPinFragment newInstance() {
        return new SetPinFragment();
    }

    /**
     * Stores the first-pass hash under "previousPin", which onCreate reads back to enter confirm
     * mode.
     */
    public static SetPinFragment newInstance(String pin) {
        Bundle args = new Bundle();
        args.putString("previousPin", pin);

        SetPinFragment setPinFragment = new SetPinFragment();
        setPinFragment.setArguments(args);

        return setPinFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        previousPin = args != null ? args.getString("previousPin") : null;

        shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);

        showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_show_once);
        showAnim.setInterpolator(new DecelerateInterpolator(DECELERATE_FACTOR));
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Nothing to do here
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Nothing to do here
            }

            // Hides the tip once the show animation ends, so showTip only shows it briefly.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (pinEnter != null) {
                    pinEnter.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment_pin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pinAlert = view.findViewById(R.id.pin_alert);
        pinAlertText = view.findViewById(R.id.pin_alert_text);
        pinEnter = view.findViewById(R.id.pin_enter);
        securePin1 = view.findViewById(R.id.pin_1);
        securePin2 = view.findViewById(R.id.pin_2);
        securePin3 = view.findViewById(R.id.pin_3);
        securePin4 = view.findViewById(R.id.pin_4);

        // The keyboard sends key codes to onRelease through this fragment; key previews are turned
        // off.
        Keyboard keyboard = new Keyboard(getActivity(), R.xml.keyboard_numeric_done);
        KeyboardView keyboardView = view.findViewById(R.id.numeric_keyboard_view);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The alert text is chosen here, per mode, so showAlert only needs to make it visible.
        if (previousPin == null) {
            getActivity().setTitle(R.string.settings_application_enter_new_pin);
            pinAlertText.setText(R.string.auth_pin_incorrect);
        } else {
            getActivity().setTitle(R.string.settings_application_confirm_pin);
            pinAlertText.setText(R.string.auth_pin_do_not_match);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // Nothing to do here
    }

    @Override
    public void onRelease(int primaryCode) {
        // Keys take effect on release; onPress and onKey ignore them.
        switch (primaryCode) {
            case KeyEvent.KEYCODE_ENTER:
                // Enter with fewer than four characters shows the tip instead of submitting.
                if (filled()) {
                    onPinTry();
                } else {
                    showTip();
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                // Delete with every box empty does nothing.
                PinView lastFilledPin = findLastFilledPin();
                if (lastFilledPin != null) {
                    lastFilledPin.setPinChar(null);
                }
                break;
            default:
                // Converts the key code to its character through a synthetic KeyEvent with no meta
                // state; for example, KEYCODE_1 gives '1'.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, primaryCode);
                char pressedKey = (char) event.getUnicodeChar();

                // A key pressed while all four boxes are full is ignored.
                PinView firstEmptyPin = findFirstEmptyPin();
                if (firstEmptyPin != null) {
                    firstEmptyPin.setPinChar(pressedKey);

                    // The boxes fill in order, so reaching the fourth means the PIN is complete,
                    // and it is submitted without pressing enter.
                    if (firstEmptyPin == securePin4) {
                        onPinTry();
                    }
                }
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
    }

    @Override
    public void onText(CharSequence text) {
        // Nothing to do here
    }

    @Override
    public void swipeLeft() {
        // Nothing to do here
    }

    @Override
    public void swipeRight() {
        // Nothing to do here
    }

    @Override
    public void swipeDown() {
        // Nothing to do here
    }

    @Override
    public void swipeUp() {
        // Nothing to do here
    }

    private void onPinTry() {
        // Only the hash is compared, passed as an argument and used in the tag; the raw characters
        // stay in the PinViews.
        String pin = SHAUtil.toSHA256(composePin());
        String tag = TAG + "@" + pin;

        // The create step's boxes are not cleared here, so they still hold the characters if the
        // user goes back.
        if (previousPin == null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_left,
                            R.anim.slide_out_right)
                    .replace(R.id.activity_settings, newInstance(pin), tag)
                    .addToBackStack(null)
                    .commit();
        } else if (previousPin.equals(pin)) {
            SettingsManager.savePIN(
                    getActivity(),
                    pin
            );
            SettingsManager.setFastEnter(
                    getActivity(),
                    true,
                    false
            );
            SettingsManager.setLoginByPIN(
                    getActivity(),
                    true
            );
            SettingsManager.setLoginByPass(
                    getActivity(),
                    false
            );
            SettingsManager.setLoginByPatternLock(
                    getActivity(),
                    false
            );
            SettingsManager.setLoginByFingerprint(
                    getActivity(),
                    false
            );

            // The current hash equals previousPin, so the tag matches the one this confirm
            // instance was added under. For example, a first-pass hash H added it as
            // "SetPinFragment@H", and the second pass builds the same tag. It is removed, then the
            // inclusive pop removes every back stack entry.
            SetPinFragment setPinFragment = (SetPinFragment) getFragmentManager().findFragmentByTag(tag);
            getFragmentManager().beginTransaction().remove(setPinFragment).commit();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // Shows the alert, vibrates and empties all four boxes so the user can retry the
            // confirmation.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAlert();
                    vibrate();
                    clearPin();
                }
            });
        }
    }

    /**
     * Joins the boxes in order and skips empty ones; it is only called when all four are filled,
     * so the result has four characters.
     */
    private String composePin() {
        StringBuilder composedPin = new StringBuilder();

        if (securePin1 != null && securePin1.getPinChar() != null) {
            composedPin.append(securePin1.getPinChar());
        }

        if (securePin2 != null && securePin2.getPinChar() != null) {
            composedPin.append(securePin2.getPinChar());
        }

        if (securePin3 != null && securePin3.getPinChar() != null) {
            composedPin.append(securePin3.getPinChar());
        }

        if (securePin4 != null && securePin4.getPinChar() != null) {
            composedPin.append(securePin4.getPinChar());
        }

        return composedPin.toString();
    }

    /**
     * True only when all four views exist and each holds a character.
     */
    private boolean filled() {
        return securePin1 != null && securePin1.getPinChar() != null
                && securePin2 != null && securePin2.getPinChar() != null
                && securePin3 != null && securePin3.getPinChar() != null
                && securePin4 != null && securePin4.getPinChar() != null;
    }

    /**
     * Scans left to right; returns null when every box is filled, which stops further input.
     */
    private PinView findFirstEmptyPin() {
        if (securePin1 != null && securePin1.getPinChar() == null) {
            return securePin1;
        } else if (securePin2 != null && securePin2.getPinChar() == null) {
            return securePin2;
        } else if (securePin3 != null && securePin3.getPinChar() == null) {
            return securePin3;
        } else if (securePin4 != null && securePin4.getPinChar() == null) {
            return securePin4;
        } else {
            return null;
        }
    }

    /**
     * Scans right to left, so delete always removes the most recently entered character.
     */
    private PinView findLastFilledPin() {
        if (securePin4 != null && securePin4.getPinChar() != null) {
            return securePin4;
        } else if (securePin3 != null && securePin3.getPinChar() != null) {
            return securePin3;
        } else if (securePin2 != null && securePin2.getPinChar() != null) {
            return securePin2;
        } else if (securePin1 != null && securePin1.getPinChar() != null) {
            return securePin1;
        } else {
            return null;
        }
    }

    /**
     * Empties every box, last to first.
     */
    private void clearPin() {
        if (securePin4 != null) securePin4.setPinChar(null);
        if (securePin3 != null) securePin3.setPinChar(null);
        if (securePin2 != null) securePin2.setPinChar(null);
        if (securePin1 != null) securePin1.setPinChar(null);
    }

    /**
     * Shows the tip and starts showAnim, whose end listener hides the tip again.
     */
    private void showTip() {
        pinEnter.setVisibility(View.VISIBLE);
        pinEnter.startAnimation(showAnim);
    }

    private void showAlert() {
        pinAlert.setVisibility(View.VISIBLE);
        pinAlertText.startAnimation(shakeAnim);
    }

    /**
     * Vibrates for 500 ms.
     */
    private void vibrate() {
        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
    }

    /**
     * Returns null when the host activity is not a LifecycleActivity.
     */
    public LifecycleActivity getLifecycleActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof LifecycleActivity ? (LifecycleActivity) activity : null;
    }

    public AppCompatActivity getSupportActivity() {
        return getLifecycleActivity();
    }
}
