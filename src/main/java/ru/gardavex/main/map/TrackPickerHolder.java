/*
 * Drives a sliding-up panel for picking a track range. It binds the panel's child views, then
 * connects a time selector, a sections strip and panel state changes to one Listener. Callers
 * choose what the panel body shows with showProgress, showSections, showEmpty and showNone.
 * Callers control the panel itself with hide, show and showForceCollapsed, which share
 * stateBeforeHide so that show can return the panel to the state it had before hide.
 * updateDateTime sums the path length of the selected sections and formats the date and time of
 * the first node of the first section and the last node of the last section.
 */
package ru.gardavex.main.map;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.log.SLog;
import ru.gardavex.main.map.track.TimeViewHolder;
import ru.gardavex.slnet.model.track.Node;
import ru.gardavex.slnet.model.track.Section;
import ru.gardavex.ui.SectionsView;

import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.DRAGGING;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN;
import static ru.gardavex.main.map.track.TimeViewHolder.Time.PERIOD;
import static ru.gardavex.main.map.track.TimeViewHolder.Time.TODAY;
import static ru.gardavex.main.map.track.TimeViewHolder.Time.WEEK;
import static ru.gardavex.main.map.track.TimeViewHolder.Time.YESTERDAY;

class TrackPickerHolder {

    private static final String TAG = "TrackPickerHolder";
    private static final float MIDDLE_ANCHOR = 0.38f;
    private static final float BOTTOM_ANCHOR = 0.01f;

    /**
     * The pattern gives the abbreviated weekday, the day of month and the abbreviated month, in
     * the locale that was the default when the holder was built.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("EE dd MMM", Locale.getDefault());
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @BindView(R.id.track_picker)
    LinearLayout trackPicker;
    @BindView(R.id.track_picker_header)
    ImageView trackPickerHeader;
    @BindView(R.id.track_picker_scroller)
    LinearLayout trackPickerScroller;
    @BindView(R.id.track_sections)
    SectionsView trackSections;
    @BindView(R.id.track_sections_info)
    RelativeLayout trackSectionsInfo;
    @BindView(R.id.distance)
    TextView distanceView;
    @BindView(R.id.date_left)
    TextView leftDateView;
    @BindView(R.id.time_left)
    TextView leftTimeView;
    @BindView(R.id.date_right)
    TextView rightDateView;
    @BindView(R.id.time_right)
    TextView rightTimeView;
    @BindView(R.id.track_picker_progress)
    View trackPickerProgress;
    @BindView(R.id.track_picker_empty)
    TextView trackPickerEmpty;
    @BindView(R.id.track_picker_time)
    LinearLayout trackPickerTime;

    private TimeViewHolder timeViewHolder;
    private SlidingUpPanelLayout slidingLayout;
    /**
     * Starts as COLLAPSED, so show() on a panel that was hidden without a hide() call opens it
     * collapsed.
     */
    private PanelState stateBeforeHide = COLLAPSED;

