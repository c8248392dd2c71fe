package ru.gardavex.slnet.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import ru.gardavex.slnet.api.device.GetDeviceResponse;
import ru.gardavex.slnet.api.device.controls.GetControlDescriptionsResponse;
import ru.gardavex.slnet.api.device.files.FileHashesResponse;
import ru.gardavex.slnet.api.device.files.FileUrlsResponse;
import ru.gardavex.slnet.api.device.files.InputHash;
import ru.gardavex.slnet.api.device.info.GetInfoResponse;
import ru.gardavex.slnet.api.device.position.GetPositionResponse;
import ru.gardavex.slnet.api.device.push.PushConfig;
import ru.gardavex.slnet.api.device.push.PushConfigResponse;
import ru.gardavex.slnet.api.device.scoring.DayData;
import ru.gardavex.slnet.api.device.scoring.DrivingHistoryData;
import ru.gardavex.slnet.api.device.scoring.GetDrivingHistoryResponse;
import ru.gardavex.slnet.api.device.scoring.GetScoringResponse;
import ru.gardavex.slnet.api.device.settings.GetSettingsResponse;
import ru.gardavex.slnet.api.device.settings.InputVariables;
import ru.gardavex.slnet.api.device.settings.RemoteStart;
import ru.gardavex.slnet.api.device.settings.ShockSens;
import ru.gardavex.slnet.api.device.settings.TypedVariables;
import ru.gardavex.slnet.api.device.settings.Variables;
import ru.gardavex.slnet.api.device.tracks.GetSlicesResponse;
import ru.gardavex.slnet.api.device.tracks.GetTracksResponse;
import ru.gardavex.slnet.api.device.tracks.SlicesData;
import ru.gardavex.slnet.api.device.tracks.TrackData;
import ru.gardavex.slnet.api.user.device.Data;
import ru.gardavex.slnet.api.v1.device.RequestData;
import ru.gardavex.slnet.api.v1.device.StatusResponse;
import ru.gardavex.slnet.api.v1.device.obd.OBDErrorsResponse;
import ru.gardavex.slnet.api.v1.device.obd.OBDParamErrorResponse;
import ru.gardavex.slnet.api.v1.device.obd.OBDParamResponse;
import ru.gardavex.slnet.api.v2.device.CmdResponse;
import ru.gardavex.slnet.api.v2.device.GetDeviceResult;
import ru.gardavex.slnet.api.v2.device.GetEventsResponse;
import ru.gardavex.slnet.api.v2.device.GetStateResult;
import ru.gardavex.slnet.api.v2.device.events.Period;
import ru.gardavex.slnet.api.v2.device.settings.RemoteSettingsResponse;
import ru.gardavex.slnet.api.v3.device.settings.Settings;
import ru.gardavex.slnet.model.devicedeprecated.Info;
import ru.gardavex.slnet.model.devicedeprecated.State;
import ru.gardavex.slnet.model.devicedeprecated.StateAdv;

import rx.Observable;

public interface SlnetDeviceService {

    /**
     * Отвязка устройства
     *
     * @param id ID устройства
     */
    @GET("v2/device/{id}/detach")
    Observable<SLResponse> detachDevice(@Path("id") Long id);

    /**
     * Получение текущего состояния устройства.
     *
     * @param id ID устройства
     */
    @Deprecated
    @GET("device/{id}")
    Observable<GetDeviceResponse> get(@Path("id") Long id);

    /**
     * Получение расширенного текущего состояния устройства.
     *
     * @param id ID устройства
     */
    @Deprecated
    @GET("device/{id}/adv_state")
    Observable<StateAdv> getAdvState(@Path("id") Long id);

    /**
     * Получение статуса выполнения команды.
     *
     * @param id    ID устройства
     * @param cmdId ID команды
     */
    @GET("v2/device/{id}/async/{cmd_id}")
    Observable<CmdResponse> getCmdStatus(@Path("id") Long id,
                                         @Path("cmd_id") String cmdId);

