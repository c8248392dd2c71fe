/*
 * Final registration screen. It shows the note text with the serial passed to newInstance filled
 * in; Back goes through the activity's back handling and Done finishes the activity.
 */
package ru.gardavex.settings.device.ble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.gardavex.R;

/**
 * Last registration step: the phone now acts as a tag; tells how to register it with the car of
 * this serial, and Done closes the flow.
 */
public class RegStepNote extends Fragment {

    private static final String SERIAL = "serial";

    public static Fragment newInstance(String serial) {
        Fragment result = new RegStepNote();
        Bundle args = new Bundle();
        args.putString(SERIAL, serial);
        result.setArguments(args);
        return result;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ble_reg_step_note, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.note)).setText(getString(R.string.reg_ble_note, getArguments().getString(SERIAL)));
        // Back defers to the activity, so where it leads depends on the back stack and on the
        // activity's own handling.
        view.findViewById(R.id.back).setOnClickListener(v -> getActivity().onBackPressed());
        // Done finishes the whole activity rather than popping this step.
        view.findViewById(R.id.next).setOnClickListener(v -> getActivity().finish());
    }
}
