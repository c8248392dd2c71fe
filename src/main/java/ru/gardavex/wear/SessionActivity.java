/*
 * Shared base for the watch activities: it binds SessionService while started, listens for session
 * broadcasts and routes the user to the wear, PIN, error or connection-error screen. onStart
 * registers the sync/error receiver and binds with BIND_AUTO_CREATE. LocalServiceConnection stores
 * the service, sets serviceBound, calls the onServiceConnected hook and broadcasts
 * ACTION_SERVICE_CONNECTED, and onStop unregisters and unbinds. Each screen switch sends
 * ACTION_FINISH, which every SessionActivity with its finish receiver registered (onCreate to
 * onDestroy) answers by finishing, the sender included.
 */
package ru.gardavex.wear;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.activity.WearableActivity;

public class SessionActivity extends WearableActivity {

    public static final String TAG = SessionActivity.class.getSimpleName();

    /**
     * Set from the binder in LocalServiceConnection; it is null until the first connection, and
     * subclasses read it through getSessionService.
     */
    protected SessionService service;
    /**
     * True from a successful connection until the matching unbindService or disconnect; it keeps
     * onStop and onServiceConnected from unbinding twice.
     */
    protected boolean serviceBound;

    // True, if activity is stopped.
    protected boolean stopped;

    private ServiceConnection serviceConnection;

    /**
     * Registered from onCreate to onDestroy, unlike the other receiver, so stopped activities in
     * the back stack also finish when any screen broadcasts ACTION_FINISH.
     */
    private BroadcastReceiver poisonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case SessionService.ACTION_FINISH:
                    finish();
                    break;
                default:
                    // no-op
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case SessionService.ACTION_DEVICE_UPDATED:
                    // Only the PIN and error screens move on to WearActivity when the device
                    // updates; other screens ignore this action.
                    if (isErrorActivity()) {
                        startWearActivity();
                    }
                    break;
                case SessionService.ACTION_SYNC_COMPLETED:
                    startWearActivity();
                    break;
                case SessionService.ACTION_SYNC_FAILED:
                case SessionService.ACTION_ERROR:
                    // A missing extra gives 0, which goes through handleError's switch like any
                    // other code.
                    int error = intent.getIntExtra(SessionService.EXTRA_ERROR_CODE, 0);
                    handleError(error);
                    break;
                default:
                    // no-op
            }
        }
    };

    private boolean isErrorActivity() {
        return (this instanceof ErrorActivity || this instanceof PinActivity);
    }

    /**
     * For ERROR_PIN_LOGIN, startPinActivity does nothing when this already is the PIN screen, so
     * that screen stays in place.
     */
    private void handleError(int error) {
        switch (error) {
            case Wear.Data.Result.ERROR_PIN_LOGIN:
                // Ask for the PIN code again.
                startPinActivity();
                break;

            case Wear.Data.Result.ERROR_TRANSPORT_NO_PEER_FOUND:
                startConnectionErrorActivity();
                break;

            default:
                startErrorActivity(error);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serviceConnection = new LocalServiceConnection();

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(poisonBroadcastReceiver, new IntentFilter(SessionService.ACTION_FINISH));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // no-op
    }

    @Override
    protected void onStart() {
        super.onStart();

        stopped = false;

        IntentFilter filter = new IntentFilter();
        filter.addAction(SessionService.ACTION_DEVICE_UPDATED);
        filter.addAction(SessionService.ACTION_SYNC_COMPLETED);
        filter.addAction(SessionService.ACTION_SYNC_FAILED);
        filter.addAction(SessionService.ACTION_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        Intent intent = new Intent(this, SessionService.class);
        // Binding is asynchronous: the service field is set only later, in
        // LocalServiceConnection.onServiceConnected.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs after the connection is stored. If onStop already ran before the bind completed, the
     * new binding is released at once, so a stopped activity holds no binding.
     */
    protected void onServiceConnected() {
        if (stopped && serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Set before unbinding, so a connection callback that arrives later sees it and releases
        // its binding.
        stopped = true;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);

        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(poisonBroadcastReceiver);
    }

    public SessionService getSessionService() {
        return service;
    }

    protected void startErrorActivity(int error) {
        Intent intent = new Intent(this, ErrorActivity.class);
        // The message text is resolved here from the code by WearUtil and passed as an extra; the
        // finish broadcast that follows closes this screen and every other registered session
        // screen.
        intent.putExtra(ErrorActivity.EXTRA_MSG, WearUtil.getErrorMessage(this, error));
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        broadcastFinish();
    }

    protected void startConnectionErrorActivity() {
        Intent intent = new Intent(this, ConnectionErrorActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        broadcastFinish();
    }

    protected void startPinActivity() {
        // On the PIN screen itself this does nothing at all, so no second PIN screen is started
        // and no finish broadcast is sent.
        if (!(this instanceof PinActivity)) {
            Intent intent = new Intent(this, PinActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            broadcastFinish();
        }
    }

    protected void startWearActivity() {
        if (!(this instanceof WearActivity)) {
            Intent intent = new Intent(this, WearActivity.class);
            // CLEAR_TOP brings an existing WearActivity in the task to the front by clearing the
            // activities above it; a WearActivity never reaches this branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            broadcastFinish();
        }
    }

    protected void broadcastFinish() {
        // LocalBroadcastManager.getInstance is backed by the application context, so this reaches
        // the same instance the receivers were registered with.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent(SessionService.ACTION_FINISH));
    }

    private class LocalServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            SessionService.LocalBinder localBinder = (SessionService.LocalBinder) binder;
            service = localBinder.getService();
            serviceBound = true;
            SessionActivity.this.onServiceConnected();

            Intent intent = new Intent(SessionService.ACTION_SERVICE_CONNECTED);
            LocalBroadcastManager.getInstance(SessionActivity.this).sendBroadcast(intent);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag makes onStop skip unbindService after the service has gone away.
            serviceBound = false;

            Intent intent = new Intent(SessionService.ACTION_SERVICE_DISCONNECTED);
            LocalBroadcastManager.getInstance(SessionActivity.this).sendBroadcast(intent);
        }
    };

}
