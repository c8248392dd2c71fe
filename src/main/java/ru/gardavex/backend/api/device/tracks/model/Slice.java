/*
 * A numbered, versioned piece of a device's track, optionally holding its nodes. It is built from
 * JSON replies or from just an id and version, and can be written back with or without nodes.
 * Identity is id plus version, so a slice from a reply matches one built by hand with the same
 * pair.
 */
package ru.gardavex.backend.api.device.tracks.model;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Slice {

    private static final String ID = "id";
    private static final String VERSION = "version";
    private static final String NODES = "nodes";

    public static final int VERSION_EMPTY = 0;
    public static final int VERSION_FORCE_GET = -1;
    public static final int VERSION_DELETE = -2;
    public static final int VERSION_MIN = 1;

    private Long id;
    private List<Node> nodes;
    private Integer version;

    /**
     * A slice without nodes, whose toJSONExcludeNodes gives just this id and version.
     */
    public Slice(Long id, Integer version) {
        this.id = id;
        this.version = version;
    }

    /**
     * A null object leaves all three fields null, and each missing key gives a null id, node list
     * or version.
     */
    public Slice(JSONObject result) throws JSONException, ParseException {
        if (result != null) {
            this.id = result.has(ID) ? result.getLong(ID) : null;
            this.nodes = parseNodes(result);
            this.version = result.has(VERSION) ? result.getInt(VERSION) : null;
        }
    }

    /**
     * Returns null when "nodes" is absent and an empty list for an empty array. Each element
     * becomes a Node, in order.
     */
    private List<Node> parseNodes(JSONObject result) throws JSONException, ParseException {
        List<Node> nodes = null;
        JSONArray jsonNodes = result.has(NODES) ? result.getJSONArray(NODES) : null;
        if (jsonNodes != null) {
            nodes = new ArrayList<>();
            for (int i = 0; i < jsonNodes.length(); i++) {
                Node node = new Node(jsonNodes.getJSONObject(i));
                nodes.add(node);
            }
        }
        return nodes;
    }

    public Long getId() {
        return id;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public Integer getVersion() {
        return version;
    }

    public Node getFirst() {
        return nodes != null && nodes.size() > 0 ? nodes.get(0) : null;
    }

    public Node getLast() {
        return nodes != null && nodes.size() > 0 ? nodes.get(nodes.size() - 1) : null;
    }

    public Date getBeginDate() {
        Node node = getFirst();
        return node != null ? node.getDate() : null;
    }

    public Date getEndDate() {
        Node node = getLast();
        return node != null ? node.getDate() : null;
    }

    /**
     * Begin and end times are the epoch milliseconds of the first and last node by list position,
     * with no sorting. They are null when there are no nodes or that node has no time.
     */
    public Long getBeginTime() {
        Node node = getFirst();
        return node != null && node.getDate() != null ? node.getDate().getTime() : null;
    }

    public Long getEndTime() {
        Node node = getLast();
        return node != null && node.getDate() != null ? node.getDate().getTime() : null;
    }

    /**
     * Complete only with id, version and at least one node. An empty node list counts as missing.
     */
    public boolean hasAllData() {
        return id != null && version != null && nodes != null && nodes.size() > 0;
    }

    /**
     * Full form, with nodes written through Node.toJSON and null fields left out. A non-null but
     * empty node list still writes an empty "nodes" array.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        if (id != null) {
            result.put(ID, id);
        }

        if (nodes != null) {
            JSONArray jsonNodes = new JSONArray();
            for (Node node : nodes) {
                jsonNodes.put(node.toJSON());
            }
            result.put(NODES, jsonNodes);
        }

        if (version != null) {
            result.put(VERSION, version);
        }

        return result;
    }

    /**
     * Only id and version are written. GetSlicesRequest sends this form and drops the result when
     * both are null.
     */
    public JSONObject toJSONExcludeNodes() throws JSONException {
        JSONObject result = new JSONObject();
        if (id != null) {
            result.put(ID, id);
        }

        if (version != null) {
            result.put(VERSION, version);
        }

        return result;
    }

    /**
     * Nodes are ignored, so slices with equal id and version are equal whatever points they hold.
     * hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Slice)) return false;

        Slice slice = (Slice) o;

        if (id != null ? !id.equals(slice.id) : slice.id != null) return false;
        if (version != null ? !version.equals(slice.version) : slice.version != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }

    /**
     * Prints the node count rather than the nodes, and leaves it out when nodes is null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Slice{");
        sb.append("id=" + id);
        if (nodes != null) {
            sb.append(", nodes=" + nodes.size());
        }
        sb.append(", version=" + version);
        sb.append('}');
        return sb.toString();
    }

}
