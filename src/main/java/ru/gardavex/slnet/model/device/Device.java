/*
 * Holds one device's state as read from JSON by Gson, plus fields that exist only at runtime, and
 * passes it between Android components as a Parcelable. Most capability queries, such as
 * hasControls or hasSettings, come down to checking whether the functions list contains a Function
 * constant. Function constants are matched case-insensitively from their wire strings. The merge
 * family overwrites this instance from another Device or a State snapshot, and each variant leaves
 * a different group of fields untouched. copy builds a separate instance through the createDevice
 * hook. writeToParcel and the Parcel constructor must stay in the same field order, and equals and
 * hashCode must cover the same fields.
 */
package ru.gardavex.slnet.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.log.SLog;

/**
 * Plain model with public accessors; subclasses can change the toString label and the type that
 * copy produces by overriding getClassName and createDevice.
 */
public class Device implements Parcelable {
  /**
   * Used both as the label printed by toString (through getClassName) and as the log tag when
   * Function.find meets an unknown name.
   */
  private static final String TAG = "Device";

  // status values
  public static final int STATUS_OFFLINE = 2;
  public static final int STATUS_ONLINE = 1;

  // JSON keys
  private static final String DEVICE_ID = "device_id";
  private static final String ALIAS = "alias";
  private static final String BALANCE = "balance";
  private static final String BATTERY = "battery";
  private static final String CAR_ALR_STATE = "car_alr_state";
  private static final String CAR_STATE = "car_state";
  private static final String CTEMP = "ctemp";
  private static final String ETEMP = "etemp";
  private static final String FW_VERSION = "fw_version";
  private static final String GPS_LVL = "gps_lvl";
  private static final String GSM_LVL = "gsm_lvl";
  private static final String IMEI = "imei";
  private static final String MAYAK_TEMP = "mayak_temp";
  private static final String MON_TYPE = "mon_type";
  private static final String PHONE = "phone";
  private static final String POSITION = "position";
  private static final String SN = "sn";
  private static final String STATUS = "status";
  private static final String TS_ACTIVITY = "ts_activity";
  private static final String TYPE = "type";
  private static final String TYPENAME = "typename";
  private static final String FUNCTIONS = "functions";
  private static final String CONTROLS = "controls";
  private static final String R_START = "r_start";
  private static final String PARTNERS = "partners";
  private static final String UA_URL = "ua_url";

  // partners
  private static final Partner PARTNER_ARKAN = new Partner("arkan");

  /**
   * Boxed so that a key missing from the JSON leaves null; writeToParcel uses writeValue so that
   * this null survives the round trip.
   */
  @Expose
  @SerializedName(DEVICE_ID)
  private Long id;

  @Expose
  @SerializedName(ALIAS)
  private String alias;

  @Expose
  @SerializedName(BALANCE)
  private Balance balance;

  @Expose
  @SerializedName(BATTERY)
  private String battery;

  @Expose
  @SerializedName(CAR_ALR_STATE)
  private CarAlrState carAlrState;

  @Expose
  @SerializedName(CAR_STATE)
  private CarState carState;

  @Expose
  @SerializedName(CTEMP)
  private Integer ctemp;

  @Expose
  @SerializedName(ETEMP)
  private Integer etemp;

  @Expose
  @SerializedName(FW_VERSION)
  private String fwVersion;

  @Expose
  @SerializedName(GPS_LVL)
  private Integer gpsLvl;

  @Expose
  @SerializedName(GSM_LVL)
  private Integer gsmLvl;

  @Expose
  @SerializedName(IMEI)
  private String imei;

  @Expose
  @SerializedName(MAYAK_TEMP)
  private Integer mayakTemp;

  @Expose
  @SerializedName(MON_TYPE)
  private Integer monType;

  @Expose
  @SerializedName(PHONE)
  private String phone;

  @Expose
  @SerializedName(POSITION)
  private Position position;

  @Expose
  @SerializedName(SN)
  private String sn;

  /**
   * Boxed Integer, compared with STATUS_ONLINE only after a null check in isOnline.
   */
  @Expose
  @SerializedName(STATUS)
  private Integer status;

  @Expose
  @SerializedName(TS_ACTIVITY)
  private Integer tsActivity;

  @Expose
  @SerializedName(TYPE)
  private Integer type;

  @Expose
  @SerializedName(TYPENAME)
  private String typename;

  /**
   * Backing list for every hasX capability query; null or empty means every such query returns
   * false.
   */
  @Expose
  @SerializedName(FUNCTIONS)
  private List<Function> functions;

  @Expose
  @SerializedName(CONTROLS)
  private List<Control> controls;

  @Expose
  @SerializedName(R_START)
  private RStart rStart;

  /**
   * Searched by hasPartner; null means no partners match.
   */
  @Expose
  @SerializedName(PARTNERS)
  private List<Partner> partners;

