/*
 * Pairs a device list with the stored selection and answers queries that tolerate null. A null
 * list counts as empty for size, and get then returns null. containsSelected is true only for a
 * SelectedImpl whose id matches a non-null device id in the list.
 */
package ru.gardavex.wear2.mvp.devicelist;

import java.util.List;

import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.Selected;
import ru.gardavex.slnet.model.device.SelectedImpl;

public class Devices {

    private final List<Device> devices;
    private final Selected selected;

    public Devices(List<Device> devices, Selected selected) {
        this.devices = devices;
        this.selected = selected;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public Selected getSelected() {
        return selected;
    }

    public int size() {
        return devices == null ? 0 : devices.size();
    }

    public Device get(int i) {
        return devices == null ? null : devices.get(i);
    }

    boolean containsSelected() {
        if (selected instanceof SelectedImpl) {
            return contains(((SelectedImpl) selected).getId());
        }
        return false;
    }

    private boolean contains(long id) {
        if (devices != null) {
            for (Device device : devices) {
                // Null devices and null ids are skipped before the comparison unboxes getId. For
                // example, with ids 3 and null and a selected id of 3, the result is true.
                if (device != null && device.getId() != null && device.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }
}
