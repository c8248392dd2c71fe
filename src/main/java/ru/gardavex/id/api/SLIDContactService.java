package ru.gardavex.id.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import ru.gardavex.id.api.contact.ContactResponse;

import rx.Observable;

/**
 * Интерфейс, описывающий запросы, для контактов
 */
public interface SLIDContactService {
    /**
     * Запрос получения кода подтверждения на удаление телефона
     * @param userId ID пользователя
     * @param contactId ID контакта
     * @return ответ на запрос отправки кода подтверждения на удаление телефона
     */
    @FormUrlEncoded
    @POST("contact/sendDeleteCode")
    Observable<IDResponse> sendDeleteCode(@Field("userId") Long userId, @Field("contactId") Long contactId);

    /**
     * Запрос на добавление телефона
     * @param userId ID пользователя
     * @param type тип контакта (телефон)
     * @param phone телефон
     * @return ответ на запрос добавления телефона
     */
    @FormUrlEncoded
    @POST("contact/add")
    Observable<ContactResponse> addContact(
            @Field("userId") Long userId,
            @Field("type") String type,
            @Field("value") String phone);

    /**
     * Запрос на подтверждение добавления телефона
     * @param id ID контакта
     * @param code код подтверждения
     * @return ответ на запрос подтверждения добавления телефона
     */
    @FormUrlEncoded
    @POST("contact/confirm")
    Observable<IDResponse> confirmContact(
            @Field("id") Long id,
            @Field("code") String code);

    /**
     * Запрос на верификацию телефона на сервисе идентификации
     * @param userId ID пользователя
     * @param id ID контакта
     * @return ответ на запрос верификации телефона
     */
    @FormUrlEncoded
    @POST("contact/verify")
    Observable<IDResponse> verifyContact(
            @Field("userId") Long userId,
            @Field("id") Long id);

    /**
     * Запрос на удаления телефона
     * @param userId ID пользователя
     * @param contactId ID контакта
     * @return ответ на запрос удаления телефона
     */
    @FormUrlEncoded
    @POST("contact/delete")
    Observable<IDResponse> deleteContact(
            @Field("userId") Long userId,
            @Field("contactId") Long contactId);

    /**
     * Запрос на подтверждение удаления телефона с кодом подтверждения
     * @param userId ID пользователя
     * @param contactId ID контакта
     * @param code код подтверждения
     * @return ответ на запрос подтверждения удаления телефона
     */
    @FormUrlEncoded
    @POST("contact/confirmDelete")
    Observable<IDResponse> confirmContactDelete(
            @Field("userId") Long userId,
            @Field("contactId") Long contactId,
            @Field("code") String code);
}
