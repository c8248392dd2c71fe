/*
 * Serves device requests from the in-memory objects of a DemoModelHolder, matching the requested
 * id against its signaling, module and beacon devices in that order, and answers with their data,
 * an Observable that completes with no item, or an error. Writes such as setInfo,
 * setSettingsSensor, setSettingsRemote and setPushConfig copy fields into the holder's own
 * objects, so later reads return the new values. A command takes two calls: postCmd stores the
 * payload in cmdData and answers "in progress", then getCmdStatus reads it back, answers
 * "completed" and, on emission, sets the car-state flag and prepends an event. Tracks also take
 * two calls: obtainSlices picks a slice list and records customEndMidnight, which obtainTracks
 * then uses to move the stored track's node dates onto the requested period.
 */
package ru.gardavex.slnet.api.demo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Path;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.api.SlnetDeviceService;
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
import ru.gardavex.slnet.api.device.settings.RemoteSettingsResponse;
import ru.gardavex.slnet.api.device.settings.RemoteStart;
import ru.gardavex.slnet.api.device.settings.SensorSettingsResponse;
import ru.gardavex.slnet.api.device.settings.ShockSens;
import ru.gardavex.slnet.api.device.settings.TypedVariables;
import ru.gardavex.slnet.api.device.settings.Variables;
import ru.gardavex.slnet.api.device.state.Param;
import ru.gardavex.slnet.api.device.tracks.GetSlicesResponse;
import ru.gardavex.slnet.api.device.tracks.GetTracksResponse;
import ru.gardavex.slnet.api.device.tracks.SlicesData;
import ru.gardavex.slnet.api.device.tracks.TrackData;
import ru.gardavex.slnet.api.user.device.Data;
import ru.gardavex.slnet.api.util.DateUtil;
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
import ru.gardavex.slnet.api.v3.device.settings.Settings;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.devicedeprecated.Info;
import ru.gardavex.slnet.model.devicedeprecated.State;
import ru.gardavex.slnet.model.devicedeprecated.StateAdv;
import ru.gardavex.slnet.model.event.Event;
import ru.gardavex.slnet.model.track.Node;
import ru.gardavex.slnet.model.track.Slice;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Fake DeviceService
 */
public class DemoDeviceService implements SlnetDeviceService {

    /**
     * Состояние "Команда выполняется"
     */
    private static final int CMD_IN_PROGRESS = 1;

    /**
     * Состояние "Команда успешно выполнена"
     */
    private static final int CMD_COMPLETED = 2;

    /**
     * Holds the payload of the most recent postCmd, which getCmdStatus reads back. Each postCmd
     * replaces it, so every status query reflects the last posted command, whatever cmd_id is
     * asked for.
     */
    private final AtomicReference<Data> cmdData = new AtomicReference<>();

    /**
     * The holder whose devices, settings, push configs, event lists and slices every method reads
     * and mutates in place.
     */
    private DemoModelHolder dmh;
    /**
     * Scheduler on which the simulated delays of postCmd, getCmdStatus and setParam, and the
     * car-state update that getCmdStatus triggers, are run.
     */
    private Scheduler scheduler;

    /**
     * Set by each obtainSlices call and read by correctDate during obtainTracks. Null means the
     * requested period ends today or yesterday, or is a week up to today, and tracks are moved to
     * end at tomorrow's midnight; otherwise it holds the requested end date. The last obtainSlices
     * call wins.
     */
    Date customEndMidnight;

    /**
     * Uses the RxJava computation scheduler for the simulated delays.
     */
    public DemoDeviceService(DemoModelHolder dmh) {
        this.dmh = dmh;
        scheduler = Schedulers.computation();
    }

    /**
     * Takes the scheduler for the simulated delays, so a caller can pass one whose time it
     * controls, such as a test scheduler, and advance the delays without waiting.
     */
    public DemoDeviceService(DemoModelHolder dmh, Scheduler scheduler) {
        this.dmh = dmh;
        this.scheduler = scheduler;
    }

