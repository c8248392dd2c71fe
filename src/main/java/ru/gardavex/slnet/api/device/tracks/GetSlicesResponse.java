package ru.gardavex.slnet.api.device.tracks;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.model.track.Slice;

/**
 * Класс данных для ответа сервера на запрос получения треков
 */
public class GetSlicesResponse extends SLResponse {
    /**
     * Имя поля для маппинга с JSON
     */
    private static final String SLICES = "slices";

    /**
     * Stays null when the response has no slices key, so callers must check before iterating.
     */
    @SerializedName(SLICES)
    private List<Slice> slices;

    public GetSlicesResponse(List<Slice> slices) {
        this.slices = slices;
    }

    public List<Slice> getSlices() {
        return slices;
    }

    /**
     * Prints every slice, so the output grows with the size of the list.
     */
    @Override
    public String toString() {
        return "GetSlicesResponse{" +
                "slices=" + slices +
                '}';
    }
}
