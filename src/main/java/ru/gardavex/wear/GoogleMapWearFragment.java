/*
 * Shows a watch map that frames a tracked device, read from DeviceStore, together with the
 * wearer's own location. onCreateView lays a button overlay on top of the map view, onViewCreated
 * asks for the map asynchronously, and onMapReady stores it and runs setUpMap, which places the
 * car marker and records the device id baseline. While the fragment is resumed, a local broadcast
 * receiver reloads the position and name from DeviceStore on each device update and moves the
 * marker. Camera moves all go through getMap() and do nothing until the map has arrived.
 * Permission results and the first location fix decide between framing both points and centring on
 * the device alone.
 */
package ru.gardavex.wear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.view.DismissOverlayView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ru.gardavex.R;
import ru.gardavex.wear.util.LocationUtil;

public class GoogleMapWearFragment extends MapFragment implements OnMapReadyCallback, GoogleMap.OnMapLongClickListener {

    private static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    private static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    /**
     * Zoom level used whenever the camera centres on a single point (the device or the wearer)
     * rather than on bounds.
     */
    private static final int ZOOM = 14;
    /**
     * Pixel padding left around the bounds in animateCameraTo, so that neither point sits on the
     * edge of the screen.
     */
    private static final int PADDING = 100;
    // highest useful zoom level
    private static final double MIN_ZOOM_COEFFICIENT = 0.005;

