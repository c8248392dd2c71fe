package ru.gardavex.slnet.api.device.tracks;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.model.track.Slice;

/**
 * Класс данных для ответа сервера на запрос получения треков
 */
public class GetTracksResponse extends SLResponse {
    /**
     * Имя поля для маппинга с JSON
     */
    private static final String SLICES = "slices";

    /**
     * Bound to the same slices key as GetSlicesResponse, so both classes read the same shape of
     * payload.
     */
    @SerializedName(SLICES)
    private List<Slice> slices;

    public GetTracksResponse(List<Slice> slices) {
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
        return "GetTracksResponse{" +
                "slices=" + slices +
                '}';
    }
}
