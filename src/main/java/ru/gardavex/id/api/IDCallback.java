package ru.gardavex.id.api;

/**
 * Интерфейс для описания колбеков запросов к сервису идентификации пользователей
 * @param <T> тип успешного ответа сервиса
 */
public interface IDCallback<T> {
    void onSuccess(T response);
    /**
     * The parameter type is IDException, so connection and response errors arrive through the same
     * method.
     */
    void onFailure(IDException exception);
}
