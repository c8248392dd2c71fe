/*
 * Shows a single message from the main_stub layout and lets callers switch it between a wait text
 * and a no-device text. The text view exists only between onViewCreated and onDestroyView, so a
 * setter called outside that window changes nothing.
 */
package ru.gardavex.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.gardavex.R;

/**
 * Фрагмент для показа заглушки.
 */
public class StubFragment extends Fragment {

    public static final String TAG = StubFragment.class.getSimpleName();

    private TextView textView;

    public static StubFragment newInstance() {
        return new StubFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_stub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView = (TextView) view.findViewById(R.id.main_no_device);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textView = null;
    }

    public void setWaitText() {
        if (textView != null) {
            textView.setText(R.string.wait);
        }
    }

    public void setNoDeviceText() {
        if (textView != null) {
            textView.setText(R.string.main_no_device);
        }
    }
}
