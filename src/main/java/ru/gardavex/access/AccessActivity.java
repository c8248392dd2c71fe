/*
 * Puts the app behind a lock screen. It shows a PIN, pattern, fingerprint or password fragment,
 * chosen from SettingsManager, and that fragment reports back through AccessListener. Access state
 * goes to the Application, which must implement AccessManager, and is revoked on entry unless the
 * screen was opened from settings. When opened from settings, it returns RESULT_OK or RESULT_ERROR
 * to the calling fragment; otherwise a denial logs out and back sends the user to the home screen.
 * The backable and startedFromSettings flags come from the intent, and StateSaver keeps them
 * across recreation.
 */
package ru.gardavex.access;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import ru.gardavex.R;
import ru.gardavex.app.AccessManager;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLApplication;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.settings.SettingsManager;

public class AccessActivity extends SLActivity implements AccessListener {

    /**
     * Result sent to the settings caller on denial; it differs from RESULT_OK (-1),
     * RESULT_CANCELED (0) and RESULT_FIRST_USER (1).
     */
    public static final int RESULT_ERROR = 2;

    private static final String EXTRA_FROM_SETTINGS = "ru.gardavex.access.EXTRA_FROM_SETTINGS";
    private static final String EXTRA_BACKABLE = "ru.gardavex.access.EXTRA_BACKABLE";

    /**
     * onCreate reads this with a default of true, so the slide animation plays unless start() set
     * it to false.
     */
    private static final String EXTRA_ANIM = "ru.gardavex.access.EXTRA_ANIM";

    /**
     * When true, up and back just finish this screen; when false, back sends the user home and
     * leaves this screen in place.
     */
    @State
    boolean backable;

    /**
     * True when opened through startFromSettings; grant and deny then return a result instead of
     * changing app-wide access.
     */
    @State
    boolean startedFromSettings;

    /**
     * Plain unlock entry: no result, not backable, no slide animation. CLEAR_TOP reuses an
     * existing instance in the task, which then receives onNewIntent.
     */
    public static void start(Context context) {
        Intent accessIntent = new Intent(context, AccessActivity.class);

        accessIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        accessIntent.putExtra(EXTRA_ANIM, false);

        context.startActivity(accessIntent);
    }

    /**
     * Re-authentication from settings; the result arrives in the fragment's onActivityResult with
     * reqCode.
     */
    public static void startFromSettings(Fragment fragment, int reqCode) {
        Intent accessIntent = new Intent(fragment.getContext(), AccessActivity.class);

        accessIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        accessIntent.putExtra(EXTRA_FROM_SETTINGS, true);
        accessIntent.putExtra(EXTRA_BACKABLE, true);

        fragment.startActivityForResult(accessIntent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startedFromSettings = getIntent().getBooleanExtra(EXTRA_FROM_SETTINGS, false);
        backable = getIntent().getBooleanExtra(EXTRA_BACKABLE, false);

        // A normal unlock first revokes access at application level; only onAccessGranted grants
        // it again.
        if (!startedFromSettings) {
            postAccessGranted(false);
        }

        if (getIntent().getBooleanExtra(EXTRA_ANIM, true)) {
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top_10);
        }


        setContentView(R.layout.activity_access);

        // On first creation the first enabled method in the order PIN, pattern, fingerprint is
        // shown, with password as the fallback. On recreation the fragment manager restores the
        // fragment itself.
        if (savedInstanceState == null) {

            if (SettingsManager.shouldLoginByPIN(this)) {

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.access_root, EnterPinFragment.newInstance())
                        .commitAllowingStateLoss();

            } else if (SettingsManager.shouldLoginByPatternLock(this)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.access_root, EnterPatternFragment.newInstance())
                        .commitAllowingStateLoss();

            } else if (SettingsManager.shouldLoginByFingerprint(this)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.access_root, EnterFingerprintFragment.newInstance())
                        .commitAllowingStateLoss();

            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.access_root, EnterPassFragment.newInstance())
                        .commitAllowingStateLoss();

                // The demo hint appears only with the password screen.
                showPassTipIfDemo();
            }
        } else {
            // The restored values replace the flags just read from the intent.
            StateSaver.restoreInstanceState(this, savedInstanceState);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(backable);
        getSupportActionBar().setHomeButtonEnabled(backable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance has to take its flags from the new intent; setIntent makes later
        // getIntent calls return it too.
        startedFromSettings = intent.getBooleanExtra(EXTRA_FROM_SETTINGS, false);
        backable = intent.getBooleanExtra(EXTRA_BACKABLE, false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(backable);
        getSupportActionBar().setHomeButtonEnabled(backable);

        setIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fingerprint login is chosen but no fingerprint is enrolled, so switch to password entry
        // and open the keyboard. This runs on every resume, so an enrollment removed while away is
        // caught.
        if (SettingsManager.shouldLoginByFingerprint(this) && !FingerprintCallback.isFingerprintEnrolled(this)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.access_root, EnterPassFragment.newInstance())
                    .commit();
        }
    }

    private void showPassTipIfDemo() {
        if (DemoUtil.isDemoMode(this)) {
            final Toast toast = Toast.makeText(this,
                    getString(R.string.auth_password) + ": demo",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // When not backable, the home screen is launched on top instead of finishing, so this
        // unlock screen is still there when the task returns.
        if (backable) {
            finish();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onAccessGranted() {
        // Only the settings caller gets a result; the application-wide flag is set to granted in
        // both modes.
        if (startedFromSettings) {
            setResult(RESULT_OK);
        }

        postAccessGranted(true);
        finish();
    }

    @Override
    public void onAccessDenied() {
        // From settings, a failure only reports RESULT_ERROR; otherwise access stays revoked and
        // the user is logged out.
        if (startedFromSettings) {
            setResult(RESULT_ERROR);
            finish();
        } else {
            postAccessGranted(false);
            SLApplication.logout(this);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * The cast requires the Application to implement AccessManager, or a ClassCastException is
     * thrown.
     */
    private void postAccessGranted(boolean granted) {
        final AccessManager accessManager = (AccessManager) getApplication();
        accessManager.setAccessGranted(granted);
    }
}
