/*
 * Node subtype with no state of its own; its three constructors forward to Node's, building from
 * coordinates, date and speeds, from another Node, or from JSON.
 */
package ru.gardavex.backend.api.device.tracks.model;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StartNode extends Node {

    public StartNode(Double lat, Double lng, Date date, Integer speed, Integer speedIndex) {
        super(lat, lng, date, speed, speedIndex);
    }

    public StartNode(Node node) {
        super(node);
    }

    public StartNode(JSONObject result) throws JSONException, ParseException {
        super(result);
    }
}
