/*
 * Hosts the selected car's screen. onCreate checks for a signed-in user, then builds the toolbar
 * with its drawer toggle, the pager with four bottom tabs kept in step both ways, and the sidebar
 * fragment. It then asks the presenter to observe the device and the standalone state, whose
 * callbacks switch between progress, stub and pager. Runtime permissions are asked in a chain:
 * Bluetooth first on Android 12 and later, then notifications, and Firebase registration follows
 * once notifications are allowed. ScreenEvents from EventBus switch full screen only while the
 * activity is started.
 */
package ru.gardavex.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Arrays;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;
import rx.android.schedulers.AndroidSchedulers;

import ru.gardavex.R;
import ru.gardavex.app.HasBack;
import ru.gardavex.app.HasTitleResource;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.ScreenMode;
import ru.gardavex.app.UserStore;
import ru.gardavex.app.event.ScreenEvent;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.main.tab.TabControl;
import ru.gardavex.main.tab.TabHistory;
import ru.gardavex.main.tab.TabMap;
import ru.gardavex.main.tab.TabSettings;
import ru.gardavex.settings.SettingsActivity;
import ru.gardavex.sidebar.SidebarFragment;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.ui.SLViewPager;
import ru.gardavex.util.PromoteUtil;
import ru.gardavex.util.ThemeUtil;

/**
 * The launcher: the main screen of the selected car. Without a signed-in user it opens the sign-in
 * screen instead. The car's pages (control, map, history, settings) are switched by the bottom
 * navigation; the car list is in the drawer (SidebarFragment).
 */
@RuntimePermissions
public class MainActivity extends SLActivity<MainView, MainPresenter> implements MainView, DrawerAdapter {

    private static final String TAG = "MainActivity";

    /**
     * Key of the flag that onCreate reads once, on a fresh launch.
     */
    private static final String EXTRA_WEAK_PASSWORD = "ru.gardavex.main.EXTRA_WEAK_PASSWORD";

    /**
     * Bound by ButterKnife in onCreate. They stay null when onCreate leaves early for sign-in,
     * which is why onDestroy and isDrawerOpen check for null.
     */
    DrawerLayout drawerLayout;
    ViewGroup contentLayout;
    FrameLayout drawerSidebar;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    AHBottomNavigation bottomNavigation;
    SLViewPager viewPager;
    View progressView;
    TextView progressTextView;
    TextView stubView;

    @Inject UserStore userStore;

    private Unbinder unbinder;
    private MainPagerAdapter pagerAdapter;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Given by the drawer's content through setListener, and told when the drawer opens or closes.
     * It may be unset.
     */
    private DrawerAdapter.Listener drawerListener;

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * weakPassword: the password just signed in with is weak; the screen suggests changing it.
     */
    public static void start(Context context, boolean weakPassword) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing instance back over any screens opened above it. A context
        // that is not an activity has no task, so NEW_TASK is needed there.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_WEAK_PASSWORD, weakPassword);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasOwnTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen brings its own toolbar.
        ThemeUtil.setUpNoActionBarTheme(this);
        super.onCreate(savedInstanceState);
        // Injection comes before the user check, which needs userStore.
        DIContext.getInstance().view().inject(this);

        // Without a user, the sign-in screen opens and this one finishes before any view is set
        // up.
        if (!userStore.hasUser()) {
            SLog.d(TAG, "[onCreate] no user");
            AuthActivity.start(this);
            finish();
            return;
        }

