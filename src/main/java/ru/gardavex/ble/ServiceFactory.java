/*
 * Builds the GATT service layout that a local server presents as a tag: the standard Device
 * Information service plus three custom services (common, application, settings), filled from a
 * Tag. createServices puts all four together in a fixed order, and each create method can also be
 * called on its own. Identity characteristics take their values from the Tag, version
 * characteristics pack a version word with the tag's device id, and each notifying characteristic
 * gets its own client-configuration descriptor. Writes to the application service's D501, D502 and
 * D504 characteristics are the ones BleMainCallback dispatches.
 */
package ru.gardavex.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import ru.gardavex.ble.model.application.AppId;
import ru.gardavex.ble.util.ArrayUtils;

public class ServiceFactory {

  /**
   * Version words written as the first two bytes of each custom service's version characteristic;
   * 0x0101 is stored as bytes 01 01.
   */
  private static final short VERSION_COMMON = 0x0101;
  private static final short VERSION_APPLICATION = 0x0101;
  private static final short VERSION_SETTINGS = 0x0101;
  /**
   * Single-byte starting value given to the D203 and D205 characteristics.
   */
  private static final byte[] STUB = new byte[]{0};

  /**
   * Each call builds new service and characteristic objects, so two calls never share
   * characteristics.
   */
  public static List<BluetoothGattService> createServices(Tag tag) {
    BluetoothGattService deviceService = createDeviceService(tag);
    BluetoothGattService commonService = createCommonService(tag);
    BluetoothGattService applicationService = createApplicationService(tag);
    BluetoothGattService settingsService = createSettingsService(tag);
    List<BluetoothGattService> services = new ArrayList<>();
    services.add(deviceService);
    services.add(commonService);
    services.add(applicationService);
    services.add(settingsService);
    // The order is device, common, application, settings, and callers cannot add or remove entries
    // in the returned list.
    return Collections.unmodifiableList(services);
  }

  public static BluetoothGattService createDeviceService(Tag tag) {
    // 0x180A is the Bluetooth SIG Device Information service; all five characteristics below are
    // read-only and take their values from the Tag.
    BluetoothGattService service = new BluetoothGattService(
        UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB"),
        BluetoothGattService.SERVICE_TYPE_PRIMARY);

    BluetoothGattCharacteristic manufacturerCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("00002A29-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ);
    manufacturerCharacteristic.setValue(tag.getManufacturer());

    BluetoothGattCharacteristic modelCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("00002A24-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ);
    modelCharacteristic.setValue(tag.getModel());

    BluetoothGattCharacteristic serialCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("00002A25-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ);
    serialCharacteristic.setValue(tag.getSerial());

    BluetoothGattCharacteristic hardwareCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ);
    hardwareCharacteristic.setValue(tag.getHardware());

    BluetoothGattCharacteristic softwareCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("00002A27-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ);
    softwareCharacteristic.setValue(tag.getSoftware());

    // Characteristics appear in the service in the order they are added here.
    service.addCharacteristic(manufacturerCharacteristic);
    service.addCharacteristic(modelCharacteristic);
    service.addCharacteristic(serialCharacteristic);
    service.addCharacteristic(hardwareCharacteristic);
    service.addCharacteristic(softwareCharacteristic);
    return service;
  }

  public static BluetoothGattService createCommonService(Tag tag) {
    BluetoothGattService service = new BluetoothGattService(
        UUID.fromString("0000D100-0000-1000-8000-00805F9B34FB"),
        BluetoothGattService.SERVICE_TYPE_PRIMARY);

    // The value is the version word followed by the device id, four bytes in little-endian order:
    // for device id 0x1234 it is 01 01 34 12.
    BluetoothGattCharacteristic versionCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D200-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ);
    versionCharacteristic.setValue(toByteArray(VERSION_COMMON, tag.getDeviceId()));

    // Each characteristic gets its own descriptor object, because addDescriptor binds a descriptor
    // to the characteristic it is added to.
    BluetoothGattDescriptor notifyNotificationDescriptor = createCCCDescriptor();
    // Readable, writable and notifying, with the extended-properties flag; no starting value is
    // set here.
    BluetoothGattCharacteristic statusNCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D201-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);
    statusNCharacteristic.addDescriptor(notifyNotificationDescriptor);

    BluetoothGattDescriptor notifyNotificationDescriptor1 = createCCCDescriptor();
    final BluetoothGattCharacteristic controlNCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D202-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);
    controlNCharacteristic.addDescriptor(notifyNotificationDescriptor1);

    BluetoothGattDescriptor notifyNotificationDescriptor2 = createCCCDescriptor();
    BluetoothGattCharacteristic dataNCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D203-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);
    dataNCharacteristic.addDescriptor(notifyNotificationDescriptor2);
    // Unlike the status and control characteristics, data starts with the one-byte STUB value.
    dataNCharacteristic.setValue(STUB);

