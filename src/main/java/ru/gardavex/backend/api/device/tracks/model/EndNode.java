/*
 * Node subtype with no extra state or behaviour. Its three constructors pass straight to the
 * matching Node constructors, so equality and JSON come from Node.
 */
package ru.gardavex.backend.api.device.tracks.model;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EndNode extends Node {

    public EndNode(Double lat, Double lng, Date date, Integer speed, Integer speedIndex) {
        super(lat, lng, date, speed, speedIndex);
    }

    public EndNode(Node node) {
        super(node);
    }

    public EndNode(JSONObject result) throws JSONException, ParseException {
        super(result);
    }
}
