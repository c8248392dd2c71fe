/*
 * Wraps device info JSON in a GetInfoResponse by reading the same element as Info through the
 * context and copying its device id into the response.
 */
package ru.gardavex.slnet.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.gardavex.slnet.api.device.info.GetInfoResponse;
import ru.gardavex.slnet.model.devicedeprecated.Info;

public class SlnetGetInfoResponseAdapter implements JsonDeserializer<GetInfoResponse> {

    @Override
    public GetInfoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // The context applies Gson's own handling for Info, a different type from GetInfoResponse,
        // so this call does not re-enter this adapter.
        final Info info = context.deserialize(json, Info.class);
        return new GetInfoResponse(info.getDeviceId(), info);
    }
}
