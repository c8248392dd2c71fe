package ru.gardavex.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import ru.gardavex.dialog.GoogleErrorDialogFragment;
import ru.gardavex.logger.Log;

public class LocationHelper implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener {

    private FragmentActivity activity;

    private LocationClient mLocationClient;
    private LocationRequest locationRequest;

    public LocationHelper(final FragmentActivity activity) {
        this.activity = activity;
        locationRequest = LocationRequest.create();
        // Set the update interval
        locationRequest.setInterval(5000);
        // Use high accuracy
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the fastest update interval
        locationRequest.setFastestInterval(1000);

        mLocationClient = new LocationClient(activity, this, this);
    }

    public void onStart() {
        mLocationClient.connect();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        if (mLocationClient.isConnected())
            mLocationClient.removeLocationUpdates(this);
        mLocationClient.disconnect();
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Decide what to do based on the original request code
        switch (requestCode) {
            case CONNECTION_FAILURE_RESOLUTION_REQUEST:
                switch (resultCode) {
                    case Activity.RESULT_OK:

                        break;
                }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Request location updates using static settings
        mLocationClient.requestLocationUpdates(
                locationRequest,
                this
        );
    }

    @Override
    public void onDisconnected() {

    }

    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Google Play services can resolve some errors it detects.
        // If the error has a resolution, try sending an Intent to
        // start a Google Play services activity that can resolve
        // error.
        if (connectionResult.hasResolution()) {
            Log.d("ConnectionResult has resolution");
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(
                        activity,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST
                );
                /*
                 * Thrown if Google Play services canceled the original
                 * PendingIntent
                 */
            } catch (IntentSender.SendIntentException e) {
                // The resolution intent is gone; try to connect again
                mLocationClient.connect();
            }
        } else {
            // If no resolution is available, display a dialog to the
            // user with the error.
            showErrorDialog(connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("location = " + location);
    }

    /**
     * Show a dialog returned by Google Play services for the
     * connection error code
     *
     * @param errorCode An error code returned from onConnectionFailed
     */
    private void showErrorDialog(int errorCode) {
        // Get the error dialog from Google Play services
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
                errorCode,
                activity,
                CONNECTION_FAILURE_RESOLUTION_REQUEST);

        // If Google Play services can provide an error dialog
        if (errorDialog != null) {
            // Create a new DialogFragment in which to show the error dialog
            GoogleErrorDialogFragment errorFragment = GoogleErrorDialogFragment.newInstance(errorDialog);
            // Show the error dialog in the DialogFragment
            errorFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), "LocationSample");
        }
    }

}
