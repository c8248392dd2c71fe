/*
 * A preference row with separate on and off buttons that report the requested state to a single
 * registered listener. onCreateView finds both buttons in the inflated widget layout and wires
 * their clicks. If no listener is set, the clicks are ignored. The preference keeps no on or off
 * state itself, so the listener decides what each press means.
 */
package ru.gardavex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ru.gardavex.R;

public class OnOffStatePreference extends SupportPreference {

	public static interface Listener {
		void onStateChange(boolean on);
	}

	private Listener listener;
	private Button onBtn;
	private Button offBtn;

	public OnOffStatePreference(Context context) {
		super(context);
		init();
	}

	public OnOffStatePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OnOffStatePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWidgetLayoutResource(R.layout.preference_on_off);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		// The widget layout must contain both button ids, because the results are used without a
		// null check.
		onBtn = (Button) view.findViewById(R.id.preference_on);
		onBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onStateChange(true);
			}
		});
		offBtn = (Button) view.findViewById(R.id.preference_off);
		offBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onStateChange(false);
			}
		});
		return view;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

}
