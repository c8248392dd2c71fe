package ru.gardavex.info;

import android.view.MenuItem;

import ru.gardavex.app.SLActivity;

/**
 * Base of the plain information screens: each sets its own layout; the home (up) button closes it
 * like back.
 */
public class InfoActivity extends SLActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
