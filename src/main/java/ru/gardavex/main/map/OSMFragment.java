/*
 * Shows one device's position and its recorded track sections on an osmdroid map, switching
 * between a position mode (device and own-location markers plus find and copy buttons) and a track
 * mode (only the track overlay). The presenter from the parent class pushes devices through
 * showDevice and updateDevice and tracks through draw and clear; the fragment keeps the latest
 * device and the phone's last fix in fields and moves two markers that are created once and then
 * reused. Setup is spread over the lifecycle: onCreate loads osmdroid configuration and system
 * services, onCreateView binds views, onViewCreated builds overlays, and onActivityCreated
 * installs them and starts observing. Location updates start in onResume and stop in onPause, and
 * camera fits that need a measured map wait for its first layout.
 */
package ru.gardavex.main.map;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.views.overlay.compass.CompassOverlay;

import ru.gardavex.R;
import ru.gardavex.core.geo.GeoCoordinate;
import ru.gardavex.dialog.ParkingTimeDialogFragment;
import ru.gardavex.log.SLog;
import ru.gardavex.main.map.osm.GeoRange;
import ru.gardavex.main.map.osm.MyLocationOverlay;
import ru.gardavex.main.map.osm.MyOverlayManager;
import ru.gardavex.main.map.osm.OSMTrackPolyline;
import ru.gardavex.main.map.track.RouteHelper;
import ru.gardavex.phones.PhonesActivity;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.track.Section;
import ru.gardavex.util.LocaleUtils;
import ru.gardavex.util.LocationUtil;
import ru.gardavex.util.MapUtil;

