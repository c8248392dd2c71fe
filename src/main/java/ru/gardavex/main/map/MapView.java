/*
 * Contract between MapPresenter and the map fragments: callbacks for the device, track sections,
 * progress, errors and offline state, plus the POSITION/TRACK mode and a click listener the host
 * activity may implement.
 */
package ru.gardavex.main.map;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.track.Section;

@SuppressWarnings("EmptyMethod")
public interface MapView extends MvpView {

	String TAG = "MapView";

	enum Mode {
		POSITION, TRACK
	}

	interface Listener {
		void onMapClick();
	}

	void setPickerVisible(boolean visible);

	void showDevice(Device device);

	void updateDevice(Device device);

	void showTrackProgress();

	void hideTrackProgress();

	void createRoute();

	boolean isLocationEnabled();

	/**
	 * startIndex and endIndex bound an inclusive range into sections.
	 */
	void draw(List<Section> sections, int startIndex, int endIndex);

	void setMode(MapView.Mode mode);

	void showTrack(final List<Section> sections);

	void showStandalone(boolean visible);

	void showEmpty();

	void showTrackInProgressError();

	void showTrackFailedError();

	void clear();
}
