/*
 * A preference row whose widget image is visible only while the preference is chosen. A click
 * selects it once the change listener accepts true. setChosen then persists the value and calls
 * notifyChanged, which rebinds the row, and onBindView shows or hides the image. Clicking a row
 * that is already chosen does nothing, so a click never unselects it.
 */
package ru.gardavex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ru.gardavex.R;

public class ChoicePreference extends SupportPreference {

	private boolean chosen;

	public ChoicePreference(Context context) {
		super(context);
		init();
	}

	public ChoicePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChoicePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWidgetLayoutResource(R.layout.preference_widget_choice);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		View imageView = view.findViewById(R.id.preference_widget_choice);
		if (imageView != null) {
			imageView.setVisibility(chosen ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onClick() {
		super.onClick();
		if (isChosen()) return;
		if (!callChangeListener(true)) {
			return;
		}
		setChosen(true);
	}

	public boolean isChosen() {
		return chosen;
	}

	public void setChosen(boolean chosen) {
		// Setting the current value again skips the save and the rebind.
		if (this.chosen != chosen) {
			this.chosen = chosen;
			persistBoolean(chosen);
			notifyChanged();
		}
	}

}
