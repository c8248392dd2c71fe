/* Stand-in for the Wearable Support Library's DismissOverlayView (not served): a hidden full-size overlay that
 * show() makes visible with an "exit" button; the button finishes the hosting activity. */
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DismissOverlayView extends FrameLayout {

    private final TextView intro;

    public DismissOverlayView(Context context) {
        this(context, null);
    }

    public DismissOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DismissOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(0xCC000000);
        intro = new TextView(context);
        intro.setTextColor(Color.WHITE);
        intro.setVisibility(GONE);
        addView(intro, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        Button exit = new Button(context);
        exit.setText(android.R.string.cancel);
        exit.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(exit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
        setClickable(true);
        setOnClickListener(v -> setVisibility(GONE));
    }

    public void setIntroText(int textResId) {
        intro.setText(textResId);
    }

    public void setIntroText(CharSequence text) {
        intro.setText(text);
    }

    public void showIntroIfNecessary() {
        // The intro shows whenever its text is set, while the library shows it only the first
        // time, remembered across runs.
        if (intro.getText().length() > 0) {
            intro.setVisibility(VISIBLE);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }
}
