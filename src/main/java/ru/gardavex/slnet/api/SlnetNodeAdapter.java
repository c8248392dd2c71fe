/*
 * Reads a compact track point object into a Node. "y" is passed as latitude, "x" as longitude, "s"
 * as speed, "i" as speed index and "t" as a timestamp in seconds. A missing key leaves that Node
 * field null instead of failing.
 */
package ru.gardavex.slnet.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.gardavex.slnet.model.track.Node;

public class SlnetNodeAdapter implements JsonSerializer<Node>, JsonDeserializer<Node> {
    private static final String LAT = "y";
    private static final String LNG = "x";
    private static final String SPEED = "s";
    private static final String SPEED_INDEX = "i";
    private static final String TS = "t";

    @Override
    public Node deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        final JsonObject nodeJson = json.getAsJsonObject();
        // Boxed types let absent keys pass null to the Node constructor, but a key that is present
        // with a JSON null value makes getAsDouble throw.
        final Double latitude = nodeJson.has(LAT) ? nodeJson.get(LAT).getAsDouble() : null;
        final Double longitude = nodeJson.has(LNG) ? nodeJson.get(LNG).getAsDouble() : null;
        // Seconds are scaled to milliseconds for Date; for example t = 1500000000 becomes
        // 1500000000000 ms.
        final Date timestamp = nodeJson.has(TS) ? new Date(TimeUnit.SECONDS.toMillis(nodeJson.get(TS).getAsLong())) : null;
        final Integer speed = nodeJson.has(SPEED) ? nodeJson.get(SPEED).getAsInt() : null;
        final Integer speedIndex = nodeJson.has(SPEED_INDEX) ? nodeJson.get(SPEED_INDEX).getAsInt() : null;

        return new Node(latitude, longitude, timestamp, speed, speedIndex);
    }

    @Override
    public JsonElement serialize(Node src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}
