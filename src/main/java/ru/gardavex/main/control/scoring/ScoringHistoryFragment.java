/*
 * Mosby MVP fragment that charts driving score history in a ChartView. The user picks week, month
 * or year through TimeViewHolder, or a custom range through PeriodPickerActivity. Each choice
 * builds a DrivingHistoryData with begin and end times in Unix seconds and asks the presenter to
 * load it. The presenter answers through showLoading, hideLoading, showResult and showError.
 * showResult expands the response into one chart item per day or per month, filling gaps with
 * zero-score items. init only starts a new week load when no load has happened in the last five
 * minutes and none is in progress; inProgress and lastUpdate carry that state between calls.
 */
package ru.gardavex.main.control.scoring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.main.Selectable;
import ru.gardavex.main.map.track.PeriodPickerActivity;
import ru.gardavex.main.map.track.TimeViewHolder;
import ru.gardavex.slnet.api.device.scoring.DrivingHistoryData;
import ru.gardavex.slnet.api.device.scoring.GetDrivingHistoryResponse;
import ru.gardavex.slnet.api.device.scoring.Score;
import ru.gardavex.slnet.api.util.DateUtil;
import ru.gardavex.util.ThemeUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("unused")
public class ScoringHistoryFragment extends MvpFragment<ScoringHistoryView, ScoringHistoryPresenter>
        implements ScoringHistoryView, Selectable {

    /**
     * Five minutes in milliseconds, compared against SystemClock.elapsedRealtime differences.
     */
    private static final long TIMEOUT = 300_000L;
    private static final int SEC_IN_DAY = 86_400;
    private static final int DAYS_IN_WEEK = 7;
    /**
     * Evaluates to -6 (1 - 7); INVERSE_MONTH_COUNT below evaluates to -11.
     */
    private static final int INVERSE_DAYS_COUNT = 1 - DAYS_IN_WEEK;
    private static final int MONTHS_IN_YEAR = 12;
    /**
     * Divisor that turns milliseconds into the whole seconds sent to and returned by the server.
     */
    private static final int MS = 1000;
    private static final int INVERSE_MONTH_COUNT = -MONTHS_IN_YEAR + 1;

    private ChartView chartView;

    private TimeViewHolder timeViewHolder;
    private TextView emptyDataView;

    /**
     * Reused for every load: it is cleared, refilled by addPeriodItems or addYearItems, and handed
     * to the chart.
     */
    private List<ChartView.Item> items = new ArrayList<>();

    private CompositeSubscription subscriptions;

    /**
     * Elapsed-realtime stamp of the last chart rebuild; 0 means nothing has loaded yet, which init
     * treats as stale.
     */
    private long lastUpdate;
    /**
     * Set just before each presenter request and cleared in showResult and showError; it keeps
     * init from starting a second load.
     */
    private boolean inProgress;
    /**
     * Records whether any result has been shown, which decides how showError resets the screen.
     */
    private boolean isResultLoaded;

    /**
     * The full day format is the key used to match a calendar day to a score; the short format is
     * the bar label.
     */
    private SimpleDateFormat fullFormatDate = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    private SimpleDateFormat shortFormatDate = new SimpleDateFormat("dd", Locale.getDefault());
    /**
     * Month-level counterparts: the standalone month name plus year is the matching key, and the
     * short name becomes the label.
     */
    private final SimpleDateFormat fullYearFormatDate =
            new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
    private final SimpleDateFormat shortYearFormatDate =
            new SimpleDateFormat("LLL", Locale.getDefault());

    private static final String LANG_RU = "ru";
    private static final int MAX_TEXT_LENGTH = 3;

    /**
     * Supplied by the host in onAttach(Context); showLoading, hideLoading and updateChartView call
     * it without a null check, so the host must implement LoadingBar.
     */
    private LoadingBar loadingBar;

    public ScoringHistoryFragment() {
        // Required empty public constructor
    }

    public static ScoringHistoryFragment newInstance() {
        ScoringHistoryFragment fragment = new ScoringHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scoring_history_page, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public ScoringHistoryPresenter createPresenter() {
        // The presenter receives the main-thread scheduler.
        return new ScoringHistoryPresenter(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final CardView cardView = (CardView) view.findViewById(R.id.card_view_history);
        cardView.setCardBackgroundColor(ThemeUtil.getColor(getActivity(), R.attr.cardColor));

        chartView = (ChartView) view.findViewById(R.id.chart_view);

        final LinearLayout timeSelectionView = (LinearLayout) view.findViewById(R.id.track_picker_time);

        emptyDataView = (TextView) view.findViewById(R.id.scoring_not_enough_data);

        TextView timeView1 = (TextView) view.findViewById(R.id.track_picker_timeView1);
        TextView timeView2 = (TextView) view.findViewById(R.id.track_picker_timeView2);
        TextView timeView3 = (TextView) view.findViewById(R.id.track_picker_timeView3);
        TextView timeView4 = (TextView) view.findViewById(R.id.track_picker_timeView4);

        timeView1.setText(R.string.scoring_week);
        timeView2.setText(R.string.scoring_month);
        timeView3.setText(R.string.scoring_year);
        timeView4.setText(R.string.time_period);

        timeViewHolder = new TimeViewHolder.Builder()
                .setView(timeSelectionView)
                .setTime1(TimeViewHolder.Time.WEEK)
                .setTime2(TimeViewHolder.Time.MONTH)
                .setTime3(TimeViewHolder.Time.YEAR)
                .setTime4(TimeViewHolder.Time.PERIOD)
                .setTextBackgroundColor(ThemeUtil.getColor(getActivity(), R.attr.timePresenter))
                .build();
        // The holder's listener maps each tab to its load handler; PERIOD opens the picker instead
        // of loading directly.
        timeViewHolder.setListener((v, time) -> {
            switch (time) {
                case WEEK:
                    onWeekClick();
                    break;
                case MONTH:
                    onMonthClick();
                    break;
                case YEAR:
                    onYearClick();
                    break;
                case PERIOD:
                    startPeriodPickerActivity();
                    break;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // loadingBar stays null when the host context does not implement LoadingBar.
        if (context instanceof LoadingBar) {
            loadingBar = (LoadingBar) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops any subscriptions left from before, so each resume starts with a fresh
        // CompositeSubscription.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();

        // Only loads when the page is visible to the user; hidden pages load later through
        // onSelected.
        if (getUserVisibleHint()) {
            init();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onSelected() {
        init();
    }

    private void init() {
        // Example: lastUpdate at 100 000 ms and now at 350 000 ms gives 250 000 ms, which is under
        // TIMEOUT, so nothing reloads; a first call with lastUpdate 0 always passes unless a load
        // is in progress.
        if ((lastUpdate == 0 || SystemClock.elapsedRealtime() - lastUpdate > TIMEOUT) && !inProgress) {
            chartView.startChartAnimation();
            timeViewHolder.select(TimeViewHolder.Time.WEEK);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This relies on onResume having created the subscriptions; the field is nulled so the
        // next onResume builds a new one.
        subscriptions.unsubscribe();
        subscriptions = null;
    }

    public LifecycleActivity getLifecycleActivity() {
        final Activity parentActivity = getActivity();
        return (parentActivity instanceof LifecycleActivity)
                ? (LifecycleActivity) parentActivity
                : null;
    }

    private void startPeriodPickerActivity() {
        final Intent intent = new Intent(getContext(), PeriodPickerActivity.class);
        // Request code 333 is matched in onActivityResult.
        startActivityForResult(intent, 333);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 333) {
            // On cancel the selection is cleared and the previously selected tab is restored, so
            // the picker tab does not stay highlighted.
            if (resultCode != Activity.RESULT_OK) {
                timeViewHolder.clearAll();
                timeViewHolder.setSelectedPrev();
            } else {
                // Missing extras default to -1. The month values go straight into Calendar.set, so
                // they are treated as Calendar's zero-based months.
                int beginYear = data.getIntExtra("begin_year", -1);
                int beginMonth = data.getIntExtra("begin_month", -1);
                int beginDay = data.getIntExtra("begin_day", -1);
                int endYear = data.getIntExtra("end_year", -1);
                int endMonth = data.getIntExtra("end_month", -1);
                int endDay = data.getIntExtra("end_day", -1);
                onPeriodClick(beginYear, beginMonth, beginDay, endYear, endMonth, endDay);
            }
        }
    }

    private void onWeekClick() {
        final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.add(Calendar.DATE, INVERSE_DAYS_COUNT);

        // The range ends one second before d1 and starts seven days (604 800 000 ms) before d1.
        // With d1 at a midnight, that covers seven whole days ending at 23:59:59.
        Date d1 = DateUtil.tomorrowMidnight();
        Date d2 = new Date(d1.getTime() - TimeUnit.DAYS.toMillis(DAYS_IN_WEEK));
        long begin = d2.getTime() / MS;
        long end = new Date(d1.getTime() - MS).getTime() / MS;
        final DrivingHistoryData drivingHistoryData
                = DrivingHistoryData.forDay(begin, end);

        inProgress = true;
        getPresenter().loadScoringHistory(drivingHistoryData);
    }

    private void onMonthClick() {
        final Calendar cal = Calendar.getInstance();
        // maxDay is the length of the current month, e.g. 30 for a 30-day month. The range below
        // spans that many days and ends one second before d1.
        int maxDay = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1)
                .getActualMaximum(Calendar.DATE);
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        cal.add(Calendar.DATE, -maxDay + 1);

        Date d1 = DateUtil.tomorrowMidnight();
        Date d2 = new Date(d1.getTime() - TimeUnit.DAYS.toMillis(maxDay));
        long begin = d2.getTime() / MS;
        long end = new Date(d1.getTime() - MS).getTime() / MS;
        final DrivingHistoryData drivingHistoryData
                = DrivingHistoryData.forDay(begin, end);

        inProgress = true;
        getPresenter().loadScoringHistory(drivingHistoryData);
    }

    private void onYearClick() {
        Date d1 = DateUtil.lastYearNextMonthMidnight();
        Date d2 = DateUtil.secondBeforeTomorrowMidnight();
        // Same millisecond-to-second conversion as dividing by MS; forMonth asks for month-level
        // buckets instead of days.
        long begin = TimeUnit.MILLISECONDS.toSeconds(d1.getTime());
        long end = TimeUnit.MILLISECONDS.toSeconds(d2.getTime());
        final DrivingHistoryData drivingHistoryData = DrivingHistoryData.forMonth(begin, end);

        inProgress = true;
        getPresenter().loadScoringHistory(drivingHistoryData);
    }

    private void onPeriodClick(int beginYear, int beginMonth, int beginDay,
                               int endYear, int endMonth, int endDay) {
        final Calendar beginCalendar = DateUtil.getMidnightCalendar();
        // set(year, month, day) changes only the date fields, so the time of day from
        // getMidnightCalendar is kept.
        beginCalendar.set(beginYear, beginMonth, beginDay);
        final Calendar endCalendar = DateUtil.getMidnightCalendar();
        endCalendar.set(endYear, endMonth, endDay);
        // Moving one day forward and one second back makes the end the last second before the
        // following day's start time, so the whole end day is included.
        endCalendar.add(Calendar.DATE, 1);
        endCalendar.add(Calendar.SECOND, -1);

        final Date d1 = beginCalendar.getTime();
        final Date d2 = endCalendar.getTime();

        long begin = d1.getTime() / MS;
        long end = d2.getTime() / MS;
        final DrivingHistoryData drivingHistoryData = DrivingHistoryData.forDay(begin, end);

        inProgress = true;
        getPresenter().loadScoringHistory(drivingHistoryData);
    }

    private void addPeriodItems(final GetDrivingHistoryResponse result,
                                final Calendar mutableTime, int daysCount) {
        lastUpdate = SystemClock.elapsedRealtime();
        List<Score> scores = result.getScores();
        // The index walk below expects the scores in time order, so it relies on Score's natural
        // ordering.
        Collections.sort(scores);
        items.clear();
        // Two-pointer merge: i walks the days from mutableTime, and k advances only when the score
        // at k falls on the current day. Example: three days with a score on the second day only
        // gives a zero item, the score's item (k becomes 1), then a zero item because k equals the
        // list size.
        for (int i = 0, k = 0; i < daysCount; i++) {
            // Checking the size against k first stops scores.get(k) from running past the end of
            // the list.
            boolean isPresent = scores.size() != k &&
                    fullFormatDate.format(mutableTime.getTime()).equals(
                            fullFormatDate.format(scores.get(k).getTs() * MS));
            if (scores.size() > 0 && isPresent) {
                String date = fullFormatDate.format(scores.get(k).getTs() * MS);
                String dayOfMonth = shortFormatDate.format(scores.get(k).getTs() * MS);
                int color = ScoreUtil.getColor(getContext(), result.getClusterCount(), scores.get(k).getCluster());
                ChartView.Item item = new ChartView.Item(scores.get(k).getScore().intValue(), color, dayOfMonth, date);
                k++;
                items.add(item);
            } else {
                String date = fullFormatDate.format(mutableTime.getTime());
                String dayOfMonth = shortFormatDate.format(mutableTime.getTime());
                // Days without data are drawn with score 0 and the color for cluster 1.
                int color = ScoreUtil.getColor(getContext(), result.getClusterCount(), 1);
                ChartView.Item item = new ChartView.Item(0, color, dayOfMonth, date);
                items.add(item);
            }
            mutableTime.add(Calendar.DATE, 1);
        }
        updateChartView(result);
    }

    private void addYearItems(final GetDrivingHistoryResponse result,
                              final Calendar mutableTime) {
        lastUpdate = SystemClock.elapsedRealtime();
        List<Score> scores = result.getScores();
        Collections.sort(scores);
        items.clear();
        // The same merge as addPeriodItems, run over twelve months and matched on the
        // month-and-year text instead of the full date.
        for (int i = 0, k = 0; i < MONTHS_IN_YEAR; i++) {
            boolean isPresent = scores.size() != k &&
                    fullYearFormatDate.format(mutableTime.getTime()).equals(
                            fullYearFormatDate.format(scores.get(k).getTs() * MS));
            if (scores.size() > 0 && isPresent) {
                String date = fullYearFormatDate.format(scores.get(k).getTs() * MS);
                // Month labels are shortened by getShortDate, e.g. to three lowercase letters
                // under a Russian locale.
                String month = (getShortDate(shortYearFormatDate.format(scores.get(k).getTs() * MS)));
                int color = ScoreUtil.getColor(getContext(), result.getClusterCount(), scores.get(k).getCluster());
                ChartView.Item item = new ChartView.Item(scores.get(k).getScore().intValue(), color, month, date);
                k++;
                items.add(item);
            } else {
                String date = fullYearFormatDate.format(mutableTime.getTime());
                String month = getShortDate(shortYearFormatDate.format(mutableTime.getTime()));
                int color = ScoreUtil.getColor(getContext(), result.getClusterCount(), 1);
                ChartView.Item item = new ChartView.Item(0, color, month, date);
                items.add(item);
            }
            mutableTime.add(Calendar.MONTH, 1);
        }
        updateChartView(result);
    }

    private void updateChartView(final GetDrivingHistoryResponse result) {
        // Passes the rebuilt items and the response's average score, then replays the chart
        // animation and hides the loader.
        chartView.updateChartData(items, result.getAvgScore());
        chartView.clearTitle();
        chartView.startChartAnimation();
        loadingBar.hideLoading();
    }

    private String getShortDate(final String date) {
        String resultDate;
        String lang = getResources().getConfiguration().locale.getLanguage();
        // Non-Russian locales keep the label as formatted. Under Russian, a label longer than
        // three characters keeps only its first three, and the result is lowercased.
        if (!LANG_RU.equals(lang)) {
            resultDate = date;
        } else {
            if (date.length() > MAX_TEXT_LENGTH) {
                resultDate = date.substring(0, MAX_TEXT_LENGTH);
            } else {
                resultDate = date;
            }
            resultDate = resultDate.toLowerCase();
        }
        return resultDate;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_scoring, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This page hides the refresh action and shows only the help entry that opens
        // ScoringHelpInfoActivity.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_help_info).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_help_info) {

            final Intent intent = new Intent(getActivity(), ScoringHelpInfoActivity.class);
            startActivity(intent);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showLoading() {
        loadingBar.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingBar.hideLoading();
    }

    @Override
    public void showResult(GetDrivingHistoryResponse result) {
        // The empty-data message is hidden on any result, even a null one; a null result leaves
        // the chart as it was and isResultLoaded unchanged.
        emptyDataView.setVisibility(View.GONE);
        inProgress = false;
        items.clear();

        if (result != null) {
            final Calendar mutableTime = Calendar.getInstance(TimeZone.getDefault());
            // The response's begin, in seconds, becomes the first day or month of the walk.
            long begin = TimeUnit.SECONDS.toMillis(result.getBegin());
            mutableTime.setTimeInMillis(begin);

            // A response that is neither a day interval nor a month interval rebuilds nothing, and
            // the loader is not hidden here.
            if (result.isDayInterval()) {
                addPeriodItems(result, mutableTime, result.getDaysCount());
            } else if (result.isMonthInterval()) {
                addYearItems(result, mutableTime);
            }
            isResultLoaded = true;
        }
    }

    @Override
    public void showError(Throwable throwable) {
        // Clears the progress flag so init can start another load.
        inProgress = false;
        SLExceptionHandler.handle(throwable, getActivity());
        // If a result was shown before, the old chart stays and only the selection is cleared;
        // otherwise the not-enough-data message appears.
        if (isResultLoaded) {
            timeViewHolder.clearAll();
        } else {
            emptyDataView.setVisibility(View.VISIBLE);
        }
        // In both cases the previously selected tab is restored, so the failed choice does not
        // stay highlighted.
        timeViewHolder.setSelectedPrev();
    }
}