    /**
     * Tag matched in onRequestPermissionsResult to recognise the answer to the request made in
     * onAttach.
     */
    private static final int REQUEST_CODE = 1245;
    private static final int ZOOM_MARGIN_DP = 10;
    // constants represents margin for our custom map layout
    private static final int LAYOUT_MARGIN_TOP_DP = 65;
    private static final int LAYOUT_MARGIN_RIGHT_DP = 10;
    private static final int MARGIN_TOP_DP = 5;
    private static final int MARGIN_TOP_WITHOUT_LOCATION_DP = 10;
    public static final String TAG = GoogleMapWearFragment.class.getSimpleName();
    /**
     * Pixel sizes converted from the dp constants in onCreate; they are zero until then, so
     * onCreateView must run after onCreate.
     */
    private int layoutMarginTop;
    private int layoutMarginRight;
    private int zoomMargin;
    private int marginTop;
    private int marginTopWithoutLocation;
    /**
     * onRequestPermissionsResult treats the request as granted when any entry in the results is
     * granted.
     */
    private String[] permissions = new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};
    private TextView findCarView;
    private TextView findMeView;
    private Marker carMarker;
    /**
     * Decoded marker icon, cached by getCarPin and decoded again only if it is missing or
     * recycled.
     */
    private Bitmap carPin;
    private DismissOverlayView mDismissOverlay;
    //true when we animate map to location of user
    private boolean meLocated;
    /**
     * Last device coordinates copied from DeviceStore by initPosition; Double.MIN_VALUE in either
     * one is treated as no known location.
     */
    private double lat;
    private double lng;
    private String deviceName;
    private GoogleMap mMap;
    /**
     * Registered in onResume and unregistered in onPause, so device updates are handled only while
     * the fragment is resumed.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case SessionService.ACTION_DEVICE_UPDATED:
                    initPosition();
                    initDeviceName();
                    updateCarMarker();
                    // The camera reframes only when the id equals the stored baseline; a different
                    // id is stored as the new baseline and the camera is left where it is.
                    if (!isDeviceIDChanged(DeviceStore.getInstance().getDeviceId())) {
                        animateCameraToMeAndDevice();
                    }
                    break;

            }
        }

    };
    /**
     * Baseline for isDeviceIDChanged; first set in setUpMap once the map exists.
     */
    private long prevDeviceID;

    public GoogleMapWearFragment() {
    }

    public static GoogleMapWearFragment newInstance() {
        return new GoogleMapWearFragment();
    }

    public interface OnAttachListener {
        void onAttach(GoogleMapWearFragment fragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The request is answered asynchronously, so the check below reads the grant state from
        // before the user replies; onRequestPermissionsResult stores the answer later.
        requestPermissions(permissions, REQUEST_CODE);

        boolean coarse = getContext().checkCallingOrSelfPermission(ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean fine = getContext().checkCallingOrSelfPermission(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean isPermissionGranted = coarse || fine;
        LocationUtil.setLocationPermission(getContext(), isPermissionGranted);
        if (activity instanceof OnAttachListener) {
            ((OnAttachListener) activity).onAttach(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Converts dp to pixels with the screen density and truncates; for example, 65 dp at
        // density 2.0 gives 130 px.
        layoutMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LAYOUT_MARGIN_TOP_DP, getActivity().getResources().getDisplayMetrics());
        layoutMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LAYOUT_MARGIN_RIGHT_DP, getActivity().getResources().getDisplayMetrics());
        zoomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ZOOM_MARGIN_DP, getActivity().getResources().getDisplayMetrics());
        marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_TOP_DP, getActivity().getResources().getDisplayMetrics());
        marginTopWithoutLocation = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_TOP_WITHOUT_LOCATION_DP, getActivity().getResources().getDisplayMetrics());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE: {
                boolean granted = false;
                // ORs every result, so one granted location permission is enough; an empty results
                // array leaves granted false and takes the denied branch.
                for (int result : grantResults) {
                    granted = granted || result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    LocationUtil.setLocationPermission(getContext(), true);
                    // The camera only moves if the map already has a location fix; otherwise the
                    // first fix reported to the listener in setUpMap frames both points.
                    animateCameraToMeAndDevice();
                    if (mMap != null) {
                        mMap.setMyLocationEnabled(true);
                    }
                    findMeView.setVisibility(View.VISIBLE);
                } else {
                    LocationUtil.setLocationPermission(getContext(), false);
                    animateCameraToDevice();
                    findMeView.setVisibility(View.GONE);
                }

                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The map's own view is a ViewGroup; children added later draw above it, so the
        // transparent layer, the dismiss overlay and the buttons end up on top of the map.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        //create our custom layout and put as top view map
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        ((ViewGroup) v).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Dynamically setting the parent view's background to transparent
        setMapTransparent((ViewGroup) v);

        mDismissOverlay = new DismissOverlayView(getActivity());
        ((ViewGroup) v).addView(mDismissOverlay);
        // create margin for layout with our buttons
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        lp.topMargin = layoutMarginTop;
        lp.rightMargin = layoutMarginRight;
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.VERTICAL);
        // create button "find car" and put it on view
        findCarView = new TextView(getActivity());
        findCarView.setBackgroundResource(R.drawable.map_google_find_car);
        findCarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        findCarView.setClickable(true);
        ll.addView(findCarView);
        // create button "find me" and put it on view
        findMeView = new TextView(getActivity());
        findMeView.setBackgroundResource(R.drawable.map_google_find_me);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = marginTop;
        findMeView.setLayoutParams(lp2);
        findMeView.setClickable(true);
        // Stays hidden until a granted permission result shows it.
        findMeView.setVisibility(View.GONE);
        ll.addView(findMeView);
        frameLayout.addView(ll);
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateCameraToDevice();
            }
        });

        findMeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateCameraToMyLocation();
            }
        });
        // onMapReady runs later with the map; until then mMap is null and every camera helper
        // returns without doing anything.
        getMapAsync(GoogleMapWearFragment.this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset here so that the first location fix after the activity is created animates the
        // camera again.
        meLocated = false;
    }

    /**
     * Sets up the location listener, car position, marker and device id baseline once the map
     * exists; called from onMapReady.
     */
    private void setUpMap() {
        GoogleMap googleMap = getMap();
        if (googleMap != null) {
            // Only the first fix animates; after that meLocated stays true, so later fixes do not
            // move the camera the user may have panned.
            googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    //animate first time when you find your location
                    if (!meLocated) {
                        animateCameraToMeAndDevice(location);
                        meLocated = true;
                    }

                }
            });
            initPosition();
            initCarMarker();
            // Starting baseline for isDeviceIDChanged; broadcasts that arrive before this compare
            // against the default 0.
            prevDeviceID = DeviceStore.getInstance().getDeviceId();
            if (!LocationUtil.isLocationEnabled(getActivity())) {
                animateCameraToDevice();
                animateCameraToMeAndDevice();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SessionService.ACTION_DEVICE_UPDATED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
        // Without permission, only the device is centred. With permission, framing both points
        // also needs a current fix, so the camera may not move at all.
        if (!LocationUtil.isLocationPermissionGranted(getContext())) {
            animateCameraToDevice();
        } else {
            animateCameraToMeAndDevice();
        }
        updateCarMarker();
    }

    private void initPosition() {
        lat = DeviceStore.getInstance().getLat();
        lng = DeviceStore.getInstance().getLng();
        // With no coordinate the find-car button is hidden, and find-me takes the larger top
        // margin (10 dp instead of 5 dp) as the first visible button.
        if (lat == Double.MIN_VALUE || lng == Double.MIN_VALUE) {
            Toast.makeText(getActivity(), getString(R.string.no_location_coordinate), Toast.LENGTH_LONG).show();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = marginTopWithoutLocation;
            findMeView.setLayoutParams(lp);
            findCarView.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = marginTop;
            findMeView.setLayoutParams(lp);
            findCarView.setVisibility(View.VISIBLE);
        }
    }

    private void initDeviceName() {
        deviceName = DeviceStore.getInstance().getDeviceName();
    }

    /**
     * Returns true when deviceId equals the baseline; otherwise it stores deviceId and returns
     * false. For example, with baseline 7 a call with 9 sets the baseline to 9 and returns false,
     * and a second call with 9 returns true.
     */
    private boolean isDeviceIDChanged(long deviceId) {
        if (deviceId != prevDeviceID) {
            prevDeviceID = deviceId;
        } else {
            return true;
        }

        return false;
    }

    /**
     * Acts only when the map exists, the my-location layer is on, a fix is available and
     * permission is recorded. It sets meLocated so that the first-fix listener does not animate a
     * second time.
     */
    private void animateCameraToMeAndDevice() {
        if (getMap() != null) {
            if (getMap().isMyLocationEnabled()) {

                if (getMap().getMyLocation() != null) {
                    if (LocationUtil.isLocationPermissionGranted(getContext())) {
                        meLocated = true;
                        animateCameraToMeAndDevice(getMap().getMyLocation());
                    }

                }
            }
        }
    }

    private void animateCameraToMeAndDevice(Location myLocation) {

        GoogleMap googleMap = getMap();
        if (googleMap != null && LocationUtil.isLocationPermissionGranted(getContext())) {
            LatLng deviceLatLng = new LatLng(lat, lng);
            LatLng myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            animateCameraTo(googleMap, deviceLatLng, myLatLng);

        }
    }

    private void animateCameraTo(GoogleMap googleMap, LatLng deviceLatLng, LatLng myLocation) {
        // The bounds span just the two points; the build step orders them into southwest and
        // northeast corners.
        LatLngBounds bounds = LatLngBounds.builder().include(deviceLatLng).include(myLocation).build();
        bounds = adjustBoundsForMaxZoomLevel(bounds);
        int width;
        int height;

        // The viewport is a square with the short screen side: in portrait a 320 px wide screen
        // gives 320×320, and with 100 px padding on each side that leaves 120 px for the bounds.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = getResources().getDisplayMetrics().widthPixels;
            height = width;
        } else {
            height = getResources().getDisplayMetrics().heightPixels;
            width = height;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, PADDING);

        googleMap.animateCamera(cameraUpdate);
    }

    /**
     * Widens bounds narrower than MIN_ZOOM_COEFFICIENT degrees so that two nearby points do not
     * zoom in too far. Each side grows by 0.005 - delta/2, so a latitude span of 0.004 becomes
     * 0.004 + 2×0.003 = 0.010, and identical points become ±0.005.
     */
    private LatLngBounds adjustBoundsForMaxZoomLevel(LatLngBounds bounds) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double deltaLat = Math.abs(sw.latitude - ne.latitude);
        double deltaLon = Math.abs(sw.longitude - ne.longitude);

        final double zoomN = MIN_ZOOM_COEFFICIENT;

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

    private void animateCameraToDevice() {
        GoogleMap googleMap = getMap();
        if (googleMap != null) {
            // Uses the stored lat/lng even when initPosition found no coordinate.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), ZOOM);

            googleMap.animateCamera(cameraUpdate);
        }
    }

    private void animateCameraToMyLocation() {
        GoogleMap googleMap = getMap();
        if (googleMap != null) {
            if (getMap().getMyLocation() != null) {
                if (LocationUtil.isLocationPermissionGranted(getContext())) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(getMap().getMyLocation().getLatitude(), getMap().getMyLocation().getLongitude()), ZOOM);
                    getMap().animateCamera(cameraUpdate);
                }
            }
        }
    }

    private void initCarMarker() {
        GoogleMap googleMap = getMap();
        if (googleMap != null) {
            LatLng latlng = new LatLng(lat, lng);
            String title = createTitle();
            String snippet = createSnippet();
            MarkerOptions options = createMarkerOptions(latlng, title, snippet);
            carMarker = googleMap.addMarker(options);
            carMarker.showInfoWindow();

        }
    }

    /**
     * Creates the marker lazily when setUpMap could not, for example before the map was ready; it
     * stays null while getMap() is null.
     */
    private void updateCarMarker() {
        if (carMarker == null) {
            initCarMarker();
        }
        if (carMarker != null) {
            // The info window is hidden and shown again only if it was open, so that the visible
            // window shows the new title.
            boolean currentlyShownInfoWindow = carMarker.isInfoWindowShown();
            if (currentlyShownInfoWindow) {
                carMarker.hideInfoWindow();
            }
            LatLng latlng = new LatLng(lat, lng);
            String title = createTitle();
            String snippet = createSnippet();

            carMarker.setPosition(latlng);
            carMarker.setTitle(title);
            carMarker.setSnippet(snippet);
            if (currentlyShownInfoWindow) {
                carMarker.showInfoWindow();
            }
        }
    }

    private MarkerOptions createMarkerOptions(LatLng latlng, String title, String snippet) {
        Bitmap pin = getCarPin(getActivity());
        MarkerOptions markerOptions = new MarkerOptions()
                .visible(true)
                .position(latlng)
                .title(title)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromBitmap(pin));
        return markerOptions;
    }

    /**
     * Returns the cached bitmap. With a null context and no valid cache it returns null or the
     * recycled bitmap.
     */
    public Bitmap getCarPin(Context context) {
        boolean needUpdate = (carPin == null || carPin.isRecycled());
        if (context != null && needUpdate) {
            carPin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_mycar);
        }
        return carPin;
    }

    private String createTitle() {
        return deviceName;
    }

    private String createSnippet() {
        return "";
    }

    /**
     * The map handed over in onMapReady (MapFragment.getMap() is gone from Play services' maps);
     * null until then.
     */
    private GoogleMap getMap() {
        return mMap;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before setUpMap runs, because every helper reads it through getMap().
        UiSettings uiSettings = googleMap.getUiSettings();
        mMap = googleMap;
        if (mMap != null) {
            if (LocationUtil.isLocationPermissionGranted(getContext())) {
                mMap.setMyLocationEnabled(true);
            }
            mMap.setOnMapLongClickListener(this);
        }
        uiSettings.setZoomControlsEnabled(true);
        // Top padding moves the map's own controls below the top edge of the screen by zoomMargin
        // pixels.
        mMap.setPadding(0, zoomMargin, 0, 0);
        // The built-in location button is turned off; the custom findMeView handles moving to the
        // wearer.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        setUpMap();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // A long press shows the watch dismiss overlay, which lets the user leave the full-screen
        // map.
        mDismissOverlay.show();
    }

    /**
     * Walks the view tree depth-first and clears the background of each SurfaceView found, at any
     * nesting level.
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

}
