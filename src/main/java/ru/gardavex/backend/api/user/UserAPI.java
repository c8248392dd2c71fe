/*
 * Declares the blocking counterpart of the asynchronous user API: the same eight operations with
 * the same parameters, each returning its parsed response directly or throwing SLException.
 */
package ru.gardavex.backend.api.user;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.user.device.GetDevicesResponse;
import ru.gardavex.backend.api.user.password.RecoverPasswordResponse;

/**
 * Синхронное api загрузки данных.
 */

public interface UserAPI {

    SLResponse create(String username, String password) throws SLException;

    SLResponse confirmReg(String key) throws SLException;

    SLResponse addDevice(Long userId, String name, String tel, String type, String imei, Integer key) throws SLException;

    SLResponse deleteDevice(Long userId, Long deviceId) throws SLException;

    /**
     * The returned GetDevicesResponse holds a null device list when the server reply has no
     * devices array.
     */
    GetDevicesResponse getDevices(Long userId) throws SLException;

    RecoverPasswordResponse recoverPassword(String username) throws SLException;

    SLResponse changePassword(String key, String password) throws SLException;

    SLResponse addToken(Long userId, String token, String osType, String serialNumber, String androidId) throws SLException;
}
