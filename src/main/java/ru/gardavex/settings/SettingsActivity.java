package ru.gardavex.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;

/**
 * The app settings: SettingsFragment first, with the screens it opens (sounds, security, widget,
 * storage...) replacing it in activity_settings and going back through the back stack.
 */
public class SettingsActivity extends SLActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.settings_application);

        // After recreation the fragment manager restores the shown screen and its back stack.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_settings, SettingsFragment.newInstance(), SettingsFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up steps back through the opened screens first, then leaves.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