public class OSMFragment extends DefaultMapFragment
        implements MapView, LocationListener {

    public static final String TAG = OSMFragment.class.getSimpleName();
    private static final String MODE = "mode";
    /**
     * Formats the device position timestamp for the marker snippet, using the default locale and
     * time zone.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    /**
     * Map type names that getMapType derives from the stored setting and passes to selectType.
     */
    private static final String MAP_TYPE_MAPNIK = "Mapnik";

    private static final String MAP_TYPE_CYCLEMAP = "CycleMap";
    /**
     * DEFAULT_ZOOM is applied by both the camera-to-me and camera-to-device moves; the min and max
     * levels clamp pinch zoom in onCreateView.
     */
    private static final double DEFAULT_ZOOM = 14d;
    private static final double MAX_ZOOM_LEVEL = 18d;
    private static final double MIN_ZOOM_LEVEL = 4d;

    /**
     * Factor for growing the me-and-device box so neither point lands on the screen edge; a box
     * 0.02 degrees tall becomes 0.03 degrees tall around the same center.
     */
    private static final float SCALE_INCREASE = 1.5f;
    /**
     * Converted to pixels once in onCreate; on a screen with density 2.0 this gives a 10 px line.
     */
    private static final int TRACK_LINE_WIDTH_DP = 5;

    /**
     * Overlay objects are built in onViewCreated and attached to the map in onActivityCreated, so
     * they are null before the view exists.
     */
    private MyOverlayManager overlayManager;
    private OSMTrackPolyline trackOverlay;
    private TilesOverlay tilesOverlay;
    private MapTileProviderBasic mapProvider;
    private float trackLineWidth;

    /**
     * Bound by ButterKnife in onCreateView and null before it, which is why many methods check it
     * first.
     */
    @BindView(R.id.map) org.osmdroid.views.MapView mapView;
    /**
     * Both markers are created lazily on the first usable data, then only moved and updated.
     */
    private Marker myLocationMarker;
    private Marker deviceMarker;
    @BindView(R.id.osm_find_device) TextView findDeviceBtn;
    @BindView(R.id.osm_find_me) TextView findMeBtn;
    @BindView(R.id.osm_copy_coordinates) TextView copyDeviceCoordBtn;
    @BindView(R.id.osm_arkan) View arkanBtn;
    private LocationManager locationManager;
    /**
     * Last fix delivered to onLocationChanged; null until the first fix arrives.
     */
    private Location myLocation;
    private MyLocationOverlay myLocationOverlay;

    /**
     * Latest device from the presenter; null until showDevice or updateDevice, and its presence
     * controls the create-route menu item.
     */
    private Device device;

    /**
     * onCreate reads the mode back from the arguments, so the fragment has to be created through
     * this factory.
     */
    public static OSMFragment newInstance(MapView.Mode mode) {
        OSMFragment fragment = new OSMFragment();

        Bundle args = new Bundle();
        args.putSerializable(MODE, mode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without this flag onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for storage permissions (for the tile cache) and fine location up front; because
        // the request is asynchronous, requestLocationUpdates checks the fine-location grant again
        // before using the location service.
        ActivityCompat.requestPermissions(
                getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.ACCESS_FINE_LOCATION},
                1
        );
        // osmdroid configuration has to be loaded before the map view is inflated in onCreateView,
        // and the user agent is sent with tile requests.
        Configuration.getInstance().load(getContext(), PreferenceManager.getDefaultSharedPreferences(getContext()));
        Configuration.getInstance().setUserAgentValue("ru.gardavex");
        // Runs after the configuration load because the cache directory comes from that
        // configuration.
        initMapCache();
        mode = (Mode) getArguments().getSerializable(MODE);

        trackLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TRACK_LINE_WIDTH_DP, getContext().getResources().getDisplayMetrics());

        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private void initMapCache() {
        // Makes sure a cache.db file exists in the tile cache directory; if creating it throws,
        // the stack trace is printed and the creation message is still logged.
        File dbFile = new File(
                Configuration.getInstance().getOsmdroidTileCache().getAbsolutePath() +
                        File.separator + "cache.db");

        if (dbFile.exists()) {
            SLog.i(TAG, "dbFile = " + dbFile);
        } else {
            try {
                dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SLog.i(TAG, "create new tile db");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_osm, container, false);
        ButterKnife.bind(this, view);

        // Enables pinch zoom, hides the built-in zoom buttons, scales tiles to screen density and
        // clamps zoom to levels 4 through 18.
        mapView.setClickable(true);
        mapView.setMultiTouchControls(true);
        mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        mapView.setTilesScaledToDpi(true);
        mapView.setMinZoomLevel(MIN_ZOOM_LEVEL);
        mapView.setMaxZoomLevel(MAX_ZOOM_LEVEL);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The compass overlay is built and disabled but is never added to the map's overlay list.
        CompassOverlay overlay = new CompassOverlay(getActivity(), mapView);

        mapProvider = new MapTileProviderBasic(getActivity());

        tilesOverlay = new TilesOverlay(mapProvider, getActivity());
        // The overlay manager wraps the tiles overlay and replaces the map's own manager in
        // onActivityCreated.
        overlayManager = new MyOverlayManager(tilesOverlay);
        trackOverlay = new OSMTrackPolyline(getActivity());
        // Uses the pixel width computed in onCreate, so onCreate has to run first.
        trackOverlay.setWidth(trackLineWidth);
        myLocationOverlay = new MyLocationOverlay(getActivity(), mapView);

        overlay.disableCompass();
    }

    /**
     * When the fragment becomes visible, for example as a pager page, the camera recenters on the
     * device; before the view exists mapView is null and nothing moves.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (mapView != null && isVisibleToUser) {
            animateCameraToDevice();
        }
    }

    @Override
    public FrameLayout getOfflineView(View view) {
        return (FrameLayout) view.findViewById(R.id.disabled);
    }

    @Override
    public SlidingUpPanelLayout getTrackPicker(View view) {
        return (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_map_osm, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the tile source is set first, then the manager, then overlays in drawing
        // order of tiles, track and own location, while the markers are added later on top.
        // Presenter observation starts last so its callbacks find every overlay ready.
        if (mapView != null) {
            selectType(getMapType());
            mapView.setOverlayManager(overlayManager);
            mapView.getOverlays().add(tilesOverlay);
            mapView.getOverlays().add(trackOverlay);
            mapView.getOverlays().add(myLocationOverlay);
            overlayManager.setMapCLickListener(this::onMapClick);
            updateMyLocationMarker();
            getPresenter().observeStandalone();
            getPresenter().observeDevice();
        }
    }

    @Override
    public void showDevice(Device device) {
        // Full refresh with camera moves: the camera first animates to the device, and if an own
        // fix exists the second call overrides it with a box fitting both. Invalidating the menu
        // recomputes the create-route item now that a device is known.
        super.showDevice(device);

        this.device = device;
        updateDeviceMarker(device);
        updateMyLocationMarker();
        updateFindDeviceBtn(device);
        updateArkanBtn(device);
        animateCameraToDevice();
        animateCameraToMeAndDevice();

        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void showEmpty() {
        // Rebuilds the menu so items that depend on a device are hidden again.
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Same refresh as showDevice but without camera moves or menu rebuild, so periodic updates
     * leave the user's view alone.
     */
    @Override
    public void updateDevice(Device device) {
        this.device = device;
        updateDeviceMarker(device);
        updateMyLocationMarker();
        updateFindDeviceBtn(device);
        updateArkanBtn(device);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the configuration saved in onPause before the map resumes.
        Configuration.getInstance().load(getContext(),
                PreferenceManager.getDefaultSharedPreferences(getContext()));

        if (mapView != null) {
            mapView.onResume();
        }

        if (isLocationEnabled()) {
            requestLocationUpdates();
        }

        // Reapplying the mode syncs marker and button visibility with the current location setting
        // and with markers created while paused.
        setMode(mode);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        final boolean hasDevice = device != null;
        final boolean isDrawerOpen = isDrawerOpen();

        // Create-route needs routing support, a closed drawer and a device; map type is always
        // hidden; parking time only shows while the track picker is expanded or anchored.
        menu.findItem(R.id.action_create_route)
                .setVisible(isRoutingAvailable() && !isDrawerOpen && hasDevice);
        menu.findItem(R.id.action_map_type).setVisible(false);
        menu.findItem(R.id.action_parking_time).setVisible(isTrackPickerExpandedOrAnchored() && !isDrawerOpen);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are handled only once the map exists; anything else, including unknown ids, falls
        // through to the parent. The map type items store 0 or 1, which getMapType maps back to a
        // name.
        if (mapView != null) {
            switch (item.getItemId()) {
                case R.id.action_create_route:
                    createRoute();
                    return true;
                case R.id.action_map_type_default:
                    selectType(MAP_TYPE_MAPNIK);
                    SettingsManager.saveOSMMapType(getActivity(), 0);
                    return true;
                case R.id.action_map_type_map_quest:
                    selectType(MAP_TYPE_CYCLEMAP);
                    SettingsManager.saveOSMMapType(getActivity(), 1);
                    return true;
                case R.id.action_parking_time:
                    ParkingTimeDialogFragment.newInstance().show(getChildFragmentManager(), ParkingTimeDialogFragment.TAG);
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs both the map and an own fix; zooms to the default level and then animates, so the fix
     * ends up centered at that zoom.
     */
    private void animateCameraToMe() {
        if (mapView != null && myLocation != null) {
            GeoPoint geoPoint = getMyLocation();

            mapView.getController().setZoom(DEFAULT_ZOOM);
            mapView.getController().animateTo(geoPoint);

            updateMyLocationMarker();
        }
    }

    private void selectType(String mapType) {
        if (mapView != null && mapView.getController() != null) {
            final OnlineTileSourceBase source;

            // The requested map type is ignored; the default tile source is always used
            source = TileSourceFactory.DEFAULT_TILE_SOURCE;

            mapProvider.setTileSource(source);
            mapView.setTileSource(source);
        }
    }

    private String getMapType() {
        // Any stored value other than 0 or 1 falls back to Mapnik.
        switch (SettingsManager.getOSMMapType(getActivity())) {
            case 0:
                return MAP_TYPE_MAPNIK;
            case 1:
                return MAP_TYPE_CYCLEMAP;
        }
        return MAP_TYPE_MAPNIK;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves osmdroid configuration, pauses the map and stops location callbacks, mirroring
        // what onResume starts.
        Configuration.getInstance().save(getContext(),
                PreferenceManager.getDefaultSharedPreferences(getContext()));

        if (mapView != null) {
            mapView.onPause();
        }

        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SLog.w(TAG, "[onDestroy]");
    }

    @Override
    public void draw(List<Section> sections, int from, int to) {
        // The device info window is closed so it does not cover the track being drawn.
        if (deviceMarker != null) {
            deviceMarker.closeInfoWindow();
        }

        // The overlay gets the whole list and the range, and the camera then fits only the
        // selected sections; the range returned by moveCameraToSections is not used here.
        trackOverlay.setSections(sections, from, to);

        moveCameraToSections(sections, from, to);
    }

    @Override
    public void clear() {
        // Invalidating forces a redraw so the cleared path disappears at once.
        trackOverlay.clearPath();
        mapView.invalidate();
    }

    @Override
    public void setMode(MapView.Mode mode) {
        // The mode is stored even when it is neither POSITION nor TRACK, in which case no
        // visibility changes.
        this.mode = mode;

        if (mode == Mode.POSITION) {
            positionMode();
        } else if (mode == Mode.TRACK) {
            trackMode();
        }
    }

    @Override
    public void createRoute() {
        // getMyLocation returns non-null only when myLocation is set, so the reads of myLocation
        // below are non-null. The first route intent is tried, then the second on
        // ActivityNotFoundException, then a dialog reports that no route app exists.
        if (device != null && device.hasPositionCoordinates() && getMyLocation() != null) {
            Double lat1 = myLocation.getLatitude();
            Double lng1 = myLocation.getLongitude();
            Double lat2 = device.getPosition().getLat();
            Double lng2 = device.getPosition().getLng();

            try {
                startActivity(RouteHelper.createYandexMapsRoute(lat1, lng1, lat2, lng2));
            } catch (ActivityNotFoundException e1) {
                try {
                    startActivity(RouteHelper.createGoogleMapsRoute(lat1, lng1, lat2, lng2));
                } catch (ActivityNotFoundException e2) {
                    RouteHelper.showNotFoundRouteAppDialog(getActivity());
                }
            }
        } else {
            Toast.makeText(getContext(), R.string.no_location_coordinate, Toast.LENGTH_SHORT).show();
        }
    }

    private void updateMyLocationMarker() {
        // Draws nothing without a fix or with location display off. The marker starts enabled only
        // in POSITION mode, and later positionMode and trackMode toggle it.
        if (myLocation != null && isLocationEnabled()) {
            GeoPoint geoPoint = new GeoPoint(myLocation.getLatitude(), myLocation.getLongitude());

            if (myLocationMarker == null) {
                myLocationMarker = new Marker(mapView, mapView.getContext());
                myLocationMarker.setPosition(geoPoint);
                myLocationMarker.setDraggable(false);
                myLocationMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                myLocationMarker.setIcon(getResources().getDrawable(R.drawable.location_point));
                myLocationMarker.setEnabled(mode == Mode.POSITION);
                mapView.getOverlays().add(myLocationMarker);
            } else {
                myLocationMarker.setPosition(geoPoint);
            }
        }
    }

    private void updateDeviceMarker(Device device) {
        // A device without coordinates leaves any existing marker where it was.
        if (device != null && device.hasPositionCoordinates()) {
            String title = createTitle(device);
            String snippet = createSnippet(device);
            GeoPoint geoPoint = new GeoPoint(device.getPosition().getLat(), device.getPosition().getLng());

            if (deviceMarker == null) {
                deviceMarker = new Marker(mapView, mapView.getContext());
                deviceMarker.setPosition(geoPoint);
                deviceMarker.setDraggable(false);
                deviceMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                // Anchor (0.5, 0) puts the info window at the top center of the icon, above the
                // pin.
                deviceMarker.setInfoWindowAnchor(0.5f, 0.f);
                // isTracker chooses between the tracker icon and the car pin; the icon is set
                // again on each update, so a device whose type changes gets the right icon.
                deviceMarker.setIcon(isTracker(device) ?
                        getResources().getDrawable(R.drawable.ic_tracker_map) : getResources().getDrawable(R.drawable.pin_mycar));
                deviceMarker.setTitle(title);
                deviceMarker.setSnippet(snippet);
                deviceMarker.showInfoWindow();
                deviceMarker.setEnabled(mode == Mode.POSITION);

                mapView.getOverlays().add(deviceMarker);
            } else {
                deviceMarker.setPosition(geoPoint);
                deviceMarker.setTitle(title);
                deviceMarker.setIcon(isTracker(device) ?
                        getResources().getDrawable(R.drawable.ic_tracker_map) : getResources().getDrawable(R.drawable.pin_mycar));
                deviceMarker.setSnippet(snippet);
                deviceMarker.showInfoWindow();
            }
        }
    }

    private void animateCameraToDevice() {
        // Only positions with coordinates move the camera; otherwise the view stays put.
        if (device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
            GeoPoint geoPoint = new GeoPoint(device.getPosition().getLat(), device.getPosition().getLng());

            mapView.getController().setZoom(DEFAULT_ZOOM);
            mapView.getController().animateTo(geoPoint);
        }
    }

    /**
     * Without an own fix the camera stays where animateCameraToDevice left it.
     */
    private void animateCameraToMeAndDevice() {
        GeoPoint location = getMyLocation();
        if (location != null) {
            animateCameraToMeAndDevice(location);
        }
    }

    private void animateCameraToMeAndDevice(GeoPoint location) {
        if (device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
            GeoPoint deviceCoordinate = new GeoPoint(device.getPosition().getLat(), device.getPosition().getLng());

            if (location != null) {
                // Example: device at (55.75, 37.60) and me at (55.70, 37.50) give north 55.75,
                // south 55.70, east 37.60, west 37.50; scaled by 1.5 the box spans 0.075 by 0.15
                // degrees around (55.725, 37.55).
                double northMax = Math.max(deviceCoordinate.getLatitude(), location.getLatitude());
                double northMin = Math.min(deviceCoordinate.getLatitude(), location.getLatitude());
                double eastMax = Math.max(deviceCoordinate.getLongitude(), location.getLongitude());
                double eastMin = Math.min(deviceCoordinate.getLongitude(), location.getLongitude());

                zoomToBoundingBox(new BoundingBox(northMax, eastMax, northMin, eastMin).increaseByScale(SCALE_INCREASE));
            }
        }
    }

    private GeoRange moveCameraToSections(List<Section> sections, int from, int to) {
        // Returns null and leaves the camera alone when findSections rejects the range.
        List<Section> selectedSections = findSections(sections, from, to);

        if (selectedSections != null && selectedSections.size() > 0) {
            // Zero stands for unset, so the first section with coordinates seeds each bound and
            // later sections widen it. Example: latitude ranges [55.1, 55.3] and [55.2, 55.5] give
            // minLat 55.1 and maxLat 55.5. If no section has coordinates, all four stay 0 and the
            // camera goes to (0, 0).
            double minLat = 0;
            double minLng = 0;
            double maxLat = 0;
            double maxLng = 0;

            for (Section section : selectedSections) {
                if (section != null && section.hasCoordinates()) {
                    minLat = minLat == 0 ? section.getMinLat() : Math.min(minLat, section.getMinLat());
                    minLng = minLng == 0 ? section.getMinLng() : Math.min(minLng, section.getMinLng());
                    maxLat = maxLat == 0 ? section.getMaxLat() : Math.max(maxLat, section.getMaxLat());
                    maxLng = maxLng == 0 ? section.getMaxLng() : Math.max(maxLng, section.getMaxLng());
                }
            }

            // The first point holds the minimum latitude and longitude and the second the maximum;
            // setUpZoom sorts them again, so the corner names do not affect the result.
            GeoPoint northWest = new GeoPoint(minLat, minLng);
            GeoPoint southEast = new GeoPoint(maxLat, maxLng);

            moveCameraTo(northWest, southEast);

            return new GeoRange(minLat, minLng, maxLat, maxLng);
        }

        return null;
    }

    private void moveCameraTo(GeoPoint northWest, GeoPoint southEast) {
        // The zoom is set to the box first, and then the camera animates to the box center.
        setUpZoom(northWest, southEast);
        GeoPoint center = getCenter(northWest, southEast);
        mapView.getController().animateTo(center);
    }

    private GeoPoint getCenter(GeoPoint northWest, GeoPoint southEast) {
        double nwLat = northWest.getLatitude();
        double seLat = southEast.getLatitude();
        // Plain averages: latitudes 55.1 and 55.5 give a center latitude of 55.3.
        double centerLat = (nwLat + seLat) / 2.;

        double nwLng = northWest.getLongitude();
        double seLng = southEast.getLongitude();
        double centerLng = (nwLng + seLng) / 2.;

        return new GeoPoint(centerLat, centerLng);
    }

    private void setUpZoom(GeoPoint geoPoint1, GeoPoint geoPoint2) {
        // Sorts the two points into north/south and east/west bounds, so either order of arguments
        // gives the same box.
        double northMax = Math.max(geoPoint1.getLatitude(), geoPoint2.getLatitude());
        double northMin = Math.min(geoPoint1.getLatitude(), geoPoint2.getLatitude());
        double eastMax = Math.max(geoPoint1.getLongitude(), geoPoint2.getLongitude());
        double eastMin = Math.min(geoPoint1.getLongitude(), geoPoint2.getLongitude());

        zoomToBoundingBox(new BoundingBox(northMax, eastMax, northMin, eastMin));
    }

    private void zoomToBoundingBox(BoundingBox boundingBox) {
        // Before the first layout the map has no size, so the fit is deferred; the listener
        // removes itself so it runs exactly once, with the box captured at call time.
        if (mapView.isLayoutOccurred()) {
            mapView.zoomToBoundingBox(boundingBox, false);
        } else {
            mapView.addOnFirstLayoutListener(new org.osmdroid.views.MapView.OnFirstLayoutListener() {
                @Override
                public void onFirstLayout(View v, int left, int top, int right, int bottom) {
                    mapView.removeOnFirstLayoutListener(this);
                    mapView.zoomToBoundingBox(boundingBox, false);
                }
            });
        }
    }

    private List<Section> findSections(List<Section> allSections, int from, int to) {
        int fromIndex = from;
        int toIndex = to;

        // Reversed bounds are swapped, so a range picked backwards still works.
        if (fromIndex > toIndex) {
            int temp = toIndex;
            toIndex = fromIndex;
            fromIndex = temp;
        }

        if (allSections != null && allSections.size() > 0) {
            int maxIndex = allSections.size() - 1;
            // Both indices must lie inside the list, or null is returned. Example: six sections
            // with from 5 and to 2 give subList(2, 6), which holds sections 2 to 5 inclusive.
            if (fromIndex < 0 || fromIndex > maxIndex || toIndex < 0 || toIndex > maxIndex) {
                return null;
            }

            // subList returns a view backed by the caller's list, not a copy.
            return allSections.subList(fromIndex, toIndex + 1);
        }

        return null;
    }

    private void positionMode() {
        // The own-location marker follows the location setting, while the device marker is always
        // shown in this mode with its info window closed.
        final boolean isLocationEnabled = isLocationEnabled();

        if (myLocationMarker != null) {
            myLocationMarker.setEnabled(isLocationEnabled);
        }

        if (deviceMarker != null) {
            deviceMarker.closeInfoWindow();
            deviceMarker.setEnabled(true);
        }

        if (trackOverlay != null) {
            trackOverlay.setEnabled(false);
        }

        // All three buttons reappear, and find-me also depends on the location-shown setting.
        showFindMeBtn();
        showFindDeviceBtn();
        showCopyDeviceCoordBtn();
    }

    private void trackMode() {
        // Hides both markers and their buttons and shows only the track overlay.
        if (deviceMarker != null) {
            deviceMarker.closeInfoWindow();
            deviceMarker.setEnabled(false);
        }

        if (myLocationMarker != null) {
            myLocationMarker.setEnabled(false);
        }

        if (trackOverlay != null) {
            trackOverlay.setEnabled(true);
        }

        hideFindMeBtn();
        hideFindDeviceBtn();
        hideCopyDeviceCoordBtn();
    }

    private void showCopyDeviceCoordBtn() {
        if (copyDeviceCoordBtn != null) {
            copyDeviceCoordBtn.setVisibility(View.VISIBLE);
        }
    }

    private void hideCopyDeviceCoordBtn() {
        if (copyDeviceCoordBtn != null) {
            copyDeviceCoordBtn.setVisibility(View.GONE);
        }
    }

    private void showFindMeBtn() {
        if (findMeBtn != null) {
            // Visible only when the settings say the user's location is shown.
            findMeBtn.setVisibility(SettingsManager.isLocationShown(getContext()) ? View.VISIBLE : View.GONE);
        }
    }

    private void hideFindMeBtn() {
        if (findMeBtn != null) {
            findMeBtn.setVisibility(View.GONE);
        }
    }

    private void showFindDeviceBtn() {
        if (findDeviceBtn != null) {
            findDeviceBtn.setVisibility(View.VISIBLE);
        }
    }

    private void hideFindDeviceBtn() {
        if (findDeviceBtn != null) {
            findDeviceBtn.setVisibility(View.GONE);
        }
    }

    private String createTitle(Device device) {
        // A positive precision radius takes priority over the alias; for radius 30 the title is
        // the precision string formatted with 30. Without either the title falls back to no_name.
        if (device != null && device.getPosition() != null && device.getPosition().getRadius() != null && device.getPosition().getRadius() > 0) {
            return getResources().getString(R.string.precision, device.getPosition().getRadius());
        } else if (device != null && device.getAlias() != null) {
            return device.getAlias();
        } else {
            return getString(R.string.no_name);
        }
    }

    private String createSnippet(Device device) {
        if (device != null && device.getPosition() != null && device.getPosition().getTs() != null) {
            // The timestamp is in seconds, so it is converted to milliseconds for Date; without a
            // timestamp the snippet is "...".
            Date date = new Date(TimeUnit.SECONDS.toMillis(device.getPosition().getTs()));
            return dateFormat.format(date);
        }

        return "...";
    }

    private void updateFindDeviceBtn(Device device) {
        if (findDeviceBtn != null) {
            // Trackers get a tracker-style find button and other devices a car-style one.
            findDeviceBtn.setBackground(getResources().getDrawable(isTracker(device) ?
                    R.drawable.map_find_tracker : R.drawable.map_google_find_car));
        }
    }

    private void updateArkanBtn(Device device) {
        if (arkanBtn != null) {
            // Shown only when LocaleUtils.isRussia() holds and the device has the arkan partner
            // flag.
            arkanBtn.setVisibility(LocaleUtils.isRussia() &&
                    device.hasPartnerArkan() ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isTracker(Device device) {
        // Null-safe, so callers can pass a device that has not arrived yet; the same check drives
        // the marker icon, the find button and the position refresh request.
        return device != null && device.hasIconHere();
    }

    @Override
    public void onLocationChanged(Location location) {
        SLog.d(TAG, "[onLocationChanged] %s", location);

        // Only the marker moves with a new fix; the camera does not follow.
        myLocation = location;

        updateMyLocationMarker();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        SLog.d(TAG, "[onLocationProviderStatusChanged] %s: %s, %s", provider, status, extras);
    }

    @Override
    public void onProviderEnabled(String provider) {
        SLog.d(TAG, "[onLocationProviderEnabled] %s", provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        SLog.d(TAG, "[onLocationProviderDisabled] %s", provider);
    }

    private void requestLocationUpdates() {
        if (locationManager != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Asks for updates at least every 1000 ms with no distance threshold, medium power and
            // no accuracy requirement. A null looper delivers callbacks on the calling thread,
            // here the main thread from onResume.
            Criteria criteria = new Criteria();
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
            criteria.setAccuracy(Criteria.NO_REQUIREMENT);
            locationManager.requestLocationUpdates(1000, 0, criteria, this, null);
        }
    }

    public GeoPoint getMyLocation() {
        // Builds a new GeoPoint from the stored fix on each call, or returns null before the first
        // fix.
        return myLocation == null ? null : new GeoPoint(myLocation);
    }

    @OnClick(R.id.osm_find_device)
    public void onFindDeviceClick() {
        // Trackers are asked for a fresh position, but the camera still moves at once to the last
        // known one.
        if (isTracker(device)) {
            getPresenter().requestPositionUpdate();
        }

        animateCameraToDevice();
    }

    @OnClick(R.id.osm_find_me)
    public void onFindMeClick() {
        // Moves the camera only when LocationUtil.checkLocation returns true for the activity.
        if (LocationUtil.checkLocation(getActivity())) {
            animateCameraToMe();
        }
    }

    @OnClick(R.id.osm_copy_coordinates)
    public void onCopyCoordinatesClick() {
        // Nothing happens when the device has no coordinates; otherwise a dialog offers the
        // coordinates for copying.
        if (device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
            final Double lat = device.getPosition().getLat();
            final Double lng = device.getPosition().getLng();

            GeoCoordinate geoCoordinate = new GeoCoordinate(lat, lng);
            MapUtil.showCopyCoordinateDialog(getContext(), geoCoordinate).show();
        }
    }

    @OnClick(R.id.osm_arkan)
    public void onArkanClick() {
        // Opens PhonesActivity, the only action of the arkan button.
        PhonesActivity.start(getContext());
    }
}
