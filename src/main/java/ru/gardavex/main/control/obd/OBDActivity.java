/*
 * Hosts the OBD information screen in a single container and handles the toolbar back arrow.
 */
package ru.gardavex.main.control.obd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;

public class OBDActivity extends SLActivity {

    public static void start(@NonNull Context context) {
        final Intent intent = new Intent(context, OBDActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obd);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation. This avoids stacking duplicate fragments.
        if (savedInstanceState == null) {
            final OBDInfoFragment fragment = OBDInfoFragment.newInstance();
            final String tag = fragment.getClass().getSimpleName();
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.obd_activity, fragment, tag)
                .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (up) button behaves like the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
