package ru.gardavex.wear;

import android.os.Bundle;
import android.support.wearable.view.GridViewPager;

import ru.gardavex.R;

/**
 * The main watch screen, opened once the phone app has answered the sync: a grid of pages
 * (WearAdapter) with voice commands, arm and ignition, and the map. It opens on the arm page.
 */
public class WearActivity extends SessionActivity {

    public static final String TAG = WearActivity.class.getSimpleName();

    private GridViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wear);

        pager = (GridViewPager) findViewById(R.id.pager);
        pager.setAdapter(new WearAdapter(this, getFragmentManager()));
        pager.setCurrentItem(1, 0);
    }

    public GridViewPager getPager() {
        return pager;
    }
}
