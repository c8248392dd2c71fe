/*
 * Hosts the BLE registration wizard for one serial number, which arrives as an intent extra. The
 * first step depends on Bluetooth and the app's BLE setting. Each step goes into reg_content,
 * tagged with its class name, and later steps replace it there. Up behaves like Back, and the
 * close action finishes the whole wizard at once.
 */
package ru.gardavex.settings.device.ble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.ble.util.BluetoothUtil;
import ru.gardavex.settings.SettingsManager;

public class RegActivity extends SLActivity {

    /**
     * Key for the serial passed by start. RegBleW5Activity uses the same value.
     */
    private static final String EXTRA_SERIAL = "ru.gardavex.settings.device.ble.extra.SERIAL";

    public static void start(Context context, String serial) {
        Intent intent = new Intent(context, RegActivity.class);
        intent.putExtra(EXTRA_SERIAL, serial);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reg_ble);

        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) actionBar.setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.reg_ble_title);

        // Runs only on first creation. After recreation the fragment manager restores the step
        // already shown, and adding one here would stack a second copy.
        if (savedInstanceState == null) {
            final String serial = getIntent().getStringExtra(EXTRA_SERIAL);
            final Fragment fragment = getFragment(serial);
            final String tag = fragment.getClass().getSimpleName();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.reg_content, fragment, tag)
                    .commitAllowingStateLoss();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ble_reg, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        final int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Pops a wizard step from the back stack if there is one, otherwise leaves the
                // activity.
                onBackPressed();
                result = true;
                break;
            case R.id.action_close:
                // Closes the wizard even when several steps are on the back stack.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Bluetooth on with the BLE setting on gives RegStepNote. Bluetooth off gives
     * RegStepBluetooth, whatever the setting. Bluetooth on with the setting off gives RegStepBLE.
     */
    private Fragment getFragment(String serial) {
        return (BluetoothUtil.isBluetoothEnabled(this) && SettingsManager.isBleOn(this)) ? RegStepNote.newInstance(serial) : !BluetoothUtil.isBluetoothEnabled(this) ? RegStepBluetooth.newInstance(serial) : RegStepBLE.newInstance(serial);
    }

}
