/*
 * Reads a device position out of a response shaped as {"device": {"position": {...}}}, leaving it
 * null when either object is absent.
 */
package ru.gardavex.backend.api.device.position;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.position.model.Position;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

/**
 * Ответ на запрос местоположения для устройства
 *
 */

public class GetPositionResponse extends SLResponse {

    private static final String DEVICE = "device";
    private static final String POSITION = "position";

    private Position position;

    public GetPositionResponse(JSONObject result) throws SLResponseException {
        super(result);

        // With a null result or no "device" key, parsing is skipped and getPosition returns null.
        if (result != null && result.has(DEVICE)) {
            try {
                JSONObject jsonDevice = result.getJSONObject(DEVICE);
                position = jsonDevice.has(POSITION) ? new Position(jsonDevice.getJSONObject(POSITION)) : null;
            }
            catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    /**
     * Возвращает местоположение, либо <code>null</code>, если его нет или
     * неизвестно его значение.
     *
     * @return Местоположение, либо <code>null</code>.
     */
    public Position getPosition() {
        return position;
    }

}