  @Expose
  @SerializedName(UA_URL)
  private String uaUrl;

  // runtime-only fields, not serialized to JSON
  private transient String src;
  /**
   * Runtime-only, but still written to the Parcel, copied by copy and compared in equals; among
   * the merges only merge(Device) takes it over.
   */
  private transient String macAddress;
  /**
   * Set only through the setter, never from JSON; it takes part in equals and hashCode, so
   * toggling it changes equality.
   */
  private transient boolean bleW5Connected;
  private transient boolean bleS6Connected;

  /**
   * No-arg constructor used by createDevice; every field starts null or false until a setter, Gson
   * or a merge fills it.
   */
  public Device() {}

  public boolean isOnline() {
    // The null check comes first because comparing a null Integer with an int would unbox and
    // throw; status 1 gives true, 2 or null gives false.
    return status != null && status == STATUS_ONLINE;
  }

  public boolean isHijack() {
    // Either state object reporting a hijack is enough, and each one is null-checked on its own,
    // so a missing carState does not hide a hijack reported in carAlrState.
    return (carState != null && carState.isHijack()) || (carAlrState != null && carAlrState.isHijack());
  }

  public boolean isServiced() {
    // getValet returns a nullable Boolean, so null is treated as false instead of being unboxed.
    return carState != null && carState.getValet() != null && carState.getValet();
  }

  public boolean isEngineOn() {
    return carState != null && carState.getIgn() != null && carState.getIgn();
  }

  public boolean isArmed() {
    return carState != null && carState.getArm() != null && carState.getArm();
  }

  public boolean isBleConnected() {
    // Derived only from the two transient flags, so it reflects whatever the owning code last set,
    // not server data.
    return isBleW5Connected() || isBleS6Connected();
  }

  public boolean hasControls() {
    return hasFunction(Function.CONTROLS);
  }

  public boolean hasControlsRestricted() {
    return hasFunction(Function.CONTROLS_RESTRICTED);
  }

  public boolean hasPosition() {
    return hasFunction(Function.POSITION);
  }

  public boolean hasEvents() {
    return hasFunction(Function.EVENTS);
  }

  public boolean hasScoring() {
    return hasFunction(Function.SCORING);
  }

  public boolean hasInfo() {
    return hasFunction(Function.INFO);
  }

  public boolean hasPush() {
    return hasFunction(Function.PUSH);
  }

  public boolean hasShockCfg() {
    return hasFunction(Function.SHOCK_CFG);
  }

  public boolean hasRStartCfg() {
    return hasFunction(Function.R_START_CFG);
  }

  /**
   * Maps to OBD_PARAMS, not to a function named after CAN.
   */
  public boolean hasCanInfo() {
    return hasFunction(Function.OBD_PARAMS);
  }

  public boolean hasTracking() {
    return hasFunction(Function.TRACKING);
  }

  public boolean hasSettings() {
    // True when any one of seven functions is present; for example, a device whose list holds only
    // BLE_2 gets true, and one with only EVENTS gets false.
    return hasFunction(Function.INFO)
        || hasFunction(Function.R_START_CFG)
        || hasFunction(Function.SHOCK_CFG)
        || hasFunction(Function.PUSH)
        || hasFunction(Function.CONTROLS)
        || hasFunction(Function.BLE_GEN5)
        || hasFunction(Function.BLE_2);
  }

  public boolean hasIconHere() {
    return hasFunction(Function.ICON_HERE);
  }

  public boolean hasRStartBattery() {
    return hasFunction(Function.R_START_BATTERY);
  }

  public boolean hasBleW5() {
    // hasBleW5 checks BLE_GEN5, while hasBleS6 checks BLE_2; the method names do not match the
    // wire names.
    return hasFunction(Function.BLE_GEN5);
  }

  public boolean hasBleS6() {
    return hasFunction(Function.BLE_2);
  }

  public boolean hasXmlCfg() {
    return hasFunction(Function.XML_CFG);
  }

  public boolean hasGsm() {
    return hasFunction(Function.GSM);
  }

  public boolean hasWakeups() {
    return hasFunction(Function.WAKEUPS);
  }

  private boolean hasFunction(Function function) {
    // contains compares enum constants by identity; null entries left by unknown wire names never
    // match any argument.
    return functions != null && functions.contains(function);
  }

  public boolean hasPartnerArkan() {
    // PARTNER_ARKAN is a separate instance built here, and contains uses Partner.equals, so
    // whether it matches depends on how Partner defines equality.
    return hasPartner(PARTNER_ARKAN);
  }

  private boolean hasPartner(Partner partner) {
    return partners != null && partners.contains(partner);
  }

  public boolean hasPositionCoordinates() {
    // Requires both a position object and that object's own coordinate check; a position without
    // coordinates gives false.
    return position != null && position.hasCoordinates();
  }

