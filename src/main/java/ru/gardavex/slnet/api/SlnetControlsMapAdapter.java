/*
 * Gson adapter that converts a ControlsMap to and from a JSON object whose keys are one-based slot
 * numbers and whose values are control type names. Serializing numbers the list in order.
 * Deserializing rebuilds a list with no gaps, using zero-based positions, and fills a missing slot
 * with a control that has no type.
 */
package ru.gardavex.slnet.api;

import android.util.SparseArray;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.gardavex.slnet.api.device.controls.ControlsMap;
import ru.gardavex.slnet.model.device.Control;

public class SlnetControlsMapAdapter implements JsonSerializer<ControlsMap>, JsonDeserializer<ControlsMap> {

    @Override
    public JsonElement serialize(ControlsMap src, Type typeOfSrc, JsonSerializationContext context) {
        try {
            // A HashMap is used, so key order in the output JSON is unspecified.
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < src.getControls().size(); i++) {
                Control control = src.getControls().get(i);
                // Keys are one-based: two controls give {"1": firstTypeName, "2": secondTypeName}.
                map.put(Integer.toString(i + 1), control.getType().getName());
            }
            return context.serialize(map);
        } catch (Throwable throwable) {
            // Any failure while building the map, such as a control with no type, is reported as
            // JsonParseException.
            throw new JsonParseException(throwable);
        }
    }

    @Override
    public ControlsMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        SparseArray<Control.Type> types = new SparseArray<>();
        int max = 0;
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = entry.getKey();
            // Keys that are not numbers are ignored, so other fields in the object do not affect
            // the result.
            if (isNumber(key)) {
                // A digit string too large for an int makes parseInt throw NumberFormatException.
                int position = Integer.parseInt(key);
                String typeName = entry.getValue().getAsString();
                // find is called directly here, so any exception it throws is not caught.
                types.put(position, Control.Type.find(typeName));
                max = Math.max(max, position);
            }
        }

        // The array size is the highest key. Keys "1" and "3" give three controls at positions 0,
        // 1 and 2, and the middle one gets a null type from SparseArray.get. Keys of zero or below
        // are stored but never read, and an object with no numeric keys yields an empty list.
        Control[] controls = new Control[max];
        for (int i = 1; i <= max; i++) {
            int position = i - 1;
            Control control = new Control();
            control.setPosition(position);
            control.setType(types.get(i));
            controls[position] = control;
        }

        return new ControlsMap(Arrays.asList(controls));
    }

    /**
     * Accepts an optional leading minus followed by at least one character, all of them digits.
     * Range is not checked, so parseInt can still fail afterwards.
     */
    private static boolean isNumber(String string) {
        if (string == null || string.isEmpty()) return false;

        int i = 0;
        if (string.charAt(0) == '-') {
            if (string.length() <= 1) return false;
            i = 1;
        }
        for (; i < string.length(); i++) {
            if (!Character.isDigit(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }


}
