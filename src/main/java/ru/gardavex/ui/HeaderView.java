/*
 * A plain View with no drawing or behaviour of its own; its four constructors forward to View's,
 * and the four-argument one is usable only from API 21, where View gained it.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HeaderView extends View {
    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
