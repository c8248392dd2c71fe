/*
 * Gson adapter that reads and writes Date fields as strings in the API date format through
 * GreenwichDateUtil.
 */
package ru.gardavex.slnet.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

import ru.gardavex.log.SLog;
import ru.gardavex.slnet.api.util.GreenwichDateUtil;

public class SlnetDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private static final String TAG = "SLNETDateAdapter";

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // A parse failure is logged under TAG and rethrown as JsonParseException, so one bad
            // date fails deserialization of the whole enclosing object.
            return GreenwichDateUtil.parseAPIDate(json.getAsString());
        } catch (ParseException e) {
            SLog.e(TAG, "[deserialize] failed: %s", e);
            throw new JsonParseException(e);
        }
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // formatAPIDate is the counterpart of parseAPIDate above, so a written date can be read
        // back.
        return new JsonPrimitive(GreenwichDateUtil.formatAPIDate(src));
    }
}
