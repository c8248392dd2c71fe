/*
 * Callbacks SidebarPresenter uses to drive the drawer: open and close it, show the device list,
 * selection and agreement, report a failed load, and toggle progress.
 */
package ru.gardavex.sidebar;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import ru.gardavex.slnet.model.device.Device;

public interface SidebarView extends MvpView {

    void openDrawer();
    void closeDrawer();

    void showDevices(List<Device> devices);
    void showSelected(Device selected);
    void showUserAgreement(long deviceId, String uaUrl);

    void showErrorGetDevices(Throwable e);

    void showProgress();
    void hideProgress();
}