    /**
     * Wraps the matching holder device itself. A deviceId that matches none of the three,
     * including null, gives an Observable that completes without emitting.
     */
    @Override
    public Observable<GetDeviceResult> obtain(@Path("id") Long deviceId) {
        if (dmh.signaling.getId().equals(deviceId)) {
            return Observable.just(new GetDeviceResult(dmh.signaling));
        }
        if (dmh.module.getId().equals(deviceId)) {
            return Observable.just(new GetDeviceResult(dmh.module));
        }
        if (dmh.beacon.getId().equals(deviceId)) {
            return Observable.just(new GetDeviceResult(dmh.beacon));
        }
        return Observable.empty();
    }

    /**
     * Builds a fresh state snapshot through createState on each call, so it reflects any car-state
     * changes made by setParam or getCmdStatus up to that moment.
     */
    @Override
    public Observable<GetStateResult> obtainState(@Path("id") Long deviceId) {
        if (dmh.signaling.getId().equals(deviceId)) {
            return Observable.just(new GetStateResult(createState(dmh.signaling)));
        }
        if (dmh.module.getId().equals(deviceId)) {
            return Observable.just(new GetStateResult(createState(dmh.module)));
        }
        if (dmh.beacon.getId().equals(deviceId)) {
            return Observable.just(new GetStateResult(createState(dmh.beacon)));
        }
        return Observable.empty();
    }

    @Override
    public Observable<GetDeviceResponse> get(@Path("id") Long id) {
        return Observable.error(new DemoUnsupportedOperationException("[DemoDeviceService.obtain]"));
    }

    @Override
    public Observable<Info> getInfo(@Path("id") Long id) {
        return Observable.empty();
    }

    @Override
    public Observable<StateAdv> getAdvState(@Path("id") Long id) {
        return null;
    }

    /**
     * Only signaling and module have push configs; the beacon and unknown ids complete without
     * emitting. The emitted object is the holder's own instance, which setPushConfig later changes
     * through apply.
     */
    @Override
    public Observable<PushConfig> getPushConfig(@Path("id") Long deviceId) {
        if (dmh.signaling.getId().equals(deviceId)) {
            return Observable.just(dmh.signalingPushConfig);
        }
        if (dmh.module.getId().equals(deviceId)) {
            return Observable.just(dmh.modulePushConfig);
        }
        return Observable.empty();
    }

    @Override
    public Observable<GetControlDescriptionsResponse> getControlDescriptions(@Path("id") Long id) {
        return Observable.error(new DemoUnsupportedOperationException("[DemoDeviceService.getControlDescriptions]"));
    }

    /**
     * Wraps the holder's remote-start and shock-sensor objects, the same instances that
     * setSettingsRemote and setSettingsSensor update, so a read after a write returns the written
     * values. The beacon gets no settings.
     */
    @Override
    public Observable<GetSettingsResponse> getSettings(@Path("id") Long deviceId) {
        if (dmh.signaling.getId().equals(deviceId)) {
            return Observable.just(new GetSettingsResponse(deviceId, dmh.signalingRemoteStart, dmh.signalingShockSens));
        }
        if (dmh.module.getId().equals(deviceId)) {
            return Observable.just(new GetSettingsResponse(deviceId, dmh.moduleRemoteStart, dmh.moduleShockSens));
        }
        return Observable.empty();
    }

    @Override
    public Observable<ru.gardavex.slnet.api.v2.device.settings.GetSettingsResponse> getSettingsV2(@Path("id") Long id) {
        return Observable.error(new DemoUnsupportedOperationException("[DemoDeviceService.getSettingsV2]"));
    }

    @Override
    public Observable<OBDErrorsResponse> getObdErrors(@Path("id") Long id) {
        return null;
    }

    @Override
    public Observable<OBDParamErrorResponse> getObdParamError(@Path("id") Long id) {
        return null;
    }

    @Override
    public Observable<OBDParamResponse> getObdParams(@Path("id") Long id) {
        return null;
    }

    @Override
    public Observable<SLResponse> updatePosition(@Path("id") Long id, @Body Data data) {
        return null;
    }

    @Override
    public Observable<StatusResponse> request(@Path("id") Long id, @Body RequestData data) {
        return null;
    }

    @Override
    public Observable<StatusResponse> requestAdvState(@Path("id") Long id) {
        return null;
    }

