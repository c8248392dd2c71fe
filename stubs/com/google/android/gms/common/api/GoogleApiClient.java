/* Stand-in for Google Play services' GoogleApiClient (play-services-base), written from this project's callers:
 * only the members they use. There are no Play services on the host, so the real client never connects; this one
 * connects at once and keeps its context, which LocationServices' stand-in reads the platform's fixes through.
 * Its callback interfaces extend the library's internal ones, and the library's GoogleApi clients, which subclass this
 * class, still load. */
package com.google.android.gms.common.api;

import android.content.Context;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks extends com.google.android.gms.common.api.internal.ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;
    }

    public interface OnConnectionFailedListener
            extends com.google.android.gms.common.api.internal.OnConnectionFailedListener {
    }

    public GoogleApiClient() {
    }

    public abstract void connect();

    /** Fused location listeners of a disconnected client get no more fixes. */
    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract Context getContext();

    public static final class Builder {
        private final Context context;
        private ConnectionCallbacks connectionCallbacks;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        /** The stand-in never fails to connect, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new Connection(context, connectionCallbacks);
        }
    }

    /** The client Builder builds: connect() reports the connection to the callbacks at once. */
    private static final class Connection extends GoogleApiClient {
        private final Context context;
        private final ConnectionCallbacks connectionCallbacks;
        private boolean connected;

        Connection(Context context, ConnectionCallbacks connectionCallbacks) {
            this.context = context;
            this.connectionCallbacks = connectionCallbacks;
        }

        @Override
        public void connect() {
            if (!connected) {
                connected = true;
                if (connectionCallbacks != null) connectionCallbacks.onConnected(null);
            }
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public Context getContext() {
            return context;
        }
    }
}
