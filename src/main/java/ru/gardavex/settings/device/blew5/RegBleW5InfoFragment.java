package ru.gardavex.settings.device.blew5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import ru.gardavex.R;

/**
 * How to register a new W5 tag with the car, opened from the bonded tag list (a support-library
 * fragment like that list); back returns to the list.
 */
public class RegBleW5InfoFragment extends Fragment {

    public static Fragment newInstance() {
        return new RegBleW5InfoFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ble_w5_reg_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.activation_ble_w5);
    }
}
