/*
 * Hosts one device settings screen chosen by an int extra: each static start method launches this
 * activity with its own type code, and onCreate turns that code into a fragment placed in
 * R.id.activity_settings. The fragments can change the title through setTitle, which here also
 * updates the action bar.
 */
package ru.gardavex.settings.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.settings.SettingsFragment;

public class DeviceSettingsActivity extends SLActivity {

    private static final String EXTRA_TYPE = "ru.gardavex.settings.device.extra.TYPE";

    /**
     * Values carried in EXTRA_TYPE; -1 is kept free as the marker for a missing extra, read in
     * onCreate.
     */
    private static final int TYPE_GENERAL = 1;
    private static final int TYPE_AUTOSTART = 2;
    private static final int TYPE_SENSORS = 3;
    private static final int TYPE_NOTIFICATIONS = 4;
    private static final int TYPE_BUTTONS = 5;


    /**
     * Each start method differs only in the type code it puts in the extra.
     */
    public static void startGeneral(Context context) {
        Intent i = new Intent(context, DeviceSettingsActivity.class);
        i.putExtra(EXTRA_TYPE, TYPE_GENERAL);
        context.startActivity(i);
    }

    public static void startAutostart(Context context) {
        Intent i = new Intent(context, DeviceSettingsActivity.class);
        i.putExtra(EXTRA_TYPE, TYPE_AUTOSTART);
        context.startActivity(i);
    }

    public static void startSensors(Context context) {
        Intent i = new Intent(context, DeviceSettingsActivity.class);
        i.putExtra(EXTRA_TYPE, TYPE_SENSORS);
        context.startActivity(i);
    }

    public static void startNotifications(Context context) {
        Intent i = new Intent(context, DeviceSettingsActivity.class);
        i.putExtra(EXTRA_TYPE, TYPE_NOTIFICATIONS);
        context.startActivity(i);
    }

    public static void startButtons(Context context) {
        Intent i = new Intent(context, DeviceSettingsActivity.class);
        i.putExtra(EXTRA_TYPE, TYPE_BUTTONS);
        context.startActivity(i);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_launcher_white);

        // On recreation the fragment manager restores the earlier fragment, so adding one again is
        // skipped.
        if (savedInstanceState == null) {
            final int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
            // An intent started without the extra, for example not through a start method, closes
            // the screen at once.
            if (type == -1) {
                finish();
                return;
            }

            Fragment f = getFragment(type);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_settings, f, SettingsFragment.TAG)
                    .commit();
        }
    }

    /**
     * TYPE_BUTTONS maps to the controls list; codes outside 1 to 5 give null.
     */
    private Fragment getFragment(int type) {
        switch (type) {
            case TYPE_GENERAL:
                return GeneralSettingsFragment.newInstance();

            case TYPE_AUTOSTART:
                return AutostartSettingsFragment.newInstance();

            case TYPE_SENSORS:
                return SensorsSettingsFragment.newInstance();

            case TYPE_NOTIFICATIONS:
                return NotificationsSettingsFragment.newInstance();

            case TYPE_BUTTONS:
                return ControlsSettingsFragment.newInstance();

            default:
                return null;
        }
    }

    //region ActionBar

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow takes the same path as the back key.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //endregion

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both the window title and the action bar title are set, so calls like
        // getActivity().setTitle from the fragments show in the bar.
        super.setTitle(title);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        getSupportActionBar().setTitle(titleId);
    }
}
