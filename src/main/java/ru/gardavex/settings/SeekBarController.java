/*
 * Drives a seek bar whose positions are indexes into a NameValueHolder. The constructor inflates
 * the layout, places the bar at the index of the selected value and shows that entry's name.
 * onProgressChanged then keeps the label in step while the user drags. getProgress returns the
 * index, and the caller turns it into a value.
 */
package ru.gardavex.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.gardavex.R;

public class SeekBarController implements SeekBar.OnSeekBarChangeListener {
	
	private NameValueHolder nameValueHolder;
	private int maxProgress;
	private View view;
	private TextView progressText;
	private SeekBar seekBar;

	public SeekBarController(Context context, NameValueHolder nameValueHolder, Integer selected) {

		this.nameValueHolder = nameValueHolder;
		// The highest index: five entries give positions 0 to 4. An empty holder gives -1.
		maxProgress = nameValueHolder.length() - 1;
		
		view = LayoutInflater.from(context).inflate(R.layout.preference_list_seek, null);
		
		progressText = (TextView) view.findViewById(R.id.text_progress);
		// nameByValue returns "" when the value is absent and null when selected is null.
		progressText.setText(nameValueHolder.nameByValue(selected));

		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		seekBar.setMax(maxProgress);
		// indexByValue gives -1 for a null or unknown value, and ProgressBar clamps that to 0. The
		// listener is attached only afterwards, so this call does not overwrite the label set
		// above.
		seekBar.setProgress(nameValueHolder.indexByValue(selected));
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Clamping keeps nameByIndex inside the names array whatever progress arrives.
		if (progress > maxProgress) {
			progress = maxProgress;
		} else if (progress <0) {
			progress = 0;
		}
		
		String name = nameValueHolder.nameByIndex(progress);
		progressText.setText(name);
	}

	/**
	 * The result is a position, not a value; map it through nameValueHolder.valueByIndex to get
	 * the stored value.
	 */
	public int getProgress() {
		return seekBar.getProgress();
	}
	
	public View getView() {
		return view;
	}

	/**
	 * Required by OnSeekBarChangeListener; touch start and stop need no handling because the label
	 * updates on every progress change.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
