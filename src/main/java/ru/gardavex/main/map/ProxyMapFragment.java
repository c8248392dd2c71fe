/*
 * Hosts one of three map fragments in a child frame and lays a sliding panel over it for choosing
 * and browsing device tracks. The map type comes from settings and is swapped in whenever it
 * differs from the current child. Drawing, clearing and mode changes are passed to that child
 * through IMap. Track loads go to TrackService for a date range chosen in the time picker, and
 * results arrive as EventBus events, which are received only between onResume and onPause. Panel
 * state decides the map mode: expanded or anchored means TRACK, collapsed means POSITION.
 * sections, startIndex and endIndex hold the selection, which is redrawn whenever the map or the
 * panel changes.
 */
package ru.gardavex.main.map;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import ru.gardavex.R;
import ru.gardavex.app.AppStore;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.app.HasBack;
import ru.gardavex.app.HasTitleResource;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLResources;
import ru.gardavex.app.event.ScreenEvent;
import ru.gardavex.app.event.StandaloneModeEvent;
import ru.gardavex.app.event.device.DeviceSelectedEvent;
import ru.gardavex.app.event.device.DeviceUpdatedEvent;
import ru.gardavex.app.event.device.TracksEvent;
import ru.gardavex.app.service.TrackService;
import ru.gardavex.backend.api.device.tracks.model.Node;
import ru.gardavex.backend.api.device.tracks.model.Section;
import ru.gardavex.backend.api.util.DateUtil;
import ru.gardavex.dialog.ParkingTimeDialogFragment;
import ru.gardavex.logger.Log;
import ru.gardavex.main.DrawerAdapter;
import ru.gardavex.main.Selectable;
import ru.gardavex.main.map.track.PeriodPickerActivity;
import ru.gardavex.main.map.MapView.Mode;
import ru.gardavex.main.map.track.TimeViewHolder;
import ru.gardavex.main.map.track.ViewPagerAdapter;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.ui.SectionsView;
import ru.gardavex.util.LocationUtil;
import ru.gardavex.util.PermissionUtil;
import ru.gardavex.util.TrackingUtil;

/**
 * Callbacks aimed at the activity (back, title, options menu, selection) are answered here. Map
 * work is handed to whichever fragment currently sits in map_proxy_frame.
 */
@RuntimePermissions
public class ProxyMapFragment extends Fragment implements HasBack, HasTitleResource, Selectable, ParkingTimeDialogFragment.Listener, IMap, IMap.Listener {

    public static final String TAG = ProxyMapFragment.class.getSimpleName();
    /**
     * Fractions passed to setAnchorPoint. The middle value is used while tracks are shown or the
     * panel is open; the bottom value is used when there is nothing to show or the panel
     * collapses.
     */
    private static final float MIDDLE_ANCHOR = 0.38f;
    private static final float BOTTOM_ANCHOR = 0.01f;

    private SlidingUpPanelLayout slidingLayout;

    private LinearLayout trackPicker;

    /**
     * Presenter for the four range buttons (period, week, yesterday, today). Its listener turns a
     * choice into beginDate/endDate and a load request.
     */
    private TimeViewHolder trackTimePresenter;

    private ProgressBar trackPickerProgress;

    private TextView trackPickerEmpty;

    private LinearLayout trackPickerScroller;

    private SectionsView trackSections;

    private TextView distanceView;

    private TextView leftDateView, rightDateView;

    private TextView leftTimeView, rightTimeView;

    private DateFormat dateFormat = new SimpleDateFormat("EE dd MMM", Locale.getDefault());

    private DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Range of the last track request, kept so onParkingTimeChanged can reload the same range.
     */
    private Date beginDate, endDate;

    /**
     * Inclusive indices into sections for the current selection. They are set to the whole list
     * when tracks arrive, narrowed by the sections bar, and reused by drawSelected.
     */
    private int startIndex, endIndex;

    /**
     * Sections from the last non-empty TracksEvent. Null after an empty result, after a device
     * change, or for a device without tracking.
     */
    private List<Section> sections;

    private DrawerAdapter drawerAdapter;

    private Handler handler = new Handler();

    private FrameLayout disableFrame;

    /**
     * Read by onPrepareOptionsMenu. Set true while the panel is expanded or anchored and false
     * once it collapses.
     */
    private boolean showParkingAction;

    private boolean showRouteAction;

    private boolean permissionGranted;

