/*
 * Shows the engine screen from activity_engine, whose WatchViewStub inflates its inner layout at
 * runtime.
 */
package ru.gardavex.wear;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.widget.TextView;

import ru.gardavex.R;

public class EngineActivity extends Activity {

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engine);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The stub inflates its inner layout later, so the text view can be looked up only in this
        // callback, and mTextView stays null until the callback runs.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                mTextView = (TextView) stub.findViewById(R.id.text);
            }
        });
    }
}
