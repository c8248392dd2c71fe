/*
 * Builds a list of login-security choices and applies the one the user taps. onCreate injects
 * appStore. onActivityCreated adds five fixed items, each followed by a divider, plus a
 * fingerprint item on API 23 and later when fingerprint hardware is present. onItemClick switches
 * on the tapped item's key. The fast-enter-on, password and fingerprint branches write all login
 * flags through SettingsManager, leaving at most one method on, and then empty the back stack. The
 * PIN and pattern branches open their own setup screens. The fingerprint branch is also gated on
 * enrollment and on a wait since the last read attempt stored in appStore.
 */
package ru.gardavex.settings;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.access.FingerprintCallback;
import ru.gardavex.app.AppStore;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.DisableFastEnterDialogFragment;
import ru.gardavex.dialog.ErrorDialogFragment;

/**
 * Настройки безопасности
 */
public class SecuritySettingsFragment extends PreferenceFragment {

    /**
     * Each key ties an item created in onActivityCreated to a case in onItemClick, so a key and
     * its case label must change together.
     */
    private static final String SETTINGS_SECURITY_FAST_ENTER_DISABLED = "settings_security_fast_enter_disabled";
    private static final String SETTINGS_SECURITY_FAST_ENTER_ENABLED = "settings_security_fast_enter_enabled";
    private static final String SETTINGS_SECURITY_PASSWORD = "settings_security_password";
    private static final String SETTINGS_SECURITY_PIN = "settings_security_pin";
    private static final String SETTINGS_SECURITY_PATTERN_LOCK = "settings_security_pattern_lock";
    private static final String SETTINGS_SECURITY_FINGERPRINT = "settings_security_fingerprint";

    /** Количество мс в одной секунде */
    public static final int MS_IN_SEC = 1000;

    /** Время ожидания (МС). Если сейчас - время последней попытки считывания отпечатка меньше, то кидаем ошибку. */
    public static final int MIN_TIME = 30000;

    /** Константа, объясняющая время ожидания, (Используется в строке для объяснения)  */
    public static final int MIN_TIME_IN_SEC = MIN_TIME / MS_IN_SEC;

    /**
     * Filled in by onCreate; only the fingerprint branch reads it.
     */
    @Inject
    AppStore appStore;

