/*
 * Screen that lists event history under date headers and lets the user narrow it by event type and
 * time period. The Mosby presenter, created with the main-thread scheduler, drives the screen
 * through the HistoryView callbacks. showHistory fills the adapter, showFilter mirrors a filter
 * into the toggle icons and period title, and showDevice and showEmpty set deviceId and refresh
 * the options menu. User actions go the other way: each toggle, menu period or picker result edits
 * the shared filter field and passes it to loadHistory. Refresh, swipe and selection call
 * loadHistory with no argument.
 */
package ru.gardavex.main.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.app.HasTitleResource;
import ru.gardavex.log.SLog;
import ru.gardavex.main.DrawerAdapter;
import ru.gardavex.main.Selectable;
import ru.gardavex.main.map.track.PeriodPickerActivity;
import ru.gardavex.sdk.history.domain.Custom;
import ru.gardavex.sdk.history.domain.Filter;
import ru.gardavex.sdk.history.domain.HistoryItem;
import ru.gardavex.sdk.history.domain.TimePeriod;
import ru.gardavex.sdk.history.domain.Today;
import ru.gardavex.sdk.history.domain.Week;
import ru.gardavex.sdk.history.domain.Yesterday;
import ru.gardavex.slnet.api.util.DateUtil;
import ru.gardavex.ui.DividerDecoration;
import ru.gardavex.util.AndroidUtil;

import rx.android.schedulers.AndroidSchedulers;

