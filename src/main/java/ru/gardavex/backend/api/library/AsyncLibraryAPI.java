package ru.gardavex.backend.api.library;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.library.events.GetEventTypeResponse;

/**
 * Callback form of LibraryAPI: results arrive through the callback instead of a return value.
 */
public interface AsyncLibraryAPI {

    /**
     * Получение справочной информации о определенном типе события
     *
     * @param eventTypeId - Идентификатор типа события
     * @param callback
     */
    void getEventType(Integer eventTypeId, Callback<GetEventTypeResponse> callback);

}