    /**
     * Создаем фрагмент
     */
    public static SecuritySettingsFragment newInstance() {
        return new SecuritySettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before any item exists to be clicked, so appStore is set by
        // the time onItemClick can use it.
        DIContext.getInstance().view().inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PreferenceItem fastEnterDisabledItem = new PreferenceItem();
        fastEnterDisabledItem.setKey(SETTINGS_SECURITY_FAST_ENTER_DISABLED);
        fastEnterDisabledItem.setTitle(getString(R.string.settings_security_fast_enter_disabled));
        getAdapter().addItem(fastEnterDisabledItem);
        getAdapter().addPreferenceDivider();

        PreferenceItem fastEnterEnabledItem = new PreferenceItem();
        fastEnterEnabledItem.setKey(SETTINGS_SECURITY_FAST_ENTER_ENABLED);
        fastEnterEnabledItem.setTitle(getString(R.string.settings_security_fast_enter_enabled));
        getAdapter().addItem(fastEnterEnabledItem);
        getAdapter().addPreferenceDivider();

        PreferenceItem passwordItem = new PreferenceItem();
        passwordItem.setKey(SETTINGS_SECURITY_PASSWORD);
        passwordItem.setTitle(getString(R.string.settings_security_password));
        getAdapter().addItem(passwordItem);
        getAdapter().addPreferenceDivider();

        PreferenceItem pinItem = new PreferenceItem();
        pinItem.setKey(SETTINGS_SECURITY_PIN);
        pinItem.setTitle(getString(R.string.settings_security_pin));
        getAdapter().addItem(pinItem);
        getAdapter().addPreferenceDivider();

        PreferenceItem patternLockItem = new PreferenceItem();
        patternLockItem.setKey(SETTINGS_SECURITY_PATTERN_LOCK);
        patternLockItem.setTitle(getString(R.string.settings_security_pattern_lock));
        getAdapter().addItem(patternLockItem);
        getAdapter().addPreferenceDivider();

        // FingerprintManager exists only from API 23, so on older devices the fingerprint item is
        // never added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            // getSystemService can return null, and without detected hardware the option is hidden
            // rather than shown disabled.
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                PreferenceItem fingerprintItem = new PreferenceItem();
                fingerprintItem.setKey(SETTINGS_SECURITY_FINGERPRINT);
                fingerprintItem.setTitle(getString(R.string.settings_security_fingerprint));
                fingerprintItem.setEnabled(true);
                getAdapter().addItem(fingerprintItem);
                getAdapter().addPreferenceDivider();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start so the title comes back when the user returns from the PIN or pattern
        // screens pushed below.
        getActivity().setTitle(R.string.settings_application_security);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = (Item) getAdapter().getItem(position);
        switch (item.getKey()) {
            case SETTINGS_SECURITY_FAST_ENTER_DISABLED:
                // No setting changes here; the dialog handles the outcome.
                DisableFastEnterDialogFragment.newInstance().showAllowingStateLoss(getFragmentManager(), DisableFastEnterDialogFragment.TAG);
                break;
            case SETTINGS_SECURITY_FAST_ENTER_ENABLED:
                // The only branch that passes true as the third argument to setFastEnter; all four
                // login methods are switched off.
                SettingsManager.setFastEnter(getActivity(), true, true);
                SettingsManager.setLoginByPIN(getActivity(), false);
                SettingsManager.setLoginByPass(getActivity(), false);
                SettingsManager.setLoginByPatternLock(getActivity(), false);
                SettingsManager.setLoginByFingerprint(getActivity(), false);
                // Popping with a null name and the inclusive flag removes every back-stack entry,
                // leaving the settings screens.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case SETTINGS_SECURITY_PASSWORD:
                // Password login becomes the sole method, and the other three are cleared so no
                // stale choice stays active.
                SettingsManager.setFastEnter(getActivity(), true, false);
                SettingsManager.setLoginByPIN(getActivity(), false);
                SettingsManager.setLoginByPass(getActivity(), true);
                SettingsManager.setLoginByPatternLock(getActivity(), false);
                SettingsManager.setLoginByFingerprint(getActivity(), false);
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case SETTINGS_SECURITY_PIN:
                // The PIN is not saved here; SetPinFragment takes over the settings container, and
                // addToBackStack lets Back return to this list.
                getFragmentManager().beginTransaction()
                    .replace(R.id.activity_settings, SetPinFragment.newInstance())
                    .addToBackStack(null)
                    .commit();
                break;
            case SETTINGS_SECURITY_PATTERN_LOCK:
                // Same pattern as the PIN case, pushing SetPatternLockFragment.
                getFragmentManager().beginTransaction()
                    .replace(R.id.activity_settings, SetPatternLockFragment.newInstance())
                    .addToBackStack(null)
                    .commit();
                break;

            case SETTINGS_SECURITY_FINGERPRINT:
                //отпечатки зарегистрированы в системе
                if (FingerprintCallback.isFingerprintEnrolled(getActivity())) {

                    //Проверяем, прошло ли MIN_TIME с последней попытки считывания отпечатка
                    long lastTry = appStore.getFingerprintLastTry();
                    //сейчас
                    long dateNow = SystemClock.elapsedRealtime();
                    //разница  в милисекундах
                    long diff = Math.abs(dateNow - lastTry);
                    // Example: a gap of 45000 ms is over MIN_TIME (30000), so fingerprint login is
                    // enabled at once. Math.abs makes the gap positive even when the stored time
                    // is later than the current clock reading.
                    if (diff > MIN_TIME) {
                        SettingsManager.setFastEnter(getActivity(), true, false);
                        SettingsManager.setLoginByPIN(getActivity(), false);
                        SettingsManager.setLoginByPass(getActivity(), false);
                        SettingsManager.setLoginByPatternLock(getActivity(), false);
                        SettingsManager.setLoginByFingerprint(getActivity(), true);
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        //сколько осталось в секундах
                        long secAll = MIN_TIME_IN_SEC - diff / MS_IN_SEC;

                        // fingerprint_interval_info receives the remaining seconds as its format
                        // argument.
                        String msgError = getContext().getResources().getString(R.string.fingerprint_interval_info, secAll);
                        // This dialog goes through the activity's support fragment manager, not
                        // the getFragmentManager used by the other branches.
                        ErrorDialogFragment.newInstance(msgError).show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.TAG);
                    }

                } else {
                    // With no enrolled fingerprints, the user is sent toward system settings and
                    // the login flags stay as they were.
                    FingerprintCallback.showFingerprintSettingsDialog(getActivity());
                }
                break;
            // Any other key, or a click on a row without a matching key, is ignored.
            default:
                break;
        }
    }

}