  // region Accessors
  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public Balance getBalance() {
    return balance;
  }

  public void setBalance(Balance balance) {
    this.balance = balance;
  }

  public String getBattery() {
    return battery;
  }

  public void setBattery(String battery) {
    this.battery = battery;
  }

  public CarAlrState getCarAlrState() {
    return carAlrState;
  }

  public void setCarAlrState(CarAlrState carAlrState) {
    this.carAlrState = carAlrState;
  }

  public CarState getCarState() {
    return carState;
  }

  public void setCarState(CarState carState) {
    this.carState = carState;
  }

  public Integer getCtemp() {
    return ctemp;
  }

  public void setCtemp(Integer ctemp) {
    this.ctemp = ctemp;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Integer getEtemp() {
    return etemp;
  }

  public void setEtemp(Integer etemp) {
    this.etemp = etemp;
  }

  public String getFwVersion() {
    return fwVersion;
  }

  public void setFwVersion(String fwVersion) {
    this.fwVersion = fwVersion;
  }

  public Integer getGpsLvl() {
    return gpsLvl;
  }

  public void setGpsLvl(Integer gpsLvl) {
    this.gpsLvl = gpsLvl;
  }

  public Integer getGsmLvl() {
    return gsmLvl;
  }

  public void setGsmLvl(Integer gsmLvl) {
    this.gsmLvl = gsmLvl;
  }

  public String getImei() {
    return imei;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public Integer getMayakTemp() {
    return mayakTemp;
  }

  public void setMayakTemp(Integer mayakTemp) {
    this.mayakTemp = mayakTemp;
  }

  public Integer getMonType() {
    return monType;
  }

  public void setMonType(Integer monType) {
    this.monType = monType;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public Position getPosition() {
    return position;
  }

  public void setPosition(Position position) {
    this.position = position;
  }

  public String getSn() {
    return sn;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }

  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public Integer getTsActivity() {
    return tsActivity;
  }

  public void setTsActivity(Integer tsActivity) {
    this.tsActivity = tsActivity;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public String getTypename() {
    return typename;
  }

  public void setTypename(String typename) {
    this.typename = typename;
  }

  public List<Function> getFunctions() {
    // Returns the live list, not a copy, so changes a caller makes to it change the answers of
    // every hasX query.
    return functions;
  }

  public void setFunctions(List<Function> functions) {
    this.functions = functions;
  }

  public List<Control> getControls() {
    return controls;
  }

  public void setControls(List<Control> controls) {
    this.controls = controls;
  }

  public RStart getRStart() {
    return rStart;
  }

  public void setRStart(RStart rStart) {
    this.rStart = rStart;
  }

  public List<Partner> getPartners() {
    return partners;
  }

  public void setPartners(List<Partner> partners) {
    this.partners = partners;
  }

  public String getUaUrl() {
    return uaUrl;
  }

  public void setUaUrl(String uaUrl) {
    this.uaUrl = uaUrl;
  }

  public String getSrc() {
    // Runtime-only; it appears in toString, the Parcel and copy, but not in equals, hashCode or
    // any merge, so two devices that differ only in src are equal.
    return src;
  }

  public void setSrc(String src) {
    this.src = src;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public boolean isBleW5Connected() {
    return bleW5Connected;
  }

  public void setBleW5Connected(boolean bleW5Connected) {
    this.bleW5Connected = bleW5Connected;
  }

  public boolean isBleS6Connected() {
    return bleS6Connected;
  }

  public void setBleS6Connected(boolean bleS6Connected) {
    this.bleS6Connected = bleS6Connected;
  }
  // endregion

  @Override
  public String toString() {
    // Prints the transient fields too and inserts line breaks, so the output spans several lines
    // in logs.
    return getClassName() + "{" +
        "src=" + src + "\n" +
        ", id=" + id +
        ", alias='" + alias + '\'' +
        ", status=" + status +
        ", battery='" + battery + '\'' +
        ", ctemp=" + ctemp +
        ", etemp=" + etemp +
        ", gpsLvl=" + gpsLvl +
        ", gsmLvl=" + gsmLvl +
        ", tsActivity=" + tsActivity +
        ", monType=" + monType + "\n" +
        ", uaUrl=" + uaUrl + "\n" +
        ", fwVersion='" + fwVersion + '\'' +
        ", imei='" + imei + '\'' +
        ", type=" + type +
        ", typename='" + typename + '\'' +
        ", mayakTemp=" + mayakTemp +
        ", phone='" + phone + '\'' +
        ", sn='" + sn + '\'' + "\n" +
        ", balance=" + balance + "\n" +
        ", carState=" + carState + "\n" +
        ", carAlrState=" + carAlrState + "\n" +
        ", position=" + position + "\n" +
        ", functions=" + functions + "\n" +
        ", controls=" + controls + "\n" +
        ", rStart=" + rStart + "\n" +
        ", partners=" + partners + "\n" +
        ", macAddress=" + macAddress +
        ", bleW5Connected=" + bleW5Connected +
        ", bleS6Connected=" + bleS6Connected +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    // Compares every field that hashCode hashes, so the two stay consistent; src is the only field
    // left out of both.
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
    // Device, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Device device = (Device) o;
    if (bleW5Connected != device.bleW5Connected) return false;
    if (bleS6Connected != device.bleS6Connected) return false;
    if (id != null ? !id.equals(device.id) : device.id != null) return false;
    if (alias != null ? !alias.equals(device.alias) : device.alias != null) return false;
    if (balance != null ? !balance.equals(device.balance) : device.balance != null) return false;
    if (battery != null ? !battery.equals(device.battery) : device.battery != null) return false;
    if (carAlrState != null ? !carAlrState.equals(device.carAlrState) : device.carAlrState != null)
      return false;
    if (carState != null ? !carState.equals(device.carState) : device.carState != null) return false;
    if (ctemp != null ? !ctemp.equals(device.ctemp) : device.ctemp != null) return false;
    if (etemp != null ? !etemp.equals(device.etemp) : device.etemp != null) return false;
    if (fwVersion != null ? !fwVersion.equals(device.fwVersion) : device.fwVersion != null)
      return false;
    if (gpsLvl != null ? !gpsLvl.equals(device.gpsLvl) : device.gpsLvl != null) return false;
    if (gsmLvl != null ? !gsmLvl.equals(device.gsmLvl) : device.gsmLvl != null) return false;
    if (imei != null ? !imei.equals(device.imei) : device.imei != null) return false;
    if (mayakTemp != null ? !mayakTemp.equals(device.mayakTemp) : device.mayakTemp != null)
      return false;
    if (monType != null ? !monType.equals(device.monType) : device.monType != null) return false;
    if (phone != null ? !phone.equals(device.phone) : device.phone != null) return false;
    if (position != null ? !position.equals(device.position) : device.position != null) return false;
    if (sn != null ? !sn.equals(device.sn) : device.sn != null) return false;
    if (status != null ? !status.equals(device.status) : device.status != null) return false;
    if (tsActivity != null ? !tsActivity.equals(device.tsActivity) : device.tsActivity != null)
      return false;
    if (type != null ? !type.equals(device.type) : device.type != null) return false;
    if (typename != null ? !typename.equals(device.typename) : device.typename != null)
      return false;
    if (functions != null ? !functions.equals(device.functions) : device.functions != null)
      return false;
    if (controls != null ? !controls.equals(device.controls) : device.controls != null)
      return false;
    if (rStart != null ? !rStart.equals(device.rStart) : device.rStart != null)
      return false;
    if (partners != null ? !partners.equals(device.partners) : device.partners != null)
      return false;
    if (uaUrl != null ? !uaUrl.equals(device.uaUrl) : device.uaUrl != null)
      return false;
    return macAddress != null ? macAddress.equals(device.macAddress) : device.macAddress == null;
  }

  @Override
  public int hashCode() {
    // Standard 31-multiplier chain in the same field order as equals; int overflow just wraps.
    // With only bleS6Connected true and everything else null or false, the result is 1; with only
    // bleW5Connected true, it is 31*1 + 0 = 31.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (alias != null ? alias.hashCode() : 0);
    result = 31 * result + (balance != null ? balance.hashCode() : 0);
    result = 31 * result + (battery != null ? battery.hashCode() : 0);
    result = 31 * result + (carAlrState != null ? carAlrState.hashCode() : 0);
    result = 31 * result + (carState != null ? carState.hashCode() : 0);
    result = 31 * result + (ctemp != null ? ctemp.hashCode() : 0);
    result = 31 * result + (etemp != null ? etemp.hashCode() : 0);
    result = 31 * result + (fwVersion != null ? fwVersion.hashCode() : 0);
    result = 31 * result + (gpsLvl != null ? gpsLvl.hashCode() : 0);
    result = 31 * result + (gsmLvl != null ? gsmLvl.hashCode() : 0);
    result = 31 * result + (imei != null ? imei.hashCode() : 0);
    result = 31 * result + (mayakTemp != null ? mayakTemp.hashCode() : 0);
    result = 31 * result + (monType != null ? monType.hashCode() : 0);
    result = 31 * result + (phone != null ? phone.hashCode() : 0);
    result = 31 * result + (position != null ? position.hashCode() : 0);
    result = 31 * result + (sn != null ? sn.hashCode() : 0);
    result = 31 * result + (status != null ? status.hashCode() : 0);
    result = 31 * result + (tsActivity != null ? tsActivity.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (typename != null ? typename.hashCode() : 0);
    result = 31 * result + (functions != null ? functions.hashCode() : 0);
    result = 31 * result + (controls != null ? controls.hashCode() : 0);
    result = 31 * result + (rStart != null ? rStart.hashCode() : 0);
    result = 31 * result + (partners != null ? partners.hashCode() : 0);
    result = 31 * result + (uaUrl != null ? uaUrl.hashCode() : 0);
    result = 31 * result + (macAddress != null ? macAddress.hashCode() : 0);
    result = 31 * result + (bleW5Connected ? 1 : 0);
    result = 31 * result + (bleS6Connected ? 1 : 0);
    return result;
  }

  /**
   * Label used by toString; subclasses override it so their log output names their own type.
   */
  protected String getClassName() {
    return TAG;
  }

  public Device copy() {
    // createDevice lets a subclass's copy keep its runtime type, but this method fills only the
    // fields declared in Device.
    Device copy = createDevice();
    copy.id = id;
    copy.alias = alias;
    // Nested state objects are copied through their own copy methods, so later merges on the copy
    // do not change the original's objects.
    copy.balance = balance != null ? balance.copy() : null;
    copy.battery = battery;
    copy.carAlrState = carAlrState != null ? carAlrState.copy() : null;
    copy.carState = carState != null ? carState.copy() : null;
    copy.ctemp = ctemp;
    copy.etemp = etemp;
    copy.fwVersion = fwVersion;
    copy.gpsLvl = gpsLvl;
    copy.gsmLvl = gsmLvl;
    copy.imei = imei;
    copy.mayakTemp = mayakTemp;
    copy.monType = monType;
    copy.phone = phone;
    copy.position = position != null ? position.copy() : null;
    copy.sn = sn;
    copy.status = status;
    copy.tsActivity = tsActivity;
    copy.type = type;
    copy.typename = typename;
    // Lists are new ArrayLists, so adding to or removing from them is independent of the original,
    // but the Control and Partner elements themselves are shared.
    copy.functions = functions != null ? new ArrayList<>(functions) : null;
    copy.controls = controls != null ? new ArrayList<>(controls) : null;
    copy.rStart = rStart != null ? rStart.copy() : null;
    copy.partners = partners != null ? new ArrayList<>(partners) : null;
    copy.uaUrl = uaUrl;
    copy.src = src;
    copy.macAddress = macAddress;
    copy.bleW5Connected = bleW5Connected;
    copy.bleS6Connected = bleS6Connected;
    return copy;
  }

  /**
   * Factory hook for copy; an override should return a fresh instance of the subclass.
   */
  protected Device createDevice() {
    return new Device();
  }

  /**
   * Replaces every serialized field from other, except that carAlrState and carState are updated
   * in place through mergeW5. src, macAddress and both BLE flags are left as they were.
   */
  public void mergeExceptW5(Device other) {
    id = other.id;
    alias = other.alias;
    balance = other.balance != null ? other.balance.copy() : null;
    battery = other.battery;

    // Merged only when this side already has a state object; if it is null here, it stays null
    // even when other has one, and other's value is passed to mergeW5 even when it is null.
    if (carAlrState != null) {
      carAlrState.mergeW5(other.carAlrState);
    }

    if (carState != null) {
      carState.mergeW5(other.carState);
    }

    ctemp = other.ctemp;
    etemp = other.etemp;
    fwVersion = other.fwVersion;
    gpsLvl = other.gpsLvl;
    gsmLvl = other.gsmLvl;
    imei = other.imei;
    mayakTemp = other.mayakTemp;
    monType = other.monType;
    phone = other.phone;
    position = other.position != null ? other.position.copy() : null;
    sn = other.sn;
    status = other.status;
    tsActivity = other.tsActivity;
    type = other.type;
    typename = other.typename;
    functions = other.functions != null ? new ArrayList<>(other.functions) : null;
    controls = other.controls != null ? new ArrayList<>(other.controls) : null;
    rStart = other.rStart != null ? other.rStart.copy() : null;
    partners = other.partners != null ? new ArrayList<>(other.partners) : null;
    uaUrl = other.uaUrl;
  }

  /**
   * Takes identity, configuration and position fields from other, but leaves balance, battery,
   * carAlrState, carState, ctemp, etemp and the runtime fields unchanged.
   */
  public void mergeExceptS6(Device other) {
    id = other.id;
    alias = other.alias;
    fwVersion = other.fwVersion;
    gpsLvl = other.gpsLvl;
    gsmLvl = other.gsmLvl;
    imei = other.imei;
    mayakTemp = other.mayakTemp;
    monType = other.monType;
    phone = other.phone;
    position = other.position != null ? other.position.copy() : null;
    sn = other.sn;
    status = other.status;
    tsActivity = other.tsActivity;
    type = other.type;
    typename = other.typename;
    functions = other.functions != null ? new ArrayList<>(other.functions) : null;
    controls = other.controls != null ? new ArrayList<>(other.controls) : null;
    rStart = other.rStart != null ? other.rStart.copy() : null;
    partners = other.partners != null ? new ArrayList<>(other.partners) : null;
    uaUrl = other.uaUrl;
  }

  /**
   * Overwrites every serialized field with detached copies of other's values and keeps all four
   * runtime fields, so live connection data survives a refresh from stored data.
   */
  public void mergePersisted(Device other) {
    id = other.id;
    alias = other.alias;
    balance = other.balance != null ? other.balance.copy() : null;
    battery = other.battery;
    carAlrState = other.carAlrState != null ? other.carAlrState.copy() : null;
    carState = other.carState != null ? other.carState.copy() : null;
    ctemp = other.ctemp;
    etemp = other.etemp;
    fwVersion = other.fwVersion;
    gpsLvl = other.gpsLvl;
    gsmLvl = other.gsmLvl;
    imei = other.imei;
    mayakTemp = other.mayakTemp;
    monType = other.monType;
    phone = other.phone;
    position = other.position != null ? other.position.copy() : null;
    sn = other.sn;
    status = other.status;
    tsActivity = other.tsActivity;
    type = other.type;
    typename = other.typename;
    functions = other.functions != null ? new ArrayList<>(other.functions) : null;
    controls = other.controls != null ? new ArrayList<>(other.controls) : null;
    rStart = other.rStart != null ? other.rStart.copy() : null;
    partners = other.partners != null ? new ArrayList<>(other.partners) : null;
    uaUrl = other.uaUrl;
  }

  /**
   * mergePersisted plus macAddress and both BLE flags; src is still not taken from other.
   */
  public void merge(Device other) {
    mergePersisted(other);
    macAddress = other.macAddress;
    bleW5Connected = other.bleW5Connected;
    bleS6Connected = other.bleS6Connected;
  }

  /**
   * Same rule as the Device overload of mergeExceptW5, applied to a State, which carries only live
   * readings. Identity fields, functions, controls, partners and uaUrl therefore stay unchanged.
   */
  public void mergeExceptW5(State state) {
    balance = state.balance != null ? state.balance.copy() : null;
    battery = state.battery;

    // As in the Device overload, the state objects are merged in place only when already present
    // here.
    if (carAlrState != null) {
      carAlrState.mergeW5(state.carAlrState);
    }

    if (carState != null) {
      carState.mergeW5(state.carState);
    }

    ctemp = state.ctemp;
    etemp = state.etemp;
    gpsLvl = state.gpsLvl;
    gsmLvl = state.gsmLvl;
    mayakTemp = state.mayakTemp;
    monType = state.monType;
    position = state.position != null ? state.position.copy() : null;
    status = state.status;
    tsActivity = state.tsActivity;
    rStart = state.rStart != null ? state.rStart.copy() : null;
  }

  /**
   * Updates only the signal, position, status, activity and rStart readings; balance, battery,
   * temperatures and both state objects are left alone.
   */
  public void mergeExceptS6(State state) {
    gpsLvl = state.gpsLvl;
    gsmLvl = state.gsmLvl;
    mayakTemp = state.mayakTemp;
    monType = state.monType;
    position = state.position != null ? state.position.copy() : null;
    status = state.status;
    tsActivity = state.tsActivity;
    rStart = state.rStart != null ? state.rStart.copy() : null;
  }

  /**
   * Takes every live reading from the State, including full copies of carAlrState and carState,
   * and replaces the existing objects instead of merging into them.
   */
  public void merge(State state) {
    balance = state.balance != null ? state.balance.copy() : null;
    battery = state.battery;
    carAlrState = state.carAlrState != null ? state.carAlrState.copy() : null;
    carState = state.carState != null ? state.carState.copy() : null;
    ctemp = state.ctemp;
    etemp = state.etemp;
    gpsLvl = state.gpsLvl;
    gsmLvl = state.gsmLvl;
    mayakTemp = state.mayakTemp;
    monType = state.monType;
    position = state.position != null ? state.position.copy() : null;
    status = state.status;
    tsActivity = state.tsActivity;
    rStart = state.rStart != null ? state.rStart.copy() : null;
  }

  public void mergeBalance(Integer value) {
    // Does nothing unless the value, the balance and its active part are all non-null. For
    // example, value 150 with a balance whose getActive returns null leaves the balance unchanged,
    // and nothing creates a missing Balance here.
    if (value != null && balance != null && balance.getActive() != null) {
      balance.getActive().setValue(value);
    }
  }

  // region Parcelable
  public static final Creator<Device> CREATOR = new Creator<Device>() {
    @Override
    public Device createFromParcel(Parcel in) {
      // Delegates to the protected Parcel constructor, which reads fields in the order
      // writeToParcel wrote them.
      return new Device(in);
    }

    @Override
    public Device[] newArray(int size) {
      return new Device[size];
    }
  };

  @Override
  public int describeContents() {
    // No file descriptors are written, so 0 is the correct flag.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Boxed numbers go through writeValue, which records a type marker and so keeps null apart
    // from zero; the order of writes below must match the reads in the Parcel constructor exactly.
    dest.writeValue(id);
    dest.writeString(alias);
    dest.writeParcelable(balance, flags);
    dest.writeString(battery);
    dest.writeParcelable(carAlrState, flags);
    dest.writeParcelable(carState, flags);
    dest.writeValue(ctemp);
    dest.writeValue(etemp);
    dest.writeString(fwVersion);
    dest.writeValue(gpsLvl);
    dest.writeValue(gsmLvl);
    dest.writeString(imei);
    dest.writeValue(mayakTemp);
    dest.writeValue(monType);
    dest.writeString(phone);
    dest.writeParcelable(position, flags);
    dest.writeString(sn);
    dest.writeValue(status);
    dest.writeValue(tsActivity);
    dest.writeValue(type);
    dest.writeString(typename);
    // writeTypedList writes a count and a null marker for each element, and a null list is read
    // back as null by createTypedArrayList.
    dest.writeTypedList(functions);
    dest.writeTypedList(controls);
    dest.writeParcelable(rStart, flags);
    dest.writeTypedList(partners);
    dest.writeString(uaUrl);
    dest.writeString(src);
    dest.writeString(macAddress);
    // Parcel has no boolean writer here, so each flag goes out as one byte: 1 for true, 0 for
    // false.
    dest.writeByte(bleW5Connected ? (byte) 1 : 0);
    dest.writeByte(bleS6Connected ? (byte) 1 : 0);
  }

  /**
   * Every read must follow the same order and method pairing as writeToParcel; one read out of
   * step shifts every later field.
   */
  protected Device(Parcel in) {
    id = (Long) in.readValue(Long.class.getClassLoader());
    alias = in.readString();
    balance = in.readParcelable(Balance.class.getClassLoader());
    battery = in.readString();
    carAlrState = in.readParcelable(CarAlrState.class.getClassLoader());
    carState = in.readParcelable(CarState.class.getClassLoader());
    ctemp = (Integer) in.readValue(Integer.class.getClassLoader());
    etemp = (Integer) in.readValue(Integer.class.getClassLoader());
    fwVersion = in.readString();
    gpsLvl = (Integer) in.readValue(Integer.class.getClassLoader());
    gsmLvl = (Integer) in.readValue(Integer.class.getClassLoader());
    imei = in.readString();
    mayakTemp = (Integer) in.readValue(Integer.class.getClassLoader());
    monType = (Integer) in.readValue(Integer.class.getClassLoader());
    phone = in.readString();
    position = in.readParcelable(Position.class.getClassLoader());
    sn = in.readString();
    status = (Integer) in.readValue(Integer.class.getClassLoader());
    tsActivity = (Integer) in.readValue(Integer.class.getClassLoader());
    type = (Integer) in.readValue(Integer.class.getClassLoader());
    typename = in.readString();
    // Each element is rebuilt through Function.find from its wire string; an unreadable or unknown
    // name becomes a null entry in the list instead of failing.
    functions = in.createTypedArrayList(Device.Function.CREATOR);
    controls = in.createTypedArrayList(Control.CREATOR);
    rStart = in.readParcelable(RStart.class.getClassLoader());
    partners = in.createTypedArrayList(Partner.CREATOR);
    uaUrl = in.readString();
    src = in.readString();
    macAddress = in.readString();
    bleW5Connected = in.readByte() != 0;
    bleS6Connected = in.readByte() != 0;
  }
  // endregion

  public enum Function implements Parcelable {
    /**
     * Each constant carries the lowercase string used in JSON and in Parcels. The enum's built-in
     * name() still returns the Java identifier, so code that reads wire values must use getName.
     */
    ADV_CONTROLS("adv_controls"),
    ADV_GUARD("adv_guard"),
    ADV_STATE("adv_state"),
    CONTROLS("controls"),
    CONTROLS_RESTRICTED("controls_restricted"),
    EVENTS("events"),
    INFO("info"),
    MON_CFG("mon_cfg"),
    POSITION("position"),
    PUSH("push"),
    R_START_CFG("rstart_cfg"),
    SHOCK_CFG("shock_cfg"),
    STATE("state"),
    WEBASTO_CFG("webasto_cfg"),
    TRACKING("tracking"),
    BLE("ble"),
    OFFLESS_HIJACK("offless_hijack"),
    SCORING("scoring"),
    BLE_GEN5("ble_gen5"),
    OBD_PARAMS("obd_params"),
    BLE_2("ble2"),
    ENG_SENSOR("eng_sensor"),
    INT_SENSOR("int_sensor"),
    GSM("gsm"),
    GSM_CONTROL("gsm_control"),
    XML_CFG("xml_cfg"),
    ICON_HERE("icon_here"),
    /**
     * Note the wire string "battery_start" differs from the constant's name.
     */
    R_START_BATTERY("battery_start"),
    WAKEUPS("wakeups");

    /**
     * A private field named name coexists with Enum.name(); this one holds the wire string.
     */
    private String name;

    Function(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    /**
     * Tries the constants one by one in declaration order with equalsIgnoreCase, so "CONTROLS" and
     * "controls" both match. A null argument matches none and falls through to the log. A new
     * constant must also get a branch here, or its Parcel round trip turns it into null.
     */
    public static Function find(String name) {
      if (ADV_CONTROLS.getName().equalsIgnoreCase(name)) {
        return ADV_CONTROLS;
      } else if (ADV_GUARD.getName().equalsIgnoreCase(name)) {
        return ADV_GUARD;
      } else if (ADV_STATE.getName().equalsIgnoreCase(name)) {
        return ADV_STATE;
      } else if (CONTROLS.getName().equalsIgnoreCase(name)) {
        return CONTROLS;
      } else if (CONTROLS_RESTRICTED.getName().equalsIgnoreCase(name)) {
        return CONTROLS_RESTRICTED;
      } else if (EVENTS.getName().equalsIgnoreCase(name)) {
        return EVENTS;
      } else if (INFO.getName().equalsIgnoreCase(name)) {
        return INFO;
      } else if (MON_CFG.getName().equalsIgnoreCase(name)) {
        return MON_CFG;
      } else if (POSITION.getName().equalsIgnoreCase(name)) {
        return POSITION;
      } else if (PUSH.getName().equalsIgnoreCase(name)) {
        return PUSH;
      } else if (R_START_CFG.getName().equalsIgnoreCase(name)) {
        return R_START_CFG;
      } else if (SHOCK_CFG.getName().equalsIgnoreCase(name)) {
        return SHOCK_CFG;
      } else if (STATE.getName().equalsIgnoreCase(name)) {
        return STATE;
      } else if (WEBASTO_CFG.getName().equalsIgnoreCase(name)) {
        return WEBASTO_CFG;
      } else if (TRACKING.getName().equalsIgnoreCase(name)) {
        return TRACKING;
      } else if (BLE.getName().equalsIgnoreCase(name)) {
        return BLE;
      } else if (OFFLESS_HIJACK.getName().equalsIgnoreCase(name)) {
        return OFFLESS_HIJACK;
      } else if (SCORING.getName().equalsIgnoreCase(name)) {
        return SCORING;
      } else if (BLE_GEN5.getName().equalsIgnoreCase(name)) {
        return BLE_GEN5;
      } else if (OBD_PARAMS.getName().equalsIgnoreCase(name)) {
        return OBD_PARAMS;
      } else if (BLE_2.getName().equalsIgnoreCase(name)) {
        return BLE_2;
      } else if (ENG_SENSOR.getName().equalsIgnoreCase(name)) {
        return ENG_SENSOR;
      } else if (INT_SENSOR.getName().equalsIgnoreCase(name)) {
        return INT_SENSOR;
      } else if (GSM.getName().equalsIgnoreCase(name)) {
        return GSM;
      } else if (GSM_CONTROL.getName().equalsIgnoreCase(name)) {
        return GSM_CONTROL;
      } else if (XML_CFG.getName().equalsIgnoreCase(name)) {
        return XML_CFG;
      } else if (ICON_HERE.getName().equalsIgnoreCase(name)) {
        return ICON_HERE;
      } else if (R_START_BATTERY.getName().equalsIgnoreCase(name)) {
        return R_START_BATTERY;
      } else if (WAKEUPS.getName().equalsIgnoreCase(name)) {
        return WAKEUPS;
      } else {
        // Logs and falls through to return null instead of throwing, so callers must allow a null
        // result.
        SLog.e(TAG, "[findFunction] unexpected function: %s", name);
      }

      return null;
    }

    // region Parcelable
    public static final Parcelable.Creator<Function> CREATOR = new Parcelable.Creator<Function>() {
      @Override
      public Function createFromParcel(Parcel source) {
        // Reads back the wire string written by writeToParcel and resolves it through find, so the
        // constant is restored without relying on ordinal positions.
        String name = source.readString();
        return Function.find(name);
      }

      @Override
      public Function[] newArray(int size) {
        return new Function[size];
      }
    };

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Writes the wire string rather than the ordinal, so reordering constants does not break
      // Parcels that are already written.
      dest.writeString(name);
    }
    // endregion
  }
}
