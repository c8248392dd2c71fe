/*
 * Hosts the W5 settings screens in one content container. On first creation it shows either the
 * settings fragment or a Bluetooth prompt, depending on whether Bluetooth is on. start is the
 * entry point and puts the serial into the intent extras.
 */
package ru.gardavex.settings.device.blew5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.ble.util.BluetoothUtil;

public class BleW5SettingsActivity extends SLActivity {

   private static final String EXTRA_SERIAL = "ru.gardavex.settings.device.ble.extra.SERIAL";

   public static void start(Context context, String serial) {
      Intent intent = new Intent(context, BleW5SettingsActivity.class);
      intent.putExtra(EXTRA_SERIAL, serial);
      context.startActivity(intent);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_reg_ble_w5);

      // On recreation the fragment manager restores the existing fragments, so adding only on a
      // fresh start avoids a second copy.
      if (savedInstanceState == null) {
         Fragment fragment = getFragment();
         String tag = fragment.getClass().getSimpleName();
         getSupportFragmentManager().beginTransaction()
               .replace(R.id.reg_ble_w5_content, fragment, tag)
               .commitAllowingStateLoss();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {

         // The up arrow acts like the back key, popping a pushed sub-screen before leaving the
         // activity.
         case android.R.id.home:
            onBackPressed();
            return true;

         default:
            return super.onOptionsItemSelected(item);
      }
   }

   private Fragment getFragment() {
      // Checked only once at creation; turning Bluetooth on later does not swap the fragment here.
      return BluetoothUtil.isBluetoothEnabled(this)
            ? BleW5SettingsFragment.newInstance()
            : EnableBluetoothBleW5Fragment.newInstance();
   }
}
