/*
 * Shows a DatePickerDialog that cannot move past an upper limit and reports the chosen date to
 * whichever host implements OnDateSetListener. onAttach picks the host, and onCreateDialog takes
 * the starting date from the arguments or from today. createDatePickerDialog then applies the
 * limit: the current time from API 11 up, and the starting date itself on older versions.
 */
package ru.gardavex.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    public static final String        TAG          = "DatePickerFragment";
    public static final String        YEAR         = "year";
    public static final String        MONTH_OF_YEAR = "monthOfYear";
    public static final String        DAY_OF_MONTH = "dayOfMonth";
    private DatePickerDialog.OnDateSetListener listener;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The parent fragment wins over the activity; if neither implements the listener it stays
        // null and the dialog's set button reports to no one.
        if (getParentFragment() instanceof DatePickerDialog.OnDateSetListener) {
            listener = (DatePickerDialog.OnDateSetListener) getParentFragment();
        } else if (getActivity() instanceof DatePickerDialog.OnDateSetListener) {
            listener = (DatePickerDialog.OnDateSetListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        int year;
        int monthOfYear;
        int dayOfMonth;

        // Arguments are used only when the bundle has exactly three entries; any other count falls
        // back to today. The month is zero-based, as Calendar.MONTH gives it.
        if (getArguments() != null && getArguments().size() == 3) {
            year = getArguments().getInt(YEAR);
            monthOfYear = getArguments().getInt(MONTH_OF_YEAR);
            dayOfMonth = getArguments().getInt(DAY_OF_MONTH);
        } else {
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }

        return createDatePickerDialog(year, monthOfYear, dayOfMonth);
    }

    private DatePickerDialog createDatePickerDialog(int year, int monthOfYear, int dayOfMonth) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // No setMaxDate before API 11: roll back any date past the initial one
            return new DatePickerDialog(getActivity(), listener, year, monthOfYear, dayOfMonth) {
                @Override
                public void onDateChanged(final DatePicker view, final int year_, final int month_, final int dayOfMonth_) {
                    // The checks compare the year, then the month within the same year, then the
                    // day within the same month. With a start of month 4 day 10, picking month 5
                    // resets, while month 3 day 20 of the same year is kept.
                    if (year_ > year) {
                        view.updateDate(year, monthOfYear, dayOfMonth);
                    }
                    if (month_ > monthOfYear && year_ == year) {
                        view.updateDate(year, monthOfYear, dayOfMonth);
                    }
                    if (dayOfMonth_ > dayOfMonth && year_ == year && month_ == monthOfYear) {
                        view.updateDate(year, monthOfYear, dayOfMonth);
                    }
                }
            };
        } else {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), listener, year, monthOfYear, dayOfMonth);
            // The cap is the current time taken when the dialog is created, not the starting date,
            // so a start in the past still allows later days up to today.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }
    }
}
