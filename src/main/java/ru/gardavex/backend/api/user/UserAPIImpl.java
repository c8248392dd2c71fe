/*
 * Implements the blocking user API by building the matching request object for each call and
 * returning what the shared SLRequestExecutor's executeSync produces for it. The response type
 * follows the request's generic parameter, so getDevices and recoverPassword receive their
 * specialised responses without casts. Any SLException from executeSync reaches the caller
 * unchanged, because nothing is caught here.
 */
package ru.gardavex.backend.api.user;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.executor.SLRequestExecutor;
import ru.gardavex.backend.api.user.confirmreg.ConfirmRegRequest;
import ru.gardavex.backend.api.user.create.CreateRequest;
import ru.gardavex.backend.api.user.device.AddDeviceRequest;
import ru.gardavex.backend.api.user.device.DeleteDeviceRequest;
import ru.gardavex.backend.api.user.device.GetDevicesRequest;
import ru.gardavex.backend.api.user.device.GetDevicesResponse;
import ru.gardavex.backend.api.user.password.ChangePasswordRequest;
import ru.gardavex.backend.api.user.password.RecoverPasswordRequest;
import ru.gardavex.backend.api.user.password.RecoverPasswordResponse;
import ru.gardavex.backend.api.user.token.AddTokenRequest;

public class UserAPIImpl implements UserAPI {

    /**
     * Executor shared by all methods; each call waits on it until a response is returned or an
     * exception is thrown.
     */
    private final SLRequestExecutor connector;

    public UserAPIImpl(SLRequestExecutor connector) {
        this.connector = connector;
    }

    @Override
    public SLResponse create(String username, String password) throws SLException {
        final CreateRequest createRequest = new CreateRequest(username, password);
        return connector.executeSync(createRequest);
    }

    @Override
    public SLResponse confirmReg(String key) throws SLException {
        final ConfirmRegRequest confirmRegRequest = new ConfirmRegRequest(key);
        return connector.executeSync(confirmRegRequest);
    }

    @Override
    public SLResponse addDevice(Long userId, String name, String tel, String type, String imei, Integer key) throws SLException {
        // A null userId throws NullPointerException while AddDeviceRequest builds its path, before
        // executeSync is reached; a null name, tel, type, imei or key is left out of the body.
        final AddDeviceRequest addDeviceRequest = new AddDeviceRequest(userId, name, tel, type, imei, key);
        return connector.executeSync(addDeviceRequest);
    }

    @Override
    public SLResponse deleteDevice(Long userId, Long deviceId) throws SLException {
        final DeleteDeviceRequest deleteDeviceRequest = new DeleteDeviceRequest(userId, deviceId);
        return connector.executeSync(deleteDeviceRequest);
    }

    @Override
    public GetDevicesResponse getDevices(Long userId) throws SLException {
        final GetDevicesRequest getDevicesRequest = new GetDevicesRequest(userId);
        // GetDevicesRequest parses the reply into a GetDevicesResponse, so the result already
        // carries the device list.
        return connector.executeSync(getDevicesRequest);
    }

    @Override
    public RecoverPasswordResponse recoverPassword(String username) throws SLException {
        final RecoverPasswordRequest recoverPasswordRequest = new RecoverPasswordRequest(username);
        return connector.executeSync(recoverPasswordRequest);
    }

    @Override
    public SLResponse changePassword(String key, String password) throws SLException {
        final ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(key, password);
        return connector.executeSync(changePasswordRequest);
    }

    @Override
    public SLResponse addToken(Long userId, String token, String osType, String serialNumber, String androidId) throws SLException {
        final AddTokenRequest addTokenRequest = new AddTokenRequest(userId, token, osType, serialNumber, androidId);
        return connector.executeSync(addTokenRequest);
    }
}
