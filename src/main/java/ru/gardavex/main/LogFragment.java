/*
 * Shows a text log of messages broadcast by other parts of the app, trimmed to stay near MAX_LINES
 * lines. The receiver is registered in onResume and unregistered in onPause, so lines arrive only
 * while the fragment is resumed. Because of that order, onViewCreated must have found both views
 * before onResume and onReceive touch them. Two broadcast actions feed the same TextView: one gets
 * a timestamp prefix and the other is appended as is. A menu action empties the log.
 */
package ru.gardavex.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.gardavex.R;
import ru.gardavex.app.HasTitleResource;

public class LogFragment extends Fragment implements HasTitleResource {

    /**
     * Used twice: as the TextView's visible line limit in onResume, and as the trimming threshold
     * in the receiver.
     */
    private static final int MAX_LINES = 200;

    /**
     * Gives stamps like 14:03:27.512; the English locale keeps the digits ASCII on any device
     * locale.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);

    private TextView logView;
    private TextView descView;

    public static LogFragment newInstance() {
        return new LogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without this flag onCreateOptionsMenu is never called and the clear action never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tag_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logView = (TextView) view.findViewById(R.id.log);
        descView = (TextView) view.findViewById(R.id.desc);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_log, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_clear:
                // The placeholder in descView is not restored here; it reappears only on the next
                // onResume, when the log is found empty.
                logView.setText(null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ru.gardavex.ble.ACTION_LOG");
        intentFilter.addAction("ru.gardavex.core.log.action.LOG");
        // RECEIVER_NOT_EXPORTED exists only from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            // Not exported means only broadcasts from this app reach the receiver.
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, intentFilter);
        }

        // This caps the view's height in lines, not the stored text; the trimming in the receiver
        // keeps the text itself bounded.
        logView.setMaxLines(MAX_LINES);
        // The placeholder shows only when nothing has been logged. A log kept across pause and
        // resume leaves it hidden.
        descView.setText(logView.length() == 0 ? "No logs received" : null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public int getTitleResource() {
        return R.string.content_log;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ru.gardavex.core.log.action.LOG":
                    // The first incoming line hides the placeholder.
                    descView.setText(null);
                    final String slidMessage = intent.getStringExtra("ru.gardavex.core.log.extra.LOG");
                    // At or past the limit, the oldest lines are removed before the new line is
                    // appended.
                    int slidExcess = logView.getLineCount() - MAX_LINES + 1;
                    if (slidExcess > 0) {
                        // Example: at 200 lines the excess is 1, and split with limit 2 gives the
                        // first line and everything after it. Keeping index 1 leaves 199 lines, so
                        // after the append the count is back at 200. If the text holds fewer
                        // newlines than expected, the view is emptied instead.
                        String[] lines = logView.getText().toString().split("\n", slidExcess + 1);
                        logView.setText(lines.length > slidExcess ? lines[slidExcess] : "");
                    }
                    // Each line is written as "[HH:mm:ss.SSS] message" followed by a newline.
                    logView.append("[");
                    logView.append(formatter.format(new Date()));
                    logView.append("] ");
                    logView.append(slidMessage);
                    logView.append("\n");
                    break;

                // Uses the same trimming as the other action, but the message is appended without
                // a timestamp.
                case "ru.gardavex.ble.ACTION_LOG":
                    descView.setText(null);
                    final String bleMessage = intent.getStringExtra("ru.gardavex.ble.extra.LOG");
                    int bleExcess = logView.getLineCount() - MAX_LINES + 1;
                    if (bleExcess > 0) {
                        String[] lines = logView.getText().toString().split("\n", bleExcess + 1);
                        logView.setText(lines.length > bleExcess ? lines[bleExcess] : "");
                    }
                    logView.append(bleMessage);
                    logView.append("\n");
                    break;
            }
        }
    };
}