        setContentView(R.layout.main_activity);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_drawer_open, R.string.app_drawer_close) {
            @Override public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (drawerListener != null) drawerListener.onDrawerOpened();
            }

            @Override public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (drawerListener != null) drawerListener.onDrawerClosed();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toolbar icon to the drawer's current open state.
        drawerToggle.syncState();

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager moves the bottom bar. The tab listener below does the reverse.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                onPageShown(position);
            }
        });

        // Tab order must match the pager's page order, because both sides pass the same position
        // to each other.
        bottomNavigation.addItem(new TabControl());
        bottomNavigation.addItem(new TabMap());
        bottomNavigation.addItem(new TabHistory());
        bottomNavigation.addItem(new TabSettings());
        // Every tab shows its word; the bar takes the theme's bar colour (dark in the dark theme).
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // Indexes 0 and 1 follow the order of the requested attributes, and the defaults apply
        // when the theme lacks one. recycle hands the array back once both colours are read.
        TypedArray bar = obtainStyledAttributes(new int[] {android.R.attr.textColorSecondary, R.attr.colorPrimary});
        bottomNavigation.setInactiveColor(bar.getColor(0, Color.GRAY));
        bottomNavigation.setDefaultBackgroundColor(bar.getColor(1, Color.WHITE));
        bar.recycle();
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            // Re-selecting the shown tab leaves the pager alone. false jumps to the page without a
            // scroll animation.
            if (!wasSelected) {
                viewPager.setCurrentItem(position, false);
            }
            return true;
        });

        // Only on a fresh start. After recreation the fragment manager restores the sidebar
        // itself, and the weak-password dialog and the rating count are not repeated.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.left_sidebar, SidebarFragment.newInstance(), SidebarFragment.TAG)
                    .commit();
            if (getIntent().getBooleanExtra(EXTRA_WEAK_PASSWORD, false)) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.app_weak_password)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
            // a launch of the signed-in app: the rating prompt counts it
            PromoteUtil.rateUs(this);
        }

        // The selecting message is shown before the presenter starts observing.
        showSelectProgress();
        getPresenter().observeDevice();
        getPresenter().observeStandalone();

        // Android takes one permission request at a time: the notification one follows the Bluetooth one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The dispatcher is generated from the annotations below. Bluetooth runtime
            // permissions exist only from Android 12 (S).
            MainActivityPermissionsDispatcher.onBluetoothPermissionsWithPermissionCheck(this);
        } else {
            checkNotificationPermission();
        }
    }

    private void checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission from Android 13 (TIRAMISU) on; on earlier
        // versions the method runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MainActivityPermissionsDispatcher.onNotificationPermissionWithPermissionCheck(this);
        } else {
            onNotificationPermission();
        }
    }

    @NonNull
    @Override
    public MainPresenter createPresenter() {
        // The presenter delivers its results on the main thread.
        return new MainPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // While the activity is stopped, screen events are not received.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The map asks for full screen and back (EventBus).
     */
    public void onEventMainThread(ScreenEvent event) {
        // The event's own ScreenMode is mapped to the app's one, and anything but FULL becomes
        // NORMAL.
        showScreenMode(event.getScreenMode() == ScreenEvent.ScreenMode.FULL ? ScreenMode.FULL : ScreenMode.NORMAL);
    }

    private void onPageShown(int position) {
        // useCallback is false, so the tab listener is not called and the pager is not told to
        // move again.
        bottomNavigation.setCurrentItem(position, false);
        Fragment page = findPage(position);
        // A page opts in to a selection callback and a subtitle through these interfaces.
        if (page instanceof Selectable) {
            ((Selectable) page).onSelected();
        }
        if (page instanceof HasTitleResource && getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(((HasTitleResource) page).getTitleResource());
        }
    }

    private Fragment findPage(int position) {
        // For a page already shown the adapter hands back the fragment it holds for the position.
        Object page = pagerAdapter.instantiateItem(viewPager, position);
        // Anything other than a fragment gives null, which the callers' instanceof checks then
        // skip.
        return page instanceof Fragment ? (Fragment) page : null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button first, opening or closing the drawer.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            // the settings tab's menu (DeviceSettingsFragment): the app settings
            SettingsActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back goes in order: close the drawer, then let the current page use it, then the
        // default, which finishes the screen.
        if (isDrawerOpen()) {
            closeDrawer();
            return;
        }
        Fragment page = findPage(viewPager.getCurrentItem());
        if (page instanceof HasBack && ((HasBack) page).onBack()) {
            return;
        }
        super.onBackPressed();
    }

    // MainView

    @Override
    public void showSelectProgress() {
        progressTextView.setText(R.string.app_device_selecting);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDevice(Device device) {
        // Undoes showEmpty by hiding the stub and showing the pager and tabs. The progress view is
        // left as it is.
        stubView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        bottomNavigation.setVisibility(View.VISIBLE);
        setTitle(device.getAlias());
    }

    @Override
    public void showScreenMode(ScreenMode screenMode) {
        // Full screen hides the app bar and the bottom tabs, leaving only the pager.
        final int visibility = screenMode == ScreenMode.FULL ? View.GONE : View.VISIBLE;
        appBarLayout.setVisibility(visibility);
        bottomNavigation.setVisibility(visibility);
    }

    @Override
    public void setDataLoading(boolean loading) {
        if (loading) {
            progressTextView.setText(R.string.app_data_loading);
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        progressView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        bottomNavigation.setVisibility(View.GONE);
        stubView.setVisibility(View.VISIBLE);
        setTitle(R.string.app_name);
    }

    @Override
    public void setStandalone(boolean standalone) {
        // A null subtitle removes it.
        toolbar.setSubtitle(standalone ? getString(R.string.app_standalone) : null);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The toolbar is the action bar; ThemeActivity's setTitle needs one.
        toolbar.setTitle(title);
    }

    // DrawerAdapter

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public boolean isDrawerOpen() {
        // drawerLayout is null when onCreate left early for sign-in.
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void setListener(DrawerAdapter.Listener listener) {
        this.drawerListener = listener;
    }

    // Permissions

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The generated dispatcher calls the annotated method that matches the request code and
        // results.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // A refused Bluetooth request has no callback; the notification permission is still to ask.
        if (Arrays.asList(permissions).contains(Manifest.permission.BLUETOOTH_CONNECT)
                && !PermissionUtils.verifyPermissions(grantResults)) {
            checkNotificationPermission();
        }
    }

    @NeedsPermission({Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN})
    void onBluetoothPermissions() {
        SLog.d(TAG, "[onBluetoothPermissions] granted");
        // Granted Bluetooth continues the chain with the notification request.
        checkNotificationPermission();
    }

    @NeedsPermission(Manifest.permission.POST_NOTIFICATIONS)
    void onNotificationPermission() {
        // Runs once notifications are allowed, or directly below Android 13.
        getPresenter().registerFirebase();
    }

    @OnShowRationale(Manifest.permission.POST_NOTIFICATIONS)
    void showRationaleNotificationPermission(final PermissionRequest request) {
        // proceed asks the system again. cancel leads to the denied callback.
        new AlertDialog.Builder(this)
                .setMessage(R.string.app_notification_permission_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request.proceed())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> request.cancel())
                .show();
    }

    @OnPermissionDenied(Manifest.permission.POST_NOTIFICATIONS)
    void showDeniedNotificationPermission() {
        Toast.makeText(this, R.string.app_notification_permission_denied, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain(Manifest.permission.POST_NOTIFICATIONS)
    void showNeverAskNotificationPermission() {
        // The system no longer shows the request, so only a toast tells the user.
        Toast.makeText(this, R.string.app_notification_permission_never_ask, Toast.LENGTH_LONG).show();
    }
}
