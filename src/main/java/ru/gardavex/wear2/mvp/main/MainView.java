/*
 * Calls MainPresenter makes on its screen; MainActivity implements them to show the device,
 * progress, mode banners and tabs.
 */
package ru.gardavex.wear2.mvp.main;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.slnet.model.device.Device;

public interface MainView extends MvpView {
	void showDevice(Device device);
	void showSelectProgress();
	void hideProgress();

	void setStandaloneMode(boolean on);
	void setServiceMode(boolean on);
	void setHijackMode(boolean on);

	void selectFirstTab();
}
