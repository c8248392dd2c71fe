/*
 * Lets the user pick two parking-duration thresholds, in minutes from 0 to 360, on a range bar
 * with two thumbs. onCreate loads the saved pair from SettingsManager into shortTime and longTime.
 * As the thumbs move, the range-bar listener updates those fields and both labels. The OK button
 * saves the pair, notifies the Listener and logs an analytics event, while Cancel closes without
 * saving.
 */
package ru.gardavex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.google.firebase.analytics.FirebaseAnalytics;

import ru.gardavex.R;
import ru.gardavex.settings.SettingsManager;

public class ParkingTimeDialogFragment extends SupportDialogFragment {
    public static final String TAG = ParkingTimeDialogFragment.class.getSimpleName();
    public static final String SPACE = " ";
    /**
     * Set in onAttach; it stays null when neither the parent fragment nor the activity implements
     * Listener, and then OK only saves and logs.
     */
    private Listener listener;

    public static ParkingTimeDialogFragment newInstance() {
        ParkingTimeDialogFragment fragment = new ParkingTimeDialogFragment();
        return fragment;
    }

    /**
     * The lower threshold in minutes, equal to the left thumb index; it is 0 until restore finds
     * saved values.
     */
    private int shortTime;

    /**
     * The upper threshold in minutes, equal to the right thumb index.
     */
    private int longTime;

    /**
     * These label words are read once in onCreate and joined with SPACE to build the range texts.
     */
    private String from;
    private String to;
    private String over;
    private String h;
    private String min;

    public interface Listener {

        /**
         * Called after the new times have been saved, so implementers can read them back from the
         * settings.
         */
        public void onParkingTimeChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment takes priority over the activity as the listener.
        if (getParentFragment() instanceof Listener) {
            listener = (Listener) getParentFragment();
        } else if (getActivity() instanceof Listener) {
            listener = (Listener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built, so the thumbs start at the saved values.
        restore();
        from = getString(R.string.stops_from);
        to = getString(R.string.stops_to);
        over = getString(R.string.stops_over);
        h = getString(R.string.stops_h);
        min = getString(R.string.stops_min);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.main_map_track_parking_dialog, null, false);
        final TextView shortParking = (TextView) view
                .findViewById(R.id.track_parking_short);
        final TextView longParking = (TextView) view
                .findViewById(R.id.track_parking_long);
        RangeBar timePicker = (RangeBar) view
                .findViewById(R.id.track_parking_time_rangebar);
        RangeBar.OnRangeBarChangeListener changedListener = new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int left,
                                              int right) {
                // Keeps the thumbs within 0..360 and moves a thumb back onto the bar, so the bar
                // agrees with the stored values.
                if (left < 0) {
                    left = 0;
                    rangeBar.setThumbIndices(left, right);
                }
                if (right > 360) {
                    rangeBar.setThumbIndices(left, 360);
                    right = 360;
                }
                shortTime = left;
                longTime = right;
                // Minutes are split into hours and minutes; for example, thumbs at 75 and 150 give
                // 1 h 15 min and 2 h 30 min.
                int shortHours = shortTime / 60;
                int shortMinutes = shortTime % 60;

                int longHours = longTime / 60;
                int longMinutes = longTime % 60;

                // Equal thumbs produce a single time, such as "from 1 h 15 min". Different thumbs
                // produce a range, such as "from 1 h 15 min to 2 h 30 min", with the words taken
                // from the string resources.
                if (shortTime == longTime) {
                    shortParking.setText(from + SPACE
                            + shortHours + SPACE + h + SPACE + shortMinutes + SPACE + min);
                } else {
                    shortParking.setText(from + SPACE
                            + shortHours + SPACE + h + SPACE + shortMinutes + SPACE + min + SPACE
                            + to + SPACE + longHours + SPACE + h + SPACE + longMinutes + SPACE
                            + min);
                }
                // The second label always shows the upper bound, for example "over 2 h 30 min".
                longParking.setText(over + SPACE
                        + longHours + SPACE + h + SPACE + longMinutes + SPACE + min);
            }
        };
        // 361 ticks give indices 0..360, one per minute up to six hours, which matches the clamp
        // in the listener.
        timePicker.setTickCount(361);
        timePicker.setTickHeight(0);
        timePicker.setOnRangeBarChangeListener(changedListener);
        timePicker.setThumbIndices(shortTime, longTime);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.stops_duration)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Saving comes before the callback, so the listener sees the new
                                // values when it reads them.
                                save();
                                if (listener != null) {
                                    listener.onParkingTimeChanged();
                                }
                                // Logged as a select-content event, with the lower bound under
                                // "value" and the upper bound under "quantity".
                                obtainParkingTimeAnalytics(shortTime, longTime);
                            }

                        })
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    private void obtainParkingTimeAnalytics(int shortTime, int longTime) {
        final Bundle params = new Bundle();
        params.putInt("value", shortTime);
        params.putInt("quantity", longTime);
        FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void restore() {
        int[] stopTime = SettingsManager.getParkingTime(getActivity());
        // When no pair is saved, both thresholds stay 0 and both thumbs open at the start of the
        // bar.
        if (stopTime != null) {
            shortTime = stopTime[0];
            longTime = stopTime[1];
        }
    }

    private void save() {
        // Stores the values the thumbs last reported, after clamping.
        SettingsManager.saveParkingTime(getActivity(), shortTime, longTime);
    }
}
