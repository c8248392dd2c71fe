package ru.gardavex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.main.MainTestSupport.next;
import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import ru.gardavex.R;
import ru.gardavex.phones.PhonesActivity;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.main.map.MapView;
import ru.gardavex.main.map.OSMFragment;
import ru.gardavex.main.map.track.TimeViewHolder;

/**
 * The map (OSM fragment) signed in against the stand-in: the selected car's position becomes a marker, and a chosen
 * period's track fills the track picker (its start, end and length). In a Russian locale the map tab's button for
 * the car's partner opens the Phones screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void carPositionAndWeekTrackAreShown() {
        MainActivity main = startSignedIn(server);
        OSMFragment map = OSMFragment.newInstance(MapView.Mode.POSITION);
        // commitNow runs the transaction at once, so getView() on the next line already returns
        // the fragment's view.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();

        org.osmdroid.views.MapView osm = map.getView().findViewById(R.id.map);
        // Any Marker overlay passes; the marker's coordinates are not compared with the car's.
        waitUntil("the car marker", () -> {
            for (Overlay overlay : osm.getOverlays()) {
                if (overlay instanceof Marker) {
                    return true;
                }
            }
            return false;
        });

        // Calls the picker callback directly with a null first argument, as a tap on the week
        // would. The track arrives asynchronously, so the left date label is polled.
        map.onTimeSelected(null, TimeViewHolder.Time.WEEK);
        TextView start = map.getView().findViewById(R.id.date_left);
        // A non-empty start label marks the track's arrival. Only then must the empty-state view
        // be gone and the distance filled.
        waitUntil("the week's track", () -> start.getText().length() > 0);
        assertEquals(View.GONE, map.getView().findViewById(R.id.track_picker_empty).getVisibility());
        assertTrue(((TextView) map.getView().findViewById(R.id.distance)).getText().length() > 0);
        assertNotNull(((TextView) map.getView().findViewById(R.id.date_right)).getText());
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    public void phonesOpenFromTheMapForTheCarsPartnerInARussianLocale() {
        MainActivity main = startSignedIn(server);
        main.bottomNavigation.setCurrentItem(1);
        // The null check comes first because the button can be absent before the map page is
        // built.
        waitUntil("the partner's button on the map", () -> main.findViewById(R.id.google_arkan) != null
                && main.findViewById(R.id.google_arkan).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.google_arkan).performClick();
        // next fails the test unless a PhonesActivity start intent appears within 60 seconds.
        next(PhonesActivity.class);
    }
}