    /**
     * Получение списка описаний элементов управления устройства
     *
     * @param id ID устройства
     */
    @GET("device/{id}/ctrls_library")
    Observable<GetControlDescriptionsResponse> getControlDescriptions(@Path("id") Long id);

    /**
     * Получение файла с устройства
     *
     * @param id   ID устройства
     * @param hash хэш файла
     */
    @GET("v1/device/{id}/mobfiles/getfile/{hash}")
    @Streaming
    Observable<Response<ResponseBody>> getFile(@Path("id") Long id,
                                               @Path("hash") String hash);

    /**
     * Получение файла с устройства
     *
     * @param url url
     */
    @GET
    @Streaming
    Observable<Response<ResponseBody>> getFile(@Url String url);

    /**
     * Получение всех файлов вместе с хэшами с устройства
     */
    @GET("v1/device/{id}/mobfiles/hashes")
    Observable<FileHashesResponse> getFileHashes(@Path("id") Long id);

    /**
     * Получение информации об устройстве.
     *
     * @param id ID устройства
     */
    @Deprecated
    @GET("device/{id}/info")
    Observable<Info> getInfo(@Path("id") Long id);

    /**
     * Чтение содержимого DTC
     *
     * @param id ID устройства
     */
    @GET("v1/device/{id}/obd_errors")
    Observable<OBDErrorsResponse> getObdErrors(@Path("id") Long id);

    /**
     * Чтение параметра CNTERR
     *
     * @param id ID устройства
     */
    @GET("v1/device/{id}/param/CNTERR")
    Observable<OBDParamErrorResponse> getObdParamError(@Path("id") Long id);

    /**
     * Чтение списка параметров
     *
     * @param id ID устройства
     */
    @GET("v1/device/{id}/obd_params")
    Observable<OBDParamResponse> getObdParams(@Path("id") Long id);

    /**
     * Получение координат устройства.
     *
     * @param id ID устройства
     */
    @GET("device/{id}/position")
    Observable<GetPositionResponse> getPosition(@Path("id") Long id);

    /**
     * Получение настроек push
     *
     * @param id ID устройства
     */
    @GET("device/{id}/push_cfg")
    Observable<PushConfig> getPushConfig(@Path("id") Long id);

    /**
     * Получение настроек устройства
     *
     * @param id ID устройства
     */
    @Deprecated
    @GET("device/{id}/settings")
    Observable<GetSettingsResponse> getSettings(@Path("id") Long id);

    @Deprecated
    @GET("v2/device/{id}/settings")
    Observable<ru.gardavex.slnet.api.v2.device.settings.GetSettingsResponse> getSettingsV2(@Path("id") Long id);

    @GET("v3/device/{id}/settings")
    Observable<Settings> getSettingsV3(@Path("id") Long id);

    /**
     * Получение текущего состояния устройства.
     *
     * @param id ID устройства
     */
    @Deprecated
    @GET("device/{id}/state")
    Observable<State> getState(@Path("id") Long id);

    @GET("v2/device/{id}")
    Observable<GetDeviceResult> obtain(@Path("id") Long id);

    /**
     * Получение истории оценки вождения
     *
     * @param id ID устройства
     */
    @POST("v2/device/{id}/driving_score_history")
    Observable<GetDrivingHistoryResponse> obtainDrivingHistory(@Path("id") Long id,
                                                               @Body DrivingHistoryData drivingHistoryData);

    /**
     * Получение списка событий с указанием их состояний в виде коллекции.
     *
     * @param id ID устройства
     */
    @POST("v2/device/{id}/events")
    Observable<GetEventsResponse> obtainEvents(@Path("id") Long id,
                                               @Body Period period);

    /**
     * Получение ссылок на файлы на устройстве с помощью списка хэшей
     *
     * @param id ID устройства
     */
    @POST("v1/device/{id}/mobfiles/geturl")
    Observable<FileUrlsResponse> obtainFileUrls(@Path("id") Long id,
                                                @Body InputHash inputHash);

    /**
     * Получение оценки вождения
     *
     * @param id ID устройства
     */
    @POST("v2/device/{id}/driving_score")
    Observable<GetScoringResponse> obtainScoring(@Path("id") Long id,
                                                 @Body DayData dayData);

