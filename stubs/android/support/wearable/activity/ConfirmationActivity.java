/* Stand-in for the Wearable Support Library's ConfirmationActivity (not served): a screen that shows the
 * animation type's message (EXTRA_MESSAGE) and finishes after EXTRA_ANIMATION_DURATION_MILLIS. */
package android.support.wearable.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final String EXTRA_ANIMATION_DURATION_MILLIS = "animation_duration_millis";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;
    public static final int DEFAULT_ANIMATION_DURATION_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int type = intent.getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        // The library plays an animated icon for the type; this stub shows only text, a fixed word
        // per type when no message is given.
        view.setText(message != null ? message
                : type == FAILURE_ANIMATION ? "Failure" : type == OPEN_ON_PHONE_ANIMATION ? "Open on phone" : "Success");
        setContentView(view);
        new Handler().postDelayed(this::finish,
                intent.getIntExtra(EXTRA_ANIMATION_DURATION_MILLIS, DEFAULT_ANIMATION_DURATION_MILLIS));
    }
}
