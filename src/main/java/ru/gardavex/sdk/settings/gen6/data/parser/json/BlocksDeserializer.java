/*
 * Gson adapter that unwraps each element of a JSON array such as [{"block":{...}}] and lets the
 * context convert the inner object to a Block, returning the blocks in array order.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.gardavex.sdk.settings.gen6.data.model.json.Block;

public class BlocksDeserializer implements JsonDeserializer<List<Block>> {

    /**
     * Captures the generic List<Block> type so the adapter can be registered for exactly that
     * type.
     */
    public static final Type TYPE = new TypeToken<List<Block>>() {}.getType();

    private static final String BLOCK = "block";

    @Override
    public List<Block> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray array = json.getAsJsonArray();
        List<Block> blocks = new ArrayList<>();
        for (int i = 0; i < array.size(); ++i) {
            // An element without a block object throws here, which aborts the whole list.
            blocks.add(context.deserialize(array.get(i).getAsJsonObject().get(BLOCK).getAsJsonObject(), Block.class));
        }
        return blocks;
    }
}
