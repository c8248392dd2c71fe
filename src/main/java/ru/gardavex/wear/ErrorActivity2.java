/*
 * A simpler error screen that shows the EXTRA_TEXT string from the launching intent in a TextView,
 * or the unknown-error string when the intent or the extra is missing.
 */
package ru.gardavex.wear;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ru.gardavex.R;

public class ErrorActivity2 extends SessionActivity {

    public static final String EXTRA_TEXT = "extra_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_2);

        // Stays null unless the intent carries EXTRA_TEXT, which selects the fallback string
        // below.
        String text = null;

        Intent intent = getIntent();
        if (intent != null) {
            text = intent.getStringExtra(EXTRA_TEXT);
        }
        TextView textView = (TextView) findViewById(R.id.description);
        textView.setText(text != null ? text : getString(R.string.error_unknown));
    }

}
