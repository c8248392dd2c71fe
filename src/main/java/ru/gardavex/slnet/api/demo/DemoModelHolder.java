/*
 * Holds the in-memory demo data: three demo devices with their brief entries, per-device push,
 * remote-start and shock settings, empty event lists, and a catalogue of track slices stored as
 * raw JSON resources. Everything is built once in the constructor from DemoResources, which
 * supplies localized names and raw streams, and is exposed through package-visible fields.
 * getDevice picks a device by one of three fixed ids. readSlice loads a slice on demand by
 * resolving its id through the slicesRes map and parsing the JSON with Gson.
 */
package ru.gardavex.slnet.api.demo;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import ru.gardavex.core.IOUtil;
import ru.gardavex.slnet.R;
import ru.gardavex.slnet.api.device.push.PushConfig;
import ru.gardavex.slnet.api.device.settings.RemoteStart;
import ru.gardavex.slnet.api.device.settings.ShockSens;
import ru.gardavex.slnet.api.user.device.DeviceBrief;
import ru.gardavex.slnet.api.util.GreenwichDateUtil;
import ru.gardavex.slnet.model.device.Balance;
import ru.gardavex.slnet.model.device.CarAlrState;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.Position;
import ru.gardavex.slnet.model.device.Sim;
import ru.gardavex.slnet.model.event.Event;
import ru.gardavex.slnet.model.track.Slice;

public class DemoModelHolder {

    /**
     * Currency symbol passed to every Sim built below.
     */
    private static final String CURRENCY_ROUBLES = "\u20bd";

    final DemoResources resources;
    private final Gson gson;

    /**
     * Brief summaries of the three demo devices; their ids and names match the full DemoDevice
     * objects built by the create methods.
     */
    final DeviceBrief signalingBrief;
    final DeviceBrief moduleBrief;
    final DeviceBrief beaconBrief;

    /**
     * Full device objects returned by getDevice. Each is a single shared instance, so a change
     * made through one caller is visible to every other caller of the holder.
     */
    final DemoDevice signaling;
    final DemoDevice module;
    final DemoDevice beacon;

    final PushConfig signalingPushConfig;
    final PushConfig modulePushConfig;

    final RemoteStart signalingRemoteStart;
    final RemoteStart moduleRemoteStart;

    final ShockSens signalingShockSens;
    final ShockSens moduleShockSens;

    /**
     * Event lists start empty and are LinkedLists, so adding or removing at either end is cheap.
     */
    final LinkedList<Event> signalingEvents;
    final LinkedList<Event> moduleEvents;
    /**
     * Slice id lists for three ranges. Every id in them is a key of slicesRes, so readSlice can
     * resolve each one, and every today and yesterday id also appears in weekSlices.
     */
    final ArrayList<Long> todaySlices;
    final ArrayList<Long> yesterdaySlices;
    final ArrayList<Long> weekSlices;
    /**
     * Maps each slice id to the raw resource holding its JSON; its 33 keys are exactly the ids in
     * weekSlices.
     */
    final HashMap<Long, Integer> slicesRes;
    /**
     * Fixed end timestamp parsed once; null if parsing fails.
     */
    final Date anchorEndDate;

    public DemoModelHolder(DemoResources resources, Gson gson) {
        // Resources and gson are assigned first. The create calls below use resources, and gson is
        // used only later by readSlice.
        this.resources = resources;
        this.gson = gson;

        // Each brief is marked online with no alarms and uses "demo" as its phone. Activity is
        // stamped with the construction time, so the device shows as active at the moment the
        // holder is made.
        signalingBrief = new DeviceBrief();
        signalingBrief.setDeviceId(5601155L);
        signalingBrief.setOnline((byte) 1);
        signalingBrief.setHasAlarms((byte) 0);
        signalingBrief.setActivity(new Date());
        signalingBrief.setTel("demo");
        signalingBrief.setTypeName(resources.getTypeName(5601155L));
        signalingBrief.setName(resources.getName(5601155L));

        moduleBrief = new DeviceBrief();
        moduleBrief.setDeviceId(2985817L);
        moduleBrief.setOnline((byte) 1);
        moduleBrief.setHasAlarms((byte) 0);
        moduleBrief.setActivity(new Date());
        moduleBrief.setTel("demo");
        moduleBrief.setTypeName(resources.getTypeName(2985817L));
        moduleBrief.setName(resources.getName(2985817L));

        beaconBrief = new DeviceBrief();
        beaconBrief.setDeviceId(862170013617038L);
        beaconBrief.setOnline((byte) 1);
        beaconBrief.setHasAlarms((byte) 0);
        beaconBrief.setActivity(new Date());
        beaconBrief.setTel("demo");
        beaconBrief.setTypeName(resources.getTypeName(862170013617038L));
        beaconBrief.setName(resources.getName(862170013617038L));


        signaling = createSignaling(resources);
        module = createModule(resources);
        beacon = createBeacon(resources);

        // Separate instances are created for the signaling and module devices, so a change to one
        // device's settings does not show on the other. The beacon gets none of these settings.
        signalingPushConfig = createPushConfig();
        modulePushConfig = createPushConfig();

        signalingRemoteStart = createRemoteStart();
        moduleRemoteStart = createRemoteStart();

        signalingShockSens = createShockSens();
        moduleShockSens = createShockSens();

        signalingEvents = new LinkedList<>();
        moduleEvents = new LinkedList<>();

        // None of these create methods reads another field, so their order among themselves does
        // not matter.
        todaySlices = createTodaySlices();
        yesterdaySlices = createYesterdaySlices();
        weekSlices = createWeekSlices();
        slicesRes = createSlicesRes();

        anchorEndDate = createEndDate();
    }

