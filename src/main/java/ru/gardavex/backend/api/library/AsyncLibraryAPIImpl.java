/*
 * Gives the asynchronous form of the event type lookup. Each call builds a GetEventTypeRequest for
 * the id and passes it, with the caller's callback, to the shared SLRequestExecutor; the result
 * goes to the callback, and this class returns and keeps nothing.
 */
package ru.gardavex.backend.api.library;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.executor.SLRequestExecutor;
import ru.gardavex.backend.api.library.events.GetEventTypeRequest;
import ru.gardavex.backend.api.library.events.GetEventTypeResponse;

public class AsyncLibraryAPIImpl implements AsyncLibraryAPI {

    private final SLRequestExecutor connector;

    public AsyncLibraryAPIImpl(SLRequestExecutor connector) {
        this.connector = connector;
    }

    /**
     * Получение справочной информации о определенном типе события
     *
     * @param eventTypeId - Идентификатор типа события
     * @param callback
     */
    @Override
    public void getEventType(Integer eventTypeId, Callback<GetEventTypeResponse> callback) {
        // A null id throws NullPointerException here, in the request constructor, before the
        // executor is reached.
        final GetEventTypeRequest request = new GetEventTypeRequest(eventTypeId);
        connector.executeAsync(request, callback);
    }
}
