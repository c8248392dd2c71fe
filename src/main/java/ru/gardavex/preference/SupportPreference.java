/*
 * A Preference base class whose shorter constructors chain down to the three-argument one. The
 * one-argument constructor passes null attributes, and both shorter ones pass the platform
 * preferenceStyle attribute as the default style.
 */
package ru.gardavex.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class SupportPreference extends Preference {

	public SupportPreference(Context context) {
		this(context, null);
	}

	public SupportPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	public SupportPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
