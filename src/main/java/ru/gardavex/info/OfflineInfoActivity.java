/*
 * Shows the offline info screen after InfoActivity's setup.
 */
package ru.gardavex.info;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import ru.gardavex.R;

public class OfflineInfoActivity extends InfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_offline);
        TextView infoText = (TextView) findViewById(R.id.info_offline_9);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in
        // this text into tappable links.
        Linkify.addLinks(infoText, Linkify.ALL);
    }
}
