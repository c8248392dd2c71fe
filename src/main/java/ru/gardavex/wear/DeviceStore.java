/*
 * Holds the latest known state of one device in a single object shared by the whole process: the
 * arm, ignition, online and alarm flags, a latitude/longitude pair, and the id and name. Callers
 * overwrite it in one step from a WearDeviceUpdatedEvent or a WearGetDeviceResponse, or field by
 * field through the setters, and read it back through getInstance().
 */
package ru.gardavex.wear;

public class DeviceStore {

    private byte arm;
    private byte ign;
    private byte online;
    private byte alarm;
    private double lat;
    private double lng;
    private long deviceId;
    private String deviceName;

    /**
     * The first call loads the holder class and builds INSTANCE; every later call returns that
     * same object.
     */
    public static DeviceStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Overwrites every field from a pushed update; none of the earlier values are kept.
     */
    public void setDevice(WearDeviceUpdatedEvent event) {
        arm = event.getArm();
        ign = event.getIgn();
        online = event.getOnline();
        alarm = event.getAlarm();
        lat = event.getLat();
        lng = event.getLng();
        deviceId = event.getDeviceId();
        deviceName = event.getDeviceName();
    }

    /**
     * Fills the same fields as the event overload, but the four state flags come from
     * getWearState() and the coordinates from getWearLocation().
     */
    public void setDevice(WearGetDeviceResponse response) {
        arm = response.getWearState().getArm();
        ign = response.getWearState().getIgn();
        online = response.getWearState().getOnline();
        alarm = response.getWearState().getAlarm();
        lat = response.getWearLocation().getLat();
        lng = response.getWearLocation().getLng();
        deviceId = response.getDeviceId();
        deviceName = response.getDeviceName();
    }

    public byte getArm() {
        return arm;
    }

    public void setArm(byte arm) {
        this.arm = arm;
    }

    public byte getIgn() {
        return ign;
    }

    public void setIgn(byte ign) {
        this.ign = ign;
    }

    public byte getOnline() {
        return online;
    }

    public void setOnline(byte online) {
        this.online = online;
    }

    public byte getAlarm() {
        return alarm;
    }

    public void setAlarm(byte alarm) {
        this.alarm = alarm;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Uses the lazy-holder idiom: JVM class initialisation creates INSTANCE exactly once, on first
     * access.
     */
    private static class InstanceHolder {
        private static final DeviceStore INSTANCE = new DeviceStore();
    }
}
