/*
 * Connects this side to its peers through the Wearable data layer. connect takes the message and
 * node clients from WearDataLayer and registers itself as message listener. Only after that
 * registration succeeds does connected turn true, the listener hear onConnected, and peers get
 * seeded. send and getConnectedNodesIds fail at once while not connected. Each node lookup diffs
 * its result against peers and reports joins and leaves.
 */
package ru.gardavex.wear;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * WearConnector over the Wearable data layer: messages through MessageClient, peers through
 * NodeClient. This is the watch side; the phone app's ru.gardavex.app.WearConnectorImpl is the
 * same connector on the phone side. Peer changes are noticed when the connected nodes are looked
 * up. All callbacks arrive on the main thread.
 */
public class WearConnectorImpl implements WearConnector, MessageClient.OnMessageReceivedListener {

    /**
     * Kept as the application context when there is one, so a connector made from an activity does
     * not hold that activity.
     */
    private final Context context;
    /**
     * The side passed to WearDataLayer when a Provider is set. The public constructor uses
     * SIDE_WATCH.
     */
    private final String side;
    private MessageClient messageClient;
    private NodeClient nodeClient;
    private Listener listener;
    /**
     * Set only in connect's success callback and cleared by disconnect. send, node lookups and
     * incoming messages all check it.
     */
    private boolean connected;
    /**
     * Node ids last seen as connected; updatePeers diffs each new lookup against this set.
     */
    private final Set<String> peers = new HashSet<>();

    public WearConnectorImpl(Context context) {
        this(context, WearDataLayer.SIDE_WATCH);
    }

    protected WearConnectorImpl(Context context, String side) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.side = side;
    }

    @Override
    public void connect() {
        // Once connected, further calls return without fetching new clients or registering again.
        if (connected) {
            return;
        }
        messageClient = WearDataLayer.getMessageClient(context, side);
        nodeClient = WearDataLayer.getNodeClient(context, side);
        messageClient.addListener(this)
                .addOnSuccessListener(aVoid -> {
                    connected = true;
                    if (listener != null) {
                        listener.onConnected();
                    }
                    // The peers already there are known without peer events.
                    nodeClient.getConnectedNodes().addOnSuccessListener(nodes -> {
                        for (Node node : nodes) {
                            peers.add(node.getId());
                        }
                    });
                })
                .addOnFailureListener(e -> Log.w(TAG, "connect: " + e));
    }

    @Override
    public void disconnect() {
        if (messageClient != null) {
            messageClient.removeListener(this);
        }
        // Read before clearing, so onDisconnected fires only for a connection that succeeded. A
        // second disconnect reports nothing.
        boolean wasConnected = connected;
        connected = false;
        // Emptied so that ids from this connection do not carry into the next one.
        peers.clear();
        if (wasConnected && listener != null) {
            listener.onDisconnected();
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void send(String nodeId, String path, byte[] data, final SendResult sendResult) {
        // Fails through the callback rather than throwing, so callers treat "not connected" and a
        // failed send alike.
        if (!connected) {
            if (sendResult != null) {
                sendResult.onFailure();
            }
            return;
        }
        messageClient.sendMessage(nodeId, path, data)
                .addOnSuccessListener(status -> {
                    if (sendResult != null) {
                        sendResult.onSuccess(status);
                    }
                })
                .addOnFailureListener(e -> {
                    if (sendResult != null) {
                        sendResult.onFailure();
                    }
                });
    }

    @Override
    public void getConnectedNodesIds(final GetNodeIds getNodeIds) {
        if (!connected) {
            if (getNodeIds != null) {
                getNodeIds.onFailure();
            }
            return;
        }
        nodeClient.getConnectedNodes()
                .addOnSuccessListener(nodes -> {
                    List<String> ids = new ArrayList<>();
                    for (Node node : nodes) {
                        ids.add(node.getId());
                    }
                    // Peers are updated before the caller gets the ids, so listener peer events
                    // come first.
                    updatePeers(ids);
                    if (getNodeIds != null) {
                        getNodeIds.onSuccess(ids);
                    }
                })
                .addOnFailureListener(e -> {
                    if (getNodeIds != null) {
                        getNodeIds.onFailure();
                    }
                });
    }

    private void updatePeers(Collection<String> ids) {
        for (String id : ids) {
            // Set.add returns true only for a new id, so a known node raises no event. With peers
            // {A,B} and ids [B,C], C is reported as connected, then A as disconnected, leaving
            // {B,C}.
            if (peers.add(id) && listener != null) {
                listener.onPeerConnected(id);
            }
        }
        // Loops over a copy because peers changes inside the loop. Removing from the set being
        // iterated would throw ConcurrentModificationException.
        for (String id : new ArrayList<>(peers)) {
            if (!ids.contains(id)) {
                peers.remove(id);
                if (listener != null) {
                    listener.onPeerDisconnected(id);
                }
            }
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Messages that arrive before registration succeeds or after disconnect are dropped.
        if (connected && listener != null) {
            listener.onReceive(messageEvent.getSourceNodeId(), messageEvent.getPath(),
                    messageEvent.getRequestId(), messageEvent.getData());
        }
    }
}
