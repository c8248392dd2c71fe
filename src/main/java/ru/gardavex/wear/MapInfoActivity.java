/*
 * Shows an info screen; pressing OK replaces the content with the map layout and places a new
 * GoogleMapWearFragment in its root container under the fragment's TAG.
 */
package ru.gardavex.wear;

import android.os.Bundle;
import android.view.View;

import ru.gardavex.R;

public class MapInfoActivity extends SessionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        View buttonOk = findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setContentView(R.layout.map_activity);
                getFragmentManager().beginTransaction()
                        .replace(R.id.root_container, GoogleMapWearFragment.newInstance(), GoogleMapWearFragment.TAG)
                        .commit();
            }
        });
    }
}
