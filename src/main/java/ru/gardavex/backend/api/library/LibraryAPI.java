package ru.gardavex.backend.api.library;

import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.library.events.GetEventTypeResponse;

/**
 * Blocking counterpart of AsyncLibraryAPI; failures surface as SLException.
 */
public interface LibraryAPI {

    /**
     * Получение справочной информации о определенном типе события
     *
     * @param eventTypeId - Идентификатор типа события
     * @return Ответ метода API  содержат объект с информацией о типе события
     * @throws SLException
     */
    GetEventTypeResponse getEventType(Integer eventTypeId) throws SLException;

}
