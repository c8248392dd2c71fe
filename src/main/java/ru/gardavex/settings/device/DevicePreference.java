/*
 * Preference subclass offering the standard Preference constructors plus a Type enum of four
 * device settings groups.
 */
package ru.gardavex.settings.device;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import ru.gardavex.R;

public class DevicePreference extends Preference {

    public enum Type {
        GENERAL,
        AUTOSTART,
        SENSORS,
        NOTIFICATIONS
    }

    public DevicePreference(Context context) {
        super(context);
    }

    public DevicePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are resolved against devicePrefType as the default style attribute and
        // released with recycle at once; the three-argument form uses the caller's defStyleAttr
        // instead.
        context.obtainStyledAttributes(
                attrs, R.styleable.DevicePreference, R.attr.devicePrefType, 0).recycle();
    }

    public DevicePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context.obtainStyledAttributes(
                attrs, R.styleable.DevicePreference, defStyleAttr, 0).recycle();
    }

}
