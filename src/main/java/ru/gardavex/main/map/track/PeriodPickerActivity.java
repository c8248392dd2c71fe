/*
 * Lets the user set a begin and an end date through one shared DatePickerFragment, keeps the pair
 * in order, and hands it back as separate fields. Both calendars start at the moment of creation.
 * pick records which one is being edited and opens the dialog, and onDateSet writes the result
 * into that calendar, corrects the other and redraws. The dates and the edited side go into the
 * saved state, so a recreated activity shows and updates the same pair.
 */
package ru.gardavex.main.map.track;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.ui.DatePickerFragment;

/**
 * Picks a period of whole days, begin and end (each no later than today). The result carries
 * begin_year, begin_month, begin_day, end_year, end_month and end_day (months zero-based, as in
 * Calendar). An optional "minDate" extra holds how many months back the begin may go.
 */
public class PeriodPickerActivity extends SLActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Read again on every begin change. Absent or 0 means no lower limit.
     */
    public static final String EXTRA_MIN_DATE = "minDate";

    private static final String KEY_BEGIN = "begin";
    private static final String KEY_END = "end";
    private static final String KEY_EDITING_BEGIN = "editingBegin";

    /**
     * set(year, month, day) leaves the time-of-day fields as they were at creation, so the before
     * and after checks also compare that time.
     */
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * Tells onDateSet which calendar the dialog result belongs to. It is saved so that a result
     * arriving after recreation still lands on the right side.
     */
    private boolean editingBegin;

    private TextView beginView;
    private TextView endView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_period_picker);

        // Restored before showDates runs below, so the views show the saved dates rather than
        // today's.
        if (savedInstanceState != null) {
            begin.setTimeInMillis(savedInstanceState.getLong(KEY_BEGIN));
            end.setTimeInMillis(savedInstanceState.getLong(KEY_END));
            editingBegin = savedInstanceState.getBoolean(KEY_EDITING_BEGIN);
        }

        beginView = (TextView) findViewById(R.id.main_period_begin);
        endView = (TextView) findViewById(R.id.main_period_end);
        beginView.setOnClickListener(v -> pick(true));
        endView.setOnClickListener(v -> pick(false));
        findViewById(R.id.main_period_done).setOnClickListener(v -> done());
        showDates();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_BEGIN, begin.getTimeInMillis());
        outState.putLong(KEY_END, end.getTimeInMillis());
        outState.putBoolean(KEY_EDITING_BEGIN, editingBegin);
    }

    /**
     * Seeds the dialog with the chosen calendar's current day. Calendar and DatePicker both count
     * months from 0, so the value passes through unchanged.
     */
    private void pick(boolean beginDate) {
        editingBegin = beginDate;
        Calendar c = beginDate ? begin : end;
        Bundle args = new Bundle();
        args.putInt(DatePickerFragment.YEAR, c.get(Calendar.YEAR));
        args.putInt(DatePickerFragment.MONTH_OF_YEAR, c.get(Calendar.MONTH));
        args.putInt(DatePickerFragment.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), DatePickerFragment.TAG);
    }

    /**
     * Sets the date being edited. A begin after the end moves the end to it and an end before the
     * begin moves the begin to it; a begin earlier than minDate months ago is raised to that day.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (editingBegin) {
            begin.set(year, monthOfYear, dayOfMonth);
            // Example: minDate 3, today 15 June, begin picked as 1 January: min is 15 March
            // (current time), so begin becomes 15 March. The clamp runs before the end check, so
            // the end is compared with the clamped value.
            int months = getIntent().getIntExtra(EXTRA_MIN_DATE, 0);
            if (months > 0) {
                Calendar min = Calendar.getInstance();
                min.add(Calendar.MONTH, -months);
                if (begin.before(min)) {
                    begin.setTimeInMillis(min.getTimeInMillis());
                }
            }
            if (begin.after(end)) {
                end.setTimeInMillis(begin.getTimeInMillis());
            }
        } else {
            end.set(year, monthOfYear, dayOfMonth);
            // Example: begin 10 March, end picked as 5 March: begin moves down to 5 March, giving
            // a one-day period.
            if (end.before(begin)) {
                begin.setTimeInMillis(end.getTimeInMillis());
            }
        }
        showDates();
    }

    private void showDates() {
        // Uses the device's medium date format, so the text follows the user's locale. The time of
        // day is not shown.
        beginView.setText(DateFormat.getMediumDateFormat(this).format(begin.getTime()));
        endView.setText(DateFormat.getMediumDateFormat(this).format(end.getTime()));
    }

    /**
     * Only the year, month and day fields are returned, so the time of day carried by the
     * calendars is dropped.
     */
    private void done() {
        Intent data = new Intent();
        data.putExtra("begin_year", begin.get(Calendar.YEAR));
        data.putExtra("begin_month", begin.get(Calendar.MONTH));
        data.putExtra("begin_day", begin.get(Calendar.DAY_OF_MONTH));
        data.putExtra("end_year", end.get(Calendar.YEAR));
        data.putExtra("end_month", end.get(Calendar.MONTH));
        data.putExtra("end_day", end.get(Calendar.DAY_OF_MONTH));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button returns RESULT_CANCELED with no data, so the caller keeps its previous
        // period.
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
