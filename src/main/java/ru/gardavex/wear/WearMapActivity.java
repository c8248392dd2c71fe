/*
 * Map activity for the watch with ambient mode enabled. The map fragment is added only after the
 * enter animation finishes, and only on a fresh start. The fragment reports itself through
 * onAttach, and from then on ambient enter and exit are forwarded to it.
 */
package ru.gardavex.wear;

import android.os.Bundle;

import ru.gardavex.R;

public class WearMapActivity extends SessionActivity implements GoogleMapWearFragment.OnAttachListener {
    private boolean afterCreation;
    private GoogleMapWearFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        setAmbientEnabled();
        // On recreation the fragment manager restores its fragments, so afterCreation stays false
        // and no second map fragment is added.
        if (savedInstanceState == null) {
            afterCreation = true;
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        if (afterCreation) {
            // Cleared before the transaction, so a later enter animation does not replace the map
            // fragment again.
            afterCreation = false;
            getFragmentManager().beginTransaction()
                    .replace(R.id.root_container, GoogleMapWearFragment.newInstance(), GoogleMapWearFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onAttach(GoogleMapWearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Skipped until the fragment has reported itself through onAttach.
        if (fragment != null) {
            fragment.onEnterAmbient(ambientDetails);
        }
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
        if (fragment != null) {
            fragment.onExitAmbient();
        }
    }
}
