/*
 * Contract of the main screen that its presenter pushes state into: device shown or empty, loading
 * and progress states, standalone flag and screen mode.
 */
package ru.gardavex.main;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.app.ScreenMode;
import ru.gardavex.slnet.model.device.Device;

public interface MainView extends MvpView {

    void showSelectProgress();

    void showDevice(Device device);

    void showScreenMode(ScreenMode screenMode);

    void setDataLoading(boolean loading);

    void hideProgress();

    void showEmpty();

    void setStandalone(boolean standalone);
}
