/*
 * Declares the asynchronous user operations: registration and its confirmation, device add, delete
 * and list, password recovery and change, and push token registration. Each method returns nothing
 * and hands its outcome to the given callback instead of returning or throwing it.
 */
package ru.gardavex.backend.api.user;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.user.device.GetDevicesResponse;
import ru.gardavex.backend.api.user.password.RecoverPasswordResponse;

/**
 * Асинхронное api загрузки данных.
 */

public interface AsyncUserAPI {

    void create(String username, String password, Callback<SLResponse> callback);

    void confirmReg(String key, Callback<SLResponse> callback);

    void addDevice(Long userId, String name, String tel, String type, String imei, Integer key, Callback<SLResponse> callback);

    void deleteDevice(Long userId, Long deviceId, Callback<SLResponse> callback);

    /**
     * The callback type matches the response the request parses: GetDevicesResponse here,
     * RecoverPasswordResponse for recoverPassword, and SLResponse elsewhere.
     */
    void getDevices(Long userId, Callback<GetDevicesResponse> callback);

    void recoverPassword(String username, Callback<RecoverPasswordResponse> callback);

    void changePassword(String key, String password, Callback<SLResponse> callback);

    void addToken(Long userId, String token, String osType, String serialNumber, String androidId, Callback<SLResponse> callback);
}
