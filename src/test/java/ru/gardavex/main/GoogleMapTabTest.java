package ru.gardavex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.main.map.GoogleMapFragment;
import ru.gardavex.standin.StandInServer;

/**
 * The map tab (GoogleMapFragment on the map stand-in), reached through the bottom navigation signed in against the
 * server stand-in: the car's marker stands at the car's position, the menu changes the map type, and a picked
 * period's track sections are drawn as polylines.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapTabTest {

    // The stand-in's car position (y, x).
    private static final double CAR_LAT = 59.9386;
    private static final double CAR_LNG = 30.3141;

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
    public void carMarkerStandsAtTheCarAndTheMenuChangesTheMapType() {
        MainActivity main = startSignedIn(server);
        GoogleMap map = openMapTab(main);
        waitUntil("the car marker", () -> {
            for (Marker m : map.getMarkers()) {
                if (m.isVisible() && m.getPosition().latitude == CAR_LAT && m.getPosition().longitude == CAR_LNG) {
                    return true;
                }
            }
            return false;
        });

        waitUntil("the map type item", () -> {
            MenuItem item = main.toolbar.getMenu().findItem(R.id.action_map_type);
            return item != null && item.isVisible();
        });
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.action_map_type_satellite, 0));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    @Test
    public void pickedPeriodsTrackSectionsArePolylines() {
        MainActivity main = startSignedIn(server);
        GoogleMap map = openMapTab(main);
        waitUntil("the car marker", () -> !map.getMarkers().isEmpty());

        main.findViewById(R.id.track_picker_timeView2).performClick(); // the week
        waitUntil("the week's track", () -> !map.getPolylines().isEmpty());
        // One line per section (split at the parkings), coloured as the picker colours its sections.
        List<Polyline> lines = map.getPolylines();
        assertTrue(lines.size() > 1);
        for (int i = 0; i < lines.size(); i++) {
            assertEquals(SLResources.TRACK_COLORS[i % SLResources.TRACK_COLORS.length], lines.get(i).getColor());
            assertFalse(lines.get(i).getPoints().isEmpty());
        }
    }

    /** Taps the map tab of the bottom navigation; the map the tab's fragment was handed. */
    private static GoogleMap openMapTab(MainActivity main) {
        main.bottomNavigation.setCurrentItem(MainPagerAdapter.INDEX_MAP);
        GoogleMapFragment[] page = new GoogleMapFragment[1];
        waitUntil("the map page", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof GoogleMapFragment && f.isResumed() && f.isMenuVisible()) {
                    page[0] = (GoogleMapFragment) f;
                }
            }
            return page[0] != null;
        });
        com.google.android.gms.maps.MapView view = page[0].getView().findViewById(R.id.google_map);
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        return map[0];
    }
}