    /**
     * Получение срезов треков
     *
     * @param id ID устройства
     */
    @POST("device/{id}/slices")
    Observable<GetSlicesResponse> obtainSlices(@Path("id") Long id,
                                               @Body SlicesData slicesData);

    /**
     * Получение текущего состояния.
     *
     * @param id ID устройства
     */
    @GET("v2/device/{id}/state")
    Observable<GetStateResult> obtainState(@Path("id") Long id);

    /**
     * Получение треков
     *
     * @param id ID устройства
     */
    @POST("device/{id}/tracks")
    Observable<GetTracksResponse> obtainTracks(@Path("id") Long id,
                                               @Body TrackData trackData);

    /**
     * Выполнение команд
     *
     * @param id ID устройства
     */
    @POST("v2/device/{id}/async")
    Observable<CmdResponse> postCmd(@Path("id") Long id,
                                    @Body Data cmdData);

    /**
     * Запрос данных/Отправка команды
     *
     * @param id ID устройства
     */
    @POST("v1/device/{id}/set_param")
    Observable<StatusResponse> request(@Path("id") Long id,
                                       @Body RequestData data);

    /**
     * Обновление расширенного состояния
     *
     * @param id ID устройства
     */
    default Observable<StatusResponse> requestAdvState(Long id) {
        return request(id, new RequestData(RequestData.Type.UPDATE_INFO));
    }

    /**
     * Запрос баланса
     *
     * @param id ID устройства
     */
    default Observable<StatusResponse> requestBalance(Long id) {
        return request(id, new RequestData(RequestData.Type.GET_BALANCE));
    }

    @POST("v2/device/{id}/controls")
    Observable<SLResponse> setControls(@Path("id") Long deviceId,
                                       @Body Map<String, String> controls);

    /**
     * Установка информации об устройстве.
     *
     * @param id ID устройства
     */
    @POST("device/{id}/info")
    Observable<GetInfoResponse> setInfo(@Path("id") Long id,
                                        @Body Info info);

    /**
     * Установка настроек push
     *
     * @param id ID устройства
     */
    @POST("device/{id}/push_cfg")
    Observable<PushConfigResponse> setPushConfig(@Path("id") Long id,
                                                 @Body PushConfig pushConfig);

    /**
     * Установка настроек удаленного запуска
     *
     * @param id ID устройства
     */
    @Deprecated
    @POST("device/{id}/settings/remote_start")
    Observable<RemoteStart> setSettingsRemote(@Path("id") Long id,
                                              @Body RemoteStart remoteStart);

    @Deprecated
    @POST("v2/device/{id}/settings/remote_start")
    Observable<RemoteSettingsResponse> setSettingsRemoteV2(@Path("id") Long id,
                                                           @Body ru.gardavex.slnet.api.v2.device.settings.RemoteStart remoteStart);

    @POST("v3/device/{id}/settings/remote_start")
    Observable<Settings> setSettingsRemoteV3(@Path("id") Long id,
                                             @Body ru.gardavex.slnet.api.v3.device.settings.RemoteStart remoteStart);


    /**
     * Установка настроек датчика удара
     *
     * @param id ID устройства
     */
    @Deprecated
    @POST("device/{id}/settings/shock_sens")
    Observable<ShockSens> setSettingsSensor(@Path("id") Long id,
                                            @Body ShockSens shockSens);

    /**
     * Чтение переменных
     *
     * @param id ID устройства
     */
    @POST("v1/device/{id}/slp_read")
    Observable<Variables> slpRead(@Path("id") Long id,
                                  @Body InputVariables variables);

    /**
     * Запись переменных
     *
     * @param id ID устройства
     */
    @POST("v1/device/{id}/slp_write")
    Observable<SLResponse> slpWrite(@Path("id") Long id,
                                    @Body TypedVariables variables);

    /**
     * Запрос обновления координат устройства
     *
     * @param id ID устройства
     */
    @POST("v2/device/{id}/set_param")
    Observable<SLResponse> updatePosition(@Path("id") Long id,
                                          @Body Data data);
}