    @Override
    public Observable<StatusResponse> requestBalance(@Path("id") Long id) {
        return null;
    }

    @Override
    public Observable<SLResponse> setControls(@Path("id") Long id, Map<String, String> state) {
        return null;
    }

    /**
     * Precondition: postCmd must have been called first; otherwise data is null and reading its
     * type throws a NullPointerException before any Observable is returned. The emitted response
     * is always CMD_COMPLETED. For example, with now = 1000 s it reports a window from 999 to
     * 1004. Because addEvent is attached with doOnNext, the car state and event list change only
     * after the 500 ms delay, only when subscribed, and again for each further subscription.
     */
    @Override
    public Observable<CmdResponse> getCmdStatus(@Path("id") Long deviceId, @Path("cmd_id") String cmdId) {
        Data data = cmdData.get();
        long nowMillis = System.currentTimeMillis();
        // Epoch seconds are narrowed to int to match the CmdResponse time fields.
        int nowSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(nowMillis);
        CmdResponse response = new CmdResponse();
        response.setCmdId(cmdId);
        response.setDeviceId(deviceId);
        response.setNow(nowSeconds);
        response.setTimeStart(nowSeconds - 1);
        response.setTimeStop(nowSeconds + 4);
        response.setType(data.getType());
        response.setValue(data.getValue());
        response.setStatus(CMD_COMPLETED);
        return Observable.just(response)
                .delay(500, TimeUnit.MILLISECONDS, scheduler)
                .doOnNext(this::addEvent);
    }

    @Override
    public Observable<SLResponse> detachDevice(@Path("id") Long id) {
        return Observable.error(new DemoUnsupportedOperationException("[DemoDeviceService.detachDevice]"));
    }

    @Override
    public Observable<FileHashesResponse> getFileHashes(Long id) {
        return Observable.error(new DemoUnsupportedOperationException("[DemoDeviceService.getFileHashes]"));
    }

    @Override
    public Observable<FileUrlsResponse> obtainFileUrls(Long id, InputHash inputHash) {
        return null;
    }

    @Override
    public Observable<Response<ResponseBody>> getFile(Long id, String md5) {
        return Observable.error(new DemoUnsupportedOperationException("[DemoDeviceService.getFile]"));
    }

    @Override
    public Observable<Response<ResponseBody>> getFile(String b64params) {
        return Observable.error(new DemoUnsupportedOperationException("[DemoDeviceService.getFile]"));
    }

    /**
     * Sets the flag named by the command type in the device's car state, then puts the matching
     * event at the head of that device's event list, where obtainEvents returns it newest first.
     * When createEvent finds no match, no event is added. The beacon and unknown ids are ignored.
     */
    private void addEvent(CmdResponse response) {
        if (dmh.signaling.getId().equals(response.getDeviceId())) {
            dmh.signaling.getCarState().set(response.getType(), getNewValue(response));
            Event event = createEvent(response);
            if (event != null) {
                dmh.signalingEvents.addFirst(event);
            }
        } else if (dmh.module.getId().equals(response.getDeviceId())) {
            dmh.module.getCarState().set(response.getType(), getNewValue(response));
            Event event = createEvent(response);
            if (event != null) {
                dmh.moduleEvents.addFirst(event);
            }
        }
    }

    @Override
    public Observable<Variables> slpRead(@Path("id") Long deviceId, @Body InputVariables variables) {
        return Observable.error(new DemoUnsupportedOperationException("DemoDeviceService.slpRead"));
    }

    @Override
    public Observable<SLResponse> slpWrite(@Path("id") Long deviceId, @Body TypedVariables variables) {
        return Observable.error(new DemoUnsupportedOperationException("DemoDeviceService.slpWrite"));
    }