    /**
     * Current map mode. setMode mirrors it to the child map, and replaceMap passes it to a newly
     * created map fragment so a swapped map starts in the same mode.
     */
    private Mode mode = Mode.POSITION;

    /**
     * Updated from ScreenEvent. FULL hides the track picker and changes what back and map taps do.
     */
    private ScreenEvent.ScreenMode screenMode = ScreenEvent.ScreenMode.NORMAL;

    private Animation showAnim;

    private Animation hideAnim;

    /**
     * Set by onResume when the map child was swapped, and consumed by the next onMapResume.
     */
    boolean mapReplaced;

    public ProxyMapFragment() {

    }

    public static ProxyMapFragment newInstance() {
        ProxyMapFragment f = new ProxyMapFragment();
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // isDrawerOpen reads the drawer state through this adapter; if the activity doesn't
        // implement it, the drawer counts as closed.
        if (activity instanceof DrawerAdapter) {
            drawerAdapter = (DrawerAdapter) activity;
        }
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both animations are loaded once and reused by every ScreenEvent toggle.
        showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_track_picker_show);
        hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_track_picker_hide);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_map_proxy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        disableFrame = (FrameLayout) view.findViewById(R.id.disabled);

        trackPicker = (LinearLayout) view.findViewById(R.id.track_picker);
        ImageView trackPickerHeader = (ImageView) view.findViewById(R.id.track_picker_header);
        trackPickerScroller = (LinearLayout) view.findViewById(R.id.track_picker_scroller);
        trackSections = (SectionsView) view.findViewById(R.id.track_sections);
        distanceView = (TextView) view.findViewById(R.id.distance);
        leftDateView = (TextView) view.findViewById(R.id.date_left);
        leftTimeView = (TextView) view.findViewById(R.id.time_left);
        rightDateView = (TextView) view.findViewById(R.id.date_right);
        rightTimeView = (TextView) view.findViewById(R.id.time_right);
        trackPickerProgress = (ProgressBar) view.findViewById(R.id.track_picker_progress);
        trackPickerEmpty = (TextView) view.findViewById(R.id.track_picker_empty);
        LinearLayout trackPickerTime = (LinearLayout) view.findViewById(R.id.track_picker_time);
        View disabledInfoView = view.findViewById(R.id.disabled_info);

        // Tapping the overlay's info view explains the disabled state in a dialog. The network
        // check below only logs.
        disabledInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.no_internet_title)
                        .setMessage(R.string.no_internet_message)
                        .setPositiveButton(R.string.ok, null)
                        .create()
                        .show();
            }
        });

        if (!isNetworkConnected()) {
            Log.d("No connected");
        }

        trackTimePresenter = new TimeViewHolder.Builder()
                .setView(trackPickerTime)
                .setTime1(TimeViewHolder.Time.PERIOD)
                .setTime2(TimeViewHolder.Time.WEEK)
                .setTime3(TimeViewHolder.Time.YESTERDAY)
                .setTime4(TimeViewHolder.Time.TODAY)
                .build();
        trackTimePresenter.setListener(new TimeViewHolder.Listener() {
            @Override
            public void onTimeSelected(TimeViewHolder.Time from, TimeViewHolder.Time to) {
                // Only the newly selected button is used. Fixed ranges end one second before a
                // DateUtil boundary: with T = tomorrowMidnight(), WEEK asks for T − 604800000 ms
                // through T − 1000 ms, and TODAY for T − 86400000 ms through T − 1000 ms.
                // YESTERDAY uses midnight() the same way with a one-day span. PERIOD opens the
                // picker instead and loads in onActivityResult.
                switch (to) {
                    case PERIOD:
                        startPeriodPickerActivity();
                        break;

                    case WEEK:
                        Date tomorrowMidnight = DateUtil.tomorrowMidnight();
                        beginDate = new Date(tomorrowMidnight.getTime() - TimeUnit.DAYS.toMillis(7));
                        endDate = new Date(tomorrowMidnight.getTime() - TimeUnit.SECONDS.toMillis(1));
                        loadTracks(beginDate, endDate);
                        showProgress();
                        break;

                    case YESTERDAY:
                        Date midnight = DateUtil.midnight();
                        beginDate = new Date(midnight.getTime() - TimeUnit.DAYS.toMillis(1));
                        endDate = new Date(midnight.getTime() - TimeUnit.SECONDS.toMillis(1));
                        loadTracks(beginDate, endDate);
                        showProgress();
                        break;

                    case TODAY:
                        Date tomorrowMidnight2 = DateUtil.tomorrowMidnight();
                        beginDate = new Date(tomorrowMidnight2.getTime() - TimeUnit.DAYS.toMillis(1));
                        endDate = new Date(tomorrowMidnight2.getTime() - TimeUnit.SECONDS.toMillis(1));
                        loadTracks(beginDate, endDate);
                        showProgress();
                        break;
                }
            }
        });

        trackSections.setColors(SLResources.TRACK_COLORS);
        trackSections.setListener(new SectionsView.Listener() {
            @Override
            public void onSectionSelected(int startIndex, int endIndex) {
                // Bar selections apply only when tracks are loaded and the panel is anchored or
                // expanded. The indices are stored so the same range can be redrawn after later
                // panel or map changes.
                if (sections != null && sections.size() > 0) {
                    if ((slidingLayout.getPanelState() == PanelState.ANCHORED) || (slidingLayout.getPanelState() == PanelState.EXPANDED)) {
                        ProxyMapFragment.this.startIndex = startIndex;
                        ProxyMapFragment.this.endIndex = endIndex;
                        updateDateTime(sections, startIndex, endIndex);
                        draw(sections, startIndex, endIndex);
                    }
                }
            }
        });

        // hack to allow to touch track sections view
        View trackSectionsInfo = view.findViewById(R.id.track_sections_info);
        // Each touch is shifted down by the sections bar's height before it is handed over. A
        // touch at y=10 on the info view reaches the bar at y=10+height, and the bar's return
        // value decides whether the event is consumed.
        trackSectionsInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.offsetLocation(0, trackSections.getHeight());
                return trackSections.onTouchEvent(event);
            }
        });

        if (mode == Mode.POSITION) {
            showRouteAction = true;
        }

        // Only the header image drags the panel, so touches on the bar and the time buttons don't
        // move it.
        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        slidingLayout.setDragView(trackPickerHeader);
        slidingLayout.setCoveredFadeColor(0);
        slidingLayout.setOverlayed(true);
        // Panel state switches between the two modes. Each branch invalidates the options menu so
        // onPrepareOptionsMenu re-reads showParkingAction and the mode-dependent route item.
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                if (newState == PanelState.EXPANDED) onPanelExpanded(panel);
                else if (newState == PanelState.COLLAPSED) onPanelCollapsed(panel);
                else if (newState == PanelState.ANCHORED) onPanelAnchored(panel);
            }

            // Opening the panel fully puts the map in TRACK mode and redraws the stored selection,
            // if any.
            public void onPanelExpanded(View panel) {
                showParkingAction = true;
                showRouteAction = false;
                getActivity().supportInvalidateOptionsMenu();
                slidingLayout.setAnchorPoint(MIDDLE_ANCHOR);
                Log.d("setMode TRACK");
                setMode(Mode.TRACK);
                drawSelected();
            }

            // Collapsing brings back the bottom anchor and returns the map to POSITION mode.
            public void onPanelCollapsed(View panel) {
                showParkingAction = false;
                showRouteAction = true;
                getActivity().supportInvalidateOptionsMenu();
                slidingLayout.setAnchorPoint(BOTTOM_ANCHOR);
                Log.d("setMode POSITION");
                setMode(Mode.POSITION);
            }

            // Same effect as full expansion: the middle anchor, TRACK mode and a redraw of the
            // stored selection.
            public void onPanelAnchored(View panel) {
                showParkingAction = true;
                showRouteAction = false;
                getActivity().supportInvalidateOptionsMenu();
                slidingLayout.setAnchorPoint(MIDDLE_ANCHOR);
                setMode(Mode.TRACK);
                drawSelected();
            }
        });
    }

    /**
     * Any non-null active network info counts as connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Fills the summary row for the inclusive range. Distance is the rounded sum of section path
     * lengths (1234.4 and 10.2 give "1245"). The left labels come from the first node of the start
     * section, the right labels from the last node of the end section.
     */
    private void updateDateTime(List<Section> sections, int startIndex, int endIndex) {
        double pathLen = calculatePathLen(sections, startIndex, endIndex);
        distanceView.setText(String.valueOf(Math.round(pathLen)));
        leftDateView.setText(getStartDate(sections, startIndex));
        leftTimeView.setText(getStartTime(sections, startIndex));
        rightDateView.setText(getEndDate(sections, endIndex));
        rightTimeView.setText(getEndTime(sections, endIndex));
    }

    /**
     * Each of these four formatters falls back to a dash placeholder when the index is out of
     * range, the node is missing, or the node has no date.
     */
    private String getStartDate(List<Section> sections, int index) {
        Node node = getStartNode(sections, index);
        return node != null && node.getDate() != null ? dateFormat.format(node.getDate()) : "--/--";
    }

    private String getStartTime(List<Section> sections, int index) {
        Node node = getStartNode(sections, index);
        return node != null && node.getDate() != null ? timeFormat.format(node.getDate()) : "--:--";
    }

    private String getEndDate(List<Section> sections, int index) {
        Node node = getEndNode(sections, index);
        return node != null && node.getDate() != null ? dateFormat.format(node.getDate()) : "--/--";
    }

    private String getEndTime(List<Section> sections, int index) {
        Node node = getEndNode(sections, index);
        return node != null && node.getDate() != null ? timeFormat.format(node.getDate()) : "--:--";
    }

    /**
     * The index is checked against the list bounds, giving null instead of an exception.
     */
    private Node getStartNode(List<Section> sections, int index) {
        return sections != null && index >= 0 && index < sections.size() ? sections.get(index).getFirst() : null;
    }

    private Node getEndNode(List<Section> sections, int index) {
        return sections != null && index >= 0 && index < sections.size() ? sections.get(index).getLast() : null;
    }

    /**
     * Sums path lengths for sections startIndex..endIndex inclusive (indices 1 and 2 add sections
     * 1 and 2). Only emptiness is checked, so both indices must already be valid positions.
     */
    private double calculatePathLen(List<Section> sections, int startIndex, int endIndex) {
        double pathLen = 0.0;
        if (sections != null && sections.size() > 0) {
            for (int i = startIndex; i <= endIndex; i++) {
                Section section = sections.get(i);
                pathLen += section.getPathLength();
            }
        }
        return pathLen;
    }

    private Section findSectionAt(int position) {
        Section section = null;
        if (sections != null && sections.size() > 0) {
            int first = 0;
            int last = sections.size() - 1;
            if (position >= first && position <= last) {
                section = sections.get(position);
            }
        }
        return section;
    }

    private List<Section> findSections(int from, int to) {
        if (from > to) {
            int temp = from;
            from = to;
            to = temp;
        }

        List<Section> list = null;
        if (sections != null && sections.size() > 0) {
            int first = 0;
            int last = sections.size() - 1;
            if (from >= first && from <= last && to >= first && to <= last) {
                list = sections.subList(from, to + 1);
            }
        }
        return list;
    }

    /**
     * 333 is the request code onActivityResult matches. When this fragment is nested, the parent
     * fragment starts the activity instead.
     */
    private void startPeriodPickerActivity() {
        Intent intent = new Intent(getActivity(), PeriodPickerActivity.class);
        if (getParentFragment() != null) {
            getParentFragment().startActivityForResult(intent, 333);
        } else {
            startActivityForResult(intent, 333);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK, all six date parts must be present, with −1 marking a missing extra; otherwise
        // nothing loads. The end moves to the last second of the chosen end day: endMidnight +
        // 86400000 − 1000 ms. Any other result clears the buttons and reselects the previous one.
        switch (requestCode) {
            case 333:
                switch (resultCode) {
                    case Activity.RESULT_OK:

                        int beginYear = data.getIntExtra("begin_year", -1);
                        int beginMonth = data.getIntExtra("begin_month", -1);
                        int beginDay = data.getIntExtra("begin_day", -1);
                        int endYear = data.getIntExtra("end_year", -1);
                        int endMonth = data.getIntExtra("end_month", -1);
                        int endDay = data.getIntExtra("end_day", -1);
                        if (beginYear != -1 && beginMonth != -1 && beginDay != -1 && endYear != -1 && endMonth != -1 && endDay != -1) {
                            Date beginMidnight = DateUtil.midnight(beginYear, beginMonth, beginDay);
                            Date endMidnight = DateUtil.midnight(endYear, endMonth, endDay);
                            beginDate = beginMidnight;
                            endDate = new Date(endMidnight.getTime() + TimeUnit.DAYS.toMillis(1) - TimeUnit.SECONDS.toMillis(1));
                            showProgress();
                            loadTracks(beginDate, endDate);
                        }

                        break;

                    default:
                        trackTimePresenter.clearAll();
                        trackTimePresenter.setSelectedPrev();
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A failed map swap while the activity is being created is reported through TrackingUtil
        // instead of propagating.
        try {
            replaceMapIfNeeded();
        } catch (Throwable e) {
            TrackingUtil.trackFragmentTransactionError("ProxyMapFragment.onActivityCreated", e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs with the unregister in onPause. Every onEventMainThread handler below depends on
        // it.
        EventBus.getDefault().register(this);

        // Settings may have changed while paused, so the map child is checked again. The outcome
        // is kept for onMapResume.
        mapReplaced = replaceMapIfNeeded();

        // Shows the collapsed panel for devices with tracking, or resets and hides it otherwise.
        initTracking();
    }

    // ----------------------
    // IMap.Listener
    // ----------------------

    @Override
    public void onMapResume() {
        // Acts once after a swap, because the new map has no track drawn yet. If the panel is
        // open, the stored selection is redrawn. If there is nothing to draw, the map returns to
        // POSITION, the empty message shows and the panel collapses.
        if (mapReplaced) {
            mapReplaced = false;
            if ((slidingLayout.getPanelState() == PanelState.EXPANDED) || (slidingLayout.getPanelState() == PanelState.ANCHORED)) {
                boolean success = drawSelected();
                if (!success) {
                    setMode(Mode.POSITION);
                    showEmpty();
                    slidingLayout.setPanelState(PanelState.COLLAPSED);
                }
            }
        }
    }

    @Override
    public void onMapClick() {
        // Map taps toggle full-screen by posting a ScreenEvent, which this fragment also receives.
        if (isFullScreenMode()) {
            EventBus.getDefault().post(new ScreenEvent(ScreenEvent.ScreenMode.NORMAL));
        } else {
            EventBus.getDefault().post(new ScreenEvent(ScreenEvent.ScreenMode.FULL));
        }
    }

    // ----------------------
    // EventBus methods
    // ----------------------

    public void onEventMainThread(ScreenEvent event) {
        // screenMode is updated in every case, but the picker is animated only when the current
        // device supports tracking.
        screenMode = event.getScreenMode();
        if (DeviceStore.getInstance().hasTracking()) {
            switch (screenMode) {
                case FULL:
                    trackPicker.startAnimation(hideAnim);
                    trackPicker.setVisibility(View.GONE);
                    break;

                case NORMAL:
                    trackPicker.startAnimation(showAnim);
                    trackPicker.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Selecting a new device drops any loaded tracks and resets the selection, the buttons, the
     * panel content and the map drawing. With tracking, the panel is collapsed, first setting the
     * layout's first-layout flag if it was hidden. Without tracking, it is collapsed and then
     * hidden.
     */
    public void onEventMainThread(DeviceSelectedEvent event) {
        sections = null;
        trackTimePresenter.clearAll();

        slidingLayout.setAnchorPoint(BOTTOM_ANCHOR);
        trackPickerScroller.setVisibility(View.GONE);
        trackPickerProgress.setVisibility(View.GONE);
        trackPickerEmpty.setVisibility(View.GONE);
        clear();

        if (DeviceStore.getInstance().hasTracking()) {
            if ((slidingLayout.getPanelState() != PanelState.HIDDEN)) {
                slidingLayout.setPanelState(PanelState.COLLAPSED);
            } else {
                setFirstLayout(true);
                slidingLayout.setPanelState(PanelState.COLLAPSED);
            }
        } else {
            slidingLayout.setPanelState(PanelState.COLLAPSED);
            slidingLayout.setPanelState(PanelState.HIDDEN);
        }
    }

    public void onEventMainThread(TracksEvent event) {
        // A non-empty result selects every section (4 sections give startIndex 0 and endIndex 3)
        // and expands the panel through showSections. A null event or a null or empty list clears
        // the selection and shows the empty message.
        if (event != null && event.getSections() != null && event.getSections().size() > 0) {
            sections = event.getSections();
            startIndex = 0;
            endIndex = sections.size() - 1;
            trackSections.setSectionsCount(sections.size());
            showSections(sections, 0, sections.size() - 1);
        } else {
            sections = null;
            startIndex = 0;
            endIndex = 0;
            showEmpty();
        }
    }

    public void onEventMainThread(DeviceUpdatedEvent event) {
        initDisabled();
    }

    public void onEventMainThread(StandaloneModeEvent event) {
        initDisabled();
    }

    // ----------------------
    // Other methods
    // ----------------------

    private void initDisabled() {
        // The overlay covers the map whenever AppStore reports standalone mode. Rechecked on
        // selection and on device-update and standalone-mode events.
        disableFrame.setVisibility(AppStore.getInstance(getActivity()).isStandalone() ? View.VISIBLE : View.GONE);
    }

    /**
     * With tracking, the panel is collapsed unless the screen is full. Without tracking, state is
     * reset as on device selection. HIDDEN is posted to the handler so it is applied on a later
     * pass of the main loop, after the collapse.
     */
    private void initTracking() {
        if (DeviceStore.getInstance().hasTracking()) {
            if (!isFullScreenMode()) {
                setFirstLayout(true);
                slidingLayout.setPanelState(PanelState.COLLAPSED);
            }
        } else {
            sections = null;
            trackTimePresenter.clearAll();

            slidingLayout.setAnchorPoint(BOTTOM_ANCHOR);
            trackPickerScroller.setVisibility(View.GONE);
            trackPickerProgress.setVisibility(View.GONE);
            trackPickerEmpty.setVisibility(View.GONE);
            clear();

            slidingLayout.setPanelState(PanelState.COLLAPSED);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    slidingLayout.setPanelState(PanelState.HIDDEN);
                }
            });
        }
    }

    @Override
    public void onSelected() {
        // Storage permission goes through ProxyMapFragmentPermissionsDispatcher, which checks the
        // permissions and calls the annotated rationale, denied or never-ask-again methods below.
        if (!PermissionUtil.isExternalStoragePermissionGranted(getContext())) {
            ProxyMapFragmentPermissionsDispatcher.storagePermissionWithCheck(this);
        }
        initDisabled();
    }

    /**
     * Redraws the stored selection only when the sections bar is visible and sections are loaded.
     * The returned flag lets onMapResume fall back when there is nothing to draw.
     */
    private boolean drawSelected() {
        boolean success = false;
        if (trackSections != null && trackSections.getVisibility() == View.VISIBLE && sections != null && sections.size() > 0) {
            success = true;
            updateDateTime(sections, startIndex, endIndex);
            draw(sections, startIndex, endIndex);
        }
        return success;
    }

    /**
     * Loads for whatever device DeviceStore currently reports.
     */
    private void loadTracks(Date begin, Date end) {
        Long deviceId = DeviceStore.getInstance().getDeviceId();
        TrackService.loadTracks(getActivity(), deviceId, begin, end);
    }

    // ----------------------
    // ParkingTimeDialogFragment.Listener
    // ----------------------

    @Override
    public void onParkingTimeChanged() {
        // Reloads the last requested range after the parking-time dialog reports a change.
        Long deviceId = DeviceStore.getInstance().getDeviceId();
        TrackService.loadTracks(getActivity(), deviceId, beginDate, endDate);
    }

    // ----------------------
    // Slider view helper methods
    // ----------------------

    private void showProgress() {
        // While loading, the scroller is INVISIBLE rather than GONE, so it keeps its space under
        // the progress bar.
        trackPickerScroller.setVisibility(View.INVISIBLE);
        trackPickerProgress.setVisibility(View.VISIBLE);
        trackPickerEmpty.setVisibility(View.GONE);
    }

    /**
     * Uses the middle anchor and expands the panel, which also runs the panel listener's expanded
     * branch, then fills the summary and draws the range.
     */
    private void showSections(List<Section> sections, int startIndex, int endIndex) {
        slidingLayout.setAnchorPoint(MIDDLE_ANCHOR);
        trackPickerScroller.setVisibility(View.VISIBLE);
        trackPickerProgress.setVisibility(View.GONE);
        trackPickerEmpty.setVisibility(View.GONE);
        slidingLayout.setPanelState(PanelState.EXPANDED);
        updateDateTime(sections, startIndex, endIndex);
        draw(sections, startIndex, endIndex);
    }

    private void showEmpty() {
        // The empty state returns to the bottom anchor and clears the map drawing.
        slidingLayout.setAnchorPoint(BOTTOM_ANCHOR);
        trackPickerScroller.setVisibility(View.GONE);
        trackPickerProgress.setVisibility(View.GONE);
        trackPickerEmpty.setVisibility(View.VISIBLE);
        clear();
    }

    // ----------------------
    // IMap methods
    // ----------------------

    private List<ViewPagerAdapter.Item> createItems(List<Section> sections) {
        List<ViewPagerAdapter.Item> result = new ArrayList<>();

        if (sections != null && sections.size() > 0) {
            for (Section section : sections) {
                ViewPagerAdapter.Item sectionItem = new ViewPagerAdapter.Item();
                String distance = String.valueOf(Math.round(section.getPathLength()));
                sectionItem.title = section.getName();
                sectionItem.distance = distance;
                sectionItem.startDate = section.getFirst().getDate();
                sectionItem.endDate = section.getLast().getDate();
                result.add(sectionItem);
            }
        }

        return result;
    }

    @Override
    public void draw(List<Section> sections, int startIndex, int endIndex) {
        // Forwards to the child in map_proxy_frame, as clear, setMode and isLocationEnabled also
        // do.
        getMap().draw(sections, startIndex, endIndex);
    }

    @Override
    public void clear() {
        getMap().clear();
    }

    @Override
    public void setMode(Mode mode) {
        // Storing the mode before forwarding lets a map created later by replaceMap start in it.
        this.mode = mode;
        getMap().setMode(mode);
    }

    @Override
    public void createRoute() {
        // A route failure from the map child is logged and shown as a short toast.
        try {
            getMap().createRoute();
        } catch (Throwable e) {
            Log.e(e.getMessage(), e);
            Toast.makeText(getContext(), R.string.route_creating_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isLocationEnabled() {
        return getMap().isLocationEnabled();
    }

    // ----------------------
    // HasBack implementation
    // ----------------------

    @Override
    public boolean onBack() {
        // Back first leaves full-screen, then leaves TRACK mode by collapsing the panel. Only in
        // normal POSITION mode does it return false, so the host handles back itself.
        boolean processed = true;
        if (isFullScreenMode()) {
            EventBus.getDefault().post(new ScreenEvent(ScreenEvent.ScreenMode.NORMAL));
        } else {
            if (mode == Mode.TRACK) {
                setMode(Mode.POSITION);
                slidingLayout.setPanelState(PanelState.COLLAPSED);
            } else {
                processed = false;
            }
        }
        return processed;
    }

    // ---------------------------------------------------------
    // Fragment methods
    // ---------------------------------------------------------

    @Override
    public void onPause() {
        super.onPause();
        // Matches the register in onResume, so no events reach this fragment while paused.
        EventBus.getDefault().unregister(this);
        permissionGranted = false;
    }

    // --------------------
    // Permissions dispatcher
    // --------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each non-null child fragment also receives the permission result.
        if (getChildFragmentManager() != null) {
            List<Fragment> children = getChildFragmentManager().getFragments();
            if (children != null) {
                for (Fragment child : children) {
                    if (child != null) {
                        ProxyMapFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
                        child.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------
    // Method to use child Fragments options menu in proxy fragment
    // ---------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu resource depends on which map child is in the frame. With no recognised child,
        // nothing is inflated.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.map_proxy_frame);
        if (fragment instanceof OSMFragment) {
            inflater.inflate(R.menu.menu_main_osm_map, menu);
        } else if (fragment instanceof GoogleMapFragment || fragment instanceof YandexMapFragment) {
            inflater.inflate(R.menu.menu_main_map, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.map_proxy_frame);
        // The folk type item appears only under Yandex, the hybrid item only under Google.
        if (fragment instanceof YandexMapFragment) {
            menu.findItem(R.id.action_map_type_folk).setVisible(true);
        } else if (fragment instanceof GoogleMapFragment) {
            menu.findItem(R.id.action_map_type_hybrid).setVisible(true);
        }

        // The route item follows isRoutingAvailable, and an open drawer hides the map-type,
        // parking and route items.
        boolean drawerOpen = isDrawerOpen();
        menu.findItem(R.id.action_create_route).setVisible(isRoutingAvailable());
        if (drawerOpen) {
            menu.findItem(R.id.action_map_type).setVisible(false);
            menu.findItem(R.id.action_parking_time).setVisible(false);
            menu.findItem(R.id.action_create_route).setVisible(false);
        }
        menu.findItem(R.id.action_parking_time).setVisible(showParkingAction);
    }

    /**
     * All five conditions must hold: device location on, permission granted, location display
     * enabled in settings, the map reporting location enabled, and POSITION mode. So in TRACK mode
     * the route item is never available.
     */
    private boolean isRoutingAvailable() {
        return LocationUtil.isLocationEnabled(getContext()) &&
                PermissionUtil.isLocationPermissionGranted(getContext()) &&
                SettingsManager.isLocationShown(getContext()) &&
                isLocationEnabled() &&
                mode == Mode.POSITION;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
            case R.id.action_parking_time:
                // The dialog is shown through the child fragment manager under its own TAG.
                ParkingTimeDialogFragment.newInstance().show(getChildFragmentManager(), ParkingTimeDialogFragment.TAG);
                break;

            case R.id.action_create_route:
                createRoute();
                break;

            default:
                processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    // ----------------------
    // Other methods
    // ----------------------

    private boolean isDrawerOpen() {
        return drawerAdapter != null ? drawerAdapter.isDrawerOpen() : false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getTitleResource() {
        return R.string.content_map;
    }

    /**
     * Compares the setting with the current child and swaps it when they differ. A transaction
     * error is reported and false is returned.
     */
    private boolean replaceMapIfNeeded() {
        boolean replaced = false;
        String mapValue = SettingsManager.getMap(getActivity());
        Fragment mapFragment = getChildFragmentManager().findFragmentById(R.id.map_proxy_frame);
        if (!same(mapValue, mapFragment)) {
            try {
                replaceMap(mapValue);
                replaced = true;
            } catch (Throwable e) {
                TrackingUtil.trackFragmentTransactionError("ProxyMapFragment.replaceMapIfNeeded", e.getMessage());
            }
        }
        return replaced;
    }

    /**
     * Setting values map to children as "1" Google, "2" Yandex, "3" OSM. For example, value "2"
     * with a Google child returns false, which triggers a swap.
     */
    private boolean same(String mapValue, Fragment mapFragment) {
        return ("1".equals(mapValue) && mapFragment instanceof GoogleMapFragment) ||
                ("3".equals(mapValue) && mapFragment instanceof OSMFragment) ||
                ("2".equals(mapValue) && mapFragment instanceof YandexMapFragment);
    }

    /**
     * executePendingTransactions runs the commit at once, so getMap() finds the new child right
     * away. commitAllowingStateLoss lets the swap go through even after state has been saved. Any
     * other value leaves the frame unchanged.
     */
    private void replaceMap(String map) {
        if ("1".equals(map)) {
            getChildFragmentManager().beginTransaction().replace(R.id.map_proxy_frame, GoogleMapFragment.newInstance(mode), GoogleMapFragment.TAG).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        } else if ("3".equals(map)) {
            getChildFragmentManager().beginTransaction().replace(R.id.map_proxy_frame, OSMFragment.newInstance(mode), OSMFragment.TAG).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        } else if ("2".equals(map)) {
            getChildFragmentManager().beginTransaction().replace(R.id.map_proxy_frame, YandexMapFragment.newInstance(mode), YandexMapFragment.TAG).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    protected SLActivity getSLActivity() {
        Activity activity = getActivity() instanceof SLActivity ? (SLActivity) getActivity() : null;
        return (SLActivity) activity;
    }

    private boolean isFullScreenMode() {
        return screenMode == ScreenEvent.ScreenMode.FULL;
    }

    /**
     * Null when the frame holds no IMap fragment.
     */
    private IMap getMap() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.map_proxy_frame);
        return fragment instanceof IMap ? (IMap) fragment : null;
    }

    /**
     * Writes the panel library's private mFirstLayout field through reflection. A missing or
     * inaccessible field is only logged, and the panel state change that follows still runs.
     */
    private void setFirstLayout(boolean firstLayout) {
        try {
            Field firstLayoutField = SlidingUpPanelLayout.class.getDeclaredField("mFirstLayout");
            firstLayoutField.setAccessible(true);
            firstLayoutField.set(slidingLayout, firstLayout);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, e);
        }
    }

    // ---------------------------------------------------------
    // Storage permission
    // ---------------------------------------------------------

    @NeedsPermission({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void storagePermission() {
        // do nothing
    }

    /**
     * Called before asking for storage permissions when a rationale should be shown first.
     */
    @OnShowRationale({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForLocation(final PermissionRequest request) {
        showRationaleDialog(R.string.rational_dialog_storage_permission, request);
    }

    /**
     * The denied and never-ask-again cases each end in a long toast.
     */
    @OnPermissionDenied({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageDenied() {
        Toast.makeText(getActivity(), R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        Toast.makeText(getActivity(), getResources().getString(R.string.storage_permission_never_ask_again), Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog can't be cancelled by back or an outside tap, so one of the two buttons always
     * resolves the request.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.button_allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.button_deny), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }
}
