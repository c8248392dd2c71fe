/*
 * Turns the bond manager's bonded devices into BleItem lists that carry stored device data. For
 * each bonded device it looks up a stored device by MAC address and copies that record's id and
 * alias when found. It also flags the item whose address equals the given device's MAC address.
 * Subscription happens on the injected scheduler.
 */
package ru.gardavex.sdk.ble;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.ble.s6.BleScanner;
import ru.gardavex.sdk.ble.model.BleDevice;
import ru.gardavex.sdk.ble.model.BondState;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Scheduler;

public class BleInteractorImpl implements BleInteractor {

    private final SlnetDaoManager daoManager;

    @SuppressWarnings("unused")
    private final BleScanner bleScanner;

    private final BondManager bondManager;

    private final Scheduler scheduler;

    public BleInteractorImpl(final SlnetDaoManager daoManager, final BleScanner bleScanner, final BondManager bondManager, final Scheduler scheduler) {
        this.daoManager = daoManager;
        this.bleScanner = bleScanner;
        this.bondManager = bondManager;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<List<BleItem>> getBonded(final Device device) {
        return bondManager.getBondedDevices()
                .map(devices -> {
                    final List<BleItem> items = new ArrayList<>();
                    // If this MAC address is null, equals returns false for every item, so no item
                    // is marked activated.
                    final String activatedMacAddress = device.getMacAddress();

                    for (final BleDevice bleDevice : devices) {
                        items.add(createBleItem(
                                bleDevice,
                                daoManager.deviceDAO().findByMacAddress(bleDevice.getAddress()),
                                bleDevice.getAddress().equals(activatedMacAddress)
                        ));
                    }

                    return items;
                })
                .subscribeOn(scheduler);
    }

    private BleItem createBleItem(final BleDevice bleDevice, final Device daoDevice, final boolean activated) {
        // When no stored device matches, the id and name stay null and occupied is false.
        final Long deviceId = daoDevice != null ? daoDevice.getId() : null;
        final String deviceName = daoDevice != null ? daoDevice.getAlias() : null;

        final BleItem bleItem = new BleItem();
        bleItem.setDeviceId(deviceId);
        bleItem.setDeviceName(deviceName);
        bleItem.setAddress(bleDevice.getAddress());
        bleItem.setName(bleDevice.getName());
        // Only the BONDED state counts as bonded; any other state gives false.
        bleItem.setBonded(bleDevice.getBondState() == BondState.BONDED);
        bleItem.setOccupied(daoDevice != null);
        bleItem.setActivated(activated);
        return bleItem;
    }
}
