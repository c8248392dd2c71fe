package ru.gardavex.id.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.gardavex.id.api.captcha.CaptchaRefreshResponse;

import rx.Observable;

/**
 * Интерфейс, описывающий запросы, для капчи
 */
public interface SLIDCaptchaService {
    /**
     * Запрос на обновление капчи
     * @param captchaSid ID капчи
     * @return ответ на запрос обновления капчи
     */
    @GET("captcha/refresh")
    Observable<CaptchaRefreshResponse> refreshCaptcha(@Query("captchaSid") String captchaSid);
}
