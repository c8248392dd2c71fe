/*
 * Shows one device on a Google map in two modes. In POSITION mode it draws the device's marker and
 * accuracy circle, and fits the camera to both the device and the user's own location. In TRACK
 * mode it draws a chosen range of track sections as coloured polylines with start, end, parking
 * and direction markers. Lifecycle calls go on to the embedded MapView, and the map itself arrives
 * later in onMapReady, which builds the GoogleApiClient whose connection starts fused location
 * updates into the location field. Drawing paths check map, or the track lists that initTrack only
 * creates once map exists, and setMode shows or hides overlays already added rather than
 * rebuilding them.
 */
package ru.gardavex.main.map;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.core.geo.GeoCoordinate;
import ru.gardavex.dialog.ParkingTimeDialogFragment;
import ru.gardavex.log.SLog;
import ru.gardavex.logger.Log;
import ru.gardavex.main.map.google.PopupAdapter;
import ru.gardavex.main.map.track.RouteHelper;
import ru.gardavex.phones.PhonesActivity;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.Position;
import ru.gardavex.slnet.model.track.Node;
import ru.gardavex.slnet.model.track.ParkingNode;
import ru.gardavex.slnet.model.track.Section;
import ru.gardavex.util.LocaleUtils;
import ru.gardavex.util.LocationUtil;
import ru.gardavex.util.MapUtil;
import ru.gardavex.util.PermissionUtil;
import ru.gardavex.util.TrackingUtil;

