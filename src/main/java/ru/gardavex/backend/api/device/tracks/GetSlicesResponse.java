/*
 * Wraps a slices reply. The base SLResponse receives the raw JSON first, then each element of the
 * "slices" array becomes a Slice. Any failure while reading them is rethrown as
 * SLResponseParseException.
 */
package ru.gardavex.backend.api.device.tracks;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.tracks.model.Slice;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class GetSlicesResponse extends SLResponse {

    private static final String SLICES = "slices";

    private List<Slice> slices;

    public GetSlicesResponse(JSONObject result) throws SLResponseException {
        super(result);

        // A null result leaves slices null and skips parsing.
        if (result != null) {
            try {
                this.slices = parseSlices(result);
            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    /**
     * Returns null when the "slices" key is absent and an empty list when the array is empty, so
     * callers can tell the two apart. Each element must be a JSON object.
     */
    private List<Slice> parseSlices(JSONObject jsonResult) throws JSONException, ParseException {
        List<Slice> result = null;

        if (jsonResult.has(SLICES)) {
            result = new ArrayList<Slice>();
            JSONArray slicesArray = jsonResult.getJSONArray(SLICES);

            for (int i = 0; i < slicesArray.length(); i++) {
                JSONObject jsonSlice = slicesArray.getJSONObject(i);
                Slice slice = new Slice(jsonSlice);
                result.add(slice);
            }
        }

        return result;
    }

    public List<Slice> getSlices() {
        return slices;
    }

    @Override
    public String toString() {
        return "GetSlicesResponse{" +
                "slices=" + slices +
                '}';
    }
}