    /**
     * Replaces the alias and phone of the matched device with the name and tel of the request. The
     * response echoes the request even when no device matches and nothing changed.
     */
    @Override
    public Observable<GetInfoResponse> setInfo(@Path("id") Long deviceId, @Body Info info) {
        if (dmh.signaling.getId().equals(deviceId)) {
            dmh.signaling.setAlias(info.getName());
            dmh.signaling.setPhone(info.getTel());
        } else if (dmh.module.getId().equals(deviceId)) {
            dmh.module.setAlias(info.getName());
            dmh.module.setPhone(info.getTel());
        } else if (dmh.beacon.getId().equals(deviceId)) {
            dmh.beacon.setAlias(info.getName());
            dmh.beacon.setPhone(info.getTel());
        }
        return Observable.just(new GetInfoResponse(deviceId, info));
    }

    @Override
    public Observable<GetPositionResponse> getPosition(@Path("id") Long id) {
        return null;
    }

    @Override
    public Observable<State> getState(@Path("id") Long id) {
        return null;
    }

    @Override
    public Observable<ru.gardavex.slnet.api.v2.device.settings.RemoteSettingsResponse> setSettingsRemoteV2(@Path("id") Long deviceId, @Body ru.gardavex.slnet.api.v2.device.settings.RemoteStart settings) {
        return Observable.error(new DemoUnsupportedOperationException("[DemoDeviceService.setSettingsRemoteV2]"));
    }

    @Override
    public Observable<Settings> setSettingsRemoteV3(Long deviceId, ru.gardavex.slnet.api.v3.device.settings.RemoteStart settings) {
        return null;
    }

    /**
     * Copies only the tilt, light-shock and heavy-shock values into the holder's existing object
     * instead of replacing it, so earlier references to it see the new values. The reply unwraps
     * that same object from a SensorSettingsResponse. The beacon and unknown ids complete without
     * emitting.
     */
    @Override
    public Observable<ShockSens> setSettingsSensor(@Path("id") Long deviceId, @Body ShockSens shockSens) {
        if (dmh.signaling.getId().equals(deviceId)) {
            dmh.signalingShockSens.setTiltSens(shockSens.getTiltSens());
            dmh.signalingShockSens.setShockLight(shockSens.getShockLight());
            dmh.signalingShockSens.setShockHeavy(shockSens.getShockHeavy());
            return Observable.just(new SensorSettingsResponse(dmh.signalingShockSens).getShockSens());
        } else if (dmh.module.getId().equals(deviceId)) {
            dmh.moduleShockSens.setTiltSens(shockSens.getTiltSens());
            dmh.moduleShockSens.setShockLight(shockSens.getShockLight());
            dmh.moduleShockSens.setShockHeavy(shockSens.getShockHeavy());
            return Observable.just(new SensorSettingsResponse(dmh.moduleShockSens).getShockSens());
        }
        return Observable.empty();
    }

    /**
     * Passes the incoming config to apply on the holder's config and replies with that config.
     * Unlike getPushConfig, an id with no push config, the beacon included, yields an error
     * instead of an empty result.
     */
    @Override
    public Observable<PushConfigResponse> setPushConfig(@Path("id") Long deviceId, @Body PushConfig config) {
        if (dmh.signaling.getId().equals(deviceId)) {
            dmh.signalingPushConfig.apply(config);
            return Observable.just(new PushConfigResponse(dmh.signalingPushConfig));
        } else if (dmh.module.getId().equals(deviceId)) {
            dmh.modulePushConfig.apply(config);
            return Observable.just(new PushConfigResponse(dmh.modulePushConfig));
        }
        return Observable.error(new DemoUnsupportedOperationException("[DemoDeviceService.setPushConfig]"));
    }

    @Override
    public Observable<GetDrivingHistoryResponse> obtainDrivingHistory(@Path("id") Long deviceId, @Body DrivingHistoryData drivingHistoryData) {
        return null;
    }

    /**
     * The period is not consulted; the whole event list of the device is returned, newest first
     * because events are added with addFirst.
     */
    @Override
    public Observable<GetEventsResponse> obtainEvents(@Path("id") Long deviceId, @Body Period period) {
        if (dmh.signaling.getId().equals(deviceId)) {
            return Observable.just(new GetEventsResponse(dmh.signalingEvents));
        }
        if (dmh.module.getId().equals(deviceId)) {
            return Observable.just(new GetEventsResponse(dmh.moduleEvents));
        }
        return Observable.empty();
    }

