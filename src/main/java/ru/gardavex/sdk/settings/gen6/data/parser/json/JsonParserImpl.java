/*
 * Parses a JSON stream into a MemoryView array with Gson, using the block list, field list and
 * value type adapters so that nested wrappers and type strings are converted.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.model.json.MemoryView;

public class JsonParserImpl implements JsonParser {

    private static final String TAG = "JsonParser";

    public JsonParserImpl() {
    }

    @Override
    public MemoryView[] parse(InputStream in) {
        try {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(BlocksDeserializer.TYPE, new BlocksDeserializer())
                    .registerTypeAdapter(FieldsDeserializer.TYPE, new FieldsDeserializer())
                    .registerTypeAdapter(TypeDeserializer.TYPE, new TypeDeserializer())
                    .create();

            // The reader uses the platform default charset, and the stream is not closed here.
            return gson.fromJson(new InputStreamReader(in), MemoryView[].class);
        } catch (Throwable t) {
            SLog.e(TAG, t, "[parse] failed: %s", t);
            // Any failure, including exceptions from the adapters, is logged and reported as null.
            return null;
        }
    }
}