    /**
     * Compares against the three fixed ids by unboxing, so a null id throws NullPointerException,
     * and any other id returns null. For example, getDevice(2985817L) returns the module object.
     */
    public Device getDevice(Long id) {
        if (id == 5601155L) {
            return signaling;
        } else if (id == 2985817L) {
            return module;
        } else if (id == 862170013617038L) {
            return beacon;
        }

        return null;
    }

    /**
     * Builds the richest device: thirteen functions and six controls indexed 0 to 5. Its car state
     * is armed, with every other flag false except out, and all alarm flags are cleared. It gets
     * temperatures of 22, a SIM-backed balance and a battery string of "12.4".
     */
    private static DemoDevice createSignaling(DemoResources resources) {

        DemoDevice device = new DemoDevice();

        device.setId(5601155L);
        device.setPhone("demo");
        device.setTypename(resources.getTypeName(5601155L));
        device.setAlias(resources.getName(5601155L));
        device.setSn("s/n");
        device.setFwVersion("FG43-H6,FN04-J9");
        device.setFunctions(Arrays.asList(Device.Function.ADV_CONTROLS, Device.Function.ADV_GUARD,
                Device.Function.ADV_STATE, Device.Function.CONTROLS, Device.Function.EVENTS,
                Device.Function.INFO, Device.Function.MON_CFG, Device.Function.POSITION,
                Device.Function.PUSH, Device.Function.R_START_CFG, Device.Function.SHOCK_CFG,
                Device.Function.TRACKING, Device.Function.STATE));
        device.setControls(Arrays.asList(
                new Control(0, Control.Type.ARM),
                new Control(1, Control.Type.IGN),
                new Control(2, Control.Type.POKE),
                new Control(3, Control.Type.HIJACK),
                new Control(4, Control.Type.VALET),
                new Control(5, Control.Type.CALL)));
        device.setStatus(1);
        device.setGsmLvl(24);

        CarState carState = new CarState();
        carState.setHijack(false);
        carState.setDoor(false);
        carState.setValet(false);
        carState.setHbrake(false);
        carState.setAlarm(false);
        carState.setTrunk(false);
        carState.setPoke(false);
        carState.setIgn(false);
        carState.setPbrake(false);
        carState.setArm(true);
        carState.setHood(false);
        carState.setMove(false);
        carState.setRun(false);
        carState.setOut(true);

        CarAlrState carAlrState = new CarAlrState();
        carAlrState.setHijack(false);
        carAlrState.setDoor(false);
        carAlrState.setHbrake(false);
        carAlrState.setTrunk(false);
        carAlrState.setIgn(false);
        carAlrState.setPbrake(false);
        carAlrState.setHood(false);
        carAlrState.setAddH(false);
        carAlrState.setAddL(false);
        carAlrState.setTilt(false);
        carAlrState.setShockL(false);
        carAlrState.setShockH(false);

        Position position = new Position();
        position.setLat(59.963409);
        position.setLng(30.350292);
        // The timestamp is in whole seconds, taken when the device is built rather than when it is
        // read. For example, 1000000500 ms truncates to ts 1000000.
        position.setTs(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        position.setRadius(10);
        position.setSatelliteCount(6);

        Sim sim = new Sim(165, "normal", CURRENCY_ROUBLES);
        Balance balance = new Balance(sim);

        device.setCtemp(22);
        device.setEtemp(22);
        device.setCarAlrState(carAlrState);
        device.setCarState(carState);
        device.setPosition(position);
        device.setBalance(balance);
        device.setBattery("12.4");

        return device;
    }

    /**
     * Has the same controls and alarm state as the signaling device but only six functions,
     * setMove is not called, and firmware is "n/a". It has no temperature or balance values:
     * ctemp, etemp and balance are null, and battery is "---".
     */
    private static DemoDevice createModule(DemoResources resources) {

        DemoDevice device = new DemoDevice();

        device.setId(2985817L);
        device.setPhone("demo");
        device.setTypename(resources.getTypeName(2985817L));
        device.setAlias(resources.getName(2985817L));
        device.setSn("s/n");
        device.setFwVersion("n/a");
        device.setFunctions(Arrays.asList(Device.Function.CONTROLS, Device.Function.EVENTS,
                Device.Function.INFO, Device.Function.POSITION, Device.Function.PUSH,
                Device.Function.STATE));
        device.setControls(Arrays.asList(
                new Control(0, Control.Type.ARM),
                new Control(1, Control.Type.IGN),
                new Control(2, Control.Type.POKE),
                new Control(3, Control.Type.HIJACK),
                new Control(4, Control.Type.VALET),
                new Control(5, Control.Type.CALL)));
        device.setStatus(1);
        device.setGsmLvl(24);

        CarState carState = new CarState();
        carState.setHijack(false);
        carState.setDoor(false);
        carState.setValet(false);
        carState.setHbrake(false);
        carState.setAlarm(false);
        carState.setTrunk(false);
        carState.setPoke(false);
        carState.setIgn(false);
        carState.setPbrake(false);
        carState.setArm(true);
        carState.setHood(false);
        carState.setRun(false);
        carState.setOut(true);

        CarAlrState carAlrState = new CarAlrState();
        carAlrState.setHijack(false);
        carAlrState.setDoor(false);
        carAlrState.setHbrake(false);
        carAlrState.setTrunk(false);
        carAlrState.setIgn(false);
        carAlrState.setPbrake(false);
        carAlrState.setHood(false);
        carAlrState.setAddH(false);
        carAlrState.setAddL(false);
        carAlrState.setTilt(false);
        carAlrState.setShockL(false);
        carAlrState.setShockH(false);

        Position position = new Position();
        position.setLat(59.963409);
        position.setLng(30.350292);
        position.setTs(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        position.setRadius(10);
        position.setSatelliteCount(6);

        Sim sim = new Sim(165, "normal", CURRENCY_ROUBLES);
        Balance balance = new Balance(sim);

        device.setCtemp(null);
        device.setEtemp(null);
        device.setCarAlrState(carAlrState);
        device.setCarState(carState);
        device.setPosition(position);
        device.setBalance(null);
        device.setBattery("---");

        return device;
    }

    /**
     * The beacon has only the INFO, POSITION and STATE functions. No controls, firmware or battery
     * are set, and its car state is entirely false, including arm and out.
     */
    private static DemoDevice createBeacon(DemoResources resources) {

        DemoDevice device = new DemoDevice();

        device.setId(862170013617038L);
        device.setPhone("demo");
        device.setTypename(resources.getTypeName(862170013617038L));
        device.setAlias(resources.getName(862170013617038L));
        device.setSn("s/n");
        device.setFunctions(Arrays.asList(Device.Function.INFO, Device.Function.POSITION, Device.Function.STATE));
        device.setStatus(1);
        device.setGsmLvl(24);

        CarState carState = new CarState();
        carState.setHijack(false);
        carState.setDoor(false);
        carState.setValet(false);
        carState.setHbrake(false);
        carState.setAlarm(false);
        carState.setTrunk(false);
        carState.setPoke(false);
        carState.setIgn(false);
        carState.setPbrake(false);
        carState.setArm(false);
        carState.setHood(false);
        carState.setRun(false);
        carState.setOut(false);

        // No alarm setters are called, so every flag keeps whatever default CarAlrState gives.
        CarAlrState carAlrState = new CarAlrState();

        Position position = new Position();
        position.setLat(59.963409);
        position.setLng(30.350292);
        position.setTs(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        position.setRadius(10);
        position.setSatelliteCount(6);

        Sim sim = new Sim(165, "normal", CURRENCY_ROUBLES);
        Balance balance = new Balance(sim);

        device.setCtemp(22);
        device.setEtemp(22);
        device.setCarState(carState);
        device.setPosition(position);
        device.setBalance(balance);
        device.setCarAlrState(carAlrState);

        return device;
    }

    /**
     * Returns a default PushConfig with no fields set; each call makes a new object.
     */
    private static PushConfig createPushConfig() {

        PushConfig pushConfig = new PushConfig();

        return pushConfig;
    }

    /**
     * Each call returns a fresh object with the same values, which is what lets the two devices
     * hold independent copies.
     */
    private static RemoteStart createRemoteStart() {

        RemoteStart remoteStart = new RemoteStart();

        remoteStart.setClockStart(0);
        remoteStart.setExist(1);
        remoteStart.setWarmUp(3);
        remoteStart.setTempStart(-21);
        remoteStart.setPeriodStart(2);

        return remoteStart;
    }

    private static ShockSens createShockSens() {

        ShockSens shockSens = new ShockSens();

        shockSens.setShockHeavy(5);
        shockSens.setShockLight(5);
        shockSens.setTiltSens(1);

        return shockSens;
    }

    /**
     * Uses double-brace initialisation: an anonymous ArrayList subclass whose initializer adds the
     * ids. Insertion order is kept, so callers see the ids ascending; this also applies to the
     * other two lists.
     */
    private ArrayList<Long> createTodaySlices() {

        return new ArrayList<Long>() {{
            add(388975L);
            add(388976L);
            add(388977L);
            add(388978L);
            add(388979L);
            add(388980L);
        }};
    }

    private ArrayList<Long> createYesterdaySlices() {

        return new ArrayList<Long>() {{
            add(388948L);
            add(388949L);
            add(388959L);
            add(388960L);
            add(388961L);
            add(388962L);
        }};
    }

    private ArrayList<Long> createWeekSlices() {

        return new ArrayList<Long>() {{
            add(388833L);
            add(388834L);
            add(388835L);
            add(388836L);
            add(388837L);
            add(388838L);
            add(388840L);
            add(388876L);
            add(388877L);
            add(388879L);
            add(388880L);
            add(388889L);
            add(388901L);
            add(388902L);
            add(388903L);
            add(388913L);
            add(388914L);
            add(388926L);
            add(388927L);
            add(388938L);
            add(388939L);
            add(388948L);
            add(388949L);
            add(388959L);
            add(388960L);
            add(388961L);
            add(388962L);
            add(388975L);
            add(388976L);
            add(388977L);
            add(388978L);
            add(388979L);
            add(388980L);
        }};
    }

    /**
     * Built in the same anonymous-subclass style. Keys are boxed longs matched with equals, so any
     * id not listed here makes readSlice return null.
     */
    private HashMap<Long, Integer> createSlicesRes() {

        return new HashMap<Long, Integer>() {{
            put(388833L, R.raw.slice_id_388833);
            put(388834L, R.raw.slice_id_388834);
            put(388835L, R.raw.slice_id_388835);
            put(388836L, R.raw.slice_id_388836);
            put(388837L, R.raw.slice_id_388837);
            put(388838L, R.raw.slice_id_388838);
            put(388840L, R.raw.slice_id_388840);
            put(388876L, R.raw.slice_id_388876);
            put(388877L, R.raw.slice_id_388877);
            put(388879L, R.raw.slice_id_388879);
            put(388880L, R.raw.slice_id_388880);
            put(388889L, R.raw.slice_id_388889);
            put(388901L, R.raw.slice_id_388901);
            put(388902L, R.raw.slice_id_388902);
            put(388903L, R.raw.slice_id_388903);
            put(388913L, R.raw.slice_id_388913);
            put(388914L, R.raw.slice_id_388914);
            put(388926L, R.raw.slice_id_388926);
            put(388927L, R.raw.slice_id_388927);
            put(388938L, R.raw.slice_id_388938);
            put(388939L, R.raw.slice_id_388939);
            put(388948L, R.raw.slice_id_388948);
            put(388949L, R.raw.slice_id_388949);
            put(388959L, R.raw.slice_id_388959);
            put(388960L, R.raw.slice_id_388960);
            put(388961L, R.raw.slice_id_388961);
            put(388962L, R.raw.slice_id_388962);
            put(388975L, R.raw.slice_id_388975);
            put(388976L, R.raw.slice_id_388976);
            put(388977L, R.raw.slice_id_388977);
            put(388978L, R.raw.slice_id_388978);
            put(388979L, R.raw.slice_id_388979);
            put(388980L, R.raw.slice_id_388980);
        }};
    }

    /**
     * Returns null for a null id, for an id missing from slicesRes, or for any exception while
     * opening or reading the raw resource. Gson parsing runs outside the try, so a failure there
     * is not turned into null. For example, readSlice(388975L) reads R.raw.slice_id_388975 and
     * converts it to a Slice.
     */
    Slice readSlice(Long sliceId) {

        if (sliceId == null) {
            return null;
        }

        Integer rawId = slicesRes.get(sliceId);

        if (rawId == null) {
            return null;
        }

        String json;
        try {
            // Every call reopens and reparses the resource; nothing is cached.
            json = IOUtil.read(resources.openRawResource(rawId));
        } catch (Exception e) {
            return null;
        }
        return gson.fromJson(json, Slice.class);
    }

    /**
     * Parses a fixed API-format timestamp through GreenwichDateUtil. A ParseException is printed
     * and yields null, so anchorEndDate may be null.
     */
    private static Date createEndDate() {

        try {
            return GreenwichDateUtil.parseAPIDate("2014-05-17 19:59:59");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