    // Read-only, and no value is set for it here.
    BluetoothGattCharacteristic writeCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D204-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ);

    BluetoothGattDescriptor indicateDescriptor = createCCCDescriptor();
    // Readable, writable and notifying but, unlike its neighbours, without the extended-properties
    // flag; it starts with STUB.
    BluetoothGattCharacteristic indicateCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D205-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);
    indicateCharacteristic.addDescriptor(indicateDescriptor);
    indicateCharacteristic.setValue(STUB);

    BluetoothGattCharacteristic deviceIdCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D206-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ);
    // Holds only the device id, two bytes with the low byte first: 0x1234 becomes 34 12.
    deviceIdCharacteristic.setValue(toByteArray(tag.getDeviceId()));

    BluetoothGattDescriptor notifyNotificationDescriptor3 = createCCCDescriptor();
    // Same property set as the other notifying characteristics in this service, with no starting
    // value.
    BluetoothGattCharacteristic intStatusNCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D207-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);
    intStatusNCharacteristic.addDescriptor(notifyNotificationDescriptor3);

    // Eight characteristics, D200 to D207 in the order added.
    service.addCharacteristic(versionCharacteristic);
    service.addCharacteristic(statusNCharacteristic);
    service.addCharacteristic(controlNCharacteristic);
    service.addCharacteristic(dataNCharacteristic);
    service.addCharacteristic(writeCharacteristic);
    service.addCharacteristic(indicateCharacteristic);
    service.addCharacteristic(deviceIdCharacteristic);
    service.addCharacteristic(intStatusNCharacteristic);

    return service;
  }

  public static BluetoothGattService createApplicationService(Tag tag) {
    BluetoothGattService service = new BluetoothGattService(
        UUID.fromString("0000D120-0000-1000-8000-00805F9B34FB"),
        BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic versionCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D500-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ);
    // Same four-byte layout as the common version, with VERSION_APPLICATION followed by the device
    // id.
    versionCharacteristic.setValue(toByteArray(VERSION_APPLICATION, tag.getDeviceId()));

    BluetoothGattDescriptor notifyDescriptor = createCCCDescriptor();
    // BleMainCallback stores client writes to this characteristic by their first byte before
    // reporting them.
    BluetoothGattCharacteristic statusCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D501-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);
    statusCharacteristic.addDescriptor(notifyDescriptor);

    BluetoothGattDescriptor notifyDescriptor1 = createCCCDescriptor();
    // BleMainCallback passes client writes here unchanged to onControlReceived.
    BluetoothGattCharacteristic controlCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D502-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);
    controlCharacteristic.addDescriptor(notifyDescriptor1);

    BluetoothGattDescriptor notifyDescriptor2 = createCCCDescriptor();
    // Has a descriptor but no starting value, and BleMainCallback takes no action on writes to it.
    BluetoothGattCharacteristic dataCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D503-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);
    dataCharacteristic.addDescriptor(notifyDescriptor2);

    BluetoothGattDescriptor notifyDescriptor3 = createCCCDescriptor();
    BluetoothGattCharacteristic appIdCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D504-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);
    // The starting value is the tag's app id, converted by ArrayUtils.getBytes with AppId.MAX_LEN;
    // BleMainCallback reads a one-byte write back to this characteristic as the completion result.
    appIdCharacteristic.setValue(ArrayUtils.getBytes(tag.getAppId(), AppId.MAX_LEN));
    appIdCharacteristic.addDescriptor(notifyDescriptor3);

    service.addCharacteristic(versionCharacteristic);
    service.addCharacteristic(statusCharacteristic);
    service.addCharacteristic(controlCharacteristic);
    service.addCharacteristic(dataCharacteristic);
    service.addCharacteristic(appIdCharacteristic);
    return service;
  }

  public static BluetoothGattService createSettingsService(Tag tag) {
    BluetoothGattService service = new BluetoothGattService(
        UUID.fromString("0000D121-0000-1000-8000-00805F9B34FB"),
        BluetoothGattService.SERVICE_TYPE_PRIMARY);
    // Uses VERSION_SETTINGS in the same four-byte little-endian layout.
    BluetoothGattCharacteristic versionCharacteristic = new BluetoothGattCharacteristic(
        UUID.fromString("0000D510-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ);
    versionCharacteristic.setValue(toByteArray(VERSION_SETTINGS, tag.getDeviceId()));

    // The four settings characteristics are readable, writable and flagged as notifying, but they
    // get no client-configuration descriptor and no starting value.
    BluetoothGattCharacteristic characteristic1 = new BluetoothGattCharacteristic(
        UUID.fromString("0000D512-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);

    BluetoothGattCharacteristic characteristic2 = new BluetoothGattCharacteristic(
        UUID.fromString("0000D511-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);

    BluetoothGattCharacteristic characteristic3 = new BluetoothGattCharacteristic(
        UUID.fromString("0000D513-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);

    BluetoothGattCharacteristic characteristic4 = new BluetoothGattCharacteristic(
        UUID.fromString("0000D514-0000-1000-8000-00805F9B34FB"),
        BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE);

    service.addCharacteristic(versionCharacteristic);
    // The resulting order is D512, D511, D513, D514, following the variable numbering rather than
    // the UUID order.
    service.addCharacteristic(characteristic1);
    service.addCharacteristic(characteristic2);
    service.addCharacteristic(characteristic3);
    service.addCharacteristic(characteristic4);

    return service;
  }

  private static BluetoothGattDescriptor createCCCDescriptor() {
    // 0x2902 is the standard Client Characteristic Configuration descriptor, which clients can
    // read and write.
    BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(
        UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"),
        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    // Starts with notifications marked as enabled, so the descriptor reads that way before any
    // client writes it.
    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    return descriptor;
  }

  private static byte[] toByteArray(short value) {
    // Two bytes with the low byte first: 0x0101 gives 01 01 and 0x00FF gives FF 00.
    return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array();
  }

  private static byte[] toByteArray(short value1, short value2) {
    // Four bytes, value1 then value2, each with the low byte first: (0x0101, 0x0203) gives 01 01
    // 03 02.
    return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort(value1).putShort(value2).array();
  }
}