    @Override
    public Observable<GetScoringResponse> obtainScoring(@Path("id") Long deviceId, @Body DayData days) {
        return null;
    }

    /**
     * Picks one of three slice lists from the length and position of the requested period and
     * records customEndMidnight for the next obtainTracks call. Example: begin at yesterday 00:00
     * and end at yesterday 23:59 give a span under one day that starts exactly at yesterday's
     * midnight and ends before today's, so yesterdaySlices is used and customEndMidnight becomes
     * null. A three-day span last month matches none of the three cases, so weekSlices is used and
     * its end date is kept.
     */
    @Override
    public Observable<GetSlicesResponse> obtainSlices(@Path("id") Long deviceId, @Body SlicesData data) {
        Date midnightDate = DateUtil.midnight();
        Date yesterdayMidnightDate = DateUtil.yesterdayMidnight();

        Date beginDate = data.getBeginDate();
        Date endDate = data.getEndDate();
        // A span of at most 24 hours, e.g. from today 00:00 to tomorrow 00:00, counts as one day.
        // weekInterval needs more than six and at most seven days.
        boolean daysInterval = endDate.getTime() - beginDate.getTime() <= TimeUnit.DAYS.toMillis(1);
        boolean weekInterval = endDate.getTime() - beginDate.getTime() > TimeUnit.DAYS.toMillis(6) &&
                endDate.getTime() - beginDate.getTime() <= TimeUnit.DAYS.toMillis(7);

        boolean todayInterval = daysInterval && endDate.after(midnightDate);
        // Date.equals compares milliseconds, so the begin must be exactly yesterday's midnight.
        boolean yesterdayInterval = daysInterval && beginDate.equals(yesterdayMidnightDate) && endDate.before(midnightDate);
        boolean weekToToday = weekInterval && endDate.after(midnightDate);
        customEndMidnight = (todayInterval || yesterdayInterval || weekToToday) ? null : endDate;

        // Every period other than today or yesterday, including a week ending today and any custom
        // period, uses weekSlices; only customEndMidnight tells the two apart.
        List<Long> currentSlices = todayInterval ? dmh.todaySlices : yesterdayInterval ? dmh.yesterdaySlices : dmh.weekSlices;

        List<Slice> slices = new ArrayList<>();
        for (Long sliceId : currentSlices) {
            // Only the slice ids are filled in here; the second argument is -1 for every slice,
            // and the node data is loaded later by obtainTracks.
            slices.add(new Slice(sliceId, -1));
        }
        return Observable.just(new GetSlicesResponse(slices));
    }

    /**
     * Only the first slice id of the request is read; an empty slice array throws
     * ArrayIndexOutOfBoundsException. The slice read from the holder has its node dates moved in
     * place by correctDate, using the period recorded by the preceding obtainSlices call.
     */
    @Override
    public Observable<GetTracksResponse> obtainTracks(@Path("id") Long deviceId, @Body TrackData trackData) {
        List<Slice> slices = new ArrayList<>();
        Slice slice = dmh.readSlice(trackData.getSlices()[0].getSliceId());
        correctDate(slice);
        slices.add(slice);
        return Observable.just(new GetTracksResponse(slices));
    }

    /**
     * Stores the payload for getCmdStatus and answers CMD_IN_PROGRESS after one second, always
     * with cmd_id "1". For example, now = 1000 s gives a window from 1000 to 1005. The car state
     * is not changed here; that happens only when getCmdStatus emits.
     */
    @Override
    public Observable<CmdResponse> postCmd(@Path("id") Long deviceId, @Body Data data) {
        cmdData.set(data);
        long nowMillis = System.currentTimeMillis();
        int nowSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(nowMillis);
        CmdResponse response = new CmdResponse();
        response.setCmdId("1");
        response.setDeviceId(deviceId);
        response.setNow(nowSeconds);
        response.setTimeStart(nowSeconds);
        response.setTimeStop(nowSeconds + 5);
        response.setType(data.getType());
        response.setValue(data.getValue());
        response.setStatus(CMD_IN_PROGRESS);
        return Observable.just(response)
                .delay(1000, TimeUnit.MILLISECONDS, scheduler);
    }

