/* Stand-in for the watch link (Google Play services' Wearable data layer between a phone and a watch), which
 * this host does not have: an in-process link. Each side joins under a node id and gets MessageClient/NodeClient
 * objects of the served play-services-wearable API; a message one node sends reaches the MessageClient listeners
 * of the target node on the main looper, as MessageEvents. A node sees as connected every other joined node that
 * is not set offline (setOnline). Host-side: deliver() injects a message, sent() lists what was sent, reset().
 * As Play services does, a message for a node where nothing listens starts the node's app's services declaring
 * com.google.android.gms.wearable.MESSAGE_RECEIVED for its path (wear://<source><path>; context.startService, which
 * the host carries out) and is held until a listener is added on that node. */
package ru.gardavex.standin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.MessageOptions;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class WearLink {

    /** The action Play services starts and binds an app's message listener services with. */
    public static final String MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";

    /** Status code of the data layer for a target node that is not connected. */
    public static final int TARGET_NODE_NOT_CONNECTED = 4000;

    private static final Map<String, LinkNode> nodes = new LinkedHashMap<>();
    private static final List<Message> sent = new CopyOnWriteArrayList<>();
    private static final AtomicInteger requestIds = new AtomicInteger();

    private WearLink() {
    }

    /** One message on the link. */
    public static final class Message implements MessageEvent {
        public final String sourceNodeId;
        public final String targetNodeId;
        public final String path;
        public final byte[] data;
        public final int requestId;

        Message(String sourceNodeId, String targetNodeId, String path, byte[] data, int requestId) {
            this.sourceNodeId = sourceNodeId;
            this.targetNodeId = targetNodeId;
            this.path = path;
            this.data = data != null ? Arrays.copyOf(data, data.length) : new byte[0];
            this.requestId = requestId;
        }

        @Override
        public int getRequestId() {
            return requestId;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public byte[] getData() {
            return Arrays.copyOf(data, data.length);
        }

        @Override
        public String getSourceNodeId() {
            return sourceNodeId;
        }

        @Override
        public String toString() {
            return sourceNodeId + " -> " + targetNodeId + " " + path + " (" + data.length + " bytes)";
        }
    }

    private static final class LinkNode implements Node {
        final String id;
        final List<MessageClient.OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<>();
        /** Messages that arrived while nothing listened on this node. */
        final List<Message> held = new CopyOnWriteArrayList<>();
        volatile Context context;
        volatile boolean online = true;

        LinkNode(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return id;
        }

        @Override
        public boolean isNearby() {
            return true;
        }
    }

    private static synchronized LinkNode join(String nodeId) {
        LinkNode node = nodes.get(nodeId);
        if (node == null) {
            node = new LinkNode(nodeId);
            nodes.put(nodeId, node);
        }
        return node;
    }

    private static LinkNode join(Context context, String nodeId) {
        LinkNode node = join(nodeId);
        if (node.context == null && context != null) {
            node.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return node;
    }

    /** On the main looper: to the target's listeners, else held for them and the target's listener services started. */
    private static void arrive(LinkNode target, Message message, Context senderContext) {
        if (!target.listeners.isEmpty()) {
            for (MessageClient.OnMessageReceivedListener listener : target.listeners) {
                listener.onMessageReceived(message);
            }
            return;
        }
        target.held.add(message);
        Context context = target.context != null ? target.context : senderContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(MESSAGE_RECEIVED, Uri.parse("wear://" + message.sourceNodeId + message.path))
                .setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            context.startService(new Intent(intent).setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
        }
    }

    private static synchronized List<Node> connectedTo(String nodeId) {
        List<Node> result = new ArrayList<>();
        LinkNode self = nodes.get(nodeId);
        if (self == null || !self.online) {
            return result;
        }
        for (LinkNode node : nodes.values()) {
            if (!node.id.equals(nodeId) && node.online) {
                result.add(node);
            }
        }
        return result;
    }

    private static final Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** The MessageClient of the node nodeId (the node joins the link). */
    public static MessageClient getMessageClient(Context context, String nodeId) {
        return new LinkMessageClient(context, join(context, nodeId));
    }

    /** The NodeClient of the node nodeId (the node joins the link). */
    public static NodeClient getNodeClient(Context context, String nodeId) {
        return new LinkNodeClient(context, join(context, nodeId));
    }

    /** Host-side: a node goes out of range (false) or comes back (true). */
    public static void setOnline(String nodeId, boolean online) {
        join(nodeId).online = online;
    }

    /** Host-side: delivers a message from sourceNodeId to targetNodeId's listeners (on the main looper). */
    public static void deliver(String sourceNodeId, String targetNodeId, String path, byte[] data) {
        final Message message = new Message(sourceNodeId, targetNodeId, path, data, requestIds.incrementAndGet());
        final LinkNode target = join(targetNodeId);
        main().post(() -> arrive(target, message, null));
    }

    /** Host-side: every message sent through the link's clients since the last reset. */
    public static List<Message> sent() {
        return new ArrayList<>(sent);
    }

    /** Host-side: forgets all nodes, listeners and sent messages. */
    public static synchronized void reset() {
        nodes.clear();
        sent.clear();
    }

    private static final class LinkMessageClient extends MessageClient {
        private final LinkNode node;

        LinkMessageClient(Context context, LinkNode node) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
            this.node = node;
        }

        @Override
        public Task<Integer> sendMessage(String targetNodeId, String path, byte[] data) {
            boolean reachable = false;
            for (Node peer : connectedTo(node.id)) {
                reachable |= peer.getId().equals(targetNodeId);
            }
            if (!reachable) {
                return Tasks.forException(new ApiException(new Status(TARGET_NODE_NOT_CONNECTED)));
            }
            final Message message = new Message(node.id, targetNodeId, path, data, requestIds.incrementAndGet());
            sent.add(message);
            final LinkNode target = join(targetNodeId);
            final TaskCompletionSource<Integer> result = new TaskCompletionSource<>();
            // The sender learns of the send before the message arrives, as over the real link.
            main().post(() -> {
                result.setResult(message.requestId);
                main().post(() -> arrive(target, message, node.context));
            });
            return result.getTask();
        }

        @Override
        public Task<Integer> sendMessage(String targetNodeId, String path, byte[] data, MessageOptions options) {
            return sendMessage(targetNodeId, path, data);
        }

        @Override
        public Task<Void> addListener(OnMessageReceivedListener listener) {
            if (!node.listeners.contains(listener)) {
                node.listeners.add(listener);
            }
            // What came while nothing listened reaches the first listener, after it learns it is added.
            if (!node.held.isEmpty()) {
                main().post(() -> main().post(() -> {
                    for (Message message : node.held) {
                        node.held.remove(message);
                        listener.onMessageReceived(message);
                    }
                }));
            }
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> addListener(OnMessageReceivedListener listener, Uri uri, int filterType) {
            return addListener(listener);
        }

        @Override
        public Task<Boolean> removeListener(OnMessageReceivedListener listener) {
            return Tasks.forResult(node.listeners.remove(listener));
        }
    }

    private static final class LinkNodeClient extends NodeClient {
        private final LinkNode node;

        LinkNodeClient(Context context, LinkNode node) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
            this.node = node;
        }

        @Override
        public Task<Node> getLocalNode() {
            return Tasks.forResult(node);
        }

        @Override
        public Task<List<Node>> getConnectedNodes() {
            return Tasks.forResult(connectedTo(node.id));
        }

        @Override
        public Task<String> getCompanionPackageForNode(String nodeId) {
            return Tasks.forResult(null);
        }
    }
}
