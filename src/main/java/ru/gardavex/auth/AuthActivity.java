/*
 * Hosts the authentication screens in the single container auth_root. It starts with the login
 * fragment and, when opened by a link whose path contains "user" plus "confirm" or "restore", puts
 * a sign-up or password-restore success screen above it. onCreate builds fragments only on a fresh
 * start, and onNewIntent handles links that arrive while the activity is already running. Each
 * onStart turns demo mode off and drops a stored user named "demo" along with the DAO data. Back
 * presses go first to a HasBack fragment, then to the back stack, and otherwise finish the
 * activity.
 */
package ru.gardavex.auth;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.HasBack;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.app.UserStore;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.User;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.util.ThemeUtil;

public class AuthActivity extends LifecycleActivity {

    public static final String CLEAR_TOP = "clearTop";

    @Inject UserStore userStore;
    @Inject SlnetDaoManager daoManager;

    @Override
    protected boolean hasOwnTheme() {
        return true;
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, AuthActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task, so the auth screen
     * becomes its only screen and back leaves the app; NEW_TASK also lets a non-activity context
     * start it.
     */
    public static void clearAndStart(Context context) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is applied before super.onCreate and setContentView so that the layout is
        // inflated with it.
        ThemeUtil.setUpNoActionBarTheme(this);
        super.onCreate(bundle);

        // Injection has to finish here, because onStart reads userStore and daoManager right after
        // onCreate.
        DIContext.getInstance().view().inject(this);

        setContentView(R.layout.activity_auth);
        Toolbar toolbar = findViewById(ru.gardavex.sdk.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // A non-null bundle means the fragment manager is restoring the previous fragments, and
        // replacing them here would reset the screen the user was on.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.auth_root, LoginFragment.newInstance(),
                    LoginFragment.TAG).commit();
        }
        // The success screen replaces login but is added to the back stack, so back pops it and
        // shows login again. For example, a data path "/user/confirm" shows the sign-up success
        // screen.
        if (bundle == null && isSignUpSuccessIntent(intent)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.auth_root, SignUpSuccessFragment.newInstance(getIntent())).
                    addToBackStack(SignUpSuccessFragment.TAG).commit();
        } else if (bundle == null && isRestorePasswordSuccessIntent(intent)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.auth_root, RestorePasswordSuccessFragment.newInstance(getIntent())).
                    addToBackStack(RestorePasswordSuccessFragment.class.getSimpleName()).commit();
        }
    }

    /**
     * Links delivered to the running activity take the same two routes as in onCreate, without the
     * bundle check, and are stacked above whatever is shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isSignUpSuccessIntent(intent)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.auth_root, SignUpSuccessFragment.newInstance(intent)).
                    addToBackStack(SignUpSuccessFragment.TAG).commit();
        } else if (isRestorePasswordSuccessIntent(intent)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.auth_root, RestorePasswordSuccessFragment.newInstance(intent)).
                    addToBackStack(RestorePasswordSuccessFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * The test is a case-sensitive substring match anywhere in the path. Because the sign-up check
     * runs first, a path containing both "confirm" and "restore" opens the sign-up screen.
     */
    private boolean isSignUpSuccessIntent(Intent intent) {
        return intent !=  null && intent.getData() != null && intent.getData().getPath() != null &&
                        intent.getData().getPath().contains(("user")) &&
                        intent.getData().getPath().contains("confirm");
    }

    private boolean isRestorePasswordSuccessIntent(Intent intent) {
        return intent !=  null && intent.getData() != null && intent.getData().getPath() != null &&
                intent.getData().getPath().contains(("user")) &&
                intent.getData().getPath().contains("restore");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs every time the screen becomes visible, so leaving the demo and coming back
        // here always ends demo mode.
        DemoUtil.setDemoMode(this, false);
        User user = userStore.getUser();
        // Only a user whose name is exactly "demo" is cleared, and a null name never matches.
        // Clearing the store and resetting the DAO manager together keeps the demo data from
        // carrying over into a real login.
        if (user != null && "demo".equals(user.getName())) {
            userStore.clear();
            daoManager.reset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow goes through onBackPressed so that it follows the same
                // HasBack rules. The keyboard is hidden first so it does not stay open over the
                // next screen.
                KeyboardUtil.hideSoftKeyboard(this);
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.auth_root);

        if (fragment instanceof HasBack) {
            // onBack returns true when the fragment handled the press itself; false falls back to
            // the default behaviour.
            if (!((HasBack) fragment).onBack()) {
                super.onBackPressed();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