    /**
     * Unlike getCmdStatus, the car state and event list change as soon as this method is called,
     * before any subscription; only the reply, a state holding the same name and integer value, is
     * delayed by one second. The beacon and unknown ids change nothing and complete without
     * emitting.
     */
    public Observable<State> setParam(@Path("id") Long deviceId, @Body Param param) {
        if (dmh.signaling.getId().equals(deviceId)) {
            dmh.signaling.getCarState().set(param.getName(), getNewValue(param));
            Event event = createEvent(param);
            if (event != null) {
                dmh.signalingEvents.addFirst(event);
            }
            State state = new State();
            state.setInt(param.getName(), param.getValue());
            return Observable.just(state)
                    .delay(1, TimeUnit.SECONDS, scheduler);
        } else if (dmh.module.getId().equals(deviceId)) {
            dmh.module.getCarState().set(param.getName(), getNewValue(param));
            Event event = createEvent(param);
            if (event != null) {
                dmh.moduleEvents.addFirst(event);
            }
            State state = new State();
            state.setInt(param.getName(), param.getValue());
            return Observable.just(state)
                    .delay(1, TimeUnit.SECONDS, scheduler);
        }
        return Observable.empty();
    }

    /**
     * "poke" always maps to false; any other name is true only for value 1, so 0, 2 or any other
     * value gives false.
     */
    private boolean getNewValue(Param param) {
        switch (param.getName()) {
            case "poke":
                return false;
            default:
                return param.getValue() == 1;
        }
    }

    /**
     * Same rule as the Param overload, keyed on the command type instead of the parameter name.
     */
    private boolean getNewValue(CmdResponse param) {
        switch (param.getType()) {
            case "poke":
                return false;
            default:
                return param.getValue() == 1;
        }
    }

    /**
     * Copies the five remote-start fields into the holder's existing object, so references
     * returned earlier by getSettings see them, and replies with that same object. The beacon and
     * unknown ids yield an error.
     */
    @Override
    public Observable<RemoteStart> setSettingsRemote(@Path("id") Long deviceId, @Body RemoteStart remoteStart) {
        if (dmh.signaling.getId().equals(deviceId)) {
            dmh.signalingRemoteStart.setPeriodStart(remoteStart.getPeriodStart());
            dmh.signalingRemoteStart.setTempStart(remoteStart.getTempStart());
            dmh.signalingRemoteStart.setWarmUp(remoteStart.getWarmUp());
            dmh.signalingRemoteStart.setClockStart(remoteStart.getClockStart());
            dmh.signalingRemoteStart.setExist(remoteStart.getExist());
            return Observable.just(new RemoteSettingsResponse(dmh.signalingRemoteStart).getRemoteStart());
        } else if (dmh.module.getId().equals(deviceId)) {
            dmh.moduleRemoteStart.setPeriodStart(remoteStart.getPeriodStart());
            dmh.moduleRemoteStart.setTempStart(remoteStart.getTempStart());
            dmh.moduleRemoteStart.setWarmUp(remoteStart.getWarmUp());
            dmh.moduleRemoteStart.setClockStart(remoteStart.getClockStart());
            dmh.moduleRemoteStart.setExist(remoteStart.getExist());
            return Observable.just(new RemoteSettingsResponse(dmh.moduleRemoteStart).getRemoteStart());
        }
        return Observable.error(new DemoUnsupportedOperationException("[DemoDeviceService.setSettingsRemote]"));
    }

    @Override
    public Observable<Settings> getSettingsV3(Long id) {
        return null;
    }

    /**
     * Copies the device's current fields into a new state object each time, which obtainState
     * wraps for the reply.
     */
    private ru.gardavex.slnet.model.device.State createState(Device device) {
        ru.gardavex.slnet.model.device.State state = new ru.gardavex.slnet.model.device.State();
        state.setBalance(device.getBalance());
        state.setBattery(device.getBattery());
        state.setCarAlrState(device.getCarAlrState());
        state.setCarState(device.getCarState());
        state.setCtemp(device.getCtemp());
        state.setEtemp(device.getEtemp());
        state.setGpsLvl(device.getGpsLvl());
        state.setGsmLvl(device.getGsmLvl());
        state.setMayakTemp(device.getMayakTemp());
        state.setMonType(device.getMonType());
        state.setPosition(device.getPosition());
        state.setRStart(device.getRStart());
        state.setStatus(device.getStatus());
        state.setTsActivity(device.getTsActivity());
        return state;
    }

