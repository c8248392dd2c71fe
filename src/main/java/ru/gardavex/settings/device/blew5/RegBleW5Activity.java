/*
 * Hosts the W5 BLE setup screens in reg_ble_w5_content, starting with settings when Bluetooth is
 * on and with an enable-Bluetooth screen when it is off. Up in the action bar acts as Back.
 */
package ru.gardavex.settings.device.blew5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MenuItem;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.ble.util.BluetoothUtil;

public class RegBleW5Activity extends SLActivity {

    /**
     * Same key string as RegActivity's serial extra.
     */
    private static final String EXTRA_SERIAL = "ru.gardavex.settings.device.ble.extra.SERIAL";

    public static void start(Context context, String serial) {
        Intent intent = new Intent(context, RegBleW5Activity.class);
        intent.putExtra(EXTRA_SERIAL, serial);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reg_ble_w5);

        // Only on first creation. After recreation the fragment manager restores the screen
        // already shown.
        if (savedInstanceState == null) {
            final Fragment fragment = getFragment();
            final String tag = fragment.getClass().getSimpleName();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.reg_ble_w5_content, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Bluetooth is checked once, at first creation. Turning it on later does not change which
     * screen was chosen.
     */
    private Fragment getFragment() {
        return BluetoothUtil.isBluetoothEnabled(this) ? BleW5SettingsFragment.newInstance() : EnableBluetoothBleW5Fragment.newInstance();

    }
}
