/*
 * Holds the device id in its intent extra and builds a presenter for it on creation. The forms
 * fragment is placed once, and the presenter's fetch and load calls start on every onCreate. The
 * accept item's visibility lives in saveVisible and is applied when the menu is rebuilt. finish
 * ends the screen for good, which also drops any unsaved edits in onDestroy.
 */
package ru.gardavex.settings.device.gen6;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.dialog.ErrorDialogs;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.domain.Gen6Settings;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Hosts the gen6 settings of one device: the forms list first, then group and multi-select screens
 * on top of it (all in activity_settings_gen6). The accept action saves the pending edits.
 */
public class Gen6SettingsActivity extends SLActivity<Gen6SettingsView, Gen6SettingsPresenter>
        implements Gen6SettingsView {

    private static final String TAG = "Gen6SettingsActivity";

    /**
     * Key under which start writes the id and extraDeviceId reads it back.
     */
    private static final String EXTRA_DEVICE_ID = "ru.gardavex.settings.device.gen6.extra.DEVICE_ID";
    /**
     * Returned by getLongExtra when the extra is absent; createPresenter throws on it, so an
     * intent without an id gets no presenter.
     */
    private static final long NULL = -1;

    /**
     * Last value the presenter set; it survives menu rebuilds, unlike an item's visibility set
     * directly.
     */
    private boolean saveVisible;

    public static void start(Context context, long deviceId) {
        Intent intent = new Intent(context, Gen6SettingsActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_gen6);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // After a configuration change the fragment manager restores the fragments it already
        // holds, so the forms fragment is added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_settings_gen6, Gen6FormsFragment.newInstance(extraDeviceId()), "Gen6FormsView")
                    .commit();
        }

        getPresenter().fetchSettings();
        getPresenter().loadSettings();
    }

    private long extraDeviceId() {
        return getIntent().getLongExtra(EXTRA_DEVICE_ID, NULL);
    }

    @Override
    public Gen6SettingsPresenter createPresenter() {
        long deviceId = extraDeviceId();
        // With the -1 marker, the presenter would be built for no real device, so creation stops
        // here.
        if (deviceId == NULL) {
            throw new IllegalArgumentException("Invalid deviceId: " + deviceId);
        }
        return new Gen6SettingsPresenter(deviceId, AndroidSchedulers.mainThread());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_accept, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Any later invalidateOptionsMenu re-runs this and sets the accept item back from
        // saveVisible, even after it was hidden on tap.
        menu.findItem(R.id.action_accept).setVisible(saveVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_accept:
                // Hidden until the save completes, so a second tap cannot start another save.
                item.setVisible(false);
                getPresenter().save();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Edits that were not saved are dropped when the screen is left for good.
        if (isFinishing()) {
            getPresenter().dropUserValues();
        }
        super.onDestroy();
    }

    @Override
    public void showSettings(Gen6Settings settings) {
        SLog.v(TAG, "[showSettings] settings: %s", settings);
    }

    @Override
    public void setSaveVisible(boolean visible) {
        saveVisible = visible;
        // Asks for the menu to be rebuilt so onPrepareOptionsMenu applies the new value.
        invalidateOptionsMenu();
    }

    @Override
    public void showProgress() {
        // The forms and group screens show their own loading progress.
    }

    @Override
    public void showSavingProgress() {
        Toast.makeText(this, R.string.saving, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showError(Throwable e) {
        SLog.e(TAG, "[showError] e: %s", e);
    }

    @Override
    public void showSaveError(Throwable e) {
        // Rebuilding the menu shows the accept item that was hidden on tap again while saveVisible
        // is still true, so the user can retry the save.
        invalidateOptionsMenu();
        // The dismiss listener does nothing, so the screen stays open with the edits kept.
        ErrorDialogs.showSettingsSaveError(this, dialogInterface -> { });
    }

    @Override
    public void goBack() {
        // Since isFinishing is then true, onDestroy drops any edits still pending; after a
        // successful save they were already dropped.
        finish();
    }
}