    /**
     * Moves every node by the same offset, endDate minus the holder's anchorEndDate, so the track
     * keeps its shape and spacing but ends relative to the chosen end. Example: if tomorrow's
     * midnight is ten days after anchorEndDate, every node moves ten days later. setTime changes
     * the node's own Date objects in place. A slice with null or no nodes is left alone, but the
     * slice itself must not be null.
     */
    private void correctDate(Slice slice) {
        List<Node> nodes = slice.getNodes();
        if(nodes == null || nodes.isEmpty()) {
            return;
        }

        Date endDate = customEndMidnight == null ? DateUtil.tomorrowMidnight()
                : customEndMidnight;

        for(Node node : nodes) {
            node.getDate().setTime(node.getDate().getTime() + endDate.getTime() - dmh.anchorEndDate.getTime());
        }
    }

    /**
     * Maps a parameter name and a value of 0 or 1 to an event stamped with the current time in
     * seconds; for example "arm" with 1 gives Event(501, 4, now). Any other name or value returns
     * null, and the callers then add no event.
     */
    private Event createEvent(@Body Param param) {
        if ("arm".equals(param.getName()) && param.getValue() == 0) {
            return new Event(502, 4, DateUtil.toSeconds(new Date()));
        } else if ("arm".equals(param.getName()) && param.getValue() == 1) {
            return new Event(501, 4, DateUtil.toSeconds(new Date()));
        } else if ("ign".equals(param.getName()) && param.getValue() == 0) {
            return new Event(602, 5, DateUtil.toSeconds(new Date()));
        } else if ("ign".equals(param.getName()) && param.getValue() == 1) {
            return new Event(601, 5, DateUtil.toSeconds(new Date()));
        } else if ("hijack".equals(param.getName()) && param.getValue() == 0) {
            return new Event(402, 3, DateUtil.toSeconds(new Date()));
        } else if ("hijack".equals(param.getName()) && param.getValue() == 1) {
            return new Event(401, 3, DateUtil.toSeconds(new Date()));
        } else if ("valet".equals(param.getName()) && param.getValue() == 0) {
            return new Event(410, 3, DateUtil.toSeconds(new Date()));
        } else if ("valet".equals(param.getName()) && param.getValue() == 1) {
            return new Event(409, 3, DateUtil.toSeconds(new Date()));
        }

        return null;
    }

    /**
     * Same names and time stamp as the Param overload, but each name and value gives the code that
     * overload gives for the opposite value; for example "arm" with 1 gives Event(502, 4, now).
     * Unmatched types or values return null, and addEvent then adds nothing.
     */
    private Event createEvent(CmdResponse param) {
        if ("arm".equals(param.getType()) && param.getValue() == 1) {
            return new Event(502, 4, DateUtil.toSeconds(new Date()));
        } else if ("arm".equals(param.getType()) && param.getValue() == 0) {
            return new Event(501, 4, DateUtil.toSeconds(new Date()));
        } else if ("ign".equals(param.getType()) && param.getValue() == 1) {
            return new Event(602, 5, DateUtil.toSeconds(new Date()));
        } else if ("ign".equals(param.getType()) && param.getValue() == 0) {
            return new Event(601, 5, DateUtil.toSeconds(new Date()));
        } else if ("hijack".equals(param.getType()) && param.getValue() == 1) {
            return new Event(402, 3, DateUtil.toSeconds(new Date()));
        } else if ("hijack".equals(param.getType()) && param.getValue() == 0) {
            return new Event(401, 3, DateUtil.toSeconds(new Date()));
        } else if ("valet".equals(param.getType()) && param.getValue() == 1) {
            return new Event(410, 3, DateUtil.toSeconds(new Date()));
        } else if ("valet".equals(param.getType()) && param.getValue() == 0) {
            return new Event(409, 3, DateUtil.toSeconds(new Date()));
        }

        return null;
    }
}
