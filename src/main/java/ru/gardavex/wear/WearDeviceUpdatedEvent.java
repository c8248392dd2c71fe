/*
 * Carries a device's state: ignition, arm, online and alarm flags as single bytes, a location, a
 * device ID and a name. An event is built through Builder or read from a packet at fixed offsets.
 * toPacket writes the fields in the same order the packet constructor reads them.
 */
package ru.gardavex.wear;

public class WearDeviceUpdatedEvent extends WearEvent {

  /**
   * Offsets count from the end of the 4-byte event type. The flag bytes sit at 0 to 3, latitude at
   * 4, longitude at 12, device ID at 20, and the name runs from 28 to the end.
   */
  private static final int INDEX_IGN = 0;
  private static final int INDEX_ARM = INDEX_IGN + 1;
  private static final int INDEX_ONLINE = INDEX_ARM + 1;
  private static final int INDEX_ALARM = INDEX_ONLINE + 1;
  private static final int INDEX_LAT = INDEX_ALARM + 1;
  /**
   * Used as the size of doubles as well as longs, since both take eight bytes.
   */
  private static final int LONG_LENGTH = 8;
  private static final int INDEX_LNG = INDEX_LAT + LONG_LENGTH;
  private static final int INDEX_DEVICE_ID = INDEX_LNG + LONG_LENGTH;
  private static final int INDEX_DEVICE_NAME = INDEX_DEVICE_ID + LONG_LENGTH;

  private double lat;
  private double lng;
  private byte ign;
  private byte arm;
  private byte online;
  private byte alarm;
  private long deviceId;
  private String deviceName;

  /**
   * On the builder path the type is fixed to DEVICE, while the packet path takes it from the
   * packet's first four bytes.
   */
  private WearDeviceUpdatedEvent(Builder builder) {
    super(Wear.Data.EventType.DEVICE);

    this.ign = builder.ign;
    this.arm = builder.arm;
    this.online = builder.online;
    this.alarm = builder.alarm;
    this.lat = builder.lat;
    this.lng = builder.lng;
    this.deviceId = builder.deviceID;
    this.deviceName = builder.deviceName;
  }

  protected WearDeviceUpdatedEvent(WearPacket packet) {
    super(packet);

    // The name takes every byte after the fixed fields, so it must stay the last field. Example: a
    // 40-byte packet leaves 40 - 4 - 28 = 8 bytes for the name.
    int deviceNameLength = packet.length() - Wear.Data.Length.EVENT_TYPE - INDEX_DEVICE_NAME;

    // Absolute offsets add the 4-byte type: ign at 4, arm at 5, online at 6, alarm at 7.
    this.ign = packet.getByte(Wear.Data.Length.EVENT_TYPE + INDEX_IGN);
    this.arm = packet.getByte(Wear.Data.Length.EVENT_TYPE + INDEX_ARM);
    this.online = packet.getByte(Wear.Data.Length.EVENT_TYPE + INDEX_ONLINE);
    this.alarm = packet.getByte(Wear.Data.Length.EVENT_TYPE + INDEX_ALARM);
    this.lat = packet.getDouble(Wear.Data.Length.EVENT_TYPE + INDEX_LAT, LONG_LENGTH);
    this.lng = packet.getDouble(Wear.Data.Length.EVENT_TYPE + INDEX_LNG, LONG_LENGTH);
    this.deviceId = packet.getLong(Wear.Data.Length.EVENT_TYPE + INDEX_DEVICE_ID, LONG_LENGTH);
    this.deviceName = packet.getString(Wear.Data.Length.EVENT_TYPE + INDEX_DEVICE_NAME, deviceNameLength);

  }

  public double getLat() {
    return lat;
  }

  public double getLng() {
    return lng;
  }

  public byte getIgn() {
    return ign;
  }

  public byte getArm() {
    return arm;
  }

  public byte getOnline() {
    return online;
  }

  public byte getAlarm() {
    return alarm;
  }

  public long getDeviceId() {
    return deviceId;
  }

  public String getDeviceName() {
    return deviceName;
  }

  @Override
  public WearPacket toPacket() {

    // WearLocation's bytes must be latitude then longitude, eight bytes each. Only then does the
    // device ID land at byte 24 and the name at byte 32, where the packet constructor reads them.
    return new WearPacket.Builder()
        .putInt(eventType)
        .putByte(ign)
        .putByte(arm)
        .putByte(online)
        .putByte(alarm)
        .putArray(new WearLocation(lat, lng).getBytes())
        .putLong(deviceId)
        .putString(deviceName)
        .build();
  }

  /**
   * Unset fields keep Java defaults: zero flags, 0.0 coordinates, ID 0 and a null name.
   */
  public static class Builder {

    private double lat;
    private double lng;
    private byte ign;
    private byte arm;
    private byte online;
    private byte alarm;
    private long deviceID;
    private String deviceName;

    public Builder setIgn(byte ign) {
      this.ign = ign;
      return this;
    }

    public Builder setArm(byte arm) {
      this.arm = arm;
      return this;
    }

    public Builder setOnline(byte online) {
      this.online = online;
      return this;
    }

    public Builder setAlarm(byte alarm) {
      this.alarm = alarm;
      return this;
    }

    public Builder setLat(double lat) {
      this.lat = lat;
      return this;
    }

    public Builder setLng(double lng) {
      this.lng = lng;
      return this;
    }

    public Builder setDeviceID(long deviceID) {
      this.deviceID = deviceID;
      return this;
    }

    public Builder setDeviceName(String deviceName) {
      this.deviceName = deviceName;
      return this;
    }

    public WearDeviceUpdatedEvent build() {
      return new WearDeviceUpdatedEvent(this);
    }
  }
}
