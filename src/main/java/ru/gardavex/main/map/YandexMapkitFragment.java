/*
 * Shows one device's live position and its recorded track sections on a MapKit map inside a
 * fragment, switching between a position view and a track view. The overridden callbacks
 * updateDevice and showDevice place the device marker and accuracy circle, and draw and clear
 * rebuild the track polylines, arrows and pins. All of these go into the mapObjects collection,
 * which holds a nested collection for the single open info balloon. Map objects are reused while
 * they pass isValid and are recreated otherwise. A mode change only toggles the visibility of the
 * device group, the track group and the floating buttons. The lifecycle order matters: MapKit is
 * initialised in onCreate, listeners attach in onViewCreated, the user-location layer and
 * collections are created in onActivityCreated, and location updates run between onResume and
 * onPause.
 */
package ru.gardavex.main.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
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
import com.yandex.mapkit.Animation;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Circle;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;
import com.yandex.mapkit.geometry.geo.Projection;
import com.yandex.mapkit.geometry.geo.Projections;
import com.yandex.mapkit.geometry.geo.XYPoint;
import com.yandex.mapkit.layers.ObjectEvent;
import com.yandex.mapkit.location.FilteringMode;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.location.LocationListener;
import com.yandex.mapkit.location.LocationManager;
import com.yandex.mapkit.location.LocationStatus;
import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateSource;
import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.InputListener;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapObjectTapListener;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.user_location.UserLocationLayer;
import com.yandex.mapkit.user_location.UserLocationObjectListener;
import com.yandex.mapkit.user_location.UserLocationView;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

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
import ru.gardavex.main.map.track.RouteHelper;
import ru.gardavex.main.map.yandex.mapkit.Balloon;
import ru.gardavex.main.map.yandex.mapkit.GeoBalloon;
import ru.gardavex.main.map.yandex.mapkit.GeoPoint;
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

/**
 * The fragment registers itself as the user-location object listener, the tap listener of its own
 * placemarks, the map input and camera listener, and the location listener, so all map callbacks
 * land in this class.
 */
