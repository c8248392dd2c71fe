/*
 * Stands in for the network user API with fixed demo data. userInfo and getDevices build responses
 * from the signaling, module and beacon entries of a shared DemoModelHolder and emit them after
 * 500 ms on the computation scheduler. addDevice, addTracker and deleteDevice fail through the
 * error channel, and addToken succeeds at once. The userId and request bodies are never read.
 */
package ru.gardavex.slnet.api.demo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Body;
import retrofit2.http.Path;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.api.SlnetUserService;
import ru.gardavex.slnet.api.user.device.DeviceBrief;
import ru.gardavex.slnet.api.user.device.DeviceId;
import ru.gardavex.slnet.api.user.device.GetDevicesResponse;
import ru.gardavex.slnet.api.user.device.NewDeviceData;
import ru.gardavex.slnet.api.user.device.TrackerData;
import ru.gardavex.slnet.api.user.token.TokenData;
import ru.gardavex.slnet.api.user.userinfo.UserInfoResponse;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class DemoUserService implements SlnetUserService {

    private final DemoModelHolder dmh;
    private final Scheduler scheduler;

    public DemoUserService(DemoModelHolder demoModelHolder) {
        dmh = demoModelHolder;
        // delay() emits on this scheduler, so subscribers receive results on a computation thread
        // unless they switch with observeOn.
        scheduler = Schedulers.computation();
    }

    @Override
    public Observable<UserInfoResponse> userInfo(@Path("id") Long userId) {
        // The response is built when the method is called, not on subscription, so it reflects the
        // holder's devices at call time.
        final UserInfoResponse userInfoResponse = new UserInfoResponse();
        // The order is fixed as signaling, module, beacon, and the capacity of 3 matches the three
        // adds.
        final List<Device> devices = new ArrayList<Device>(3);
        devices.add(dmh.signaling);
        devices.add(dmh.module);
        devices.add(dmh.beacon);
        userInfoResponse.setDevices(devices);
        // The single item arrives 500 ms after subscription, then the stream completes.
        return Observable.just(userInfoResponse)
                .delay(500, TimeUnit.MILLISECONDS, scheduler);
    }

    @Override
    public Observable<GetDevicesResponse> getDevices(@Path("id") Long userId) {
        final GetDevicesResponse getDevicesResponse = new GetDevicesResponse();
        final List<DeviceBrief> deviceBriefs = new ArrayList<DeviceBrief>(3);
        // The brief entries follow the same signaling, module, beacon order as userInfo.
        deviceBriefs.add(dmh.signalingBrief);
        deviceBriefs.add(dmh.moduleBrief);
        deviceBriefs.add(dmh.beaconBrief);
        getDevicesResponse.setDeviceBriefs(deviceBriefs);
        return Observable.just(getDevicesResponse)
                .delay(500, TimeUnit.MILLISECONDS, scheduler);
    }

    @Override
    public Observable<SLResponse> addDevice(@Path("id") Long userId, @Body NewDeviceData newDeviceData) {
        // The exception goes to the subscriber's onError rather than being thrown, so the call
        // itself returns normally.
        return Observable.error(new UnsupportedOperationException("DemoUserService.addDevice"));
    }

    @Override
    public Observable<SLResponse> addTracker(@Path("id") Long userId, @Body TrackerData trackerData) {
        return Observable.error(new UnsupportedOperationException("DemoUserService.addTracker"));
    }

    @Override
    public Observable<SLResponse> deleteDevice(@Path("id") Long userId, @Body DeviceId deviceId) {
        return Observable.error(new UnsupportedOperationException("DemoUserService.deleteDevice"));
    }

    @Override
    public Observable<SLResponse> addToken(@Path("id") Long userId, @Body TokenData tokenData) {
        // Emits a 200 "OK" response with no delay, and the token is not kept anywhere.
        return Observable.just(new SLResponse(200, "OK"));
    }
}