    TrackPickerHolder(SlidingUpPanelLayout slidingLayout, Listener listener) {
        this.slidingLayout = slidingLayout;
        // Binding must come before every use of the annotated fields below, and each id is looked
        // up inside slidingLayout.
        ButterKnife.bind(this, slidingLayout);

        timeViewHolder = new TimeViewHolder.Builder()
                .setView(trackPickerTime)
                .setTime1(PERIOD)
                .setTime2(WEEK)
                .setTime3(YESTERDAY)
                .setTime4(TODAY)
                .build();
        timeViewHolder.setListener(listener);
        trackSections.setColors(SLResources.TRACK_COLORS);
        // Section selections reach the listener only while the panel is expanded or anchored, so
        // changing sections on a collapsed panel reports nothing.
        trackSections.setListener((start, end) -> {
            if (isExpandedOrAnchored()) {
                listener.onSectionSelected(start, end);
            }
        });
        // Moves the touch down by the sections view's height and passes it to that view, so the
        // info area below it works as part of the strip. For example, a touch at y=10 in the info
        // area arrives at y=90 when the sections view is 80 px tall. offsetLocation changes the
        // event in place.
        trackSectionsInfo.setOnTouchListener((v, event) -> {
            event.offsetLocation(0, trackSections.getHeight());
            return trackSections.onTouchEvent(event);
        });
        // Only the header starts a drag of the panel.
        slidingLayout.setDragView(trackPickerHeader);
        slidingLayout.setCoveredFadeColor(Color.TRANSPARENT);
        slidingLayout.setOverlayed(true);
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // DRAGGING and HIDDEN send no callback. Both EXPANDED and ANCHORED call the same
                // method.
                switch (newState) {
                    case ANCHORED:
                        listener.onPickerExpandedOrAnchored();
                        break;
                    case COLLAPSED:
                        listener.onPickerCollapsed();
                        break;
                    case EXPANDED:
                        listener.onPickerExpandedOrAnchored();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    void showProgress() {
        trackPickerProgress.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        trackPickerProgress.setVisibility(View.GONE);
    }

    void updateDateTime(List<Section> sections, int first, int last) {
        double pathLen = calculatePathLen(sections, first, last);
        // Math.round rounds to the nearest whole number, so 1234.5 is shown as "1235".
        distanceView.setText(String.valueOf(Math.round(pathLen)));
        leftDateView.setText(getStartDate(sections, first));
        leftTimeView.setText(getStartTime(sections, first));
        rightDateView.setText(getEndDate(sections, last));
        rightTimeView.setText(getEndTime(sections, last));
    }

    void showSections(List<Section> sections, int first, int last) {
        trackPickerScroller.setVisibility(View.VISIBLE);
        trackPickerEmpty.setVisibility(View.GONE);
        updateDateTime(sections, first, last);
    }

    void showEmpty() {
        trackPickerScroller.setVisibility(View.GONE);
        trackPickerEmpty.setVisibility(View.VISIBLE);
    }

    void showNone() {
        trackPickerScroller.setVisibility(View.GONE);
        trackPickerProgress.setVisibility(View.GONE);
        trackPickerEmpty.setVisibility(View.GONE);
    }

    void collapse() {
        slidingLayout.setPanelState(COLLAPSED);
    }

    /**
     * Repeated calls while the panel is hidden do nothing, so the state saved by the first call is
     * kept.
     */
    void hide() {
        PanelState panelState = slidingLayout.getPanelState();
        if (panelState != HIDDEN) {
            // A null or DRAGGING state is logged and replaced by COLLAPSED, so show() never
            // restores a passing or unknown state.
            if (panelState != null && panelState != DRAGGING) {
                stateBeforeHide = panelState;
            } else {
                SLog.report(new IllegalStateException("TrackPickerHolder.panelState is " + panelState));
                stateBeforeHide = COLLAPSED;
            }

            // The flag is set before the state changes, and requestLayout then runs the layout
            // that uses it.
            setFirstLayout(true);
            slidingLayout.setPanelState(HIDDEN);
            slidingLayout.requestLayout();
        }
    }

    void showForceCollapsed() {
        // Unlike show(), this acts in any current state and overwrites the saved state, so a later
        // hide/show cycle also ends collapsed.
        stateBeforeHide = COLLAPSED;
        setFirstLayout(true);
        slidingLayout.setPanelState(COLLAPSED);
        slidingLayout.requestLayout();
    }

    void show() {
        // Does nothing unless the panel is hidden, so calling it on a visible panel keeps that
        // panel's current state.
        if (slidingLayout.getPanelState() == HIDDEN) {
            setFirstLayout(true);
            slidingLayout.setPanelState(stateBeforeHide);
            slidingLayout.requestLayout();
        }
    }

    void clearTime() {
        timeViewHolder.clearAll();
    }

    void setSectionCount(int count) {
        trackSections.setSectionsCount(count);
    }

    void selectPrevTime() {
        timeViewHolder.setSelectedPrev();
    }

    boolean isVisible() {
        return slidingLayout.getPanelState() != HIDDEN;
    }

    boolean isSectionVisible() {
        // The null check covers the case where unbind has already cleared the bound fields.
        return trackSections != null && trackSections.getVisibility() == View.VISIBLE;
    }

    boolean isExpandedOrAnchored() {
        PanelState panelState = slidingLayout.getPanelState();
        return panelState == EXPANDED || panelState == ANCHORED;
    }

    private String getStartDate(List<Section> sections, int first) {
        Node start = getStartNode(sections, first);
        Date date = start != null ? start.getDate() : null;

        // Placeholder used when the index is out of range, the list is null, or the node has no
        // date.
        return date != null ? dateFormat.format(date) : "--/--";
    }

    private String getStartTime(List<Section> sections, int first) {
        Node start = getStartNode(sections, first);
        Date date = start != null ? start.getDate() : null;

        return date != null ? timeFormat.format(date) : "--:--";
    }

    private String getEndDate(List<Section> sections, int last) {
        Node end = getEndNode(sections, last);
        Date date = end != null ? end.getDate() : null;

        return date != null ? dateFormat.format(date) : "--/--";
    }

    private String getEndTime(List<Section> sections, int last) {
        Node end = getEndNode(sections, last);
        Date date = end != null ? end.getDate() : null;

        return date != null ? timeFormat.format(date) : "--:--";
    }

    private Node getStartNode(List<Section> sections, int first) {
        // Returns null for a null list or an index outside 0..size-1, and each getter above then
        // falls back to a placeholder.
        if (sections != null && first >= 0 && first < sections.size()) {
            return sections.get(first).getFirst();
        } else {
            return null;
        }
    }

    private Node getEndNode(List<Section> sections, int last) {
        if (sections != null && last >= 0 && last < sections.size()) {
            return sections.get(last).getLast();
        } else {
            return null;
        }
    }

    private double calculatePathLen(List<Section> sections, int first, int last) {
        double total = 0;
        if (sections != null && sections.size() > 0) {
            // The range is inclusive: first=1 and last=3 adds sections 1, 2 and 3. If first >
            // last, or the list is null or empty, the result is 0.
            for (int i = first; i <= last; i++) {
                total += sections.get(i).getPathLength();
            }
        }
        return total;
    }

    // Sets the panel's private first-layout flag so the next layout applies the new state without animation.
    private void setFirstLayout(boolean firstLayout) {
        try {
            Field field = SlidingUpPanelLayout.class.getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.set(slidingLayout, firstLayout);
        } catch (Throwable e) {
            SLog.e(TAG, "[setFirstLayout] failed: %s", e);
        }
    }

    /**
     * A single object passed to the constructor receives the time-selector and section callbacks
     * as well as the two panel-state callbacks.
     */
    public interface Listener extends TimeViewHolder.Listener, SectionsView.Listener {
        void onPickerCollapsed();

        void onPickerExpandedOrAnchored();
    }

}
