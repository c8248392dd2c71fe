/*
 * Shared map-screen logic for one device. The offline overlay and the sliding track picker come
 * from two abstract lookups. Picker choices (today, yesterday, week, custom period) become a
 * begin/end date range, MapPresenter loads track sections for that range, and the selected section
 * range is drawn. Results come back through the MapView callbacks showDevice and showTrack and
 * through the error dialogs. The fields sections, startIndex/endIndex and beginDate/endDate hold
 * the state that redraws, retries and parking-time reloads reuse. Expanding the picker switches
 * the mode to TRACK; collapsing it or pressing back in TRACK mode returns it to POSITION.
 */
package ru.gardavex.main.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.app.HasBack;
import ru.gardavex.dialog.ParkingTimeDialogFragment;
import ru.gardavex.log.SLog;
import ru.gardavex.logger.Log;
import ru.gardavex.main.DrawerAdapter;
import ru.gardavex.main.Selectable;
import ru.gardavex.main.map.track.PeriodPickerActivity;
import ru.gardavex.main.map.track.TimeViewHolder;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.api.util.DateUtil;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.track.Section;
import ru.gardavex.util.LocationUtil;
import ru.gardavex.util.PermissionUtil;

import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseMapFragment extends MvpFragment<MapView, MapPresenter>
        implements HasBack, Selectable, ParkingTimeDialogFragment.Listener, MapView,
        TrackPickerHolder.Listener {

    /**
     * Last device passed to showDevice. Until it is set, or while it has no tracking, requests to
     * show the picker are ignored.
     */
    protected Device device;
    /**
     * Host activity, set only if it implements MapView.Listener; otherwise it stays null and
     * onMapClick does nothing.
     */
    private MapView.Listener listener;

    private TrackPickerHolder trackPickerHolder;
    /**
     * Sections from the last non-empty showTrack result. It is null after a device switch or an
     * empty result, and then section selection and drawSelected do nothing.
     */
    private List<Section> sections;
    protected Mode mode = Mode.POSITION;
    /**
     * Inclusive selected range into sections; showTrack resets it to the whole list, e.g. 5
     * sections give 0..4.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Range of the last requested load, reused by the Repeat dialog and by onParkingTimeChanged.
     */
    private Date beginDate;
    private Date endDate;

    private FrameLayout disableFrame;
    private DrawerAdapter drawerAdapter;

    /**
     * Sent to the period picker under the "minDate" extra.
     */
    private static final int THREE_MONTH = 3;

    // Request code of the track period picker
    private static final int REQUEST_CODE_TRACK_PERIOD = 333;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host may implement neither interface; the fields then stay null and isDrawerOpen
        // returns false.
        if (context instanceof DrawerAdapter) {
            drawerAdapter = (DrawerAdapter) context;
        }
        if (context instanceof MapView.Listener) {
            listener = (MapView.Listener) context;
        }
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.println(getClass().getSimpleName() + "onViewCreated");

        // Subclasses must return a view that contains R.id.disabled_info, because its click
        // listener is attached without a check.
        disableFrame = getOfflineView(view);

        View disabledInfo = disableFrame.findViewById(R.id.disabled_info);

        disabledInfo.setOnClickListener(v -> showOfflineDialog());

        // The connectivity result is only logged; the offline overlay is driven by showStandalone
        // instead.
        if(!isNetworkConnected()) {
            Log.d("No connected");
        }
        // trackPickerHolder is created only here, so picker callbacks and picker-related MapView
        // calls must not arrive before the view exists.
        trackPickerHolder = new TrackPickerHolder(getTrackPicker(view), this);
    }

    abstract public FrameLayout getOfflineView(View view);

    abstract public SlidingUpPanelLayout getTrackPicker(View view);

    @Override
    public MapPresenter createPresenter() {
        return new MapPresenter(AndroidSchedulers.mainThread());
    }

    private void showOfflineDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }

    /**
     * Routing needs location to be available and the map to be in position mode, so it is off
     * while a track is shown.
     */
    protected boolean isRoutingAvailable() {
        return isLocationEnabled() && mode == Mode.POSITION;
    }

    @Override
    public boolean isLocationEnabled() {
        // All three must hold: the location service is enabled, the permission is granted and the
        // user setting to show location is on.
        return LocationUtil.isLocationEnabled(getContext()) && PermissionUtil.isLocationPermissionGranted(getContext()) && SettingsManager.isLocationShown(getContext());
    }

    protected boolean isTrackPickerExpandedOrAnchored() {
        return trackPickerHolder.isExpandedOrAnchored();
    }

    protected boolean isDrawerOpen() {
        return drawerAdapter != null && drawerAdapter.isDrawerOpen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_TRACK_PERIOD) {
            // On cancel the picker drops the PERIOD choice and reselects the previous time option.
            if (resultCode != Activity.RESULT_OK) {
                trackPickerHolder.clearTime();
                trackPickerHolder.selectPrevTime();
            } else {
                int beginYear = data.getIntExtra("begin_year", -1);
                int beginMonth = data.getIntExtra("begin_month", -1);
                int beginDay = data.getIntExtra("begin_day", -1);
                int endYear = data.getIntExtra("end_year", -1);
                int endMonth = data.getIntExtra("end_month", -1);
                int endDay = data.getIntExtra("end_day", -1);

                // If any date extra is missing (it defaults to -1), the result is ignored and no
                // load starts.
                if (beginYear != -1 && beginMonth != -1 && beginDay != -1) {
                    if (endYear != -1 && endMonth != -1 && endDay != -1) {

                        final Date begin = DateUtil.midnight(beginYear, beginMonth, beginDay);
                        final Date end = DateUtil.midnight(endYear, endMonth, endDay);

                        beginDate = begin;
                        // Makes the end day inclusive: end midnight plus 24 hours minus one
                        // second, e.g. 00:00:00 of the end day becomes 23:59:59 of the same day.
                        endDate = new Date(end.getTime() + TimeUnit.DAYS.toMillis(1) - TimeUnit.SECONDS.toMillis(1));

                        loadTracks(beginDate, endDate);
                    }
                }
            }
        }
    }

    protected void onMapClick() {
        if(listener != null) {
            listener.onMapClick();
        }
    }

    // ===============================================================
    // MapView
    // ===============================================================
    @Override
    public void setPickerVisible(boolean visible) {
        // Showing or hiding is ignored unless the current device supports tracking.
        if (device != null && device.hasTracking()) {
            if (visible) {
                trackPickerHolder.show();
            } else {
                trackPickerHolder.hide();
            }
        }

    }

    @Override
    public void showTrackProgress() {
        trackPickerHolder.showProgress();
    }

    @Override
    public void hideTrackProgress() {
        trackPickerHolder.hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showDevice(Device device) {
        // A device switch wipes the map and the picker state, so sections of the old device are
        // never drawn for the new one.
        clear();

        sections = null;
        trackPickerHolder.clearTime();
        trackPickerHolder.showNone();
        trackPickerHolder.showForceCollapsed();

        // For devices without tracking the picker stays hidden.
        if (!device.hasTracking()) {
            trackPickerHolder.hide();
        }

        this.device = device;
    }

    @Override
    public void showTrack(List<Section> sections) {
        // A non-empty result selects and draws all sections; a null or empty result clears the map
        // and shows the empty picker state.
        if (sections != null && sections.size() > 0) {
            this.sections = sections;

            startIndex = 0;
            endIndex = sections.size() - 1;
            trackPickerHolder.setSectionCount(sections.size());

            showSections(sections, 0, sections.size() - 1);
        } else {
            this.sections = null;
            startIndex = 0;
            endIndex = 0;

            showNoSections();
        }
    }

    @Override
    public void onTimeSelected(TimeViewHolder.Time time, TimeViewHolder.Time selected) {
        switch (selected) {
            case TODAY:
                // TODAY starts 24 hours before tomorrowMidnight and ends one second before it; if
                // that value is 00:00:00 of day D+1, the range is D 00:00:00 to D 23:59:59.
                final Date tomorrow = DateUtil.tomorrowMidnight();

                beginDate = new Date(tomorrow.getTime() - TimeUnit.DAYS.toMillis(1));
                endDate = new Date(tomorrow.getTime() - TimeUnit.SECONDS.toMillis(1));

                loadTracks(beginDate, endDate);
                trackPickerHolder.showProgress();
                break;
            case YESTERDAY:
                // YESTERDAY covers the 24 hours before DateUtil.midnight(), ending one second
                // early, e.g. D-1 00:00:00 to D-1 23:59:59 when midnight() returns D 00:00:00.
                final Date midnight = DateUtil.midnight();

                beginDate = new Date(midnight.getTime() - TimeUnit.DAYS.toMillis(1));
                endDate = new Date(midnight.getTime() - TimeUnit.SECONDS.toMillis(1));

                loadTracks(beginDate, endDate);
                trackPickerHolder.showProgress();
                break;
            case WEEK:
                // WEEK covers seven 24-hour days ending one second before tomorrowMidnight.
                final Date tomorrow7 = DateUtil.tomorrowMidnight();

                beginDate = new Date(tomorrow7.getTime() - TimeUnit.DAYS.toMillis(7));
                endDate = new Date(tomorrow7.getTime() - TimeUnit.SECONDS.toMillis(1));

                loadTracks(beginDate, endDate);
                trackPickerHolder.showProgress();
                break;
            case PERIOD:
                // PERIOD loads nothing here; the load starts in onActivityResult once the picker
                // returns dates.
                startPeriodPickerActivity();
                break;
        }
    }

    @Override
    public void onPickerExpandedOrAnchored() {
        SLog.d(MapView.TAG, "[onPickerExpandedOrAnchored] set Mode.TRACK");
        // The activity may already be gone when the panel callback fires; nothing happens then.
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
            setMode(MapView.Mode.TRACK);
            // Redraws the kept selection when the panel opens, if sections are loaded.
            drawSelected();
        }
    }

    @Override
    public void onPickerCollapsed() {
        SLog.d(MapView.TAG, "[onPickerCollapsed] set Mode.POSITION");

        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
            setMode(MapView.Mode.POSITION);
        }
    }

    @Override
    public void onSectionSelected(int startIndex, int endIndex) {
        // Ignored when no sections are loaded, so the stored indices always refer to the current
        // list.
        if (sections != null && sections.size() > 0) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;

            trackPickerHolder.updateDateTime(sections, startIndex, endIndex);
            draw(sections, startIndex, endIndex);
        }
    }

    // ===============================================================
    // HasBack
    // ===============================================================
    @Override
    public boolean onBack() {
        // In track mode, back leaves that mode, collapses the picker and consumes the event; in
        // position mode it is left to the caller.
        if (mode == Mode.TRACK) {
            setMode(Mode.POSITION);
            trackPickerHolder.collapse();
            return true;
        }
        return false;
    }

    // ===============================================================
    // Selectable
    // ===============================================================
    @Override
    public void onSelected() {
        if (device != null && device.hasTracking()) {
            trackPickerHolder.show();
        }
    }

    // ===============================================================
    // MapView
    // ===============================================================
    @Override
    public void showStandalone(boolean visible) {
        disableFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTrackInProgressError() {
        // Parking time is read when the dialog is built, so Repeat reuses that value with the
        // current beginDate and endDate.
        final int[] parkingTime = SettingsManager.getParkingTime(getContext());

        new AlertDialog.Builder(getContext())
                .setMessage(R.string.track_in_progress)
                .setNegativeButton(R.string.close, null)
                .setPositiveButton(R.string.repeat,
                        (dialogInterface, i) -> getPresenter().loadTracks(beginDate, endDate, parkingTime))
                .show();
    }

    @Override
    public void showTrackFailedError() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.track_failed)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    @Override
    public void onParkingTimeChanged() {
        final int[] parkingTime = SettingsManager.getParkingTime(getContext());
        // Reloads the last requested range using the new parking time.
        getPresenter().loadTracks(beginDate, endDate, parkingTime);
    }

    /**
     * Start PeriodPickerActivity
     */
    private void startPeriodPickerActivity() {
        final Intent intent = new Intent(getActivity(), PeriodPickerActivity.class);
        intent.putExtra("minDate", THREE_MONTH);

        // When this fragment is nested, the request is started from the parent fragment, so the
        // result comes back through the parent.
        if (getParentFragment() != null) {
            getParentFragment().startActivityForResult(intent, REQUEST_CODE_TRACK_PERIOD);
        } else {
            startActivityForResult(intent, REQUEST_CODE_TRACK_PERIOD);
        }
    }


    /**
     * Try to update selected track
     */
    private boolean drawSelected() {
        // Returns false and draws nothing when the picker's section view is hidden or no sections
        // are loaded.
        if (trackPickerHolder.isSectionVisible() && sections != null && sections.size() > 0) {
            trackPickerHolder.updateDateTime(sections, startIndex, endIndex);
            draw(sections, startIndex, endIndex);
            return true;
        }

        return false;
    }

    /**
     * Every load sends the parking time from settings along with the range.
     */
    private void loadTracks(Date begin, Date end) {
        final int[] parkingTime = SettingsManager.getParkingTime(getContext());
        getPresenter().loadTracks(begin, end, parkingTime);
    }

    private void showSections(List<Section> sections, int startIndex, int endIndex) {
        trackPickerHolder.showSections(sections, startIndex, endIndex);
        draw(sections, startIndex, endIndex);
    }

    private void showNoSections() {
        trackPickerHolder.showEmpty();
        clear();
    }

    private boolean isNetworkConnected() {
        // Requires an attached activity; any non-null active network info counts as connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
