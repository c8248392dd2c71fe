package ru.gardavex.id.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.gardavex.id.api.application.GetCodeResponse;
import ru.gardavex.id.api.application.GetTokenResponse;

import rx.Observable;

/**
 * Интерфейс, описывающий запросы, для "приложения"
 */
public interface SLIDApplicationService {
    /**
     * Запрос на получение кода приложения
     * @param appId ID приложения
     * @param secret secret приложения
     * @return ответ на запрос получения кода приложения
     */
    @GET("application/getCode")
    Observable<GetCodeResponse> getCode(@Query("appId") Long appId, @Query("secret") String secret);

    /**
     * Запрос на получение токена приложения
     * @param appId ID приложения
     * @param secret secret приложения
     * @return ответ на запрос получения токена приложения
     */
    @GET("application/getToken")
    Observable<GetTokenResponse> getToken(@Query("appId") Long appId, @Query("secret") String secret);
}
