/*
 * Shows a screen whose action button opens the map. The first tap ever opens MapInfoActivity and
 * records in private shared preferences that this has happened; every later tap opens
 * WearMapActivity directly.
 */
package ru.gardavex.wear;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.gardavex.R;

public class LocationFragment extends SessionFragment {
    private static final String MAP_PREFS = "map_prefs";
    private static final String FIRST_TIME = "first_time";

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    public LocationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionButton actionBtn = (ActionButton) view.findViewById(R.id.action_btn);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared as soon as the info screen is started, so leaving that
                // screen without pressing OK still counts as the first time.
                if (isFirstTime(getActivity())) {
                    displayMapInfo();
                    setFirstTime(false);
                } else {
                    displayMap();
                }
            }
        });
    }

    private void displayMapInfo() {
        Intent intent = new Intent(getActivity(), MapInfoActivity.class);
        startActivity(intent);
    }

    private void displayMap() {
        Intent intent = new Intent(getActivity(), WearMapActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true when the key has never been written, which is the case on a fresh install.
     */
    public static boolean isFirstTime(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(MAP_PREFS, Context.MODE_PRIVATE);
        return settings.getBoolean(FIRST_TIME, true);
    }

    private void setFirstTime(boolean firstTime) {
        SharedPreferences settings = getActivity().getSharedPreferences(MAP_PREFS, Context.MODE_PRIVATE);
        // apply() writes asynchronously, but the in-memory preferences reflect the new value at
        // once, so the next tap reads false.
        settings.edit().putBoolean(FIRST_TIME, firstTime).apply();
    }
}
