/*
 * Screen contract driven by DeviceListPresenter: list display, loading text, marking a selection,
 * opening a device and the empty state, plus progress calls from MvpProgressView.
 */
package ru.gardavex.wear2.mvp.devicelist;

import java.util.List;

import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.mvp.MvpProgressView;

public interface DeviceListView extends MvpProgressView {

    void showDevices(List<Device> devices);
    void updateLoadingSign(String alias);

    void showSelected(long id);
    void clearSelection();

    void openDevice();
    void showEmpty();

}
