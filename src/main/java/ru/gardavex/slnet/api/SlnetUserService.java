package ru.gardavex.slnet.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import ru.gardavex.slnet.api.user.device.DeviceId;
import ru.gardavex.slnet.api.user.device.GetDevicesResponse;
import ru.gardavex.slnet.api.user.device.NewDeviceData;
import ru.gardavex.slnet.api.user.device.TrackerData;
import ru.gardavex.slnet.api.user.token.TokenData;
import ru.gardavex.slnet.api.user.userinfo.UserInfoResponse;

import rx.Observable;

public interface SlnetUserService {

    /**
     * Добавление нового устройства
     *
     * @param id ID пользователя
     */
    @POST("user/{id}/add_device")
    Observable<SLResponse> addDevice(@Path("id") Long id,
                                     @Body NewDeviceData newDeviceData);

    /**
     * Добавление токена
     *
     * @param id ID пользователя
     */
    @POST("user/{id}/add_token")
    Observable<SLResponse> addToken(@Path("id") Long id,
                                    @Body TokenData tokenData);

    /**
     * Добавление мобильного трекера
     *
     * @param id ID пользователя
     */
    @POST("v1/user/{id}/mobile_tracker")
    Observable<SLResponse> addTracker(@Path("id") Long id,
                                     @Body TrackerData trackerData);

    /**
     * Удаление устройства из списка устройств пользователя
     *
     * @param id ID пользователя
     */
    @POST("user/{id}/del_device")
    Observable<SLResponse> deleteDevice(@Path("id") Long id,
                                        @Body DeviceId deviceData);

    /**
     * Представления списка устройств, привязанных к учетной записи.
     *
     * @param id ID пользователя
     */
    @GET("user/{id}/devices")
    Observable<GetDevicesResponse> getDevices(@Path("id") Long id);

    /**
     * Получение информации о пользователе
     *
     * @param id ID пользователя
     */
    @GET("v2/user/{id}/user_info")
    Observable<UserInfoResponse> userInfo(@Path("id") Long id);
}
