package ru.gardavex.main;

import static org.junit.Assert.assertEquals;
import static ru.gardavex.main.MainTestSupport.startDemo;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.gardavex.R;

/**
 * Started in demo mode, the sidebar lists the demo account's three cars and keeps them: the search
 * view's empty query on resume, sent while the first load is on its way, does not empty the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoCarsTest {

    @Test
    public void sidebarListsTheDemoCars() {
        MainActivity main = startDemo();
        RecyclerView cars = main.findViewById(R.id.left_sidebar).findViewById(R.id.recycler_view);
        waitUntil("the demo cars", () -> cars.getAdapter().getItemCount() == 3);
        // past the search view's 300 ms debounce and the search it sends
        long settled = System.currentTimeMillis() + 2000;
        waitUntil("a while", () -> System.currentTimeMillis() > settled);
        cars.measure(0, 0);
        cars.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cars.getChildCount(); i++) {
            names.add(((TextView) cars.getChildAt(i).findViewById(R.id.device_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Demo module", "Demo car", "Demo beacon"), names);
    }
}
