/*
 * Checks a drawn unlock pattern against the one returned by SettingsManager and tells an
 * AccessListener whether access is granted or denied. The listener is the host activity, or else
 * the parent fragment. PatternLockView hands each finished pattern to onPatternDetected. That
 * method either grants access, uses up a try and denies access when none are left, or marks the
 * pattern wrong, shakes an alert, vibrates and schedules the pattern to be cleared. The
 * remaining-tries counter is read from the activity's private preferences in onResume and written
 * back in onPause, so it outlives the fragment instance.
 */
package ru.gardavex.access;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.ui.PatternLockView;
import ru.gardavex.util.PatternLockUtils;

public class EnterPatternFragment extends Fragment implements PatternLockView.OnPatternListener {

    public static final String TAG = "EnterPatternFragment";

    /**
     * Patterns with fewer cells than this are rejected as incorrect before any comparison and
     * without using up a try.
     */
    private static final int MIN_PATTERN_LOCK_SIZE = 4;
    private static final int VIBRATE_MS = 500;
    /**
     * Wrong full-length patterns allowed. It is also the default when no counter has been saved,
     * and the value the counter returns to after success or denial.
     */
    private static final int PATTERN_LOCK_TRY_LIMIT = 5;
    /**
     * Stored in the host activity's own preferences; the PIN screen uses a different key, so the
     * two counters are kept apart.
     */
    private static final String PATTERN_TRY_COUNTER_KEY = "pattern_try_counter";

    // This is the delay before clearing the pattern
    private static final int DELAY_MILLIS = 1500;

    private PatternLockView patternLockView;
    private View patternLockAlert;
    private View patternLockEnter;
    private TextView patternLockAlertText;
    private Animation shakeAnim;
    private AccessListener listener;

    /**
     * Tries left: loaded in onResume, decremented only by noMoreTries, saved in onPause.
     */
    private int tryCounter;

    private Handler handler = new Handler();
    /**
     * Held as one instance so that onPatternStart can remove exactly the clear that
     * onWrongPatternLock posted.
     */
    private Runnable clearRunnable = () -> clearPatternLock();

    public static EnterPatternFragment newInstance() {
        return new EnterPatternFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity takes precedence. If neither the activity nor the parent fragment
        // implements AccessListener, listener stays null and the grant and deny calls are skipped.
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
        shakeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // patternLockEnter is assigned only in onViewCreated, so it can still be null when
                // the shake ends.
                if(patternLockEnter != null) {
                    patternLockEnter.setVisibility(View.GONE);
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
        View v = inflater.inflate(R.layout.base_pattern_lock_activity, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        patternLockView = view.findViewById(R.id.pl_pattern);
        patternLockEnter = view.findViewById(R.id.pattern_lock_enter);
        patternLockAlert = view.findViewById(R.id.pattern_lock_alert);
        patternLockAlertText = view.findViewById(R.id.pattern_lock_alert_text);

        patternLockView.setOnPatternListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.settings_application_enter_pattern_lock);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Falls back to the full limit when nothing has been saved yet.
        tryCounter = getActivity().getPreferences(Context.MODE_PRIVATE).getInt(PATTERN_TRY_COUNTER_KEY, PATTERN_LOCK_TRY_LIMIT);
    }

    private void onSuccessTry() {
        tryCounter = PATTERN_LOCK_TRY_LIMIT;
        if(listener != null) {
            listener.onAccessGranted();
        }
    }

    private void onTriesEnd() {
        tryCounter = PATTERN_LOCK_TRY_LIMIT;
        Toast.makeText(getActivity(), R.string.auth_pin_no_tries, Toast.LENGTH_SHORT).show();
        // Drops any Crouton messages still showing or queued before the listener reacts to the
        // denial.
        Crouton.cancelAllCroutons();
        if(listener != null) {
            listener.onAccessDenied();
        }
    }

    private void clearPatternLock() {
        patternLockView.resetPattern();
    }

    private void onWrongPatternLock() {
        // The WRONG mode stays visible for DELAY_MILLIS (1500 ms), then clearRunnable resets the
        // view unless a new pattern starts first.
        patternLockView.setDisplayMode(PatternLockView.DisplayMode.WRONG);
        showAlert();
        vibrate();
        handler.postDelayed(clearRunnable, DELAY_MILLIS);
    }

    private boolean noMoreTries() {
        // Pre-decrements before comparing. Starting from 5, the fifth wrong pattern takes the
        // counter to 0 and returns true. A saved value of 0 or less ends on the next wrong
        // pattern.
        return --tryCounter <= 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // commit() writes synchronously, so the counter is stored by the time onPause returns.
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt(PATTERN_TRY_COUNTER_KEY, tryCounter).commit();
    }

    private void showAlert() {
        patternLockAlert.setVisibility(View.VISIBLE);
        // The shake's end listener in onCreate hides the enter-hint view.
        patternLockAlertText.startAnimation(shakeAnim);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_MS);
    }

    @Override
    public void onPatternStart() {
        // Cancels a pending clear so it cannot wipe the pattern now being drawn, and leaves the
        // WRONG display mode.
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
        // Both sides are compared as strings: the input is turned into a string by
        // PatternLockUtils, and the target is the stored value from SettingsManager.
        String inputPattern = PatternLockUtils.patternToString(pattern);
        String targetPattern = SettingsManager.getPatternLock(getActivity());

        // The length check runs first, so a short pattern never reaches the comparison or the
        // counter. Only a long-enough, non-matching pattern calls noMoreTries.
        if (pattern.size() < MIN_PATTERN_LOCK_SIZE) {
            patternLockAlertText.setText(R.string.auth_pattern_lock_incorrect);
            onWrongPatternLock();
        } else if(inputPattern.equals(targetPattern)){
            onSuccessTry();
        } else if(noMoreTries()) {
            onTriesEnd();
        } else {
            patternLockAlertText.setText(R.string.auth_pattern_lock_incorrect);
            onWrongPatternLock();
        }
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
