/*
 * Hosts a step-by-step wizard in a single container, where each step is a WizardFragment and the
 * Back, Next and Done buttons drive it. next() and onBackPressed() first offer the action to the
 * current step through onNext and onBack. Only when the step returns false does the activity
 * replace the step with getNext(), adding a back stack entry named after its class, or let the
 * system pop the back stack. Before moving to another step, reset() puts every button back to its
 * default state, so a step's changes to the buttons last only while that step is shown. Steps
 * share values through a private preferences file that is wiped when the activity is finally
 * destroyed.
 */
package ru.gardavex.wizardold;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.util.KeyboardUtil;

/**
 * Abstract wizard implementation. Extend this
 * class if you need to create new wizard.
 */

public abstract class WizardActivity extends SLActivity implements Wizard {

    /**
     * Preferences file for values shared between steps. It is cleared in onDestroy (but not on a
     * configuration change), so nothing carries over into the next wizard run.
     */
    public static final String PREFS = "wizard_prefs";

    /**
     * Assigned in onCreate. Every setter below checks them for null, so a call made before they
     * are assigned does nothing.
     */
    protected Button backBtn;
    protected Button nextBtn;
    protected Button doneBtn;

    /**
     * Read from resources once in onCreate. setDefaultNextText and setDefaultBackText restore
     * these labels after a step has changed them.
     */
    protected String defaultNextText;
    protected String defaultBackText;

    /**
     * Shown and hidden together with the Back button by setBackVisibility.
     */
    protected View separator;

    /**
     * Assigned at the end of onCreate. The put and get accessors use it without a null check, so
     * they must only be called after that point.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wizard_old);

        // The Up button is routed to onBackPressed in onOptionsItemSelected, so it behaves exactly
        // like Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_launcher_white);

        backBtn = (Button) findViewById(R.id.wizard_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        defaultBackText = getString(R.string.wizard_back);
        separator = findViewById(R.id.wizard_back_next_separator);

        nextBtn = (Button) findViewById(R.id.wizard_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });

        defaultNextText = getString(R.string.wizard_next);

        doneBtn = (Button) findViewById(R.id.wizard_done);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done only finishes the activity. Unlike onClose, it does not stop
                // WizardSmsService.
                finish();
            }
        });

        // The first step is added without a back stack entry, so Back on it finishes the activity.
        // Its tag is its simple class name. A recreated activity gets its steps back restored.
        if (savedInstanceState == null) {
            WizardFragment fragment = getFirstWizardFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.wizard_content, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }

        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (prefs != null && !isChangingConfigurations()) {
            // Clearing the file means stored step values never outlive this wizard run; a
            // recreated activity continues the run and keeps them.
            prefs.edit().clear().apply();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wizard_old, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home acts as Back, and the close action goes through onClose, which also stops the SMS
        // service.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_close:
                onClose();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called once per wizard run, when there is no saved state. A recreated activity gets its
     * steps back from the fragment manager instead.
     */
    protected abstract WizardFragment getFirstWizardFragment();

    @Override
    public void next() {
        // The current step is whatever fragment occupies the content container. If the container
        // is empty, Next does nothing.
        WizardFragment fragment = (WizardFragment) getSupportFragmentManager().findFragmentById(R.id.wizard_content);
        if (fragment != null) {
            // If the step returns true it has handled the press itself. If it returns false, a
            // null from getNext() marks the last step, so Next then does nothing further.
            if (!fragment.onNext()) {
                WizardFragment next = fragment.getNext();
                if (next != null) {
                    // reset runs before the replace so the incoming step starts with default
                    // buttons and can adjust them during its own lifecycle.
                    reset();
                    replaceFragment(next);
                }
            }
        }
    }

    @Override
    public void back() {
        // Routed through onBackPressed so the on-screen Back button, the Up button and the system
        // Back all share the same logic.
        onBackPressed();
    }

    @Override
    public void back(final String previousFragmentTag) {
        reset();
        // Tags are the simple class names given in replaceFragment. With flag 0 the named entry
        // itself stays, so the step that was added under that tag becomes current again. The first
        // step has no entry and cannot be reached this way.
        getSupportFragmentManager().popBackStack(previousFragmentTag, 0);
    }

    @Override
    public void onBackPressed() {
        WizardFragment fragment = (WizardFragment) getSupportFragmentManager().findFragmentById(R.id.wizard_content);
        if (fragment != null) {
            if (!fragment.onBack()) {
                // With no back stack entries, super.onBackPressed finishes the activity, so
                // resetting the buttons would be pointless.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    reset();
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void setNextEnabled(final boolean enabled) {
        if (nextBtn != null) {
            nextBtn.setEnabled(enabled);
        }
    }

    @Override
    public void setBackEnabled(final boolean enabled) {
        if (backBtn != null) {
            backBtn.setEnabled(enabled);
        }
    }

    @Override
    public void setNextVisibility(final boolean visible) {
        if (nextBtn != null) {
            // Next and Done share one slot: showing one always hides the other, and
            // setDoneVisibility mirrors this.
            nextBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (doneBtn != null) {
            doneBtn.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setBackVisibility(final boolean visible) {
        if (backBtn != null) {
            backBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (separator != null) {
            separator.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setDoneVisibility(final boolean visible) {
        if (doneBtn != null) {
            doneBtn.setVisibility(visible ? View.VISIBLE: View.GONE);
        }
        if (nextBtn != null) {
            nextBtn.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setNextText(final int stringId) {
        if (nextBtn != null) {
            nextBtn.setText(stringId);
        }
    }

    @Override
    public void setBackText(final int stringId) {
        if (backBtn != null) {
            backBtn.setText(stringId);
        }
    }

    @Override
    public void setNextText(final String text) {
        if (nextBtn != null) {
            nextBtn.setText(text);
        }
    }

    @Override
    public void setBackText(final String text) {
        if (backBtn != null) {
            backBtn.setText(text);
        }
    }

    @Override
    public void setDefaultNextText() {
        if (nextBtn != null) {
            nextBtn.setText(defaultNextText);
        }
    }

    @Override
    public void setDefaultBackText() {
        if (backBtn != null) {
            backBtn.setText(defaultBackText);
        }
    }

    protected void replaceFragment(final WizardFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        // Committing with state loss allows next() to work even after the state was saved, for
        // example when it is triggered from a broadcast receiver. In that case the change can be
        // lost if the activity is later recreated.
        transaction.replace(R.id.wizard_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void reset() {
        // Hides the keyboard left open by the previous step, then restores enabled state,
        // visibility and labels. Done is hidden after Next is shown, which leaves only Next
        // visible.
        KeyboardUtil.hideSoftKeyboard(this);
        setNextEnabled(true);
        setBackEnabled(true);
        setNextVisibility(true);
        setBackVisibility(true);
        setDoneVisibility(false);
        setDefaultNextText();
        setDefaultBackText();
    }

    @Override
    public void putString(String key, String value) {
        // apply() writes to disk asynchronously, but the in-memory value is updated immediately,
        // so a following get returns it at once.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public void putBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean getBool(String key) {
        // Missing keys read as false, null, or -1 for integers, so a stored -1 cannot be told
        // apart from a missing value.
        return prefs.getBoolean(key, false);
    }

    @Override
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    @Override
    public void putInteger(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public int getInteger(String key) {
        return prefs.getInt(key, -1);
    }

    protected void onClose() {
        // Stops the SMS wait service before finishing, so no countdown or reply broadcasts
        // continue after the user closes the wizard.
        stopService(new Intent(this, WizardSmsService.class));
        finish();
    }
}
