/*
 * An ErrorActivity that always shows the no-connected-devices message in place of any intent
 * extra.
 */
package ru.gardavex.wear;

import android.os.Bundle;

import ru.gardavex.R;

public class ConnectionErrorActivity extends ErrorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so it replaces the message ErrorActivity read from the
        // intent.
        text = getString(R.string.error_no_connected_devices);
    }

}
