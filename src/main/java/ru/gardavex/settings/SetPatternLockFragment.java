/*
 * A settings screen where the user draws an unlock pattern twice: once to create it and once to
 * confirm it. With no previous pattern, a drawing of at least four cells replaces this fragment
 * with a new instance that holds the pattern's string form; that instance compares the next
 * drawing against it. On a match it saves the pattern through SettingsManager, turns pattern login
 * on and PIN, password and fingerprint login off, then clears the back stack. A drawing that is
 * too short or does not match shows a shaking alert, vibrates and queues a delayed reset on the
 * shared handler; the next drawing start cancels that reset.
 */
package ru.gardavex.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.ui.PatternLockView;
import ru.gardavex.util.PatternLockUtils;

public class SetPatternLockFragment extends Fragment implements PatternLockView.OnPatternListener {

    public static final String TAG = "SetPatternLockFragment";

    private TextView patternLockAlertText;
    private PatternLockView patternLockView;
    private View patternLockEnter;
    private View patternLockAlert;

    private Animation shakeAnim;

    private boolean menuState;

    private String previousPatternLock;

    /**
     * Fewest cells a pattern may have; a 3-cell drawing fails because 3 < 4.
     */
    private final int minPatternLockSize = 4;
    /**
     * Milliseconds a wrong pattern stays on screen before clearRunnable resets it.
     */
    private final int CLEAR_PATTERN_DELAY = 1500;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructed the
     * fragment.
     */
    private Handler handler = new Handler();

    /**
     * One shared instance, so onPatternStart can remove exactly the reset that onWrongPatternLock
     * posted.
     */
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPatternLock();
        }
    };

    public static SetPatternLockFragment newInstance() {
        return new SetPatternLockFragment();
    }

    /**
     * The "previousPatternLock" argument is what puts the new instance into confirm mode (see
     * onCreate).
     */
    public static SetPatternLockFragment newInstance(String patternLock) {
        Bundle args = new Bundle();
        args.putString("previousPatternLock", patternLock);

        SetPatternLockFragment setPatternLockFragment = new SetPatternLockFragment();
        setPatternLockFragment.setArguments(args);

        return setPatternLockFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needed so the fragment takes part in the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // No arguments, or no such key, leaves the field null, which means create mode.
        previousPatternLock = args != null ? args.getString("previousPatternLock") : null;

        shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);
        shakeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Nothing to do here
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the shake ends, the enter prompt is hidden. The null check is there
                // because the view fields are only set in onViewCreated, and findViewById can
                // return null.
                if (patternLockEnter != null) {
                    patternLockEnter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Nothing to do here
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_pattern_lock_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        patternLockView = view.findViewById(R.id.pl_pattern);
        patternLockEnter = view.findViewById(R.id.pattern_lock_enter);
        patternLockAlert = view.findViewById(R.id.pattern_lock_alert);
        patternLockAlertText = view.findViewById(R.id.pattern_lock_alert_text);

        patternLockView.setOnPatternListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume so the title follows the mode, including after returning from the
        // back stack.
        if (previousPatternLock == null) {
            getActivity().setTitle(R.string.settings_application_pattern_lock_create);
        } else {
            getActivity().setTitle(R.string.settings_application_confirm_pattern_lock);
        }
    }

    private void clearPatternLock() {
        patternLockView.resetPattern();
    }

    @Override
    public void onPatternStart() {
        // Cancels any pending reset from an earlier wrong attempt, so it cannot wipe the new
        // stroke partway through. It also switches the view back from WRONG to CORRECT display.
        handler.removeCallbacks(clearRunnable);
        patternLockView.setDisplayMode(PatternLockView.DisplayMode.CORRECT);
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<PatternLockView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<PatternLockView.Cell> pattern) {
        // Later steps use this string, not the cell list: it is the confirm step's argument, the
        // fragment tag suffix, and the value passed to equals.
        String patternLock = PatternLockUtils.patternToString(pattern);
        String tag = TAG + "@" + patternLock;

        // The size check comes before the mode check, so a too-short drawing in confirm mode
        // reports the size error, not a mismatch.
        if (pattern.size() < minPatternLockSize) {
            patternLockAlertText.setText(R.string.auth_pattern_lock_incorrect_size);
            getActivity().supportInvalidateOptionsMenu();
            onWrongPatternLock();
        } else if (previousPatternLock == null) {
            // Puts the confirm instance on the back stack under tag TAG@pattern, so Back returns
            // to the create step. This view is then reset for a possible return.
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_left,
                            R.anim.slide_out_right)
                    .replace(R.id.activity_settings, newInstance(patternLock), tag)
                    .addToBackStack(null)
                    .commit();
            clearPatternLock();
        } else if (previousPatternLock.equals(patternLock)) {
            menuState = true;
            getActivity().supportInvalidateOptionsMenu();

            SettingsManager.setFastEnter(
                    getActivity(),
                    true,
                    false
            );
            SettingsManager.savePatternLock(
                    getActivity(),
                    patternLock
            );
            SettingsManager.setLoginByPatternLock(
                    getActivity(),
                    true
            );
            SettingsManager.setLoginByPIN(
                    getActivity(),
                    false
            );
            SettingsManager.setLoginByPass(
                    getActivity(),
                    false
            );
            SettingsManager.setLoginByFingerprint(
                    getActivity(),
                    false
            );

            // Finds this confirm instance by the tag it was added under and removes it. The
            // inclusive pop with a null name then removes every back stack entry, so the create
            // step is gone too.
            SetPatternLockFragment setPatternLockFragment = (SetPatternLockFragment) getFragmentManager().findFragmentByTag(getTag());
            getFragmentManager().beginTransaction().remove(setPatternLockFragment).commit();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            hideAlert();
        } else {
            // The drawing was long enough but its string differs from the one created on the first
            // pass.
            patternLockAlertText.setText(R.string.auth_pattern_lock_do_not_match);
            getActivity().supportInvalidateOptionsMenu();
            onWrongPatternLock();
        }
    }

    private void showAlert() {
        patternLockAlert.setVisibility(View.VISIBLE);
        patternLockAlertText.startAnimation(shakeAnim);
    }

    private void hideAlert() {
        patternLockAlert.setVisibility(View.GONE);
    }

    /**
     * Vibrates for 500 ms.
     */
    private void vibrate() {
        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
    }

    /**
     * Shared failure path: red display, shaking alert and vibration, then a reset after
     * CLEAR_PATTERN_DELAY unless a new drawing starts first.
     */
    private void onWrongPatternLock() {
        patternLockView.setDisplayMode(PatternLockView.DisplayMode.WRONG);
        showAlert();
        vibrate();
        handler.postDelayed(clearRunnable, CLEAR_PATTERN_DELAY);
    }

    /**
     * Returns null when the host activity is not a LifecycleActivity.
     */
    public LifecycleActivity getLifecycleActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof LifecycleActivity ? (LifecycleActivity) activity : null;
    }

    /**
     * Compiles only because LifecycleActivity is an AppCompatActivity. Returns null under the same
     * condition as getLifecycleActivity.
     */
    public AppCompatActivity getSupportActivity() {
        return getLifecycleActivity();
    }
}
