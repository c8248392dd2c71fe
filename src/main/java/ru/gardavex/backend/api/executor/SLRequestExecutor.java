package ru.gardavex.backend.api.executor;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLException;

/**
 * Интерфейс класса выполнения API запросов
 */
public interface SLRequestExecutor {
    public static final String TAG = SLRequestExecutor.class.getSimpleName();

    /**
     * Возвращает результат запроса в том же потоке, в котором был запущен запрос.
     *
     * @param request
     * @param <T>
     * @throws ru.gardavex.backend.api.exception.SLException
     */
    <T> T executeSync(SLRequest<T> request) throws SLException;

    /**
     * Возвращает результат запроса в том же потоке, в котором был запущен запрос.
     *
     * @param request
     * @param timeout
     * @param <T>
     * @throws ru.gardavex.backend.api.exception.SLException
     */
    <T> T executeSync(SLRequest<T> request, long timeout) throws SLException;

    /**
     * Возвращает результат запроса асинхронно.
     *
     * @param request
     * @param callback
     * @param <T>
     */
    <T> void executeAsync(SLRequest<T> request, Callback<T> callback);

    /**
     * Прервать выполнение всех запросов
     */
    void stop();

    /**
     * Прервать выполнение запроса/запросов
     *
     * @param tag
     */
    void cancelAll(Object tag);
}
