/*
 * Connects the app to wearable peers over a WearConnector: requests, responses and events go to
 * every connected node on the REQUEST, RESPONSE and EVENT routes, and incoming data is turned into
 * objects by path and handed to listeners. A request with a callback is tracked under its id in
 * two maps, one for the callback and one for its timeout runnable. Whichever comes first, the
 * matching response or the timeout, removes both entries so the callback runs once. Incoming-data
 * listeners and reply callbacks are posted to the Handler, while transport failures are reported
 * directly.
 */
package ru.gardavex.wear;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WearManagerImpl implements WearManager, WearConnector.Listener {
    /**
     * Fallback of 90000 ms used by postTimeout when a request's timeout is 0.
     */
    public static final int TIMEOUT = 1000 * 90;

    private WearConnector wearConnector;
    private ArrayList<WearListener> wearListeners = new ArrayList<>();
    private ArrayList<EventListener> eventListeners = new ArrayList<>();
    private WearManager.RequestListener requestListener;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * that thread needs a Looper, and every posted listener and callback call runs there.
     */
    private Handler handler = new Handler();
    /**
     * incrementAndGet makes the first request id 1 and each later one unique within this manager.
     */
    private AtomicInteger counter = new AtomicInteger();
    /**
     * Pending callbacks keyed by request id; an entry is added only after the connector confirms a
     * send, and removed by a response, a timeout or cancelAll.
     */
    private HashMap<Integer, WearCallback> callbacks = new HashMap<>();
    /**
     * Timeout runnables keyed by the same id, so onResponse can unpost the one it beats.
     */
    private HashMap<Integer, Runnable> timeouts = new HashMap<>();
    private boolean loggingEnabled;

    public WearManagerImpl(WearConnector wearConnector) {
        this.wearConnector = wearConnector;
        // Registers this object as the connector's listener, so incoming data and connection
        // changes arrive through the Listener methods below.
        wearConnector.setListener(this);
    }

    @Override
    public void connect() {
        wearConnector.connect();
    }

    @Override
    public boolean isConnected() {
        return wearConnector.isConnected();
    }

    @Override
    public void disconnect() {
        wearConnector.disconnect();
    }

    @Override
    public void hasConnectedPeers(final Result<Boolean> result) {
        wearConnector.getConnectedNodesIds(new WearConnector.GetNodeIds() {
            @Override
            public void onSuccess(Collection<String> ids) {
                if (result != null) {
                    // True when at least one node id comes back; a failed lookup reports false
                    // rather than an error.
                    result.onResult(ids.size() > 0);
                }
            }

            @Override
            public void onFailure() {
                if (result != null) {
                    result.onResult(false);
                }
            }
        });
    }

    @Override
    public void cancelAll() {
        // Unposts every pending timeout before clearing, so no ERROR_TIMEOUT fires for a cancelled
        // request; a response arriving later finds no callback and is dropped.
        for (Runnable r : timeouts.values()) {
            handler.removeCallbacks(r);
        }
        timeouts.clear();
        callbacks.clear();
    }

    @Override
    public void send(WearResponse response) {
        send(response, null);
    }

    @Override
    public void fire(WearEvent event) {
        fire(event, null);
    }

    @Override
    public int send(final WearRequest request, final WearCallback callback) {
        // The id is assigned and set on the request before the asynchronous node lookup, so the
        // value returned here is the one a reply built with Builder.from will carry.
        final int requestId = counter.incrementAndGet();
        request.setRequestId(requestId);
        wearConnector.getConnectedNodesIds(new WearConnector.GetNodeIds() {
            @Override
            public void onSuccess(Collection<String> nodeIds) {
                if (nodeIds != null && nodeIds.size() != 0) {
                    for (final String nodeId : nodeIds) {
                        // The packet is rebuilt for each node, and every node gets the same
                        // request id.
                        wearConnector.send(nodeId, Wear.Route.REQUEST, request.toPacket().toArray(), new WearConnector.SendResult() {
                            @Override
                            public void onSuccess(int _requestId) {
                                if (loggingEnabled) {
                                    Log.d(TAG, "sendRequest: nodeId=" + nodeId + ", requestId=" + request.getRequestId());
                                }
                                if (callback != null) {
                                    // Registering only after a confirmed send means a failed send
                                    // leaves no timeout behind; with several nodes, the same id is
                                    // registered once per successful send.
                                    callbacks.put(request.getRequestId(), callback);
                                    postTimeout(request.getRequestId(), request.getTimeout());
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (callback != null) {
                                    // Failures call the callback directly, not through the
                                    // Handler.
                                    callback.onFailure(Wear.Data.Result.ERROR_TRANSPORT_CANNOT_SEND);
                                }
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        // A null or empty node list fails with ERROR_TRANSPORT_NO_PEER_FOUND,
                        // while a failed lookup gives ERROR_TRANSPORT_CANNOT_SEND.
                        callback.onFailure(Wear.Data.Result.ERROR_TRANSPORT_NO_PEER_FOUND);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure(Wear.Data.Result.ERROR_TRANSPORT_CANNOT_SEND);
                }
            }
        });
        return requestId;
    }

    /**
     * Sends a reply to every connected node without tracking it; callback.onSuccess runs once per
     * node that accepts it, so two nodes mean two calls.
     */
    @Override
    public void send(final WearResponse response, final DeliveryCallback callback) {
        wearConnector.getConnectedNodesIds(new WearConnector.GetNodeIds() {
            @Override
            public void onSuccess(Collection<String> nodeIds) {
                if (nodeIds != null && nodeIds.size() != 0) {
                    for (final String nodeId : nodeIds) {
                        wearConnector.send(nodeId, Wear.Route.RESPONSE, response.toPacket().toArray(), new WearConnector.SendResult() {
                            @Override
                            public void onSuccess(int requestId) {
                                if (loggingEnabled) {
                                    Log.d(TAG, "sendResponse: nodeId=" + nodeId + ", requestId=" + response.getRequestId());
                                }
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (callback != null) {
                                    callback.onFailure(Wear.Data.Result.ERROR_TRANSPORT_CANNOT_SEND);
                                }
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(Wear.Data.Result.ERROR_TRANSPORT_NO_PEER_FOUND);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure(Wear.Data.Result.ERROR_TRANSPORT_CANNOT_SEND);
                }
            }
        });
    }

    /**
     * Uses the same delivery pattern as sending a response, on the EVENT route and with the event
     * type in the log.
     */
    @Override
    public void fire(final WearEvent event, final DeliveryCallback callback) {
        wearConnector.getConnectedNodesIds(new WearConnector.GetNodeIds() {
            @Override
            public void onSuccess(Collection<String> nodeIds) {
                if (nodeIds != null && nodeIds.size() != 0) {
                    for (final String nodeId : nodeIds) {
                        wearConnector.send(nodeId, Wear.Route.EVENT, event.toPacket().toArray(), new WearConnector.SendResult() {
                            @Override
                            public void onSuccess(int requestId) {
                                if (loggingEnabled) {
                                    Log.d(TAG, "fireEvent: nodeId=" + nodeId + ", eventType=" + event.getEventType());
                                }
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (callback != null) {
                                    callback.onFailure(Wear.Data.Result.ERROR_TRANSPORT_CANNOT_SEND);
                                }
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(Wear.Data.Result.ERROR_TRANSPORT_NO_PEER_FOUND);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure(Wear.Data.Result.ERROR_TRANSPORT_CANNOT_SEND);
                }
            }
        });
    }

    @Override
    public void addWearListener(WearListener connectionListener) {
        // Null is ignored; the same listener added twice is called twice, and one remove call
        // drops only one copy.
        if (connectionListener != null) {
            wearListeners.add(connectionListener);
        }
    }

    @Override
    public void removeWearListener(WearListener connectionListener) {
        if (connectionListener != null) {
            wearListeners.remove(connectionListener);
        }
    }

    /**
     * Replaces any earlier listener; after null is set, onRequest drops incoming requests.
     */
    @Override
    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void addEventListener(EventListener eventListener) {
        if (eventListener != null) {
            eventListeners.add(eventListener);
        }
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        if (eventListener != null) {
            eventListeners.remove(eventListener);
        }
    }

    /**
     * Connection changes are delivered directly on the calling thread, not posted to the Handler
     * as events are.
     */
    @Override
    public void onConnected() {
        for (WearListener listener : wearListeners) {
            listener.onWearConnected();
        }
    }

    @Override
    public void onDisconnected() {
        for (WearListener listener : wearListeners) {
            listener.onWearDisconnected();
        }
    }

    /**
     * A peer joining becomes a local WearPeerEvent with connected set to true and the node id
     * attached, so event listeners receive it the same way as a remote event.
     */
    @Override
    public void onPeerConnected(String nodeId) {
        WearEvent wearEvent = new WearPeerEvent.Builder()
            .setConnected(true)
            .build();
        wearEvent.setNodeId(nodeId);
        onEvent(wearEvent);
    }

    @Override
    public void onPeerDisconnected(String nodeId) {
        WearEvent wearEvent = new WearPeerEvent.Builder()
            .setConnected(false)
            .build();
        wearEvent.setNodeId(nodeId);
        onEvent(wearEvent);
    }

    @Override
    public void onReceive(String nodeId, String path, int id, byte[] data) {
        // The packet is parsed once, then the path picks the factory, and each created object is
        // tagged with the sending node before dispatch.
        WearPacket packet = new WearPacket(data);
        switch(path) {
            case Wear.Route.REQUEST: {
                WearRequest wearRequest = WearRequestFactory.createWearRequest(packet);
                wearRequest.setNodeId(nodeId);
                onRequest(wearRequest);
                break;
            }
            case Wear.Route.RESPONSE: {
                WearResponse wearResponse = WearResponseFactory.createWearResponse(packet);
                wearResponse.setNodeId(nodeId);
                onResponse(wearResponse);
                break;
            }
            case Wear.Route.EVENT: {
                WearEvent wearEvent = WearEventFactory.createWearEvent(packet);
                wearEvent.setNodeId(nodeId);
                onEvent(wearEvent);
                break;
            }
            // Unknown paths are ignored.
            default:
                break;
        }
    }

    @Override
    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    /**
     * Arms the timeout for a pending request: a request whose timeout is 7000 fails after 7
     * seconds, and a timeout of 0 falls back to 90 seconds.
     */
    private void postTimeout(final int requestId, long timeout) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Removing both entries before calling back means a late response finds no
                // callback and cannot report a second result.
                timeouts.remove(requestId);
                WearCallback wearCallback = callbacks.remove(requestId);
                if (wearCallback != null) {
                    wearCallback.onFailure(Wear.Data.Result.ERROR_TIMEOUT);
                }
            }
        };
        timeouts.put(requestId, r);
        handler.postDelayed(r, timeout == 0 ? TIMEOUT : timeout);
    }

    /**
     * Logs on the receiving thread, then walks the event listeners inside a Handler post.
     */
    private void onEvent(final WearEvent event) {
        if (loggingEnabled) {
            Log.d(TAG, "onEvent: nodeId=" + event.getNodeId() + ", eventType=" + event.getEventType());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : eventListeners) {
                    listener.onWearEvent(event);
                }
            }
        });
    }

    private void onRequest(final WearRequest request) {
        if (loggingEnabled) {
            Log.d(TAG, "onRequest: nodeId=" + request.getNodeId() + ", requestId=" + request.getRequestId());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted runnable, so the listener in place when it runs is the
                // one called.
                if (requestListener != null) {
                    requestListener.onWearRequest(request);
                }
            }
        });
    }

    private void onResponse(final WearResponse response) {
        if (loggingEnabled) {
            Log.d(TAG, "onResponse: nodeId=" + response.getNodeId() + ", requestId=" + response.getRequestId());
        }
        final int result = response.getResult();

        // The timeout is unposted first so it cannot fire once the reply has arrived.
        Runnable r = timeouts.remove(response.getRequestId());
        if (r != null) {
            handler.removeCallbacks(r);
        }

        // Removing the callback makes a duplicate reply for the same id a no-op; replies with no
        // registered callback, such as those to requests sent without one, end here.
        final WearCallback callback = callbacks.remove(response.getRequestId());
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only Wear.Data.Result.OK counts as success, and any other result code goes
                    // to onFailure unchanged.
                    if (result == Wear.Data.Result.OK) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(result);
                    }
                }
            });
        }
    }
}
