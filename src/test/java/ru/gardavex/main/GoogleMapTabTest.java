package ru.gardavex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.main.map.GoogleMapFragment;
import ru.gardavex.main.map.track.RouteHelper;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.standin.StandInServer;

/**
 * The map tab (GoogleMapFragment on the map stand-in), reached through the bottom navigation signed in against the
 * server stand-in: the car's marker stands at the car's position, the menu changes the map type, and a picked
 * period's track sections are drawn as polylines; with the platform's location fixes (through the fused location
 * stand-in) "Find me" moves the camera to the user and the route goes from the user to the car.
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

    @Test
    public void findMeAndRouteStartAtThePlatformsLatestFix() {
        Application app = RuntimeEnvironment.getApplication();
        // The user has allowed the location permission and turned on the settings' location switch.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SettingsManager.setLocationShown(app, true);
        ShadowLocationManager platform = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        platform.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(59.9500, 30.3000));
        MainActivity main = startSignedIn(server);
        GoogleMap map = openMapTab(main);
        waitUntil("the car marker", () -> !map.getMarkers().isEmpty());

        assertCameraGoesTo(main, map, 59.9500, 30.3000);
        platform.simulateLocation(fix(59.9300, 30.3600));
        assertCameraGoesTo(main, map, 59.9300, 30.3600);

        waitUntil("the route item", () -> {
            MenuItem item = main.toolbar.getMenu().findItem(R.id.action_create_route);
            return item != null && item.isVisible();
        });
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.action_create_route, 0));
        Intent route = shadowOf(app).getNextStartedActivity();
        assertTrue(route.filterEquals(RouteHelper.createGoogleMapsRoute(59.9300, 30.3600, CAR_LAT, CAR_LNG)));
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Taps "Find me" until the camera stands at the position (the fix reaches the tab on the main thread). */
    private static void assertCameraGoesTo(MainActivity main, GoogleMap map, double lat, double lng) {
        waitUntil("the camera at " + lat + ", " + lng, () -> {
            main.findViewById(R.id.google_find_me).performClick();
            LatLng target = map.getCameraPosition().target;
            return target.latitude == lat && target.longitude == lng;
        });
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