public class YandexMapkitFragment extends DefaultMapFragment implements UserLocationObjectListener,
        MapObjectTapListener, InputListener, CameraListener, LocationListener {
    // mapkit
    private static final int ZOOM = 15;
    private static final float DEFAULT_MAP_ACCURACY = 0.015f;
    private static final double MEASURE_ERROR_COEF = 2.7;
    private static final String NONE = "-";
    /**
     * Passed to MapKitFactory.setApiKey in onCreate, which has to happen before
     * MapKitFactory.initialize.
     */
    private static final String YANDEX_MAPKIT_API_KEY = "YOUR_YANDEX_MAPKIT_API_KEY";

    // floating buttons
    private static final int ZOOM_DELAY = 50;

    // animation
    private static final int ZOOM_ANIM_DELAY = 100;
    /**
     * Duration given to every SMOOTH Animation in this class, so all animated camera moves take
     * the same time.
     */
    private static final float ANIMATION_DURATION = 1.0f;
    private static final float ALPHA_OPAQUE = 1.0f;
    private static final float ALPHA_TRANSPARENT = 0.0f;

    // track
    private static final float TRACKING_VIEW_PADDING = 0.009f;
    private static final float LAT_CORRECTION = 0.0001f;
    /**
     * getHours and getMinutes split a parking duration with this value, which treats that duration
     * as minutes.
     */
    private static final int HOUR_IN_MINUTES = 60;
    /**
     * Opaque ARGB colours that getPolylineColor picks for the NORMAL, MIDDLE and HIGH speed
     * segments of a single-section track.
     */
    private static final int GREEN = 0xFF00EE00;
    private static final int YELLOW = 0xFFFFEE00;
    private static final int RED = 0xFFFF0000;

    /**
     * Values compared against SettingsManager.getYandexMapType in getMapType; any other stored
     * value falls back to MAP_TYPE_SCHEME.
     */
    private static final int MAP_TYPE_SCHEME = 0;
    private static final int MAP_TYPE_SATELLITE = 1;
    private static final int MAP_TYPE_PUBLIC = 2;

    private static final String TAG = "YandexMapkitFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_MODE = "mode";

    /**
     * Desired accuracy, minimum interval and minimum displacement handed to
     * subscribeForLocationUpdates in requestLocationUpdates.
     */
    private static final long LOCATION_UPDATE_INTERVAL_MS = 1000;
    private static final long LOCATION_ACCURACY_METERS = 100;
    private static final float LOCATION_UPDATE_DISPLACEMENT_METERS = 20;
    /**
     * Density-independent sizes; onViewCreated multiplies them by the screen density before use.
     */
    private static final int CIRCLE_STROKE_WIDTH_DP = 1;
    private static final int POLYLINE_WIDTH_DP = 5;
    private static final int THREE_MONTH = 3;

    /**
     * Start and end pins are parked at this far-south point instead of being removed, so the same
     * placemarks stay valid and can be moved back by updateTrack.
     */
    private static final double LAT_MIN = -89.0;
    private static final double LNG_MIN = 0.0;

    /**
     * dateFormat labels the track start and end balloons and the device snippet, and timeFormat
     * labels the parking periods; both use the default locale captured when the fragment is
     * constructed.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * The buttons are bound by ButterKnife in onCreateView. The show and hide helpers null-check
     * them because findDeviceBtn is set to null in onDestroyView.
     */
    @BindView(R.id.yandex_copy_coordinates)
    TextView copyDeviceCoordBtn;

    @BindView(R.id.yandex_find_device)
    TextView findDeviceBtn;

    @BindView(R.id.yandex_find_me)
    TextView findMeBtn;

    @BindView(R.id.yandex_arkan)
    View arkanBtn;

    /**
     * Runs on the thread that created the fragment; onPause drops every pending callback and
     * message on it.
     */
    private Handler handler = new Handler();
    /**
     * DeviceUpdater redraws the device overlay from the device field, and TrackUpdater calls
     * updateTrackOverlay.
     */
    private Runnable deviceUpdater = new DeviceUpdater();
    private Runnable trackUpdater = new TrackUpdater();

    /**
     * Fully qualified because the simple name MapView in this package refers to the type that
     * supplies MapView.Mode.
     */
    private com.yandex.mapkit.mapview.MapView mapView;

    /**
     * Created in onActivityCreated once the map window exists; readers check isValid before using
     * it.
     */
    private UserLocationLayer userLocationLayer;
    private Runnable firstDrawAction;

    /**
     * Root collection for device and track objects, created in onActivityCreated; balloons is
     * nested inside it, so clearing balloons never touches markers or polylines.
     */
    private MapObjectCollection mapObjects;
    /**
     * deviceMarker and deviceCircle are reused while they pass isValid and are recreated in
     * updateDeviceOverlay otherwise.
     */
    private PlacemarkMapObject deviceMarker;
    private CircleMapObject deviceCircle;

    /**
     * These lists stay null until initTrack runs for the first drawn track, which is why the mode
     * switches null-check them; the create methods fill them and the remove methods empty them.
     */
    private List<PlacemarkMapObject> trackParkingMarkers;
    private List<PlacemarkMapObject> trackArrowMarkers;
    private List<PolylineMapObject> trackPolylines;

    /**
     * Created once by initTrack and then only moved: updateTrack places them on the track and
     * clear parks them at LAT_MIN, LNG_MIN.
     */
    private PlacemarkMapObject trackStartMarker;
    private PlacemarkMapObject trackEndMarker;

    private float polylineWidth;
    /**
     * Used as the stroke width of the device circle and of the user-location accuracy circle.
     */
    private float circleStrokeWidth;
    /**
     * Next index into SLResources.TRACK_COLORS; draw seeds it with the first section index and
     * getNextColor advances it and wraps it.
     */
    private int colorIndex;

    /**
     * Last device received. showDevice treats null as the first show and jumps the camera without
     * animation.
     */
    @Nullable
    private Device device;
    /**
     * Shared between two steps: createTrackPolylines clears and refills it with interior parking
     * nodes, then createTrackParkingMarkers reads it.
     */
    private List<ParkingNode> parkingNodes = new ArrayList<>();

    private Type type;

    private boolean firstDraw;
    /**
     * Set once the camera has framed the user and the device. It is reset in onViewCreated and
     * stops onLocationUpdated from reframing on every fix.
     */
    private boolean meLocated;
    /**
     * Created in onCreate, subscribed in onResume and unsubscribed in onPause.
     */
    private LocationManager locationManager;

    /**
     * Balloon currently shown, or null when none is open; showBalloon compares the next balloon
     * against it to toggle it closed.
     */
    private GeoBalloon balloon;
    /**
     * Holds at most one placemark, the open balloon view.
     */
    private MapObjectCollection balloons;

    /**
     * Both arguments must be non-null, because onCreate throws IllegalStateException when either
     * is missing.
     */
    public static YandexMapkitFragment newInstance(Type type, MapView.Mode mode) {
        YandexMapkitFragment fragment = new YandexMapkitFragment();

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_TYPE, type);
        args.putSerializable(EXTRA_MODE, mode);

        fragment.setArguments(args);
        return fragment;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        type = args != null ? (Type) args.getSerializable(EXTRA_TYPE) : null;
        mode = args != null ? (MapView.Mode) args.getSerializable(EXTRA_MODE) : null;
        // A fragment recreated without its arguments fails here instead of running with a null
        // type or mode.
        if (mode == null || type == null) {
            throw new IllegalStateException(String.format("type and mode must not be null; type: %s, mode: %s", type, mode));
        }
        SLog.v(TAG, "[onCreate] type: %s mode: %s", type, mode);
        firstDraw = true;

        // MapKit requires the key before initialize, and initialize before createLocationManager
        // below.
        MapKitFactory.setApiKey(YANDEX_MAPKIT_API_KEY);
        MapKitFactory.initialize(requireActivity());

        locationManager = MapKitFactory.getInstance().createLocationManager();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mapkit_yandex, container, false);
        // Binds the @BindView buttons and @OnClick handlers to this inflated layout.
        ButterKnife.bind(this, view);

        mapView = view.findViewById(R.id.yandex_map_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SLog.w(TAG, "[onViewCreated]");
        super.onViewCreated(view, savedInstanceState);

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        //convert polyline width and circle stroke width to pixels
        polylineWidth = POLYLINE_WIDTH_DP * displayMetrics.density;
        circleStrokeWidth = CIRCLE_STROKE_WIDTH_DP * displayMetrics.density;

        // Reset on each new view so the first location fix after it can frame the user and the
        // device again.
        meLocated = false;
        final Map map = mapView.getMap();
        map.setRotateGesturesEnabled(false);
        // Delivers onMapTap, onMapLongTap and camera events; onDestroyView removes both listeners.
        map.addInputListener(this);
        map.addCameraListener(this);
    }

    @Override
    public FrameLayout getOfflineView(View view) {
        return view.findViewById(R.id.disabled);
    }

    @Override
    public SlidingUpPanelLayout getTrackPicker(View view) {
        return view.findViewById(R.id.sliding_layout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the map window, so it is created here after the view exists; the object listener
        // styles the accuracy circle in onObjectAdded.
        userLocationLayer = MapKitFactory.getInstance().createUserLocationLayer(mapView.getMapWindow());
        userLocationLayer.setObjectListener(this);

        // The collections must exist before the presenter starts observing, because the device and
        // track callbacks add placemarks to them.
        mapObjects = mapView.getMap().getMapObjects().addCollection();
        balloons = mapObjects.addCollection();

        getPresenter().observeStandalone();
        getPresenter().observeDevice();
    }

    @Override
    public void onStart() {
        super.onStart();
        // MapKit renders only while the map view and the factory both receive onStart, and both
        // are stopped again in onStop.
        mapView.onStart();
        MapKitFactory.getInstance().onStart();
    }

    @Override
    public void onResume() {
        SLog.v(TAG, "[onResume] no args");
        super.onResume();

        // Reapplies the stored mode on each resume so objects created while paused get the right
        // visibility.
        setMode(mode);
        requestLocationUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
        MapKitFactory.getInstance().onStop();
    }

    @Override
    public void updateDevice(Device device) {
        this.device = device;
        updateDeviceOverlay(device);
        updateFindDeviceBtn(device);
        updateArkanBtn(device);
    }

    @Override
    public void showDevice(@NonNull Device device) {
        super.showDevice(device);

        if (this.device == null) {
            moveCameraToDevice(device);
        }

        this.device = device;

        // show device location on map
        removeBalloons();
        updateDeviceOverlay(device);

        // focus camera on device
        if (!isLocationEnabled() || !animateCameraToMeAndDevice()) {
            animateCameraToDevice();
        }

        // update find device button
        updateFindDeviceBtn(device);
        updateArkanBtn(device);

        // Runs updateDeviceOverlay once more on the calling thread; the runnable is run directly,
        // not posted to the handler.
        deviceUpdater.run();
    }

    /**
     * Places or moves the device pin and its accuracy circle, attaches a DEVICE balloon as user
     * data, and refreshes an open device balloon.
     */
    private void updateDeviceOverlay(Device device) {
        SLog.v(TAG, "[updateDeviceOverlay] device: %s", device);
        // With no coordinates the existing marker and circle are left where they were.
        if (device == null || !device.hasPositionCoordinates()) return;

        Position position = device.getPosition();
        Point deviceGeoPoint = new Point(position.getLat(), position.getLng());

        // update marker
        if (deviceMarker != null && deviceMarker.isValid()) {
            deviceMarker.setGeometry(deviceGeoPoint);
        } else {
            // The old, invalid marker gives up this listener before the new placemark takes its
            // place.
            if (deviceMarker != null) {
                deviceMarker.removeTapListener(this);
            }

            // create marker
            deviceMarker = mapObjects.addPlacemark(deviceGeoPoint);

            // Trackers (hasIconHere) get the tracker icon; all other devices get the car pin.
            ImageProvider imageProvider = ImageProvider.fromResource(requireContext(),
                    isTracker(device) ? R.drawable.ic_tracker_map : R.drawable.pin_mycar);

            IconStyle iconStyle = new IconStyle();
            // Bottom-centre anchor puts the pin tip on the position itself.
            iconStyle.setAnchor(new PointF(0.5f, 1.0f));

            deviceMarker.setIcon(imageProvider, iconStyle);
            deviceMarker.addTapListener(this);
        }

        String title = createTitle(device);
        String snippet = createSnippet(device);

        // onMapObjectTap reads this user data to build the balloon for the device.
        Balloon balloon = new Balloon(BalloonType.DEVICE, title, snippet);
        deviceMarker.setUserData(balloon);

        // update circle
        float locationAccuracy = device.getPosition().getRadius() != null
                ? (float) position.getRadius().doubleValue()
                : 0.0f;
        // A missing radius gives a zero-radius circle rather than no circle.
        Circle circle = new Circle(deviceGeoPoint, locationAccuracy);

        // The fill 0x303686B0 is the same translucent blue used for the user-location accuracy
        // circle.
        if (deviceCircle != null && deviceCircle.isValid()) {
            // update circle
            deviceCircle.setGeometry(circle);
        } else {
            // create circle
            deviceCircle = mapObjects.addCircle(circle, 0xFF3686B0, circleStrokeWidth, 0x303686B0);
        }

        // update balloon
        if (this.balloon != null && this.balloon.getBalloon().getClientId() == BalloonType.DEVICE) {
            // The open device balloon is replaced with one carrying fresh content, so it stays
            // open even when the position has not changed.
            GeoPoint geoPoint = new GeoPoint(deviceGeoPoint.getLatitude(), deviceGeoPoint.getLongitude());
            this.balloon = null;
            // The Balloon here is the local one built above with the fresh title and snippet; it
            // shadows the field of the same name.
            showBalloon(new GeoBalloon(geoPoint, balloon));
        }
    }

    /**
     * The button background follows the device kind, so it is refreshed whenever the device
     * changes.
     */
    private void updateFindDeviceBtn(Device device) {
        if (findDeviceBtn != null) {
            findDeviceBtn.setBackground(
                    getResources().getDrawable(isTracker(device)
                            ? R.drawable.map_find_tracker
                            : R.drawable.map_google_find_car)
                    );
        }
    }

    /**
     * The button is shown only when LocaleUtils.isRussia() and device.hasPartnerArkan() are both
     * true; onArkanClick opens PhonesActivity.
     */
    private void updateArkanBtn(Device device) {
        if (arkanBtn != null) {
            arkanBtn.setVisibility(LocaleUtils.isRussia() && device.hasPartnerArkan()
                    ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * Null-safe, so callers may pass the field before any device has arrived.
     */
    private boolean isTracker(Device device) {
        return device != null && device.hasIconHere();
    }

    /**
     * Removes the track, the balloon, the device marker and the circle; the removed marker and
     * circle no longer pass isValid, so the next updateDeviceOverlay creates new ones.
     */
    @Override
    public void showEmpty() {
        clear();
        removeDeviceMarker();
        removeDeviceCircle();
    }

    @Override
    public void draw(List<Section> sectionList, int sectionIndexStart, int sectionIndexEnd) {
        SLog.v(TAG, "[draw] sections: %s, begin: %s, end: %s",
                sectionList.size(), sectionIndexStart, sectionIndexEnd);

        // Seeding with the start index makes the same range get the same colours on every redraw;
        // with start 2 the first leg takes TRACK_COLORS[2].
        colorIndex = sectionIndexStart;
        removeBalloons();
        animateCameraToSections(findSections(sectionList, sectionIndexStart, sectionIndexEnd));
        updateTrack(sectionList, sectionIndexStart, sectionIndexEnd);
    }

    @Override
    public void clear() {
        SLog.v(TAG, "[clear] no args");

        if (trackStartMarker != null && trackStartMarker.isValid()) {
            trackStartMarker.setGeometry(new Point(LAT_MIN, LNG_MIN));
        }

        if (trackEndMarker != null && trackEndMarker.isValid()) {
            trackEndMarker.setGeometry(new Point(LAT_MIN, LNG_MIN));
        }

        removeBalloons();
        removeTrackPolylines();
        removeTrackArrowMarkers();
        removeTrackParkingMarkers();
    }

    @Override
    public void setMode(MapView.Mode mode) {
        SLog.v(TAG, "[setMode] mode: %s", mode);
        this.mode = mode;

        if (mode == MapView.Mode.POSITION) {
            positionMode();
        } else if (mode == MapView.Mode.TRACK) {
            trackMode();
        }
    }

    @Override
    public void createRoute() {
        Point mePoint = getUserPoint();
        if (device == null || !device.hasPositionCoordinates() || mePoint == null) {
            Toast.makeText(getContext(), R.string.no_location_coordinate, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        double meLatitude = mePoint.getLatitude();
        double meLongitude = mePoint.getLongitude();

        Double latitude = device.getPosition().getLat();
        Double longitude = device.getPosition().getLng();

        // If no app handles the first route intent, the second builder is tried, and a dialog is
        // shown when neither can be handled.
        try {
            startActivity(RouteHelper.createYandexMapsRoute(meLatitude, meLongitude, latitude, longitude));
        } catch (ActivityNotFoundException ignored) {
            try {
                startActivity(RouteHelper.createGoogleMapsRoute(meLatitude, meLongitude, latitude, longitude));
            } catch (ActivityNotFoundException ex) {
                RouteHelper.showNotFoundRouteAppDialog(getActivity());
            }
        }
    }

    @Nullable
    private Point getUserPoint() {
        if (userLocationLayer == null || !userLocationLayer.isValid()) {
            return null;
        }

        CameraPosition cameraPosition = userLocationLayer.cameraPosition();
        return cameraPosition != null ? cameraPosition.getTarget() : null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_mapkit_yandex, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        boolean isDeviceInitialised = device != null;
        boolean isDrawerOpen = isDrawerOpen();
        boolean isRouting = isRoutingAvailable();

        MenuItem routingMenu = menu.findItem(R.id.action_create_route);
        // Routing is offered only when routing is available, the drawer is closed and a device has
        // been received.
        routingMenu.setVisible(isRouting && !isDrawerOpen && isDeviceInitialised);

        // The parking-time item shows only while the track picker is expanded or anchored and the
        // drawer is closed.
        menu.findItem(R.id.action_parking_time)
                .setVisible(isTrackPickerExpandedOrAnchored() && !isDrawerOpen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_create_route:
                createRoute();
                return true;

            case R.id.action_parking_time:
                ParkingTimeDialogFragment.newInstance()
                        .show(getChildFragmentManager(), ParkingTimeDialogFragment.TAG);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        SLog.v(TAG, "[onPause] no args");
        super.onPause();

        // A null token removes every callback and message posted to the handler, not only the
        // device and track updaters.
        handler.removeCallbacksAndMessages(null);
        // Pairs with requestLocationUpdates in onResume, so no fixes arrive while paused.
        locationManager.unsubscribe(this);
    }

    @Override
    public void onDestroyView() {
        SLog.v(TAG, "[onDestroyView] no args");
        super.onDestroyView();
        final Map map = mapView.getMap();
        map.removeInputListener(this);
        map.removeCameraListener(this);

        mapView = null;
        findDeviceBtn = null;
    }

    @Override
    public void onDestroy() {
        SLog.v(TAG, "[onDestroy] no args");
        super.onDestroy();
    }

    /**
     * Subscribes only when location is enabled, so without permission or setting no fixes are
     * delivered and meLocated stays as it was.
     */
    private void requestLocationUpdates() {
        if (isLocationEnabled()) {
            SLog.d(TAG, "[requestLocationUpdates] no args");
            // Arguments in order: desired accuracy 100 m, minimum interval 1000 ms, minimum move
            // 20 m, no background use, filtered fixes, this fragment as listener.
            locationManager.subscribeForLocationUpdates(
                    LOCATION_ACCURACY_METERS,
                    LOCATION_UPDATE_INTERVAL_MS,
                    LOCATION_UPDATE_DISPLACEMENT_METERS,
                    false,
                    FilteringMode.ON,
                    this
            );
        }
    }

    @Override
    public void onLocationUpdated(@NonNull Location location) {
        SLog.v(TAG, "[onLocationUpdated] location: %s", location);
        if (!meLocated && mode == MapView.Mode.POSITION) {
            meLocated = true;

            if (isLocationEnabled()) {
                animateCameraToMeAndDevice(location.getPosition());
            }
        }
    }

    @Override
    public void onLocationStatusUpdated(@NonNull LocationStatus locationStatus) {
        SLog.v(TAG, "[onLocationStatusUpdated] locationStatus: %s", locationStatus);
    }

    @Override
    public void onCameraPositionChanged(@NonNull Map map,
                                        @NonNull CameraPosition cameraPosition,
                                        @NonNull CameraUpdateSource cameraUpdateSource,
                                        boolean b) {
    }

    @Override
    public void onMapTap(@NonNull Map map, @NonNull Point point) {
        SLog.v(TAG, "[onMapTap] map: %s, point: %s", map, point);
        onMapClick();
        removeBalloons();
    }

    @Override
    public void onMapLongTap(@NonNull Map map, @NonNull Point point) {
        SLog.v(TAG, "[onMapLongTap] map: %s, point: %s", map, point);
    }

    @Override
    public boolean onMapObjectTap(@NonNull MapObject mapObject, @NonNull Point point) {
        Object data = mapObject.getUserData();
        if (!mapObject.isValid() || balloons == null || !balloons.isValid()) {
            return false;
        }

        if (data instanceof Balloon) {
            Balloon balloon = (Balloon) data;

            // Only placemarks open balloons, so taps on circles or polylines fall through to the
            // map.
            if (mapObject instanceof PlacemarkMapObject) {
                Point geometry = ((PlacemarkMapObject) mapObject).getGeometry();
                SLog.v(TAG, "[onMapObjectTap] userData: %s, isDevice: %s",
                        data, deviceMarker != null && equals(deviceMarker.getGeometry(), geometry));

                GeoPoint geoPoint = new GeoPoint(geometry.getLatitude(), geometry.getLongitude());
                showBalloon(new GeoBalloon(geoPoint, balloon));
                return true;
            }
        }
        return false;
    }

    /**
     * Clears both the stored balloon and its placemark, so the next showBalloon at the same point
     * opens instead of toggling closed.
     */
    private void removeBalloons() {
        if (balloons != null && balloons.isValid()) {
            balloon = null;
            balloons.clear();
        }
    }

    /**
     * Shows one balloon as a view placemark in the balloons collection. A second tap at the same
     * point closes it, because equals compares only coordinates; a tap at another point replaces
     * it.
     */
    private void showBalloon(@NonNull GeoBalloon b) {
        if (balloons == null || !balloons.isValid()) {
            balloon = null;
            return;
        }

        // Example: tapping a parking pin opens its balloon, and tapping the same pin again ends
        // here and closes it.
        if (equals(b, balloon)) {
            balloon = null;
            balloons.clear();
            return;
        }

        balloons.clear();
        balloon = b;

        View balloonView = createBalloonView(balloon.getBalloon());
        ViewProvider viewProvider = new ViewProvider(balloonView);

        IconStyle iconStyle = new IconStyle();
        // The anchor depends on the balloon kind so the view sits above the icon it belongs to.
        iconStyle.setAnchor(createAnchor(balloon.getBalloon()));

        Point point = new Point(b.getPoint().getLatitude(), b.getPoint().getLongitude());
        balloons.addPlacemark(point, viewProvider, iconStyle);
    }

    @Nullable
    private View createBalloonView(@NonNull Balloon b) {
        if (mapView == null || !mapView.isValid()) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View balloonView = inflater.inflate(R.layout.yandex_mapkit_balloon, mapView, false);

        TextView titleView = balloonView.findViewById(R.id.titleView);
        TextView snippetView = balloonView.findViewById(R.id.snippetView);
        TextView subtitleView = balloonView.findViewById(R.id.subtitleView);

        titleView.setText(b.getTitle());
        snippetView.setText(b.getSnippet());

        // The subtitle view is made visible only when getSubtitle has text; getSubtitle must not
        // return null here.
        if (b.getSubtitle().length() > 0) {
            subtitleView.setText(b.getSubtitle());
            subtitleView.setVisibility(View.VISIBLE);
        }

        return balloonView;
    }

    /**
     * Anchor y values above 1 put the map point below the balloon's bottom edge, lifting the view
     * over the marker. DEVICE uses 2.0, the highest lift, for the bottom-anchored device pin; an
     * unknown id centres the view on the point.
     */
    private PointF createAnchor(@NonNull Balloon b) {
        switch (b.getClientId()) {
            case BalloonType.DEVICE:
                return new PointF(0.5f, 2.0f);
            case BalloonType.PARKING:
                return new PointF(0.5f, 1.2f);
            case BalloonType.EDGE:
                return new PointF(0.5f, 1.42f);
            default:
                return new PointF(0.5f, 0.5f);
        }
    }

    @Override
    public void onObjectAdded(@NonNull UserLocationView userLocationView) {
        SLog.v(TAG, "[onUserObjectAdded] userLocationView: %s", userLocationView);
        userLocationView.getAccuracyCircle().setFillColor(0x303686B0);
        userLocationView.getAccuracyCircle().setStrokeWidth(circleStrokeWidth);
        userLocationView.getAccuracyCircle().setStrokeColor(0xF00C79B0);
    }

    @Override
    public void onObjectRemoved(@NonNull UserLocationView userLocationView) {
        SLog.v(TAG, "[onUserObjectRemoved] userLocationView: %s", userLocationView);
    }

    @Override
    public void onObjectUpdated(@NonNull UserLocationView userLocationView, @NonNull ObjectEvent objectEvent) {
        SLog.v(TAG, "[onUserObjectUpdated] userLocationView: %s, objectEvent: %s", userLocationView, objectEvent);
    }

    /**
     * Shows the user-location layer (when location is enabled), the device marker and circle and
     * the position buttons, and hides every track object and the balloon.
     */
    private void positionMode() {
        boolean isLocationEnabled = isLocationEnabled();
        setMyLocationEnabled(isLocationEnabled());
        setMyLocationEnabled(isLocationEnabled);

        if (deviceMarker != null && deviceMarker.isValid()) {
            deviceMarker.setVisible(true);
        }

        if (deviceCircle != null && deviceCircle.isValid()) {
            deviceCircle.setVisible(true);
        }

        removeBalloons();

        if (trackStartMarker != null && trackStartMarker.isValid()) {
            trackStartMarker.setVisible(false);
        }

        if (trackEndMarker != null && trackEndMarker.isValid()) {
            trackEndMarker.setVisible(false);
        }

        if (trackPolylines != null) {
            for (PolylineMapObject mapObject : trackPolylines) {
                if (mapObject.isValid()) {
                    mapObject.setVisible(false);
                }
            }
        }

        if (trackArrowMarkers != null) {
            for (PlacemarkMapObject marker : trackArrowMarkers) {
                if (marker.isValid()) {
                    marker.setVisible(false);
                }
            }
        }

        if (trackParkingMarkers != null) {
            for (PlacemarkMapObject marker : trackParkingMarkers) {
                if (marker.isValid()) {
                    marker.setVisible(false);
                }
            }
        }

        showFindMeBtn();
        showFindDeviceBtn();
        showCopyDeviceCoordBtn();
    }

    /**
     * The mirror of positionMode: it hides the user layer, device objects and position buttons,
     * and shows every valid track object.
     */
    private void trackMode() {
        setMyLocationEnabled(false);

        if (deviceMarker != null && deviceMarker.isValid()) {
            deviceMarker.setVisible(false);
        }

        if (deviceCircle != null && deviceCircle.isValid()) {
            deviceCircle.setVisible(false);
        }

        removeBalloons();

        if (trackStartMarker != null && trackStartMarker.isValid()) {
            trackStartMarker.setVisible(true);
        }

        if (trackEndMarker != null && trackEndMarker.isValid()) {
            trackEndMarker.setVisible(true);
        }

        if (trackPolylines != null) {
            for (PolylineMapObject mapObject : trackPolylines) {
                if (mapObject.isValid()) {
                    mapObject.setVisible(true);
                }
            }
        }

        if (trackArrowMarkers != null) {
            for (PlacemarkMapObject marker : trackArrowMarkers) {
                if (marker.isValid()) {
                    marker.setVisible(true);
                }
            }
        }

        if (trackParkingMarkers != null) {
            for (PlacemarkMapObject marker : trackParkingMarkers) {
                if (marker.isValid()) {
                    marker.setVisible(true);
                }
            }
        }

        hideFindMeBtn();
        hideFindDeviceBtn();
        hideCopyDeviceCoordBtn();
    }

    /**
     * Does nothing while the layer has not been created yet or is invalid.
     */
    private void setMyLocationEnabled(boolean show) {
        if (userLocationLayer == null || !userLocationLayer.isValid()) {
            return;
        }

        userLocationLayer.setVisible(show);
    }

    /**
     * Frames the user and the device together when the user-location layer already knows a
     * position. It returns false so showDevice falls back to centring on the device, and it sets
     * meLocated so the next fix does not reframe.
     */
    private boolean animateCameraToMeAndDevice() {
        if (mapView == null || !mapView.isValid() || mapView.getMap() == null || !mapView.getMap().isValid()) {
            return false;
        }

        if (userLocationLayer == null || !userLocationLayer.isValid()) {
            return false;
        }

        CameraPosition cameraPosition = userLocationLayer.cameraPosition();

        if (cameraPosition != null) {
            meLocated = true;
            animateCameraToMeAndDevice(cameraPosition.getTarget());
            return true;
        }

        return false;
    }

    /**
     * Does nothing until the device has coordinates.
     */
    private void animateCameraToMeAndDevice(@NonNull Point mePoint) {
        SLog.v(TAG, "[animateCameraToMeAndDevice] mePoint: %s", mePoint);

        if (device == null || device.getPosition() == null || !device.getPosition().hasCoordinates()) {
            return;
        }

        Point deviceGeoPoint = new Point(device.getPosition().getLat(), device.getPosition().getLng());
        animateCameraTo(deviceGeoPoint, mePoint);
    }

    /**
     * Animates to a box around both points padded by TRACKING_VIEW_PADDING. For (10.000, 20.000)
     * and (10.010, 20.020) the box runs from (9.991, 19.991) to (10.019, 20.029).
     */
    private void animateCameraTo(Point startPoint, Point endPoint) {
        double minLat = Math.min(startPoint.getLatitude(), endPoint.getLatitude()) - TRACKING_VIEW_PADDING;
        double minLon = Math.min(startPoint.getLongitude(), endPoint.getLongitude()) - TRACKING_VIEW_PADDING;
        double maxLat = Math.max(startPoint.getLatitude(), endPoint.getLatitude()) + TRACKING_VIEW_PADDING;
        double maxLon = Math.max(startPoint.getLongitude(), endPoint.getLongitude()) + TRACKING_VIEW_PADDING;

        Point southWest = new Point(minLat, minLon);
        Point northEast = new Point(maxLat, maxLon);
        BoundingBox latLngBounds = adjustBoundsForMaxZoomLevel(new BoundingBox(southWest, northEast));

        SLog.d(TAG, "[animateCameraTo] latLngBounds = %s", latLngBounds);
        CameraPosition cameraPosition = mapView.getMap().cameraPosition(latLngBounds);
        mapView.getMap().move(cameraPosition, new Animation(Animation.Type.SMOOTH, ANIMATION_DURATION), null);
    }

    /**
     * Builds the same padded box as animateCameraTo but moves the camera instantly, without
     * animation.
     */
    private void moveCameraTo(Point startPoint, Point endPoint) {
        double minLat = Math.min(startPoint.getLatitude(), endPoint.getLatitude()) - TRACKING_VIEW_PADDING;
        double minLon = Math.min(startPoint.getLongitude(), endPoint.getLongitude()) - TRACKING_VIEW_PADDING;
        double maxLat = Math.max(startPoint.getLatitude(), endPoint.getLatitude()) + TRACKING_VIEW_PADDING;
        double maxLon = Math.max(startPoint.getLongitude(), endPoint.getLongitude()) + TRACKING_VIEW_PADDING;

        Point southWest = new Point(minLat, minLon);
        Point northEast = new Point(maxLat, maxLon);
        BoundingBox latLngBounds = adjustBoundsForMaxZoomLevel(new BoundingBox(southWest, northEast));

        SLog.d(TAG, "[animateCameraTo] latLngBounds = %s", latLngBounds);
        CameraPosition cameraPosition = mapView.getMap().cameraPosition(latLngBounds);
        mapView.getMap().move(cameraPosition);
    }

    /**
     * Rebuilds the track for the chosen section range: it gathers the nodes, sets up the start and
     * end pins with EDGE balloons, then draws either speed-coloured segments with arrows for one
     * section or per-leg coloured polylines with parking pins for several.
     */
    private void updateTrack(List<Section> sectionList, int sectionIndexStart, int sectionIndexEnd) {
        if (sectionList == null || sectionList.size() == 0) {
            return;
        }

        List<Node> nodeList = getNodes(sectionList, sectionIndexStart, sectionIndexEnd);
        if (nodeList == null || nodeList.size() == 0) {
            return;
        }

        // init track
        if (trackPolylines == null
                || trackArrowMarkers == null
                || trackStartMarker == null
                || trackEndMarker == null
                || trackParkingMarkers == null) {
            // initTrack does nothing while the map view is invalid, so the second check below
            // stops drawing in that case.
            initTrack();
        }

        if (trackPolylines == null
                || trackArrowMarkers == null
                || trackStartMarker == null
                || trackEndMarker == null
                || trackParkingMarkers == null) {
            return;
        }

        // Index of the last section, not of the last drawn one, so getEndPin shows the finish pin
        // only when the range reaches the end of the list.
        int sectionLastIndex = sectionList.size() - 1;

        // clear rendered track
        removeTrackPolylines();
        removeTrackArrowMarkers();
        removeTrackParkingMarkers();

        // update start icon
        final Node startNode = getStartNode(nodeList);
        final Node endNode = getEndNode(nodeList);

        if (startNode != null && startNode.getLat() != null && startNode.getLng() != null) {
            trackStartMarker.setGeometry(new Point(startNode.getLat(), startNode.getLng()));
        }

        // Shows NONE when no start node with a date is found.
        String startDate = startNode != null && startNode.getDate() != null
                ? dateFormat.format(startNode.getDate())
                : NONE;

        String endDate = endNode != null && endNode.getDate() != null
                ? dateFormat.format(endNode.getDate())
                : NONE;

        // update marker start
        trackStartMarker.setIcon(ImageProvider.fromBitmap(getStartPin(sectionIndexStart)));

        // The start and end pins carry EDGE balloons, opened through onMapObjectTap like the
        // device balloon.
        Balloon startBalloon = new Balloon(BalloonType.EDGE,
                getResources().getString(R.string.parking_start_point),
                startDate);
        trackStartMarker.setUserData(startBalloon);

        if (endNode != null && endNode.getLat() != null && endNode.getLng() != null) {
            trackEndMarker.setGeometry(new Point(endNode.getLat(), endNode.getLng()));
        }

        // update finish icon
        trackEndMarker.setIcon(ImageProvider.fromBitmap(getEndPin(sectionIndexEnd, sectionLastIndex)));

        Balloon endBalloon = new Balloon(BalloonType.EDGE,
                getResources().getString(R.string.parking_end_point),
                endDate);
        trackEndMarker.setUserData(endBalloon);

        // create polylines and markers
        if (sectionIndexStart == sectionIndexEnd) {
            // One section: coloured by speed, with direction arrows and no parking pins.
            createSectionPolylines(nodeList);
        } else {
            // The order matters: createTrackPolylines refills parkingNodes, which
            // createTrackParkingMarkers then reads.
            createTrackPolylines(nodeList, parkingNodes);
            createTrackParkingMarkers(parkingNodes);
        }
    }

    /**
     * Adds one tappable parking pin per interior parking node, with a balloon showing the duration
     * and the start to end time.
     */
    private void createTrackParkingMarkers(List<ParkingNode> parkingNodes) {
        String parkingName = getResources().getString(R.string.parking);
        if (parkingNodes == null || parkingNodes.size() == 0) {
            return;
        }

        for (ParkingNode parkingNode : parkingNodes) {
            // A duration of 135 gives 2 hours and 15 minutes; 45 gives 0 hours and 45 minutes.
            int numHours = getHours(parkingNode.getDuration());
            int numMinutes = getMinutes(parkingNode.getDuration());

            String timeStart = timeFormat.format(parkingNode.getStartPeriod());
            String timeEnd = timeFormat.format(parkingNode.getEndPeriod());

            // Under an hour, the minutes-only string is used.
            String duration = numHours == 0
                    ? getResources().getString(R.string.parking_duration_min, numMinutes)
                    : String.format(getResources().getString(R.string.parking_duration_hours),
                    numHours, numMinutes);
            String period = String.format(getResources().getString(R.string.parking_period),
                    timeStart, timeEnd);

            ImageProvider imageProvider = ImageProvider.fromBitmap(SLResources.getInstance().getParkingPin(requireContext()));

            PlacemarkMapObject marker = mapObjects.addPlacemark(
                    new Point(parkingNode.getLat(), parkingNode.getLng()));
            marker.setIcon(imageProvider);
            marker.addTapListener(this);

            // The period is passed as the balloon's subtitle, which createBalloonView shows only
            // when non-empty.
            Balloon balloon = new Balloon(BalloonType.PARKING, parkingName, duration, period);
            marker.setUserData(balloon);

            trackParkingMarkers.add(marker);
        }
    }

    /**
     * Splits the nodes into legs at parking nodes and draws each leg as a polyline with the next
     * track colour. Each found parking node is added to parkingNodeList.
     */
    private void createTrackPolylines(List<Node> nodeList, List<ParkingNode> parkingNodeList) {
        // Cleared first so parking pins from an earlier draw are not repeated.
        parkingNodeList.clear();

        int speedColor = getNextColor();
        List<Point> points = new ArrayList<>();

        for (int i = 0; i < nodeList.size(); i++) {
            Node node = nodeList.get(i);

            boolean isParking = node instanceof ParkingNode;
            // Nodes without coordinates are skipped, as in createSectionPolylines.
            if (node == null || node.getLat() == null || node.getLng() == null) {
                continue;
            }
            Point geoPoint = new Point(node.getLat(), node.getLng());

            // A parking node that is neither first nor last closes the current leg there, and the
            // same node then starts the next leg, so legs join. Nodes A, B, P, C, D with P parking
            // give [A, B, P] in one colour and [P, C, D] in the next.
            if (isParking && i != 0 && i != nodeList.size() - 1) {
                parkingNodeList.add((ParkingNode) node);

                points.add(geoPoint);
                Polyline polyline = new Polyline(points);

                PolylineMapObject mapObject = mapObjects.addPolyline(polyline);
                mapObject.setStrokeColor(speedColor);
                mapObject.setGeodesic(true);
                trackPolylines.add(mapObject);

                speedColor = getNextColor();
                points = new ArrayList<>();
            }

            points.add(geoPoint);
        }

        // The leg after the last parking node is drawn here.
        if (!points.isEmpty()) {
            Polyline polyline = new Polyline(points);

            PolylineMapObject mapObject = mapObjects.addPolyline(polyline);
            mapObject.setStrokeColor(speedColor);
            trackPolylines.add(mapObject);
        }
    }

    /**
     * Draws a single section as polylines split wherever the speed class changes, and adds flat
     * direction arrows at a regular node step.
     */
    private void createSectionPolylines(List<Node> nodeList) {
        if (nodeList == null || nodeList.size() == 0) {
            return;
        }

        // direction arrows are placed on every speedNodeStep-th node
        int speedNodeStep = nodeList.size() / 4;
        // Gives about four arrows per section: with 10 nodes the step is 2 and arrows go at i = 2,
        // 4, 6, 8; with fewer than 4 nodes the step is 1.
        if (speedNodeStep <= 0) {
            speedNodeStep = 1;
        }

        // All three start empty, so the first usable node always opens a new segment and gets no
        // arrow.
        SpeedType speedType = null;
        List<Point> points = null;
        Node nodePrev = null;

        for (int i = 0; i < nodeList.size(); i++) {
            Node node = nodeList.get(i);
            if (node == null || node.getLat() == null || node.getLng() == null) {
                continue;
            }

            SpeedType nodeSpeedType = getSpeedType(node);
            if (nodeSpeedType == null) {
                continue;
            }

            Point geoPoint = new Point(node.getLat(), node.getLng());

            // Same speed class as before: the current segment grows.
            if (speedType == nodeSpeedType) {
                points.add(geoPoint);
            } else {
                // On a class change the new point also ends the previous segment, keeping the line
                // continuous. Speeds 50, 50, 80 give a green [n0, n1, n2] and a yellow segment
                // starting at n2.
                if (points != null) {
                    points.add(geoPoint);

                    Polyline polyline = new Polyline(points);
                    PolylineMapObject mapObject = mapObjects.addPolyline(polyline);
                    mapObject.setStrokeColor(getPolylineColor(speedType));
                    trackPolylines.add(mapObject);
                }

                points = new ArrayList<>();
                points.add(geoPoint);

                speedType = nodeSpeedType;
            }

            // No arrow at the first usable node, since there is no previous node to point from.
            if (i % speedNodeStep == 0 && nodePrev != null) {
                // Angles are measured in Mercator coordinates at the current integer zoom, so they
                // match the on-screen direction.
                Projection projection = Projections.createWgs84Mercator();
                int zoom = (int) mapView.getMap().getCameraPosition().getZoom();

                Point point1 = new Point(nodePrev.getLat(), nodePrev.getLng());
                XYPoint mercatorPoint1 = projection.worldToXY(point1, zoom);

                Point point2 = new Point(node.getLat(), node.getLng());
                XYPoint mercatorPoint2 = projection.worldToXY(point2, zoom);

                // Points that are equal or within 2 units on both axes give no useful angle, so a
                // node further ahead is used instead.
                if (mercatorPoint2.equals(mercatorPoint1) || isTooClose(mercatorPoint2, mercatorPoint1)) {
                    mercatorPoint2 = findNextPoint(nodeList, i, projection, mercatorPoint1);
                }

                double x = mercatorPoint1.getX();
                double y = mercatorPoint1.getY();

                double x2 = mercatorPoint2.getX();
                double y2 = mercatorPoint2.getY();

                double radians = Math.atan2(y2 - y, x2 - x);
                double degrees = Math.toDegrees(radians);

                // atan2 measures from the x axis and the arrow is turned a quarter turn for
                // setDirection; a step with dx 10, dy 0 gives 0 degrees and a direction of 90.
                float direction = (float) (degrees + 90);

                // The arrow sits on the previous node and points toward the current one.
                PlacemarkMapObject trackDirectionMarker = mapObjects.addPlacemark(point1);
                ImageProvider imageProvider = ImageProvider.fromBitmap(SLResources.getInstance().getArrow(getResources()));

                IconStyle iconStyle = new IconStyle();
                // Flat icons lie on the map surface instead of facing the viewer.
                iconStyle.setFlat(true);

                trackDirectionMarker.setIcon(imageProvider, iconStyle);
                trackDirectionMarker.setDirection(direction);
                trackArrowMarkers.add(trackDirectionMarker);
            }

            nodePrev = node;
        }

        // The last segment is never closed inside the loop, so it is added here with the last
        // speed class.
        if (points != null && !points.isEmpty()) {
            Polyline polyline = new Polyline(points);
            PolylineMapObject mapObject = mapObjects.addPolyline(polyline);
            mapObject.setStrokeColor(getPolylineColor(speedType));
            trackPolylines.add(mapObject);
        }
    }

    /**
     * Returns TRACK_COLORS[colorIndex] and advances the index, restarting at 0 when the index
     * falls outside the array; with five colours, a seed of 7 yields colour 0 and then 1.
     */
    private int getNextColor() {
        if (colorIndex < 0 || colorIndex >= SLResources.TRACK_COLORS.length) {
            colorIndex = 0;
        }

        return SLResources.TRACK_COLORS[colorIndex++];
    }

    /**
     * Any value other than MIDDLE or HIGH is drawn green.
     */
    private int getPolylineColor(SpeedType speedType) {
        switch (speedType) {
            case NORMAL:
                return GREEN;
            case MIDDLE:
                return YELLOW;
            case HIGH:
                return RED;
            default:
                return GREEN;
        }
    }

    /**
     * Two points count as too close when both axis differences are below 2 Mercator units at the
     * current zoom.
     */
    private boolean isTooClose(XYPoint point1, XYPoint point2) {
        double deltaX = Math.abs(point1.getX() - point2.getX());
        double deltaY = Math.abs(point1.getY() - point2.getY());

        return deltaX < 2 && deltaY < 2;
    }

    /**
     * Steps three nodes ahead for a point that projects differently from mercatorPoint1. It skips
     * nodes without coordinates and returns mercatorPoint1 itself when fewer than three nodes
     * remain. From i = 4 in 10 nodes it tries 7 and then stops.
     */
    private XYPoint findNextPoint(List<Node> nodeList, int i, Projection projection, XYPoint mercatorPoint1) {
        if (i + 3 < nodeList.size()) {
            i = i + 3;
        } else {
            return mercatorPoint1;
        }

        Node node = nodeList.get(i);
        if (node == null || node.getLat() == null || node.getLng() == null) {
            return findNextPoint(nodeList, i, projection, mercatorPoint1);
        }
        Point point = new Point(node.getLat(), node.getLng());
        XYPoint mercatorPoint2 = projection.worldToXY(point, (int) mapView.getMap().getCameraPosition().getZoom());

        if (mercatorPoint2.equals(mercatorPoint1)) {
            return findNextPoint(nodeList, i, projection, mercatorPoint1);
        } else {
            return mercatorPoint2;
        }
    }

    /**
     * Whole hours of a minute count: 135 gives 2, anything under 60 gives 0.
     */
    private int getHours(int duration) {
        return duration >= HOUR_IN_MINUTES
                ? duration / HOUR_IN_MINUTES
                : 0;
    }

    /**
     * Minutes left after whole hours: 135 gives 15, 45 gives 45.
     */
    private int getMinutes(int duration) {
        return duration >= HOUR_IN_MINUTES
                ? duration - ((duration / HOUR_IN_MINUTES) * HOUR_IN_MINUTES)
                : duration;
    }

    /**
     * A speedIndex of 0, 1 or 2 decides the class directly. Otherwise speed decides: up to 60 is
     * NORMAL, 61 to 90 MIDDLE, above 90 HIGH, compared through intValue. A speedIndex of 3 with
     * speed 95 gives HIGH, and a node with neither value is NORMAL.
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
     * Creates the track lists and the start and end pins once; the pins start off-track at
     * (LAT_MIN, 30.0) until updateTrack gives them a position.
     */
    private void initTrack() {
        if (mapView == null || !mapView.isValid()) {
            return;
        }

        if (trackPolylines == null) {
            trackPolylines = new ArrayList<>();
        }

        if (trackArrowMarkers == null) {
            trackArrowMarkers = new ArrayList<>();
        }

        if (trackStartMarker == null || !trackStartMarker.isValid()) {
            // An invalid old pin gives up this listener before a new placemark replaces it.
            if (trackStartMarker != null) {
                trackStartMarker.removeTapListener(this);
            }

            trackStartMarker = mapObjects.addPlacemark(new Point(LAT_MIN, 30.0));
            trackStartMarker.setIcon(ImageProvider.fromBitmap(SLResources.getInstance().getStartPin(getContext())));
            trackStartMarker.addTapListener(this);
        }

        if (trackEndMarker == null || !trackEndMarker.isValid()) {
            if (trackEndMarker != null) {
                trackEndMarker.removeTapListener(this);
            }

            trackEndMarker = mapObjects.addPlacemark(new Point(LAT_MIN, 30.0));
            trackEndMarker.setIcon(ImageProvider.fromBitmap(SLResources.getInstance().getFinishPin(getContext())));
            trackEndMarker.addTapListener(this);
        }

        if (trackParkingMarkers == null) {
            trackParkingMarkers = new ArrayList<>();
        }
    }

    /**
     * Concatenates the nodes of sections start to end inclusive; both indices must lie within the
     * list, or get throws.
     */
    private List<Node> getNodes(List<Section> sectionList, int sectionIndexStart, int sectionIndexEnd) {
        if (sectionList == null || sectionList.size() == 0) {
            return null;
        }

        List<Node> nodes = new ArrayList<>();
        for (int i = sectionIndexStart; i <= sectionIndexEnd; i++) {
            Section section = sectionList.get(i);
            nodes.addAll(section.getNodes());
        }

        return nodes;
    }

    /**
     * Returns the first node that has latitude, longitude and date, or null when none qualifies.
     */
    private Node getStartNode(List<Node> nodeList) {
        if (nodeList == null) {
            return null;
        }

        for (Node node : nodeList) {
            if (node == null || node.getLat() == null || node.getLng() == null || node.getDate() == null) {
                continue;
            }

            return node;
        }

        return null;
    }

    /**
     * Returns the last node that has latitude, longitude and date.
     */
    private Node getEndNode(List<Node> nodeList) {
        if (nodeList == null || nodeList.size() == 0) {
            return null;
        }

        for (int i = nodeList.size() - 1; i >= 0; i--) {
            Node node = nodeList.get(i);
            if (node == null || node.getLat() == null || node.getLng() == null || node.getDate() == null) {
                continue;
            }

            return node;
        }

        return null;
    }

    /**
     * Only a range starting at section 0 gets the start pin; a later start is shown as a parking
     * pin.
     */
    private Bitmap getStartPin(int indexStart) {
        return indexStart == 0
                ? SLResources.getInstance().getStartPin(getActivity())
                : SLResources.getInstance().getParkingPin(getActivity());
    }

    /**
     * Only a range ending at the last section gets the finish pin; any earlier end is shown as a
     * parking pin.
     */
    private Bitmap getEndPin(int indexEnd, int sectionLastIndex) {
        return indexEnd == sectionLastIndex
                ? SLResources.getInstance().getFinishPin(getActivity())
                : SLResources.getInstance().getParkingPin(getActivity());
    }

    /**
     * Animates the camera to the union of the sections' bounds, padded by TRACKING_VIEW_PADDING;
     * sections without coordinates are skipped.
     */
    private void animateCameraToSections(@Nullable List<Section> sections) {
        if (mapView == null || !mapView.isValid() || sections == null || sections.size() <= 0) {
            return;
        }

        double minLat = 0.0;
        double minLon = 0.0;
        double maxLat = 0.0;
        double maxLon = 0.0;

        for (Section section : sections) {
            if (section == null || !section.hasCoordinates()) {
                continue;
            }

            // A bound still at 0.0 takes the section's value directly; after that, min and max
            // extend it.
            if (minLat == 0.0) {
                minLat = section.getMinLat();
            } else {
                minLat = Math.min(minLat, section.getMinLat());
            }

            if (minLon == 0.0) {
                minLon = section.getMinLng();
            } else {
                minLon = Math.min(minLon, section.getMinLng());
            }

            if (maxLat == 0.0) {
                maxLat = section.getMaxLat();
            } else {
                maxLat = Math.max(maxLat, section.getMaxLat());
            }

            if (maxLon == 0.0) {
                maxLon = section.getMaxLng();
            } else {
                maxLon = Math.max(maxLon, section.getMaxLng());
            }
        }

        Point southWest = new Point(minLat - TRACKING_VIEW_PADDING, minLon - TRACKING_VIEW_PADDING);
        Point northEast = new Point(maxLat + TRACKING_VIEW_PADDING, maxLon + TRACKING_VIEW_PADDING);
        BoundingBox latLngBounds = adjustBoundsForMaxZoomLevel(new BoundingBox(southWest, northEast));

        CameraPosition cameraPosition = mapView.getMap().cameraPosition(latLngBounds);
        mapView.getMap().move(cameraPosition, new Animation(Animation.Type.SMOOTH, ANIMATION_DURATION), null);
    }

    /**
     * Widens a box narrower than 0.005 degrees so the camera does not zoom in too far. Latitude is
     * checked first; the longitude span is widened only when latitude is wide enough.
     */
    private BoundingBox adjustBoundsForMaxZoomLevel(BoundingBox latLngBounds) {
        Point southWest = latLngBounds.getSouthWest();
        Point northEast = latLngBounds.getNorthEast();

        double latDiff = Math.abs(southWest.getLatitude() - northEast.getLatitude());
        double lngDiff = Math.abs(southWest.getLongitude() - northEast.getLongitude());

        // add distance padding for each side
        BoundingBox boundingBox = latLngBounds;

        // The padding brings the span to exactly 0.01: a span of 0.002 gets 0.004 on each side.
        if (latDiff < 0.005) {
            double distPadding = 0.005 - (latDiff / 2);
            Point point1 = new Point(southWest.getLatitude() - distPadding, southWest.getLongitude());
            Point point2 = new Point(northEast.getLatitude() + distPadding, northEast.getLongitude());
            boundingBox = new BoundingBox(point1, point2);
        } else if (lngDiff < 0.005) {
            double distPadding = 0.005 - (lngDiff / 2);
            Point point1 = new Point(southWest.getLatitude(), southWest.getLongitude() - distPadding);
            Point point2 = new Point(northEast.getLatitude(), northEast.getLongitude() + distPadding);
            boundingBox = new BoundingBox(point1, point2);
        }

        return boundingBox;
    }

    /**
     * The field keeps the removed object, which then fails isValid, so updateDeviceOverlay creates
     * a new marker.
     */
    private void removeDeviceMarker() {
        if (deviceMarker != null && deviceMarker.isValid() && mapObjects != null && mapObjects.isValid()) {
            mapObjects.remove(deviceMarker);
        }
    }

    private void removeDeviceCircle() {
        if (deviceCircle != null && deviceCircle.isValid() && mapObjects != null && mapObjects.isValid()) {
            mapObjects.remove(deviceCircle);
        }
    }

    /**
     * Removes every polyline from the map, then empties the list even if the collection was
     * invalid.
     */
    private void removeTrackPolylines() {
        if (trackPolylines != null) {
            for (PolylineMapObject mapObject : trackPolylines) {
                if (mapObjects != null && mapObjects.isValid()) {
                    mapObjects.remove(mapObject);
                }
            }

            trackPolylines.clear();
        }
    }

    private void removeTrackArrowMarkers() {
        if (trackArrowMarkers != null) {
            for (PlacemarkMapObject mapObject : trackArrowMarkers) {
                if (mapObjects != null && mapObjects.isValid()) {
                    mapObjects.remove(mapObject);
                }
            }

            trackArrowMarkers.clear();
        }
    }

    /**
     * Parking pins also give up this tap listener before removal.
     */
    private void removeTrackParkingMarkers() {
        if (trackParkingMarkers != null) {
            for (PlacemarkMapObject mapObject : trackParkingMarkers) {
                mapObject.removeTapListener(this);

                if (mapObjects != null && mapObjects.isValid()) {
                    mapObjects.remove(mapObject);
                }
            }

            trackParkingMarkers.clear();
        }
    }

    /**
     * Returns the inclusive slice between the two indices, swapping them when reversed; it returns
     * null for an empty list or an out-of-range index. Indices (3, 1) give sections 1 to 3.
     */
    private List<Section> findSections(List<Section> sections, int indexStart, int indexEnd) {
        if (indexStart > indexEnd) {
            int tempIndexEnd = indexEnd;
            indexEnd = indexStart;
            indexStart = tempIndexEnd;
        }

        if (sections == null || sections.size() <= 0) {
            return null;
        }

        int sectionsSize = sections.size();
        int lastSectionIndex = sectionsSize - 1;

        if (indexStart < 0 || indexStart > lastSectionIndex
                || indexEnd < 0 || indexEnd > lastSectionIndex) {
            return null;
        }

        // subList is a view backed by the given list, not a copy.
        return sections.subList(indexStart, indexEnd + 1);
    }

    /**
     * Animates to the user's position at zoom ZOOM, keeping the current azimuth and tilt. It does
     * nothing when LocationUtil.checkLocation fails or no user position is known.
     */
    private void animateCameraToMe() {
        if (!LocationUtil.checkLocation(getActivity())) {
            return;
        }

        if (userLocationLayer == null || !userLocationLayer.isValid()) {
            return;
        }

        CameraPosition cameraPosition = userLocationLayer.cameraPosition();
        if (cameraPosition == null) {
            return;
        }

        cameraPosition = copy(cameraPosition, ZOOM);
        mapView.getMap().move(cameraPosition, new Animation(Animation.Type.SMOOTH, ANIMATION_DURATION), null);
    }

    /**
     * Jumps to the device at zoom ZOOM without animation, keeping the current azimuth and tilt.
     */
    private void moveCameraToDevice(Device device) {
        if (device == null || device.getPosition() == null || !device.getPosition().hasCoordinates()) {
            return;
        }

        Point deviceGeoPoint = new Point(device.getPosition().getLat(), device.getPosition().getLng());
        SLog.d(TAG, "[moveCameraToDevice] deviceGeoPoint = %s", deviceGeoPoint);
        CameraPosition cameraPosition = mapView.getMap().getCameraPosition();
        cameraPosition = copy(cameraPosition, deviceGeoPoint, ZOOM);
        mapView.getMap().move(cameraPosition);
    }

    private void moveCameraToDevice() {
        if (device == null || device.getPosition() == null || !device.getPosition().hasCoordinates()) {
            return;
        }

        moveCameraToDevice(device);
    }

    /**
     * Animated version of moveCameraToDevice for the stored device.
     */
    private void animateCameraToDevice() {
        if (device == null || !device.hasPositionCoordinates()) {
            return;
        }

        Point deviceGeoPoint = new Point(device.getPosition().getLat(), device.getPosition().getLng());
        SLog.d(TAG, "[animateCameraToDevice] deviceGeoPoint = %s", deviceGeoPoint);
        CameraPosition cameraPosition = mapView.getMap().getCameraPosition();
        cameraPosition = copy(cameraPosition, deviceGeoPoint, ZOOM);
        mapView.getMap().move(cameraPosition, new Animation(Animation.Type.SMOOTH, ANIMATION_DURATION), null);
    }

    /**
     * Plain average of both coordinates.
     */
    private Point getCenter(Point startPoint, Point endPoint) {
        double centerLat = (startPoint.getLatitude() + endPoint.getLatitude()) / 2;
        double centerLon = (startPoint.getLongitude() + endPoint.getLongitude()) / 2;

        return new Point(centerLat, centerLon);
    }

    private int getMapType() {
        final int mapType = SettingsManager.getYandexMapType(getActivity());
        switch (mapType) {
            case MAP_TYPE_SCHEME:
                return MAP_TYPE_SCHEME;

            case MAP_TYPE_SATELLITE:
                return MAP_TYPE_SATELLITE;

            case MAP_TYPE_PUBLIC:
                return MAP_TYPE_PUBLIC;

            default:
                return MAP_TYPE_SCHEME;
        }
    }

    private void selectType(int mapType) {
    }

    private void updateTrackOverlay() {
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
     * The button is shown only when the location-shown setting is on, even in POSITION mode.
     */
    private void showFindMeBtn() {
        if (findMeBtn != null) {
            findMeBtn.setVisibility(SettingsManager.isLocationShown(getContext())
                    ? View.VISIBLE
                    : View.GONE);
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

    @OnClick(R.id.yandex_find_device)
    public void onFindDeviceClick() {
        // Trackers also ask the presenter for a fresh position; the camera moves to the last known
        // one straight away.
        if (isTracker(device)) {
            getPresenter().requestPositionUpdate();
        }
        animateCameraToDevice();
    }

    @OnClick(R.id.yandex_find_me)
    public void onFindMeClick() {
        animateCameraToMe();
    }

    @OnClick(R.id.yandex_copy_coordinates)
    public void onCopyCoordinatesClick() {
        // Without coordinates a toast is shown; otherwise a dialog offers the coordinates for
        // copying.
        if (device == null || device.getPosition() == null || !device.getPosition().hasCoordinates()) {
            Toast.makeText(getContext(), R.string.no_coordinate, Toast.LENGTH_SHORT).show();
        } else {
            final Double lat = device.getPosition().getLat();
            final Double lng = device.getPosition().getLng();
            final GeoCoordinate coordinate = new GeoCoordinate(lat, lng);
            MapUtil.showCopyCoordinateDialog(getContext(), coordinate).show();
        }
    }

    @OnClick(R.id.yandex_arkan)
    public void onArkanClick() {
        PhonesActivity.start(getContext());
    }

    /**
     * Shows the precision text when the position radius is above 0, otherwise the alias, or the
     * no-name string when the alias is null.
     */
    private String createTitle(Device device) {
        if (device != null && device.getPosition() != null
                && device.getPosition().getRadius() != null && device.getPosition().getRadius().intValue() > 0) {
            return getResources().getString(R.string.precision, device.getPosition().getRadius());
        }

        return device != null && device.getAlias() != null
                ? device.getAlias()
                : getString(R.string.no_name);
    }

    /**
     * getTs is read as seconds since the epoch: 90 becomes 90,000 ms before formatting. A missing
     * timestamp gives "...".
     */
    private String createSnippet(Device device) {
        if (device == null || device.getPosition() == null || device.getPosition().getTs() == null) {
            return "...";
        }

        Date tick = new Date(TimeUnit.SECONDS.toMillis(device.getPosition().getTs().intValue()));
        return dateFormat.format(tick);
    }

    /**
     * The copy overloads build a new camera position that keeps azimuth and tilt and replaces the
     * target, the zoom or both.
     */
    @NonNull
    private static CameraPosition copy(@NonNull CameraPosition camera, @NonNull Point target, float zoom) {
        return new CameraPosition(target, zoom, camera.getAzimuth(), camera.getTilt());
    }

    @NonNull
    private static CameraPosition copy(@NonNull CameraPosition camera, @NonNull Point target) {
        return new CameraPosition(target, camera.getZoom(), camera.getAzimuth(), camera.getTilt());
    }

    @NonNull
    private static CameraPosition copy(@NonNull CameraPosition camera, float zoom) {
        return new CameraPosition(camera.getTarget(), zoom, camera.getAzimuth(), camera.getTilt());
    }

    /**
     * Exact double comparison; null on either side is never equal.
     */
    private static boolean equals(@Nullable Point a, @Nullable Point b) {
        if (a == null || b == null) {
            return false;
        }

        return a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
    }

    /**
     * Compares only the coordinates, so two balloons at one point count as equal whatever their
     * text. showBalloon relies on this to toggle a balloon closed.
     */
    private static boolean equals(@Nullable GeoBalloon a, @Nullable GeoBalloon b) {
        if (a == null || b == null) {
            return false;
        }

        GeoPoint p1 = a.getPoint();
        GeoPoint p2 = b.getPoint();

        return p1.getLatitude() == p2.getLatitude() && p1.getLongitude() == p2.getLongitude();
    }

    /**
     * Client ids stored in each Balloon; createAnchor and updateDeviceOverlay switch on them.
     */
    private interface BalloonType {
        int DEVICE  = 1;
        int PARKING = 2;
        int EDGE    = 3;
    }

    /**
     * Speed classes from getSpeedType, each mapped to one colour by getPolylineColor.
     */
    private enum SpeedType {
        NORMAL, MIDDLE, HIGH
    }

    /**
     * Redraws from the field, so it always uses the latest device rather than one captured when it
     * was created.
     */
    private class DeviceUpdater implements Runnable {
        @Override
        public void run() {
            updateDeviceOverlay(device);
        }
    }

    private class TrackUpdater implements Runnable {
        @Override
        public void run() {
            updateTrackOverlay();
        }
    }

    /**
     * Stored in the arguments by newInstance and returned by getType.
     */
    public enum Type {
        STATIC,
        SHARE_MEMORY
    }
}