public class HistoryFragment extends MvpFragment<HistoryView, HistoryPresenter> implements HistoryView, HasTitleResource, Selectable, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag for the item count written each time a history list arrives.
     */
    private static final String TAG_LOADER = "HistoryLoader-V";

    @BindView(R.id.filters_layout)
    FrameLayout filtersLayout;
    @BindView(R.id.disabled)
    FrameLayout disableFrame;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.time_period_title)
    TextView timePeriod;
    @BindView(R.id.common_img)
    ImageView commonEvents;
    @BindView(R.id.alarm_img)
    ImageView alarmEvents;
    @BindView(R.id.sensor_img)
    ImageView sensorEvents;
    @BindView(R.id.arming_img)
    ImageView armingEvents;
    @BindView(R.id.carSubsystems_img)
    ImageView carSubsystemsEvents;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Kept so the empty-state text can be changed when results arrive.
     */
    private EmptyDecoration emptyDecoration;
    private HistoryAdapter adapter;

    /**
     * Set only when the host activity implements DrawerAdapter; when it is null, isDrawerOpen
     * treats the drawer as closed.
     */
    private DrawerAdapter drawerAdapter;
    /**
     * Null until showDevice runs and again after showEmpty; while it is null the calendar menu
     * item stays hidden.
     */
    private Long deviceId;
    /**
     * Built once in onCreate and then edited in place, so the toggles and the chosen period
     * persist across reloads and view recreation within the same fragment instance.
     */
    private Filter filter;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof DrawerAdapter) {
            drawerAdapter = (DrawerAdapter) activity;
        }
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = new Filter.Builder().buildDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_history, container, false);
    }

    @Override
    public HistoryPresenter createPresenter() {
        return new HistoryPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        adapter = new HistoryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Decorations draw in the order added, so the empty-state placeholder is painted over the
        // date headers and dividers.
        recyclerView.addItemDecoration(new DateDecoration(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), 1));
        recyclerView.addItemDecoration(emptyDecoration = new EmptyDecoration(getContext()));

        swipeToRefresh.setOnRefreshListener(this);
        swipeToRefresh.setColorSchemeResources(
                R.color.holo_blue_light,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);

        // Started after binding and adapter setup so any view callback they trigger finds the
        // views and adapter ready.
        getPresenter().observeStandalone();
        getPresenter().observeDevice();
    }

    @OnClick(R.id.disabled)
    public void onDisabledInfoClick(View view) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }
    /**
     * Each event-type toggle flips its icon's selected state, stores the new value in the filter
     * and reloads with that filter, so the icon and the filter stay in step.
     */
    @OnClick(R.id.common_img)
    public void onCommonEventsClick(View view) {
        boolean selected = commonEvents.isSelected();
        commonEvents.setSelected(!selected);
        filter.setCommonEvents(!selected);
        getPresenter().loadHistory(filter);
    }

    @OnClick(R.id.alarm_img)
    public void onAlarmEventsClick(View view) {
        boolean selected = alarmEvents.isSelected();
        alarmEvents.setSelected(!selected);
        filter.setAlarmEvents(!selected);
        getPresenter().loadHistory(filter);
    }

    @OnClick(R.id.sensor_img)
    public void onSensorEventsClick(View view) {
        boolean selected = sensorEvents.isSelected();
        sensorEvents.setSelected(!selected);
        filter.setSensorEvents(!selected);
        getPresenter().loadHistory(filter);
    }

    @OnClick(R.id.arming_img)
    public void onArmingEventsClick(View view) {
        boolean selected = armingEvents.isSelected();
        armingEvents.setSelected(!selected);
        filter.setArmingEvents(!selected);
        getPresenter().loadHistory(filter);
    }

    @OnClick(R.id.carSubsystems_img)
    public void onCarSubsytemsEventsClick(View view) {
        boolean selected = carSubsystemsEvents.isSelected();
        carSubsystemsEvents.setSelected(!selected);
        filter.setCarSubsystemsEvents(!selected);
        getPresenter().loadHistory(filter);
    }

    @Override
    public void showDevice(Long deviceId) {
        this.deviceId = deviceId;
        // Prepares the menu again, so the calendar item shows for the known device.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void showFilter(Filter filter) {
        // The incoming filter is copied into the existing field with apply rather than replacing
        // it, so later toggles keep editing the same object. The icons and title read from the
        // argument.
        this.filter.apply(filter);

        commonEvents.setSelected(filter.isCommonEvents());
        alarmEvents.setSelected(filter.isAlarmEvents());
        sensorEvents.setSelected(filter.isSensorEvents());
        armingEvents.setSelected(filter.isArmingEvents());
        carSubsystemsEvents.setSelected(filter.isCarSubsystemsEvents());

        // Unknown period types give null, which leaves the title text empty.
        String periodText = getHeaderText(filter.getTimePeriod());
        timePeriod.setText(periodText);
    }

    @Override
    public void setFilterVisibility(boolean visibility) {
        appBarLayout.setExpanded(visibility);
        // The filter bar is shown at 108 dp or collapsed to zero height, and requestLayout makes
        // the new height take effect.
        final int height = (int) AndroidUtil.dpToPx(getResources(), 108);
        if (visibility) {
            filtersLayout.getLayoutParams().height = height;
            filtersLayout.requestLayout();
        } else {
            filtersLayout.getLayoutParams().height = 0;
            filtersLayout.requestLayout();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSelected() {
        // Reloads each time this screen is selected, without passing the current filter.
        getPresenter().loadHistory();

    }

    @Override
    public void showError(Throwable e) {
        // Errors are toasted only while the disabled frame is not shown, so the frame and a toast
        // never appear together.
        if (!disableFrame.isShown()) {
            Toast.makeText(getContext(), R.string.cannot_load_history, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showHistory(List<HistoryItem> historyItems) {
        SLog.i(TAG_LOADER, "[show_history] items: %s", historyItems.size());
        // An empty result shows the no-data message through the empty decoration, and a non-empty
        // one blanks that message and replaces the adapter contents. Both paths clear first and
        // then notify, since the adapter does not notify on its own.
        if (historyItems.size() > 0) {
            emptyDecoration.setText("");
            adapter.clear();
            adapter.addItems(historyItems);
            adapter.notifyDataSetChanged();
        } else {
            emptyDecoration.setText(getString(R.string.no_data));
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showEmpty() {
        // Forgetting the device hides the calendar item once the menu is prepared again, and the
        // blank text leaves the emptied list with no message.
        deviceId = null;
        emptyDecoration.setText("");
        adapter.clear();
        adapter.notifyDataSetChanged();
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void showStandalone(boolean standalone) {
        SLog.v("HistoryView", "[showStandalone] standalone: %s", standalone);
        // The disabled frame is visible only in standalone mode; onDisabledInfoClick explains it
        // in a dialog.
        disableFrame.setVisibility(standalone ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        getPresenter().loadHistory();
    }

    private String getHeaderText(TimePeriod period) {
        if (period instanceof Today) {
            return getString(R.string.track_time_today);
        }
        if (period instanceof Yesterday) {
            return getString(R.string.track_time_yesterday);
        }
        if (period instanceof Week) {
            return getString(R.string.track_time_week);
        }
        if (period instanceof Custom) {
            return getPeriodDate((Custom) period);
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_calendar_today: {
                // Each fixed period replaces the filter's period and reloads; toggles already set
                // in the filter are kept.
                filter.setTimePeriod(new Today());
                getPresenter().loadHistory(filter);
                return true;
            }

            case R.id.action_calendar_yesterday: {
                filter.setTimePeriod(new Yesterday());
                getPresenter().loadHistory(filter);
                return true;
            }

            case R.id.action_calendar_week: {
                filter.setTimePeriod(new Week());
                getPresenter().loadHistory(filter);
                return true;
            }

            case R.id.action_calendar_other: {
                startPeriodPickerActivity();
                return true;
            }
            // Refresh reloads without the filter, as the swipe gesture does.
            case R.id.action_refresh: {
                getPresenter().loadHistory();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }


    private void startPeriodPickerActivity() {
        Intent intent = new Intent(getContext(), PeriodPickerActivity.class);
        // 333 is matched again in onActivityResult to recognise the picker's reply.
        startActivityForResult(intent, 333);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Masking to the low 16 bits keeps the match working when the host activity packs a
        // fragment index into the upper bits of the request code.
        if ((requestCode & 0xFFFF) == 333 && resultCode == Activity.RESULT_OK) {
            int begin_year = intent.getIntExtra("begin_year", -1);
            int begin_month = intent.getIntExtra("begin_month", -1);
            int begin_day = intent.getIntExtra("begin_day", -1);
            int end_year = intent.getIntExtra("end_year", -1);
            int end_month = intent.getIntExtra("end_month", -1);
            int end_day = intent.getIntExtra("end_day", -1);
            // Each extra defaults to -1 when absent, so the period is applied only when the picker
            // returned all six parts; otherwise the result is ignored.
            if (begin_year != -1 && begin_month != -1 && begin_day != -1 &&
                    end_year != -1 && end_month != -1 && end_day != -1) {
                Date begin = DateUtil.midnight(begin_year, begin_month, begin_day);
                Date end = DateUtil.midnight(end_year, end_month, end_day);
                // the period ends at the last second of the end day
                end = new Date(end.getTime() + TimeUnit.DAYS.toMillis(1) - TimeUnit.SECONDS.toMillis(1));
                // Both bounds are passed as epoch milliseconds. The end-day midnight plus
                // 86,400,000 ms minus 1,000 ms is 23:59:59 on that day.
                filter.setTimePeriod(new Custom(begin.getTime(), end.getTime()));
                getPresenter().loadHistory(filter);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the view is gone; showProgress and hideProgress check for null, so late
        // presenter calls do nothing.
        swipeToRefresh = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main_history, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The calendar item shows only with a known device and a closed drawer. showDevice and
        // showEmpty invalidate the menu so this runs again.
        boolean visible = (deviceId != null) && !isDrawerOpen();
        menu.findItem(R.id.action_calendar).setVisible(visible);
    }

    @Override
    public void showProgress() {
        if (swipeToRefresh != null) {
            swipeToRefresh.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if (swipeToRefresh != null) {
            swipeToRefresh.setRefreshing(false);
        }
    }

    private boolean isDrawerOpen() {
        return drawerAdapter != null && drawerAdapter.isDrawerOpen();
    }

    @Override
    public int getTitleResource() {
        return R.string.content_history;
    }

    /**
     * Builds the title for a custom period from day, short month and year fields formatted by the
     * default locale. A single day gives "dd MMM", a range inside one year gives "dd MMM - dd
     * MMM", and a range crossing years adds each year after its month.
     */
    public static String getPeriodDate(Custom period) {
        long begin = period.getBegin();
        long end = period.getEnd();

        String beginMonth = (String) DateFormat.format("MMM", begin);
        String beginDay = (String) DateFormat.format("dd", begin);
        String beginYear = (String) DateFormat.format("yyyy", begin);
        String endMonth = (String) DateFormat.format("MMM", end);
        String endDay = (String) DateFormat.format("dd", end);
        String endYear = (String) DateFormat.format("yyyy", end);
        // Comparing the formatted fields means two times on the same day count as one day,
        // whatever their hours.
        if (beginDay.equals(endDay) && beginMonth.equals(endMonth) && beginYear.equals(endYear)) {
            return beginDay + " " + beginMonth;
        } else if (!beginYear.equals(endYear)) {
            return beginDay + " " + beginMonth + " " + beginYear + " - " + endDay + " " + endMonth + " " + endYear;
        }
        return beginDay + " " + beginMonth + " - " + endDay + " " + endMonth;
    }
}
