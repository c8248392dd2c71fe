/*
 * Shows one device's position or a recorded track on a Yandex map inside a fragment that the
 * presenter of the base map fragment drives. newInstance stores a layout type and a starting mode,
 * and onCreate refuses to run without both. The view setup wires the my-location, zoom and tap
 * listeners, and onActivityCreated adds the track overlay before it starts presenter observation.
 * After that, the presenter pushes devices through updateDevice/showDevice and track sections
 * through draw. setMode swaps which overlay and buttons are visible. Zoom-end events and track
 * redraws are posted as delayed runnables on one shared Handler, and onPause cancels all of them.
 */
package ru.gardavex.main.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import java.util.List;

import ru.gardavex.R;
import ru.gardavex.core.geo.GeoCoordinate;
import ru.gardavex.dialog.ParkingTimeDialogFragment;
import ru.gardavex.log.SLog;
import ru.gardavex.main.map.track.RouteHelper;
import ru.gardavex.main.map.yandex.DeviceOverlay;
import ru.gardavex.main.map.yandex.GeoRange;
import ru.gardavex.main.map.yandex.TrackOverlay;
import ru.gardavex.phones.PhonesActivity;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.track.Section;
import ru.gardavex.ui.YandexMapView;
import ru.gardavex.util.LocaleUtils;
import ru.gardavex.util.LocationUtil;
import ru.gardavex.util.MapUtil;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.location.MyLocationItem;
import ru.yandex.yandexmapkit.overlay.location.MyLocationOverlay;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class YandexMapFragment extends DefaultMapFragment {

    private static final String TAG = "YandexMapFragment";

    /**
     * Indices into the map controller's layer list, which selectType uses to pick a layer and
     * SettingsManager stores as the chosen map type.
     */
    private static final int MAP_TYPE_SCHEME = 0;
    private static final int MAP_TYPE_SATELLITE = 1;
    private static final int MAP_TYPE_PUBLIC = 2;
    /**
     * Upper bound on zoom after fitting two points, so that nearby points do not zoom the map in
     * too far.
     */
    private static final int ZOOM = 15;
    /**
     * Delay in milliseconds before overlay refreshes after a zoom ends, and before every track
     * redraw except the first.
     */
    private static final int ZOOM_DELAY = 50;
    private static final int ZOOM_ANIM_DELAY = 100;
    /**
     * Added to my latitude before centering on my location, which puts the camera slightly north
     * of me.
     */
    private static final float LAT_CORRECTION = 0.0001f;
    /**
     * Widens the span passed to setZoomToSpan so both points sit inside the view with margin. For
     * example, latitudes 55.70 and 55.76 give 0.06, which requests a span of 0.162 degrees.
     */
    private static final double MEASURE_ERROR_COEF = 2.7;

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_MODE = "mode";

    public enum Type {
        STATIC,
        SHARE_MEMORY,
    }

    private Type type;
    private YandexMapView mapView;
    private TrackOverlay trackOverlay;
    private DeviceOverlay deviceOverlay;
    private MyLocationOverlay myOverlay;
    private Device device;
    private boolean meLocated;
    /**
     * True from onCreate until the first draw call, and selects the longer 1000 ms delay for the
     * first track refresh.
     */
    private boolean firstDraw;
    /**
     * Holds the delayed refresh posted by the first draw, so a later draw can cancel it before it
     * overwrites newer sections.
     */
    private Runnable firstDrawAction;
    private Handler handler = new Handler();
    /**
     * Single runnable instances, so posting and removing always refer to the same objects. Each
     * reads the current fields when it runs, not when it was posted.
     */
    private Runnable deviceUpdater = new DeviceUpdater();
    private Runnable trackUpdater = new TrackUpdater();

    @BindView(R.id.yandex_find_device) TextView findDeviceBtn;
    @BindView(R.id.yandex_find_me) TextView findMeBtn;
    @BindView(R.id.yandex_copy_coordinates) TextView copyDeviceCoordBtn;
    @BindView(R.id.yandex_arkan) View arkanBtn;

    /**
     * Puts type and mode into the arguments bundle, where they survive fragment recreation.
     * onCreate throws IllegalStateException if either is absent.
     */
    public static YandexMapFragment newInstance(Type type, MapView.Mode mode) {
        final YandexMapFragment f = new YandexMapFragment();
        final Bundle args = new Bundle();
        args.putSerializable(EXTRA_TYPE, type);
        args.putSerializable(EXTRA_MODE, mode);
        f.setArguments(args);
        return f;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this the host never calls onCreateOptionsMenu/onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        type = args != null ? (Type) args.getSerializable(EXTRA_TYPE) : null;
        mode = args != null ? (MapView.Mode) args.getSerializable(EXTRA_MODE) : null;
        if (mode == null || type == null) {
            throw new IllegalStateException(String.format("type and mode must not be null; type: %s, mode: %s", type, mode));
        }

        SLog.v(TAG, "[onCreate] type: %s mode: %s", type, mode);

        // Each new fragment instance gets the long first-draw delay once.
        firstDraw = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // STATIC and SHARE_MEMORY use different layouts. The button helpers null-check the bound
        // fields before touching them.
        int layoutRes = (type == Type.STATIC) ?
                R.layout.fragment_map_yandex :
                R.layout.fragment_map_yandex_share_mem;

        final View view = inflater.inflate(layoutRes, container, false);
        ButterKnife.bind(this, view);
        mapView = (YandexMapView) view.findViewById(R.id.yandex_map_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SLog.w(TAG, "[onViewCreated]");

        super.onViewCreated(view, savedInstanceState);

        // Resetting this lets the first my-location fix after a view rebuild fit the camera again.
        meLocated = false;
        mapView.showFindMeButton(false);
        mapView.showZoomButtons(false);
        mapView.showScaleView(false);
        mapView.showJamsButton(false);

        final YandexMapFragment fragment = this;

        // Fits the camera to me and the device only on the first location fix while in POSITION
        // mode. meLocated blocks every later fix, so the user's own panning is not undone. If
        // location is disabled, the camera goes to the device alone.
        mapView.getMapController().getOverlayManager().getMyLocation()
                .addMyLocationListener(myLocationItem -> {
                    if (!fragment.meLocated && fragment.mode == MapView.Mode.POSITION) {
                        SLog.d(TAG, "[onViewCreated] meLocated = %s", fragment.meLocated);
                        fragment.meLocated = true;
                        if (fragment.isLocationEnabled()) {
                            fragment.animateCameraToMeAndDevice(myLocationItem);
                        } else {
                            fragment.animateCameraToDevice();
                        }
                    }
                });
        mapView.getMapController().addMapListener(mapEvent -> {
            final int message = mapEvent.getMsg();
            // On the codes treated as zoom completion, both overlays are redrawn after ZOOM_DELAY
            // so their contents match the new scale.
            if (isZoomEndEvent(message)) {
                fragment.handler.postDelayed(fragment.deviceUpdater, ZOOM_DELAY);
                fragment.handler.postDelayed(fragment.trackUpdater, ZOOM_DELAY);
            }
        });
        mapView.setMapCLickListener(motionEvent -> {
            // The track overlay gets the tap first, and the device overlay is asked only if the
            // track did not take it. Only an unconsumed tap reaches onMapClick. trackOverlay is
            // created in onActivityCreated, so this relies on taps arriving after that.
            boolean isSelected = fragment.trackOverlay.onSingleTapConfirmed(motionEvent)
                    || (fragment.deviceOverlay != null && fragment.deviceOverlay.onSingleTapConfirmed(motionEvent));
            if (!isSelected) {
                fragment.onMapClick();
            }
            return isSelected;
        });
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the map layer the user last chose, falling back to the scheme layer as
        // getMapType does.
        selectType(getMapType());

        myOverlay = mapView.getMapController().getOverlayManager().getMyLocation();
        trackOverlay = new TrackOverlay(mapView.getMapController());
        mapView.getMapController().getOverlayManager().addOverlay(trackOverlay);

        // Observation starts last, so any device or track the presenter delivers finds
        // trackOverlay already attached to the map.
        getPresenter().observeStandalone();
        getPresenter().observeDevice();
    }

    @Override
    public void onResume() {
        SLog.v(TAG, "[onResume] no args");

        super.onResume();

        // Reapplies overlay and button visibility each time, since onPause turned my-location off.
        setMode(mode);
    }

    /**
     * Refreshes the marker and buttons for a new device state without moving the camera, unlike
     * showDevice.
     */
    @Override
    public void updateDevice(Device device) {
        this.device = device;
        updateDeviceOverlay(device);
        updateFindDeviceBtn(device);
        updateArkanBtn(device);

    }

    /**
     * Places the camera on the device at once and then animates it: to the midpoint of me and the
     * device if location is enabled, otherwise to the device. animateCameraToMeAndDevice sets
     * meLocated only when a my-location item exists. If it stays false, the camera is put back on
     * the device without animation.
     */
    @Override
    public void showDevice(Device device) {
        super.showDevice(device);

        this.device = device;
        meLocated = false;

        updateDeviceOverlay(device);
        moveCameraToDevice();
        if (isLocationEnabled()) {
            animateCameraToMeAndDevice();
        } else {
            animateCameraToDevice();
        }

        updateFindDeviceBtn(device);
        updateArkanBtn(device);

        // Runs the overlay refresh synchronously here instead of through the handler.
        deviceUpdater.run();

        if (!meLocated) {
            moveCameraToDevice(device);
        }

        if (getActivity() != null) {
            // The route and map-type menu items depend on a device being present, so the menu is
            // rebuilt.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Creates the marker overlay lazily from the first non-null device, visible only in POSITION
     * mode. Later calls only refresh it with the new device, and a null device is ignored.
     */
    private void updateDeviceOverlay(Device device) {
        SLog.v(TAG, "[updateDeviceOverlay] device: %s", device);

        if (device == null) {
            return;
        }

        if (deviceOverlay == null) {
            deviceOverlay = new DeviceOverlay(mapView.getMapController(), device);
            mapView.getMapController().getOverlayManager().addOverlay(deviceOverlay);
            deviceOverlay.setVisible(mode == MapView.Mode.POSITION);
        } else {
            deviceOverlay.refresh(device);
        }
    }

    private void updateFindDeviceBtn(Device device) {
        if (findDeviceBtn != null) {
            // Trackers (devices with hasIconHere) get the tracker icon, and every other device or
            // null gets the car icon.
            int resId = isTracker(device) ? R.drawable.map_find_tracker : R.drawable.map_google_find_car;
            Drawable bg = getResources().getDrawable(resId);
            findDeviceBtn.setBackground(bg);
        }
    }

    private void updateArkanBtn(Device device) {
        if (arkanBtn != null) {
            // Shown only when the locale check reports Russia and the device has the partner flag.
            // Otherwise the button is removed from layout.
            int visibility = (LocaleUtils.isRussia() && device.hasPartnerArkan()) ? View.VISIBLE : View.GONE;
            arkanBtn.setVisibility(visibility);
        }
    }

    private boolean isTracker(Device device) {
        return device != null && device.hasIconHere();
    }

    /**
     * Only rebuilds the menu, and the device field and overlays are left as they were.
     */
    @Override
    public void showEmpty() {
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Fits the camera to the selected sections right away, then posts the overlay refresh with the
     * computed bounds. The first call waits 1000 ms and later calls wait ZOOM_DELAY. Each later
     * call also cancels the pending first-draw refresh, so stale sections cannot appear after
     * newer ones. bounds is null when no selected section has coordinates.
     */
    @Override
    public void draw(List<Section> sections, int fromRoutePoint, int toRoutePoint) {
        SLog.v(TAG, "[draw] sections: %s, begin: %s, end: %s", sections.size(), fromRoutePoint, toRoutePoint);

        long duration = firstDraw ? 1000 : ZOOM_DELAY;
        GeoRange bounds = moveCameraToSections(sections, fromRoutePoint, toRoutePoint);

        if (mapView != null) {
            mapView.getMapController().hideBalloon();

            final YandexMapFragment fragment = YandexMapFragment.this;
            final Runnable action = () -> fragment.trackOverlay.refresh(sections, fromRoutePoint, toRoutePoint, bounds);
            handler.postDelayed(action, duration);
            if (firstDraw) {
                firstDrawAction = action;
            } else if (firstDrawAction != null) {
                handler.removeCallbacks(firstDrawAction);
            }
        }

        // Cleared even when mapView is null, so only the first call ever gets the long delay.
        firstDraw = false;
    }

    @Override
    public void clear() {
        trackOverlay.clear();
    }

    @Override
    public void setMode(MapView.Mode mode) {
        // Modes other than POSITION and TRACK are stored but change no visibility.
        this.mode = mode;

        if (mode == MapView.Mode.POSITION) {
            positionMode();
        } else if (mode == MapView.Mode.TRACK) {
            trackMode();
        }
    }

    /**
     * Builds a route from my current location to the device. It tries a Yandex Maps intent first,
     * then a Google Maps intent if no app handles the first, and shows a dialog if neither is
     * handled. Without device coordinates or a my-location fix, it shows a toast instead.
     */
    @Override
    public void createRoute() {
        if ((device != null) && device.hasPositionCoordinates() && mapView.getMapController().getOverlayManager().getMyLocation().getMyLocationItem() != null) {
            double sourceLatitude = mapView.getMapController().getOverlayManager().getMyLocation().getMyLocationItem().getGeoPoint().getLat();
            double sourceLongitude = mapView.getMapController().getOverlayManager().getMyLocation().getMyLocationItem().getGeoPoint().getLon();
            Double destinationLatitude = device.getPosition().getLat();
            Double destinationLongitude = device.getPosition().getLng();
            try {
                startActivity(RouteHelper.createYandexMapsRoute(sourceLatitude, sourceLongitude, destinationLatitude, destinationLongitude));
            } catch (ActivityNotFoundException e) {
                try {
                    startActivity(RouteHelper.createGoogleMapsRoute(sourceLatitude, sourceLongitude, destinationLatitude, destinationLongitude));
                } catch (ActivityNotFoundException e1) {
                    RouteHelper.showNotFoundRouteAppDialog(getActivity());
                }
            }
        } else {
            Toast.makeText(getContext(), R.string.no_location_coordinate, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_map_yandex, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Route and map type need a device and a closed drawer, and route also needs
        // isRoutingAvailable. Parking time ignores the device and hides only while the drawer is
        // open or the track picker is expanded or anchored.
        final boolean hasDevice = device != null;
        final boolean drawerOpen = isDrawerOpen();

        menu.findItem(R.id.action_create_route).setVisible(isRoutingAvailable() && !drawerOpen && hasDevice);
        menu.findItem(R.id.action_map_type).setVisible(!drawerOpen && hasDevice);
        menu.findItem(R.id.action_parking_time).setVisible(!isTrackPickerExpandedOrAnchored() && !drawerOpen);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_create_route:
                createRoute();
                return true;
            // Each map-type choice applies the layer now and saves it, so getMapType restores it
            // the next time the activity is created.
            case R.id.action_map_type_default:
                selectType(MAP_TYPE_SCHEME);
                SettingsManager.saveYandexMapType(getActivity(), MAP_TYPE_SCHEME);
                return true;
            case R.id.action_map_type_satellite:
                selectType(MAP_TYPE_SATELLITE);
                SettingsManager.saveYandexMapType(getActivity(), MAP_TYPE_SATELLITE);
                return true;
            case R.id.action_map_type_folk:
                selectType(MAP_TYPE_PUBLIC);
                SettingsManager.saveYandexMapType(getActivity(), MAP_TYPE_PUBLIC);
                return true;
            case R.id.action_parking_time:
                ParkingTimeDialogFragment
                        .newInstance()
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

        // A null token removes every pending callback: both updaters and any queued track refresh
        // from draw.
        handler.removeCallbacksAndMessages(null);
        mapView.getMapController().getOverlayManager().getMyLocation().setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        SLog.v(TAG, "[onDestroyView] no args");

        super.onDestroyView();

        // Dropping deviceOverlay makes the next updateDeviceOverlay create a fresh overlay on the
        // new map view instead of refreshing one tied to the destroyed one.
        mapView = null;
        findDeviceBtn = null;
        deviceOverlay = null;
    }

    @Override
    public void onDestroy() {
        SLog.v(TAG, "[onDestroy] no args");

        super.onDestroy();
    }

    /**
     * Switches layers only when the controller lists more than two layers, so indices 0–2 are
     * valid. With fewer layers the call does nothing.
     */
    private void selectType(int type) {
        if (mapView != null && mapView.getMapController() != null && mapView.getMapController().getListMapLayer().size() > 2) {
            MapLayer mapLayer = (MapLayer) mapView.getMapController().getListMapLayer().get(type);
            mapView.getMapController().setCurrentMapLayer(mapLayer);
            mapView.getMapController().notifyRepaint();
        }
    }

    private void updateTrackOverlay() {
        if (trackOverlay != null) {
            trackOverlay.refresh();
        }
    }

    /**
     * Shows my location according to the location setting, the device marker and the position
     * buttons, and hides the track.
     */
    private void positionMode() {
        final boolean isEnabled = isLocationEnabled();
        setMyLocationEnabled(isLocationEnabled());
        setMyLocationEnabled(isEnabled);
        if (deviceOverlay != null) {
            deviceOverlay.setVisible(true);
        }
        if (trackOverlay != null) {
            trackOverlay.setVisible(false);
        }

        showFindMeBtn();
        showFindDeviceBtn();
        showCopyDeviceCoordBtn();
    }

    /**
     * Turns my location off, hides the device marker and the three position buttons, and shows the
     * track overlay.
     */
    private void trackMode() {
        setMyLocationEnabled(false);
        if (deviceOverlay != null) {
            deviceOverlay.setVisible(false);
        }
        if (trackOverlay != null) {
            trackOverlay.setVisible(true);
        }

        hideFindMeBtn();
        hideFindDeviceBtn();
        hideCopyDeviceCoordBtn();
    }

    /**
     * Enabling and visibility are set together, so a hidden overlay also stops tracking.
     */
    private void setMyLocationEnabled(boolean visible) {
        if (myOverlay != null) {
            myOverlay.setEnabled(visible);
            myOverlay.setVisible(visible);
            if (!visible) {
                myOverlay.i().c();
            }
        }
    }

    @SuppressWarnings("unused")
    private void moveCameraToMeAndDevice(MyLocationItem myLocationItem) {
        if (device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
            GeoPoint deviceGeoPoint = new GeoPoint(device.getPosition().getLat(), device.getPosition().getLng());
            if (myLocationItem != null && myLocationItem.getGeoPoint() != null) {
                moveCameraTo(deviceGeoPoint, myLocationItem.getGeoPoint());
            }
        }
    }

    /**
     * Marks meLocated only when a my-location item exists, which stops the first-fix listener from
     * fitting again.
     */
    private void animateCameraToMeAndDevice() {
        MyLocationItem myLocationItem = mapView.getMapController().getOverlayManager().getMyLocation().getMyLocationItem();
        if (myLocationItem != null) {
            meLocated = true;
            animateCameraToMeAndDevice(myLocationItem);
        }
    }

    private void animateCameraToMeAndDevice(MyLocationItem myLocationItem) {
        if (device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
            GeoPoint deviceGeoPoint = new GeoPoint(device.getPosition().getLat(), device.getPosition().getLng());
            if (myLocationItem != null && myLocationItem.getGeoPoint() != null) {
                animateCameraTo(deviceGeoPoint, myLocationItem.getGeoPoint());
            }
        }
    }

    /**
     * Sets the zoom from the span between the points, then animates to their midpoint at that
     * zoom.
     */
    private void animateCameraTo(GeoPoint point1, GeoPoint point2) {
        setUpZoom(point1, point2);
        GeoPoint centerGeoPoint = getCenter(point1, point2);
        SLog.d(TAG, "[animateCameraTo] centerGeoPoint = %s", centerGeoPoint);
        mapView.getMapController().setPositionAnimationTo(centerGeoPoint);
    }

    private void moveCameraTo(GeoPoint point1, GeoPoint point2) {
        setUpZoom(point1, point2);
        GeoPoint centerGeoPoint = getCenter(point1, point2);
        SLog.d(TAG, "[moveCameraTo] centerGeoPoint = %s", centerGeoPoint);
        mapView.getMapController().setPositionNoAnimationTo(centerGeoPoint);
    }

    /**
     * Zooms to the bounding box of the two points scaled by MEASURE_ERROR_COEF, then caps the
     * result at ZOOM. For example, two points 0.001 degrees apart would zoom in past 15 and get
     * clamped back to 15.
     */
    private void setUpZoom(GeoPoint point1, GeoPoint point2) {
        double lat_max = Math.max(point1.getLat(), point2.getLat());
        double lat_min = Math.min(point1.getLat(), point2.getLat());
        double lon_max = Math.max(point1.getLon(), point2.getLon());
        double lon_min = Math.min(point1.getLon(), point2.getLon());
        double lat_distance = lat_max - lat_min;
        double lon_distance = lon_max - lon_min;
        mapView.getMapController().setZoomToSpan(lat_distance * MEASURE_ERROR_COEF, lon_distance * MEASURE_ERROR_COEF);

        if (mapView.getMapController().getZoomCurrent() > ZOOM) {
            mapView.getMapController().setZoomCurrent(ZOOM);
        }
    }

    /**
     * Merges the bounds of all selected sections that have coordinates. For example, sections
     * spanning latitudes 55.7–55.8 and 55.75–55.9 give 55.7–55.9. The camera jumps to fit that
     * box, and the same range is returned for the track overlay.
     */
    private GeoRange moveCameraToSections(List<Section> sections, int fromRoutePoint, int toRoutePoint) {
        List<Section> filteredSections = findSections(sections, fromRoutePoint, toRoutePoint);

        if ((filteredSections != null) && (filteredSections.size() > 0)) {
            double minLat = 0;
            double minLng = 0;
            double maxLat = 0;
            double maxLng = 0;
            boolean hasCoordinates = false;

            for (Section section : filteredSections) {
                if ((section != null) && section.hasCoordinates()) {
                    hasCoordinates = true;

                    // 0 doubles as "not yet set": a bound still at 0 takes the section's value
                    // directly, and after that min/max accumulate. If no section has coordinates,
                    // the camera is not moved and no range is returned.
                    if (minLat == 0) {
                        minLat = section.getMinLat();
                    } else {
                        minLat = Math.min(minLat, section.getMinLat());
                    }

                    if (minLng == 0) {
                        minLng = section.getMinLng();
                    } else {
                        minLng = Math.min(minLng, section.getMinLng());
                    }

                    if (maxLat == 0) {
                        maxLat = section.getMaxLat();
                    } else {
                        maxLat = Math.max(maxLat, section.getMaxLat());
                    }

                    if (maxLng == 0) {
                        maxLng = section.getMaxLng();
                    } else {
                        maxLng = Math.max(maxLng, section.getMaxLng());
                    }
                }
            }

            if (!hasCoordinates) {
                return null;
            }

            GeoPoint point1 = new GeoPoint(minLat, minLng);
            GeoPoint point2 = new GeoPoint(maxLat, maxLng);
            moveCameraTo(point1, point2);
            return new GeoRange(minLat, minLng, maxLat, maxLng);
        }

        return null;
    }

    /**
     * Returns the inclusive section range between the two route points, in either order. For
     * example, from=3 and to=1 become 1..3, and subList(1, 4) yields three sections that stay a
     * view of the caller's list. It returns null for an empty list or any index outside 0..size-1.
     */
    private List<Section> findSections(List<Section> sections, int fromRoutePoint, int toRoutePoint) {
        if (fromRoutePoint > toRoutePoint) {
            int temp = fromRoutePoint;
            fromRoutePoint = toRoutePoint;
            toRoutePoint = temp;
        }

        if ((sections != null) && (sections.size() > 0)) {
            int lastIndex = sections.size() - 1;

            if (fromRoutePoint >= 0 && fromRoutePoint <= lastIndex && toRoutePoint >= 0 && toRoutePoint <= lastIndex) {
                return sections.subList(fromRoutePoint, toRoutePoint + 1);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private void moveCameraToMe() {
        // Keeps the current zoom and only recenters, slightly north of my position.
        if (LocationUtil.checkLocation(getActivity())) {
            GeoPoint myGeoPoint = mapView.getMapController().getOverlayManager().getMyLocation().getMyLocationItem().getGeoPoint();
            myGeoPoint.setLat(myGeoPoint.getLat() + LAT_CORRECTION);
            mapView.getMapController().setPositionNoAnimationTo(myGeoPoint, mapView.getMapController().getZoomCurrent());
        }
    }

    private void animateCameraToMe() {
        if (LocationUtil.checkLocation(getActivity()) && mapView.getMapController().getOverlayManager().getMyLocation().getMyLocationItem() != null) {
            GeoPoint myGeoPoint = mapView.getMapController().getOverlayManager().getMyLocation().getMyLocationItem().getGeoPoint();
            myGeoPoint.setLat(myGeoPoint.getLat() + LAT_CORRECTION);
            mapView.getMapController().setPositionAnimationTo(myGeoPoint, mapView.getMapController().getZoomCurrent());
        }
    }

    /**
     * Jumps to the given device, not the field, at the current zoom. It does nothing without
     * coordinates.
     */
    private void moveCameraToDevice(Device d) {
        if ((d != null) && d.getPosition() != null && d.getPosition().hasCoordinates()) {
            GeoPoint deviceGeoPoint = new GeoPoint(d.getPosition().getLat(), d.getPosition().getLng());
            SLog.d(TAG, "[moveCameraToDevice] deviceGeoPoint = %s", deviceGeoPoint);
            mapView.getMapController().setPositionNoAnimationTo(deviceGeoPoint, mapView.getMapController().getZoomCurrent());
        }
    }

    private void moveCameraToDevice() {
        if (device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
            GeoPoint deviceGeoPoint = new GeoPoint(device.getPosition().getLat(), device.getPosition().getLng());
            SLog.d(TAG, "[moveCameraToDevice] deviceGeoPoint = %s", deviceGeoPoint);
            mapView.getMapController().setPositionNoAnimationTo(deviceGeoPoint, mapView.getMapController().getZoomCurrent());
        }
    }

    /**
     * Animated counterpart used by the find-device button and when location is off. It uses
     * hasPositionCoordinates rather than checking the position object field by field.
     */
    private void animateCameraToDevice() {
        if ((device != null) && device.hasPositionCoordinates()) {
            GeoPoint deviceGeoPoint = new GeoPoint(device.getPosition().getLat(), device.getPosition().getLng());
            SLog.d(TAG, "[animateCameraToDevice] deviceGeoPoint = %s", deviceGeoPoint);
            mapView.getMapController().setPositionAnimationTo(deviceGeoPoint, mapView.getMapController().getZoomCurrent());
        }
    }

    /**
     * Arithmetic midpoint. For example, latitudes 55.70 and 55.76 give 55.73, and longitudes are
     * averaged the same way, without regard to the 180° meridian.
     */
    private GeoPoint getCenter(GeoPoint point1, GeoPoint point2) {
        double lat = (point1.getLat() + point2.getLat()) / 2;
        double lon = (point1.getLon() + point2.getLon()) / 2;
        return new GeoPoint(lat, lon);
    }

    /**
     * Narrows the stored setting to one of the three known layer indices, and any other stored
     * value falls back to the scheme layer.
     */
    private int getMapType() {
        switch (SettingsManager.getYandexMapType(getActivity())) {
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
            // Even in POSITION mode, this button appears only when the location-shown setting is
            // on.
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

    @OnClick(R.id.yandex_find_device)
    public void onFindDeviceClick() {
        // For trackers, it first asks the presenter for a fresh position, but it animates at once
        // to the last known one.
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
        // Shows the copy dialog only when the device has a usable position, and otherwise shows a
        // toast.
        if (device != null && device.getPosition() != null && device.getPosition().hasCoordinates()) {
            Double lat = device.getPosition().getLat();
            Double lng = device.getPosition().getLng();
            GeoCoordinate coordinate = new GeoCoordinate(lat, lng);
            MapUtil.showCopyCoordinateDialog(getContext(), coordinate).show();
        } else {
            Toast.makeText(getContext(), R.string.no_coordinate, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.yandex_arkan)
    public void onArkanClick() {
        PhonesActivity.start(getContext());
    }

    // Map event message codes 4..9 are the zoom-related events
    private boolean isAnyZoomEvent(int message) {
        return message == 4 ||
                message == 5 ||
                message == 6 ||
                message == 7 ||
                message == 8 ||
                message == 9;
    }

    /**
     * Subset of the zoom codes that the map listener treats as the end of a zoom.
     */
    private boolean isZoomEndEvent(int message) {
        return message == 6 ||
                message == 9;
    }

    /**
     * Posted after zoom ends and also run directly by showDevice, and it refreshes the marker from
     * the current device field.
     */
    private class DeviceUpdater implements Runnable {

        @Override
        public void run() {
            updateDeviceOverlay(device);
        }
    }

    /**
     * Posted after zoom ends and redraws the track overlay with whatever data it already holds.
     */
    private class TrackUpdater implements Runnable {

        @Override
        public void run() {
            updateTrackOverlay();
        }
    }
}