public class GoogleMapFragment extends DefaultMapFragment
        implements MapView, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Log tag passed to SLog.
     */
    private static final String TAG = "GoogleMapFragment";

    /**
     * Argument key under which newInstance stores the Mode and onCreate reads it back.
     */
    private static final String MODE = "mode";
    /**
     * Key of a nested bundle that holds only the MapView's own saved state; onSaveInstanceState
     * fills it and onCreateView hands it back to mapView.onCreate.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";

    /**
     * Widths in dp, turned into pixels in onCreate, so at density 2.0 the polyline is 10 px wide
     * and the circle stroke 2 px.
     */
    private static final int POLYLINE_WIDTH_DP = 5;
    private static final int CIRCLE_STROKE_WIDTH_DP = 1;

    /**
     * Fused location request settings: both interval and fastest interval are 1000 ms, and an
     * update is only delivered after at least 20 m of movement.
     */
    private final static long LOCATION_UPDATE_INTERVAL_MS = 1000;
    private final static float LOCATION_UPDATE_DISPLACEMENT_METERS = 20;

    /**
     * ARGB colours for the three speed classes that createPolyline uses in the single-section
     * view.
     */
    private static final int GREEN = 0xff00ee00;
    private static final int YELLOW = 0xffffee00;
    private static final int RED = 0xffff0000;

    /**
     * Fallback camera target and zoom used when the device has no coordinates; ZOOM is the closer
     * level used to centre on the device or the user.
     */
    private static final double DEFAULT_LAT = 55.751243591308594;
    private static final double DEFAULT_LNG = 37.61842346191406;
    private static final int DEFAULT_ZOOM = 3;
    private static final int ZOOM = 15;

    /**
     * Divisor that getHours and getMinutes use to split parking durations given in minutes.
     */
    public static final int HOUR_IN_MINUTES = 60;

    /**
     * Snippet text for the track start or end marker when no dated node was found.
     */
    public static final String NONE = "-";

    /**
     * Views bound by ButterKnife in onCreateView; the update and show/hide helpers null-check them
     * because calls can arrive while no view is bound.
     */
    @BindView(R.id.google_arkan)
    View arkanBtn;
    @BindView(R.id.google_map)
    com.google.android.gms.maps.MapView mapView;
    @BindView(R.id.google_find_device)
    TextView findDeviceBtn;
    @BindView(R.id.google_find_me)
    TextView findMeBtn;
    @BindView(R.id.google_copy_coordinates)
    TextView copyDeviceCoordBtn;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * dateFormat formats device timestamps and track start/end snippets; timeFormat formats the
     * start and end of each parking period.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Built in onMapReady, and disconnected and set to null in onDestroyView; onPause and
     * requestLocationUpdates only use it while it reports being connected.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Set in onMapReady and set to null in onDestroyView, so every use must check for null.
     */
    private GoogleMap map;

    /**
     * Last device passed to showDevice or updateDevice; menu visibility, routing, the find-device
     * button and copying coordinates read it.
     */
    private Device device;

    /**
     * Device overlays, created the first time a device with coordinates arrives and removed again
     * when the coordinates are missing.
     */
    private Circle deviceCircle;
    private Marker deviceMarker;
    /**
     * Track overlays, null until initTrack runs; onDestroyView drops the references together with
     * the destroyed map.
     */
    private Marker trackStartMarker;
    private Marker trackEndMarker;
    private List<Marker> trackParkingMarkers;
    private List<Polyline> trackPolylines;
    private List<Marker> trackArrowMarkers;

    /**
     * Interior parking nodes found by createTrackPolylines, which clears and refills this list;
     * createTrackParkingMarkers then reads it in the same updateTrack call.
     */
    private List<ParkingNode> parkingNodes = new ArrayList<>();

    /**
     * Index into SLResources.TRACK_COLORS; draw seeds it with the left section index and
     * getNextColor advances and wraps it.
     */
    private int colorIndex;
    private float polylineWidth;
    private float circleStrokeWidth;

    /**
     * Latest fused location fix, null until the first onLocationChanged; camera fitting, routing
     * and the find-me button need it.
     */
    private Location location;

    /**
     * onCreate reads the mode back from these arguments, so the fragment expects to be created
     * through this factory.
     */
    public static GoogleMapFragment newInstance(Mode mode) {

        Bundle args = new Bundle();
        args.putSerializable(MODE, mode);

        GoogleMapFragment fragment = new GoogleMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Enables the options menu so onCreateOptionsMenu and onPrepareOptionsMenu are called.
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mode is a field of the base class; it is cast straight from the arguments that
        // newInstance wrote.
        mode = (Mode) getArguments().getSerializable(MODE);

        // Pixel widths are computed once here: a dp value times the display density.
        float density = getResources().getDisplayMetrics().density;
        polylineWidth = POLYLINE_WIDTH_DP * density;
        circleStrokeWidth = CIRCLE_STROKE_WIDTH_DP * density;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // A failure while inflating or binding is logged and then rethrown, so it still reaches
        // the caller.
        try {
            view = inflater.inflate(R.layout.fragment_map_google, container, false);
            unbinder = ButterKnife.bind(this, view);

            // On first creation there is no saved state and MapView receives null; after
            // recreation it gets back the bundle it wrote in onSaveInstanceState.
            Bundle mapViewBundle = savedInstanceState != null ? savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY) : null;
            mapView.onCreate(mapViewBundle);
            // The map is delivered later to onMapReady; until then map stays null and drawing
            // calls do nothing.
            mapView.getMapAsync(this);

        } catch (Throwable e) {
            Log.e(e.getMessage(), e);
            throw e;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Base-class hook: returns the overlay view that is shown while the map is disabled or
     * offline.
     */
    @Override
    public FrameLayout getOfflineView(View rootView) {
        return rootView.findViewById(R.id.disabled);
    }

    /**
     * Base-class hook: returns the sliding panel that holds the track picker; its state also
     * drives the parking-time menu item.
     */
    @Override
    public SlidingUpPanelLayout getTrackPicker(View rootView) {
        return rootView.findViewById(R.id.sliding_layout);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses a nested bundle if one is already stored under the key; otherwise it creates and
        // attaches one before MapView writes into it.
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }
        // mapView can be null when state is saved after the view was unbound.
        if (mapView != null) {
            mapView.onSaveInstanceState(mapViewBundle);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the presenter's observations only once the activity exists.
        getPresenter().observeStandalone();
        getPresenter().observeDevice();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_map_google, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Route needs routing support, a device and a closed drawer; map type needs a device and a
        // closed drawer; parking time needs the track picker expanded or anchored. showDevice and
        // showEmpty invalidate the menu so these rules run again.
        boolean isDeviceExists = device != null;
        boolean drawerOpen = isDrawerOpen();
        menu.findItem(R.id.action_create_route).setVisible(isRoutingAvailable() && !drawerOpen && isDeviceExists);
        menu.findItem(R.id.action_map_type).setVisible(isDeviceExists && !drawerOpen);
        menu.findItem(R.id.action_parking_time).setVisible(isTrackPickerExpandedOrAnchored() && !drawerOpen);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The my-location layer is switched on only when location services are on, permission is
        // granted and the user setting allows it.
        boolean isMyLocationEnabled = LocationUtil.isLocationEnabled(getActivity()) &&
                PermissionUtil.isLocationPermissionGranted(getContext()) &&
                SettingsManager.isLocationShown(getContext());
        setMyLocationEnabled(isMyLocationEnabled);
        // Both camera helpers fall back quietly: fitting user and device does nothing without a
        // known fix, so the second call through animateCamera can still centre on the device.
        if (isMyLocationEnabled) {
            animateCameraToMeAndDevice();
        } else {
            animateCameraToDevice();
        }
        animateCamera();
        if (isMyLocationEnabled) {
            // Fused updates are requested again here because onPause removed them; while the
            // client is not yet connected this does nothing and onConnected requests them instead.
            requestLocationUpdates();
        }
        // Re-applies the overlay and button visibility for the current mode, since the overlays
        // may have been created or hidden while paused.
        setMode(mode);
    }

    @Override
    public void showDevice(Device device) {
        // Full refresh of the device: overlays, buttons and camera.
        super.showDevice(device);
        this.device = device;
        updateDeviceCircle(device);
        updateDeviceMarker(device);
        updateFindDeviceBtn(device);
        updateArkanBtn(device);
        // moveCamera jumps straight to the device, or to the default view; the animation that
        // follows then widens the view to include the user when a fix and the my-location layer
        // exist.
        moveCameraToDevice();
        animateCameraToMeAndDevice();
        // Invalidated because several menu items depend on whether a device is set.
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void showEmpty() {
        // Removes the track overlays first; the device marker and circle are then removed and set
        // to null, so the next device creates them again.
        clear();
        if (deviceCircle != null) {
            deviceCircle.remove();
            deviceCircle = null;
        }
        if (deviceMarker != null) {
            deviceMarker.remove();
            deviceMarker = null;
        }
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Same overlay and button refresh as showDevice, but without moving the camera or invalidating
     * the menu, so the user's current view is kept.
     */
    @Override
    public void updateDevice(Device device) {
        this.device = device;
        updateDeviceCircle(device);
        updateDeviceMarker(device);
        updateFindDeviceBtn(device);
        updateArkanBtn(device);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Turns off the my-location layer and stops fused updates while paused; the last fix stays
        // in location.
        setMyLocationEnabled(false);
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All items are ignored while map is null and fall through to the base class.
        if (map != null) {
            switch (item.getItemId()) {
                case R.id.action_map_type_default:
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    // Map type changes apply at once and are saved, so setMapUISettings restores
                    // them on the next onMapReady.
                    SettingsManager.saveGoogleMapType(getActivity(), MapType.DEFAULT);
                    return true;
                case R.id.action_map_type_satellite:
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    SettingsManager.saveGoogleMapType(getActivity(), MapType.STAYLITE);
                    return true;
                case R.id.action_map_type_hybrid:
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    SettingsManager.saveGoogleMapType(getActivity(), MapType.HYBRID);
                    return true;
                case R.id.action_create_route:
                    createRoute();
                    return true;
                case R.id.action_parking_time:
                    ParkingTimeDialogFragment.newInstance().show(getChildFragmentManager(),
                            ParkingTimeDialogFragment.TAG);
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mapView.onDestroy runs before unbinder.unbind, which clears the bound view fields.
        mapView.onDestroy();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Overlays belong to the destroyed map, so the references are dropped; initTrack creates
        // fresh lists after the next onMapReady.
        map = null;
        deviceCircle = null;
        deviceMarker = null;
        trackStartMarker = null;
        trackEndMarker = null;
        trackParkingMarkers = null;
        trackPolylines = null;
        trackArrowMarkers = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SLog.w(TAG, "[onDestroy]");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low-memory callbacks can arrive while no view is bound, hence the null check.
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Tracker devices get the tracker background and all others the car background, following
     * isTracker.
     */
    private void updateFindDeviceBtn(Device device) {
        if (findDeviceBtn != null) {
            findDeviceBtn.setBackground(getResources()
                    .getDrawable(isTracker(device) ?
                            R.drawable.map_find_tracker :
                            R.drawable.map_google_find_car));
        }
    }

    /**
     * device must not be null here; the button shows only when LocaleUtils.isRussia() and the
     * device has the Arkan partner flag.
     */
    private void updateArkanBtn(Device device) {
        if (arkanBtn != null) {
            arkanBtn.setVisibility(LocaleUtils.isRussia() && device.hasPartnerArkan() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null device counts as not a tracker, so it gets the car icons.
     */
    private boolean isTracker(Device device) {
        return device != null && device.hasIconHere();
    }

    /**
     * Turns the saved setting into a GoogleMap type constant; an unknown saved value falls back to
     * the normal map.
     */
    private int getMapType() {
        switch (SettingsManager.getGoogleMapType(getActivity())) {
            case MapType.STAYLITE:
                return GoogleMap.MAP_TYPE_SATELLITE;
            case MapType.HYBRID:
                return GoogleMap.MAP_TYPE_HYBRID;
            case MapType.DEFAULT:
            default:
                return GoogleMap.MAP_TYPE_NORMAL;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any throwable raised while starting the activity is reported through TrackingUtil and
        // swallowed, so the caller sees no exception.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            TrackingUtil.trackUnexpectedError("GoogleMapFragment.startActivityForResult", e.getMessage());
        }
    }


    /**
     * Animates to the device at ZOOM, or to the default point at DEFAULT_ZOOM when the device or
     * its coordinates are missing.
     */
    private void animateCameraToDevice() {
        if (map != null) {
            if (device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
                Position p = device.getPosition();
                CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(p.getLat(), p.getLng()), ZOOM);
                map.animateCamera(location);
            } else {
                CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(DEFAULT_LAT, DEFAULT_LNG), DEFAULT_ZOOM);
                map.animateCamera(location);
            }
        }
    }

    /**
     * Same choice as animateCameraToDevice, but the camera jumps without animation.
     */
    private void moveCameraToDevice() {
        if (map != null) {
            if (device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
                Position p = device.getPosition();
                CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(p.getLat(), p.getLng()), ZOOM);
                map.moveCamera(location);
            } else {
                CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(DEFAULT_LAT, DEFAULT_LNG), DEFAULT_ZOOM);
                map.moveCamera(location);
            }
        }
    }

    /**
     * Runs only while the my-location layer is on and a fix is known; otherwise the camera stays
     * where it is.
     */
    private void animateCameraToMeAndDevice() {
        if (map != null && map.isMyLocationEnabled() && location != null) {
            animateCameraToMeAndDevice(location);
        }
    }

    /**
     * Fits the camera to the device and the given location; nothing happens when the device has no
     * coordinates.
     */
    private void animateCameraToMeAndDevice(Location location) {
        if (map != null && location != null) {
            if (device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
                Position p = device.getPosition();
                LatLng d = new LatLng(p.getLat(), p.getLng());
                LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
                animateCameraTo(map, d, me);
            }
        }
    }

    /**
     * Builds a bounding box over the sections that have coordinates. A corner still at 0 counts as
     * unset and takes the first section's value; after that min and max widen it. Two sections
     * with latitudes 55.1 to 55.3 and 55.2 to 55.6 give 55.1 to 55.6. It returns null when map or
     * sections are missing.
     */
    private LatLngBounds animateCameraToSections(List<Section> sections) {
        double minLat = 0d, minLng = 0d, maxLat = 0d, maxLng = 0d;
        if (map != null && sections != null && sections.size() > 0) {
            for (Section s : sections) {
                if (s != null && s.hasCoordinates()) {
                    minLat = minLat == 0d ? s.getMinLat() : Math.min(minLat, s.getMinLat());
                    minLng = minLng == 0d ? s.getMinLng() : Math.min(minLng, s.getMinLng());
                    maxLat = maxLat == 0d ? s.getMaxLat() : Math.max(maxLat, s.getMaxLat());
                    maxLng = maxLng == 0d ? s.getMaxLng() : Math.max(maxLng, s.getMaxLng());
                }
            }
            LatLng southwest = new LatLng(minLat, minLng);
            LatLng northeast = new LatLng(maxLat, maxLng);
            animateCameraTo(map, southwest, northeast);
            return new LatLngBounds.Builder().include(southwest).include(northeast).build();
        } else {
            return null;
        }
    }

    /**
     * Swaps the indices when they are reversed and returns an inclusive sub-list view. left 3 and
     * right 1 on five sections give subList(1, 4), which is sections 1 to 3. It returns null when
     * either index is outside the list.
     */
    private List<Section> findSections(List<Section> sections, int left, int right) {
        List<Section> res = null;
        if (left > right) {
            int t = left;
            left = right;
            right = t;
        }
        if (sections != null && sections.size() > 0 && left >= 0 && left <= sections.size() - 1
                && right >= 0 && right <= sections.size() - 1) {
            res = sections.subList(left, right + 1);
        }
        return res;
    }

    /**
     * Fits two points into a square viewport with 100 px padding.
     */
    private void animateCameraTo(GoogleMap map, LatLng source, LatLng dest) {
        LatLngBounds builder = LatLngBounds.builder().include(source).include(dest).build();

        // make sure the bounds are not too small; otherwise the map will zoom too much
        builder = adjustBoundsForMaxZoomLevel(builder);
        // The side of the square is the screen width in portrait and the screen height in
        // landscape.
        final int width = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? getResources().getDisplayMetrics().widthPixels
                : getResources().getDisplayMetrics().heightPixels;
        final int height = width;
        final int padding = 100; // pixels (to account for the size of the pins)
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder, width, height, padding);
        map.animateCamera(update);
    }

    /**
     * The marker is created once, and later calls update its position, icon, title and snippet in
     * place, so its visibility stays as setMode last left it. It is removed when the device or its
     * coordinates are missing.
     */
    private void updateDeviceMarker(@Nullable Device device) {
        SLog.v(TAG, "[updateDeviceMarker] %s", device);
        if (map != null && device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
            Position position = device.getPosition();
            LatLng p = new LatLng(position.getLat(), position.getLng());
            String title = createTitle(device);
            String snippet = createSnippet(device);
            Bitmap pin = isTracker(device)
                    ? SLResources.getInstance().getTrackerPin(getActivity())
                    : SLResources.getInstance().getCarPin(getActivity());
            if (deviceMarker == null) {
                // Visible at creation only in POSITION mode; later mode changes use
                // show/hideDeviceMarker.
                MarkerOptions options = new MarkerOptions()
                        .visible(mode == Mode.POSITION)
                        .position(p)
                        .title(title)
                        .snippet(snippet)
                        .icon(BitmapDescriptorFactory.fromBitmap(pin));
                deviceMarker = map.addMarker(options);
                deviceMarker.showInfoWindow();
            } else {
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(pin);
                deviceMarker.setPosition(p);
                deviceMarker.setIcon(descriptor);
                deviceMarker.setTitle(title);
                deviceMarker.setSnippet(snippet);
                deviceMarker.showInfoWindow();
            }
        } else {
            if (deviceMarker != null) {
                deviceMarker.remove();
                deviceMarker = null;
            }
        }
    }

    /**
     * The circle radius comes from the position radius in metres, or 0 when none is given. The
     * circle is created once, then moved and resized in place, and removed when the coordinates
     * disappear.
     */
    private void updateDeviceCircle(@Nullable Device device) {
        if (map != null && device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
            Position position = device.getPosition();
            LatLng center = new LatLng(position.getLat(), position.getLng());
            double radius = position.getRadius() != null
                    ? position.getRadius().doubleValue()
                    : 0d;
            if (deviceCircle == null) {
                CircleOptions options = new CircleOptions()
                        .visible(mode == Mode.POSITION)
                        .center(center)
                        .radius(radius)
                        .fillColor(0x303686b0)
                        .strokeColor(0xff3686b0)
                        .strokeWidth(circleStrokeWidth); // in pixels
                deviceCircle = map.addCircle(options);
            } else {
                deviceCircle.setRadius(radius);
                deviceCircle.setCenter(center);
            }
        } else {
            if (deviceCircle != null) {
                deviceCircle.remove();
                deviceCircle = null;
            }
        }
    }

    /**
     * Creates the overlay lists and the start and end markers once. The markers start visible only
     * in TRACK mode and parked at latitude -89, near the south pole, until updateTrack positions them.
     */
    private void initTrack() {
        // Each overlay holder is created only when missing, so a repeated call fills gaps without
        // duplicates; with no map nothing is created, and updateTrack's second check returns.
        if (map != null) {
            if (trackPolylines == null) {
                trackPolylines = new ArrayList<>();
            }
            if (trackArrowMarkers == null) {
                trackArrowMarkers = new ArrayList<>();
            }
            if (trackStartMarker == null) {
                trackStartMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(-89d, 30d))
                        .visible(mode == Mode.TRACK)
                        .anchor(0.5f, 0.5f));
            }
            if (trackEndMarker == null) {
                trackEndMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(-89d, 30d))
                        .visible(mode == Mode.TRACK)
                        .anchor(0.5f, 0.5f));
            }
            if (trackParkingMarkers == null) {
                trackParkingMarkers = new ArrayList<>();
            }
        }
    }

    /**
     * Returns the current colour and then advances. An index past the array, including one seeded
     * from a large left, first restarts at 0: with colorIndex equal to the array length, it
     * returns entry 0 and leaves colorIndex at 1.
     */
    private int getNextColor() {
        if (colorIndex < 0 || colorIndex >= SLResources.TRACK_COLORS.length) {
            colorIndex = 0;
        }
        return SLResources.TRACK_COLORS[colorIndex++];
    }

    /**
     * Redraws the track for sections left to right inclusive. Old polylines, arrows and parking
     * markers are removed first, and the start and end markers are reused. left == right draws one
     * section coloured by speed with direction arrows; a wider range is split at interior parkings
     * into polylines of changing colour, with parking markers.
     */
    private void updateTrack(List<Section> sections, int left, int right) {
        if (sections == null || sections.size() == 0) return;
        List<Node> nodes = getNodes(sections, left, right);
        if (nodes == null || nodes.size() == 0) return;
        if (trackPolylines == null || trackArrowMarkers == null
                || trackStartMarker == null || trackEndMarker == null
                || trackParkingMarkers == null) {
            initTrack();
        }
        if (trackPolylines == null || trackArrowMarkers == null
                || trackStartMarker == null || trackEndMarker == null
                || trackParkingMarkers == null) {
            return;
        }

        // Index of the last section; the end marker gets the finish pin only when right reaches
        // it.
        int size = sections.size() - 1;
        removeTrackPolylines();
        removeTrackArrowMarkers();
        removeTrackParkingMarkers();
        Node start = getStartNode(nodes);
        Node end = getEndNode(nodes);
        // Markers are moved only when a usable node was found; otherwise they keep their previous
        // position.
        if (start != null && start.getLat() != null
                && start.getLng() != null) {
            trackStartMarker.setPosition(new LatLng(start.getLat(), start.getLng()));
        }

        String startSnippet = start != null && start.getDate() != null
                ? dateFormat.format(start.getDate())
                : NONE;

        String endSnippet = end != null && end.getDate() != null
                ? dateFormat.format(end.getDate())
                : NONE;

        // The start pin is the real start only when the range begins at section 0; a range
        // starting later begins at a parking, so it gets the parking pin.
        trackStartMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getStartPin(left)));
        trackStartMarker.setTitle(getResources().getString(R.string.parking_start_point));
        trackStartMarker.setSnippet(startSnippet);
        if (end != null && end.getLat() != null
                && end.getLng() != null) {
            trackEndMarker.setPosition(new LatLng(end.getLat(), end.getLng()));
        }
        trackEndMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getEndPin(right, size)));
        trackEndMarker.setTitle(getResources().getString(R.string.parking_end_point));
        trackEndMarker.setSnippet(endSnippet);

        if (left == right) {
            createSectionPolylines(nodes);
        } else {
            createTrackPolylines(nodes, parkingNodes);
            createTrackParkingMarkers(parkingNodes);
        }
    }

    /**
     * First node with latitude, longitude and date; a node with coordinates but no date is
     * skipped.
     */
    private Node getStartNode(List<Node> nodes) {
        if (nodes == null) {
            return null;
        }
        for (Node node : nodes) {
            if (node != null) {
                if (node.getLat() != null && node.getLng() != null && node.getDate() != null) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Mirror of getStartNode, scanning from the end for the last node with latitude, longitude and
     * date.
     */
    private Node getEndNode(List<Node> nodes) {
        if (nodes == null || nodes.size() == 0) {
            return null;
        }
        for (int i = nodes.size() - 1; i >= 0; i--) {
            Node node = nodes.get(i);
            if (node != null) {
                if (node.getLat() != null && node.getLng() != null && node.getDate() != null) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Section 0 starts the whole track; any later range start is shown as a parking.
     */
    private Bitmap getStartPin(int left) {
        if (left == 0) {
            return SLResources.getInstance().getStartPin(getActivity());
        } else {
            return SLResources.getInstance().getParkingPin(getActivity());
        }
    }

    /**
     * Only the last section ends the whole track; any earlier range end is shown as a parking.
     */
    private Bitmap getEndPin(int right, int size) {
        if (right == size) {
            return SLResources.getInstance().getFinishPin(getActivity());
        } else {
            return SLResources.getInstance().getParkingPin(getActivity());
        }
    }

    /**
     * Node list of every section, from index 0 to the last.
     */
    private List<Node> getNodes(List<Section> sections) {
        if (sections == null || sections.size() == 0) {
            return null;
        }
        int left = 0;
        int right = sections.size() - 1;
        return getNodes(sections, left, right);
    }

    /**
     * Joins the nodes of sections left to right inclusive, in order. Indices are not checked here,
     * so both must be within the list, and left greater than right yields an empty list.
     */
    private List<Node> getNodes(List<Section> sections, int left, int right) {
        if (sections == null || sections.size() == 0) {
            return null;
        }
        List<Node> nodes = new ArrayList<>();
        for (int i = left; i <= right; i++) {
            Section section = sections.get(i);
            nodes.addAll(section.getNodes());
        }
        return nodes;
    }

    private void createTrackParkingMarkers(List<ParkingNode> parkingNodes) {
        String parking = getResources().getString(R.string.parking);
        // The PopupAdapter becomes the map's info window adapter before the empty check, so it
        // stays installed even when there are no parkings.
        PopupAdapter popupAdapter = new PopupAdapter(getActivity().getLayoutInflater());
        map.setInfoWindowAdapter(popupAdapter);
        if (parkingNodes == null || parkingNodes.size() == 0) {
            return;
        }
        MarkerOptions options;
        Marker marker;
        for (ParkingNode node : parkingNodes) {
            // The duration is in minutes; 135 gives 2 hours 15 minutes and the hours string, while
            // 45 gives 0 hours and the minutes-only string.
            int hours = getHours(node.getDuration());
            int min = getMinutes(node.getDuration());
            String timeStart = timeFormat.format(node.getStartPeriod());
            String timeEnd = timeFormat.format(node.getEndPeriod());

            options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(SLResources.getInstance().getParkingPin(getActivity())))
                    .position(new LatLng(node.getLat(), node.getLng()))
                    .anchor(0.5f, 0.5f);
            marker = map.addMarker(options);
            String duration = hours == 0
                    ? getResources().getString(R.string.parking_duration_min, min)
                    : String.format(getResources().getString(R.string.parking_duration_hours), hours, min);
            marker.setTitle(parking);
            // The snippet is the duration text and the parking period joined by a dash.
            marker.setSnippet(duration + "-" +
                    String.format(getResources().getString(R.string.parking_period), timeStart, timeEnd));
            popupAdapter.getInfoContents(marker);
            trackParkingMarkers.add(marker);
        }
    }

    /**
     * Draws the nodes as a chain of polylines that starts a new colour at each interior parking
     * node. The current polyline is closed at the parking point and the next one begins at that
     * same point, so the pieces join. For nodes A, P, B with parking P at index 1 this gives A to
     * P, P to B, and parkingNodes holds P.
     */
    private void createTrackPolylines(List<Node> nodes, List<ParkingNode> parkingNodes) {
        parkingNodes.clear();
        int color = getNextColor();
        PolylineOptions options = new PolylineOptions()
                .width(polylineWidth)
                .color(color)
                .geodesic(true);
        for (int j = 0; j < nodes.size(); j++) {
            Node node = nodes.get(j);
            if (node == null || node.getLat() == null || node.getLng() == null) {
                continue;
            }
            boolean isParking = node instanceof ParkingNode;
            LatLng p = new LatLng(node.getLat(), node.getLng());
            // Only the list position decides what counts as the start and end, so a parking node
            // at index 0 or at the last index is drawn as a plain point.
            if (isParking && j != 0 && j != nodes.size() - 1) { // исключаем начальную и конечную точки
                parkingNodes.add((ParkingNode) node);
                options.add(p);
                Polyline pl = map.addPolyline(options);
                trackPolylines.add(pl);
                int newColor = getNextColor();
                options = new PolylineOptions()
                        .width(polylineWidth)
                        .color(newColor)
                        .geodesic(true);
            }
            options.add(p);
        }
        // The last open polyline is always added, even when it holds a single point.
        Polyline polyline = map.addPolyline(options);
        trackPolylines.add(polyline);
    }

    /**
     * Colours one section by speed class and adds direction arrows. A change of class closes the
     * current polyline at the new point and starts the next one there, so colours meet without
     * gaps. Arrows go on every arrowStep-th node, a quarter of the node count and at least 1: ten
     * nodes give step 2 and arrows at 2, 4, 6 and 8, since node 0 has no previous node.
     */
    private void createSectionPolylines(List<Node> nodes) {
        if (nodes == null || nodes.size() == 0) return;
        int arrowStep = nodes.size() / 4;
        arrowStep = arrowStep > 0 ? arrowStep : 1;
        PolylineOptions options = null;
        SpeedType currentSpeed = null;
        SpeedType nextSpeed;
        LatLng p;
        Node prevNode = null;
        for (int j = 0; j < nodes.size(); j++) {
            Node node = nodes.get(j);
            if (node == null || node.getLat() == null || node.getLng() == null) {
                continue;
            }

            nextSpeed = getSpeedType(node);
            if (nextSpeed == null) continue;
            p = new LatLng(node.getLat(), node.getLng());

            // For the first usable node currentSpeed is still null and cannot match, so the else
            // branch only creates options without adding a polyline.
            if (currentSpeed == nextSpeed) {
                options.add(p);
            } else {
                if (options != null) {
                    options.add(p);
                    Polyline pl = map.addPolyline(options);
                    trackPolylines.add(pl);
                }
                options = createPolyline(nextSpeed);
                options.add(p);
            }

            // The arrow sits on the previous node and points toward the current one, measured in
            // screen pixels of the current camera projection.
            if (j % arrowStep == 0 && prevNode != null) {
                Projection projection = map.getProjection();
                LatLng latLng2 = new LatLng(prevNode.getLat(), prevNode.getLng());
                Point point2 = projection.toScreenLocation(latLng2);
                Point point1 = projection.toScreenLocation(p);
                // Points on the same or an adjacent pixel give no usable direction, so a point
                // further ahead is looked up.
                if (point1.equals(point2) || isTooClose(point1, point2)) {
                    point1 = findNextPoint(nodes, j, projection, point2);
                }
                float deltaX = point1.x - point2.x;
                float deltaY = point1.y - point2.y;
                // Screen y grows downward. A current point 10 px to the right gives atan2(0, 10) =
                // 0 degrees and a rotation of 90; one 10 px below gives 90 + 90 = 180.
                float angle = (float) (Math.toDegrees(Math.atan2(deltaY, deltaX)) + 90);
                MarkerOptions mo = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(SLResources.getInstance().getArrow(getResources())))
                        .position(latLng2)
                        .rotation(angle)
                        .flat(true);
                Marker marker = map.addMarker(mo);
                trackArrowMarkers.add(marker);
            }
            currentSpeed = nextSpeed;

            prevNode = node;
        }
        Polyline polyline = map.addPolyline(options);
        trackPolylines.add(polyline);
    }

    /**
     * True when the points differ by less than 2 px on both axes; (100, 100) and (101, 99) count
     * as too close.
     */
    private boolean isTooClose(Point point1, Point point2) {
        int deltaX_px = Math.abs(point1.x - point2.x);
        int deltaY_px = Math.abs(point1.y - point2.y);
        return deltaX_px < 2 && deltaY_px < 2;
    }

    /**
     * Jumps ahead 3 nodes at a time until a node with coordinates lands on a different pixel than
     * point2. If the list runs out, it returns point2 itself. Both deltas are then 0, atan2(0, 0)
     * is 0, and the arrow gets a rotation of 90.
     */
    private Point findNextPoint(List<Node> nodes, int j, Projection projection, Point point2) {
        int nextOffset = 3;
        if (j + nextOffset < nodes.size()) {
            Node next = nodes.get(j + nextOffset);
            if (next == null || next.getLat() == null || next.getLng() == null) {
                return findNextPoint(nodes, j + nextOffset, projection, point2);
            }
            Point point = projection.toScreenLocation(new LatLng(next.getLat(), next.getLng()));
            if (point.equals(point2)) {
                return findNextPoint(nodes, j + nextOffset, projection, point2);
            } else {
                return point;
            }
        }
        return point2;
    }

    /**
     * One polyline style per speed class, all sharing the width computed in onCreate; only the
     * colour differs.
     */
    private PolylineOptions createPolyline(SpeedType nextSpeed) {
        switch (nextSpeed) {
            case NORMAL:
                return new PolylineOptions()
                        .width(polylineWidth)
                        .color(GREEN)
                        .geodesic(true);
            case MIDDLE:
                return new PolylineOptions()
                        .width(polylineWidth)
                        .color(YELLOW)
                        .geodesic(true);
            case HIGH:
                return new PolylineOptions()
                        .width(polylineWidth)
                        .color(RED)
                        .geodesic(true);
        }
        return null;
    }

    /**
     * A speed index of 0, 1 or 2 decides the class directly; any other index value falls through
     * to the raw speed. Speed is truncated to an int, then up to 60 is NORMAL, 61 to 90 MIDDLE and
     * above 90 HIGH, so 90.7 counts as 90 and is MIDDLE. A node with neither value is NORMAL.
     */
    private SpeedType getSpeedType(Node node) {
        if (node == null) {
            return null;
        }
        if (node.getSpeed() == null && node.getSpeedIndex() == null) {
            return SpeedType.NORMAL;
        }
        if (node.getSpeedIndex() != null) {
            if (node.getSpeedIndex().intValue() == 0) {
                return SpeedType.NORMAL;
            } else if (node.getSpeedIndex().intValue() == 1) {
                return SpeedType.MIDDLE;
            } else if (node.getSpeedIndex().intValue() == 2) {
                return SpeedType.HIGH;
            }
        }
        if (node.getSpeed() != null) {
            if (node.getSpeed().intValue() <= 60) {
                return SpeedType.NORMAL;
            } else if (node.getSpeed().intValue() > 60 && node.getSpeed().intValue() <= 90) {
                return SpeedType.MIDDLE;
            } else if (node.getSpeed().intValue() > 90) {
                return SpeedType.HIGH;
            }
        }
        return SpeedType.NORMAL;
    }

    /**
     * Widens a span below 0.005 degrees by zoomN minus half the span on each side: a latitude span
     * of 0.002 moves each edge by 0.004, so the span becomes 0.010. Only one axis is widened per
     * call, and latitude wins when both spans are small.
     */
    private LatLngBounds adjustBoundsForMaxZoomLevel(LatLngBounds bounds) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double deltaLat = Math.abs(sw.latitude - ne.latitude);
        double deltaLon = Math.abs(sw.longitude - ne.longitude);
        final double zoomN = 0.005; // minimum bounds span in degrees
        if (deltaLat < zoomN) {
            sw = new LatLng(sw.latitude - (zoomN - deltaLat / 2), sw.longitude);
            ne = new LatLng(ne.latitude + (zoomN - deltaLat / 2), ne.longitude);
            bounds = new LatLngBounds(sw, ne);
        } else if (deltaLon < zoomN) {
            sw = new LatLng(sw.latitude, sw.longitude - (zoomN - deltaLon / 2));
            ne = new LatLng(ne.latitude, ne.longitude + (zoomN - deltaLon / 2));
            bounds = new LatLngBounds(sw, ne);
        }
        return bounds;
    }

    /**
     * A positive radius gives a precision title; otherwise the alias is used, and the no_name
     * string when there is no alias.
     */
    private String createTitle(@Nullable Device device) {
        if (device != null && device.getPosition() != null && device.getPosition().getRadius() != null
                && device.getPosition().getRadius().intValue() > 0) {
            return getResources().getString(R.string.precision, device.getPosition().getRadius());
        } else if (device != null && device.getAlias() != null) {
            return device.getAlias();
        } else {
            return getString(R.string.no_name);
        }
    }

    private String createSnippet(@Nullable Device device) {
        if (device != null && device.getPosition() != null && device.getPosition().getTs() != null) {
            Position position = device.getPosition();
            // Position timestamps are in seconds, so they are turned into milliseconds before
            // building the Date.
            Date date = new Date(TimeUnit.SECONDS.toMillis(position.getTs().longValue()));
            return dateFormat.format(date);
        } else {
            return "...";
        }
    }

    /**
     * Walks the view tree depth-first and sets a transparent background on every SurfaceView it
     * finds.
     */
    private void setMapTransparent(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMapTransparent((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void draw(List<Section> sections, int left, int right) {
        // Seeding colorIndex with left means the same range always starts with the same colour.
        colorIndex = left;
        List<Section> filteredSections = findSections(sections, left, right);
        // The camera fits only the selected sections, but updateTrack gets the full list, since
        // the pins depend on where the range lies within the whole track.
        animateCameraToSections(filteredSections);
        updateTrack(sections, left, right);
    }

    @Override
    public void clear() {
        // Start and end markers are parked far south instead of being removed, so updateTrack can
        // reuse them; the other overlays are removed and their lists emptied.
        if (trackStartMarker != null) {
            trackStartMarker.setPosition(new LatLng(-89d, 0d));
        }
        if (trackEndMarker != null) {
            trackEndMarker.setPosition(new LatLng(-89d, 0d));
        }
        removeTrackPolylines();
        removeTrackArrowMarkers();
        removeTrackParkingMarkers();
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        // Other mode values only store the mode and leave visibility unchanged.
        if (mode == Mode.POSITION) {
            positionMode();
        } else if (mode == Mode.TRACK) {
            trackMode();
        }
    }

    @Override
    public void createRoute() {
        // Needs device coordinates, the my-location layer and a fix. It first tries a Google Maps
        // route intent, then a second routing app's intent, and shows a dialog when neither app
        // can handle the route.
        if (device != null && device.hasPositionCoordinates() &&
                map != null && map.isMyLocationEnabled() && location != null) {
            double latNew = location.getLatitude();
            double lngNew = location.getLongitude();
            Double latDest = device.getPosition().getLat();
            Double lngDest = device.getPosition().getLng();
            try {
                startActivity(RouteHelper.createGoogleMapsRoute(latNew, lngNew, latDest, lngDest));
            } catch (ActivityNotFoundException exception) {
                try {
                    startActivity(RouteHelper.createYandexMapsRoute(latNew, lngNew, latDest, lngDest));
                } catch (ActivityNotFoundException internalExc) {
                    RouteHelper.showNotFoundRouteAppDialog(getActivity());
                }
            }
        } else {
            Toast.makeText(getContext(), R.string.no_location_coordinate, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the user's location, the device overlays and the position buttons, and shows every
     * track overlay that exists.
     */
    private void trackMode() {
        setMyLocationEnabled(false);

        hideDeviceCircle();
        hideDeviceMarker();

        showTrackPolylines();
        showTrackArrowMarkers();
        showTrackStartMarker();
        showTrackEndMarker();
        showTrackParkingMarkers();

        hideFindMeBtn();
        hideFindDeviceBtn();
        hideCopyDeviceCoordBtn();
    }

    /**
     * Reverse of trackMode; the my-location layer follows the base class's isLocationEnabled.
     */
    private void positionMode() {
        setMyLocationEnabled(isLocationEnabled());

        hideTrackPolylines();
        hideTrackArrowMarkers();
        hideTrackStartMarker();
        hideTrackEndMarker();
        hideTrackParkingMarkers();

        showDeviceCircle();
        showDeviceMarker();

        showFindMeBtn();
        showFindDeviceBtn();
        showCopyDeviceCoordBtn();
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

    /**
     * Removes the polylines from the map but keeps the list object, so initTrack does not have to
     * run again.
     */
    private void removeTrackPolylines() {
        if (trackPolylines != null) {
            for (Polyline p : trackPolylines) {
                p.remove();
            }
            trackPolylines.clear();
        }
    }

    /**
     * Showing and hiding only toggle visibility; the overlays stay on the map until removed.
     */
    private void showTrackPolylines() {
        if (trackPolylines != null) {
            for (Polyline p : trackPolylines) {
                p.setVisible(true);
            }
        }
    }

    private void hideTrackPolylines() {
        if (trackPolylines != null) {
            for (Polyline p : trackPolylines) {
                p.setVisible(false);
            }
        }
    }

    /**
     * Removes the arrows from the map and empties the list, keeping the list object for the next
     * draw.
     */
    private void removeTrackArrowMarkers() {
        if (trackArrowMarkers != null) {
            for (Marker m : trackArrowMarkers) {
                m.remove();
            }
            trackArrowMarkers.clear();
        }
    }

    private void showTrackArrowMarkers() {
        if (trackArrowMarkers != null) {
            for (Marker m : trackArrowMarkers) {
                m.setVisible(true);
            }
        }
    }

    private void hideTrackArrowMarkers() {
        if (trackArrowMarkers != null) {
            for (Marker m : trackArrowMarkers) {
                m.setVisible(false);
            }
        }
    }

    /**
     * Removes the parking markers from the map and empties the list, keeping the list object for
     * the next draw.
     */
    private void removeTrackParkingMarkers() {
        if (trackParkingMarkers != null) {
            for (Marker m : trackParkingMarkers) {
                m.remove();
            }
            trackParkingMarkers.clear();
        }
    }

    private void showTrackParkingMarkers() {
        if (trackParkingMarkers != null) {
            for (Marker m : trackParkingMarkers) {
                m.setVisible(true);
            }
        }
    }

    private void hideTrackParkingMarkers() {
        if (trackParkingMarkers != null) {
            for (Marker m : trackParkingMarkers) {
                m.setVisible(false);
            }
        }
    }

    private void showTrackEndMarker() {
        if (trackEndMarker != null) {
            trackEndMarker.setVisible(true);
        }
    }

    private void hideTrackEndMarker() {
        if (trackEndMarker != null) {
            trackEndMarker.setVisible(false);
        }
    }

    private void showTrackStartMarker() {
        if (trackStartMarker != null) {
            trackStartMarker.setVisible(true);
        }
    }

    private void hideTrackStartMarker() {
        if (trackStartMarker != null) {
            trackStartMarker.setVisible(false);
        }
    }

    /**
     * Showing still respects the user's setting: the button stays hidden when showing the location
     * is turned off.
     */
    public void showFindMeBtn() {
        if (findMeBtn != null) {
            findMeBtn.setVisibility(SettingsManager.isLocationShown(getContext()) ? View.VISIBLE : View.GONE);
        }
    }

    private void hideFindMeBtn() {
        if (findMeBtn != null) {
            findMeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Calls the map only when coarse or fine location permission is granted; otherwise the call is
     * skipped and the layer keeps its previous state.
     */
    private void setMyLocationEnabled(boolean myLocationEnabled) {
        if (map != null) {
            boolean coarseLocationPermission = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean fineLocationPermission = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (coarseLocationPermission || fineLocationPermission) {
                map.setMyLocationEnabled(myLocationEnabled);
            }
        }
    }

    private void hideDeviceMarker() {
        if (deviceMarker != null) {
            deviceMarker.setVisible(false);
        }
    }

    private void showDeviceMarker() {
        if (deviceMarker != null) {
            deviceMarker.setVisible(true);
        }
    }

    private void hideDeviceCircle() {
        if (deviceCircle != null) {
            deviceCircle.setVisible(false);
        }
    }

    private void showDeviceCircle() {
        if (deviceCircle != null) {
            deviceCircle.setVisible(true);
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

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Overlays requested before this point were skipped because map was null, so the device
        // appears with the next showDevice or updateDevice call.
        map = googleMap;

        // Map taps go on to the base class's onMapClick.
        map.setOnMapClickListener(latLng -> onMapClick());

        setMyLocationEnabled(LocationUtil.isLocationEnabled(getContext()) &&
                SettingsManager.isLocationShown(getContext()));
        setMapUISettings();
        // The location client is built only once the map exists, so location updates start after
        // the map is ready.
        buildGoogleApiClient();
    }

    /**
     * Chooses by the base class's isLocationEnabled rather than by the permission and setting
     * checks done in onResume.
     */
    private void animateCamera() {
        if (isLocationEnabled()) {
            animateCameraToMeAndDevice();
        } else {
            animateCameraToDevice();
        }
    }

    /**
     * connect returns at once; onConnected, or onConnectionFailed, reports the result later.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        SLog.d(TAG, "[GoogleApiClient.FusedLocationApi.onLocationChanged] %s", location);
        // Only the first fix moves the camera, and only while resumed in POSITION mode; later
        // fixes just update the field, so the camera is not recentred after the user pans.
        boolean firstLocation = this.location == null;
        this.location = location;
        if (isResumed() && firstLocation && mode == Mode.POSITION) {
            animateCameraToMeAndDevice();
        }
    }

    /**
     * Zoom controls, the my-location button, rotation gestures and the map toolbar are turned off,
     * and the saved map type is applied.
     */
    private void setMapUISettings() {
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setMapType(getMapType());
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        SLog.d(TAG, "[GoogleApiClient.onConnected]");
        // Called from both onConnected and onResume; whichever runs while the client is connected
        // registers the updates.
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The cause constants come from GoogleApiClient.ConnectionCallbacks; the suspension is
        // only logged.
        if (cause == CAUSE_NETWORK_LOST) {
            SLog.w(TAG, "[GoogleApiClient.onConnectionSuspended] CAUSE_NETWORK_LOST");
        } else if (cause == CAUSE_SERVICE_DISCONNECTED) {
            SLog.w(TAG, "[GoogleApiClient.onConnectionSuspended] CAUSE_SERVICE_DISCONNECTED");
        } else {
            SLog.w(TAG, "[GoogleApiClient.onConnectionSuspended] cause: %s", cause);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        SLog.e(TAG, "[GoogleApiClient.onConnectionFailed] %s: %s", result.getErrorCode(), result.getErrorMessage());
    }

    private void requestLocationUpdates() {
        boolean permissionGranted = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Requires fine location permission and a connected client; otherwise nothing is
        // registered and no error is raised.
        if (permissionGranted && googleApiClient != null && googleApiClient.isConnected()) {
            SLog.d(TAG, "[GoogleApiClient.FusedLocationApi.requestLocationUpdates]");
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(LOCATION_UPDATE_INTERVAL_MS);
            locationRequest.setFastestInterval(LOCATION_UPDATE_INTERVAL_MS);
            locationRequest.setSmallestDisplacement(LOCATION_UPDATE_DISPLACEMENT_METERS);
            // Balanced power accuracy, together with the 20 m displacement, limits how often fixes
            // arrive.
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    /**
     * Whole hours in a duration in minutes: 135 gives 2 and 59 gives 0.
     */
    private int getHours(int min) {
        if (min >= HOUR_IN_MINUTES) {
            return min / HOUR_IN_MINUTES;
        } else {
            return 0;
        }
    }

    /**
     * Minutes left after whole hours: 135 gives 15 and 45 gives 45.
     */
    private int getMinutes(int min) {
        if (min >= HOUR_IN_MINUTES) {
            return min - (min / HOUR_IN_MINUTES) * HOUR_IN_MINUTES;
        } else {
            return min;
        }
    }

    @OnClick(R.id.google_find_device)
    public void onFindDeviceClick() {
        // For trackers the presenter is also asked for a fresh position; the camera moves at once
        // to the position already known.
        if (isTracker(device)) {
            getPresenter().requestPositionUpdate();
        }
        animateCameraToDevice();
    }

    @OnClick(R.id.google_find_me)
    public void onFindMeClick() {
        // Does nothing until a fix is known, even when location checks pass.
        if (map != null && LocationUtil.checkLocation(getActivity()) && location != null) {
            CameraUpdate myLocation = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), ZOOM);
            map.animateCamera(myLocation);
        }
    }

    @OnClick(R.id.google_copy_coordinates)
    public void onCopyCoordinatesClick() {
        // Shows a toast when there are no coordinates to copy; otherwise it opens the copy dialog
        // for the device's latitude and longitude.
        if (device == null || device.getPosition() == null || !device.getPosition().hasCoordinates()) {
            Toast.makeText(getContext(), R.string.no_coordinate, Toast.LENGTH_SHORT).show();
        } else {
            Double lat = device.getPosition().getLat();
            Double lon = device.getPosition().getLng();
            final GeoCoordinate geoCoordinate = new GeoCoordinate(lat, lon);
            MapUtil.showCopyCoordinateDialog(getContext(), geoCoordinate).show();
        }
    }

    @OnClick(R.id.google_arkan)
    public void onArkanClick() {
        // Opens PhonesActivity; the button is visible only under the conditions in updateArkanBtn.
        PhonesActivity.start(getContext());
    }

    /**
     * Speed classes from getSpeedType; createPolyline draws them green, yellow and red.
     */
    private enum SpeedType {
        NORMAL,
        MIDDLE,
        HIGH,
    }

    // map type values stored in settings
    private interface MapType {
        /**
         * These numbers are what SettingsManager stores, so changing them changes how saved
         * preferences are read back.
         */
        int DEFAULT = 0;
        int STAYLITE = 1;
        int HYBRID = 2;
    }
}
