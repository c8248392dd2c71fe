package ru.gardavex.slnet.api;

import retrofit2.http.GET;
import retrofit2.http.Path;

import ru.gardavex.slnet.api.v2.library.GetEventDescriptionResponse;

import rx.Observable;

public interface SlnetLibraryService {

    /**
     * Получение описания события
     *
     * @param alarmId ID события
     */
    @GET("v2/library/events/{id}")
    Observable<GetEventDescriptionResponse> getEventDescription(@Path("id") Integer alarmId);

    /**
     * Получение описания всех событий
     */
    @GET("v2/library/events/")
    Observable<GetEventDescriptionResponse> getEventDescriptions();
}
