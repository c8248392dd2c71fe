package ru.gardavex.backend.api.library;

import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.executor.SLRequestExecutor;
import ru.gardavex.backend.api.library.events.GetEventTypeRequest;
import ru.gardavex.backend.api.library.events.GetEventTypeResponse;

public class LibraryAPIImpl implements LibraryAPI {

    private final SLRequestExecutor connector;

    public LibraryAPIImpl(SLRequestExecutor connector) {
        this.connector = connector;
    }

    /**
     * Получение справочной информации о определенном типе события
     *
     * @param eventTypeId - Идентификатор типа события
     * @return Ответ метода API  содержат объект с информацией о типе события
     * @throws SLException
     */
    @Override
    public GetEventTypeResponse getEventType(Integer eventTypeId) throws SLException {
        // A null eventTypeId throws NullPointerException in the request constructor before
        // anything is sent.
        final GetEventTypeRequest request = new GetEventTypeRequest(eventTypeId);
        // The call does not return until the response is received and parsed.
        return connector.executeSync(request);
    }
}
