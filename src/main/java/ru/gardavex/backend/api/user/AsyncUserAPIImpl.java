/*
 * Implements the asynchronous user operations by building one request object per call and passing
 * it, with the caller's callback, to the shared SLRequestExecutor. Request constructors fill in
 * the path and JSON body, and the executor's executeAsync sends the request and reports to the
 * callback. The executor given to the constructor is kept for the object's lifetime and used by
 * every method.
 */
package ru.gardavex.backend.api.user;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLRequestException;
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

public class AsyncUserAPIImpl implements AsyncUserAPI {

    /**
     * Executor shared by every method here; all sending and callback delivery is left to it.
     */
    private final SLRequestExecutor connector;

    public AsyncUserAPIImpl(SLRequestExecutor connector) {
        this.connector = connector;
    }

    @Override
    public void create(String username, String password, final Callback<SLResponse> callback) {
        // CreateRequest builds its body in its constructor, so username and password are captured
        // now, not when the executor sends the request.
        final CreateRequest createRequest = new CreateRequest(username, password);
        connector.executeAsync(createRequest, callback);
    }

    @Override
    public void confirmReg(String key, final Callback<SLResponse> callback) {
        final ConfirmRegRequest confirmRegRequest = new ConfirmRegRequest(key);
        connector.executeAsync(confirmRegRequest, callback);
    }

    @Override
    public void addDevice(Long userId, String name, String tel, String type, String imei, Integer key, Callback<SLResponse> callback) {
        // AddDeviceRequest calls userId.toString() while building its path, so a null userId
        // throws NullPointerException here, on the caller's thread, before anything reaches the
        // executor.
        final AddDeviceRequest addDeviceRequest = new AddDeviceRequest(userId, name, tel, type, imei, key);
        connector.executeAsync(addDeviceRequest, callback);
    }

    @Override
    public void deleteDevice(Long userId, Long deviceId, Callback<SLResponse> callback) {
        // Same as addDevice: a null userId fails here, while a null deviceId is accepted and
        // leaves device_id out of the body.
        final DeleteDeviceRequest deleteDeviceRequest = new DeleteDeviceRequest(userId, deviceId);
        connector.executeAsync(deleteDeviceRequest, callback);
    }

    @Override
    public void getDevices(Long userId, Callback<GetDevicesResponse> callback) {
        final GetDevicesRequest getDevicesRequest = new GetDevicesRequest(userId);
        // GetDevicesRequest also builds its path from userId, so a null id fails before the
        // callback is ever involved.
        connector.executeAsync(getDevicesRequest, callback);
    }

    @Override
    public void recoverPassword(String username, Callback<RecoverPasswordResponse> callback) {
        final RecoverPasswordRequest recoverPasswordRequest = new RecoverPasswordRequest(username);
        connector.executeAsync(recoverPasswordRequest, callback);
    }

    @Override
    public void changePassword(String key, String password, Callback<SLResponse> callback) {
        final ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(key, password);
        connector.executeAsync(changePasswordRequest, callback);
    }

    @Override
    public void addToken(Long userId, String token, String osType, String serialNumber, String androidId, Callback<SLResponse> callback) {
        final AddTokenRequest addTokenRequest = new AddTokenRequest(userId, token, osType, serialNumber, androidId);
        connector.executeAsync(addTokenRequest, callback);
    }

    /**
     * Forwards an SLRequestException to the callback's onFailure and does nothing when the
     * callback is null.
     */
    private void processFailure(SLRequestException e, final Callback<?> callback) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }
}
