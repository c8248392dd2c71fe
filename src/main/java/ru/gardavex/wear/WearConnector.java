/*
 * Abstracts the transport to wearable nodes. It can connect and disconnect the link, send bytes to
 * a node on a path, and list connected node IDs, returning results through callback interfaces.
 * The Listener receives link and peer changes, plus incoming messages with their event type.
 */
package ru.gardavex.wear;

import java.util.Collection;

public interface WearConnector {

  String TAG = WearConnector.class.getSimpleName();

  void connect();

  void disconnect();

  boolean isConnected();

  void setListener(Listener listener);

  void send(String nodeId, String path, byte[] data, SendResult sendResult);

  void getConnectedNodesIds(GetNodeIds getNodeIds);

  interface Listener {

    void onConnected();

    void onDisconnected();

    void onPeerConnected(String nodeId);

    void onPeerDisconnected(String nodeId);

    void onReceive(String nodeId, String path, int eventType, byte[] data);
  }

  interface SendResult {

    void onSuccess(int status);

    void onFailure();
  }

  interface GetNodeIds {

    void onSuccess(Collection<String> nodeIds);

    void onFailure();

  }
}
