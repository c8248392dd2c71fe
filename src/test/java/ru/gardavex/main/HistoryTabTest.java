package ru.gardavex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.main.MainTestSupport.startSignedIn;
import static ru.gardavex.main.MainTestSupport.waitUntil;

import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.history.domain.Filter;
import ru.gardavex.sdk.history.domain.HistoryInteractor;
import ru.gardavex.sdk.history.domain.Week;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.main.history.HistoryFragment;
import ru.gardavex.sdk.history.domain.Custom;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.ui.ControlButton;
import rx.Observable;

/**
 * The history tab signed in against the stand-in: after an arm command, the toolbar shows the Period item,
 * and picking the week in its menu lists the car's events of the week and names the period in the header; the
 * stored events outlast a load with a group turned off and a load the server can't answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsAreListedAndThePeriodFilterApplies() {
        MainActivity main = startSignedIn(server);
        // An arm command gives the car an event of today.
        ControlButton arm = ControlTabTest.awaitButton(main, Control.Type.ARM);
        ControlTabTest.longTap(arm);
        waitUntil("the armed state", arm::isOn);
        // The third tab of the bottom navigation.
        ((ViewPager) main.findViewById(R.id.content_pager)).setCurrentItem(2, false);
        HistoryFragment history = find(main);
        RecyclerView list = history.getView().findViewById(R.id.recycler_view);

        TextView period = history.getView().findViewById(R.id.time_period_title);
        waitUntil("the first load (today)", () -> main.getString(R.string.track_time_today).contentEquals(period.getText()));

        // the Period item shows once the car is known; the week is picked from its menu
        Menu menu = main.toolbar.getMenu();
        waitUntil("the Period item", () -> menu.findItem(R.id.action_calendar) != null
                && menu.findItem(R.id.action_calendar).isVisible());
        menu.performIdentifierAction(R.id.action_calendar_week, 0);
        waitUntil("the week's header", () -> main.getString(R.string.track_time_week).contentEquals(period.getText()));
        waitUntil("the week's events", () -> list.getAdapter().getItemCount() > 0);

        // A load with the arming events turned off keeps the stored arm event, and a load the
        // server can't answer still lists it.
        HistoryInteractor interactor = DIContext.getInstance().app().getHistoryInteractor();
        Filter noArming = new Filter.Builder().buildDefault();
        noArming.setTimePeriod(new Week());
        noArming.setArmingEvents(false);
        last(interactor.loadHistory(StandInServer.TEST_CAR_ID, noArming));
        server.stop();
        Filter all = new Filter.Builder().buildDefault();
        all.setTimePeriod(new Week());
        assertFalse(last(interactor.loadHistory(StandInServer.TEST_CAR_ID, all)).getValue().isEmpty());
    }

    private static HistoryInteractor.Items last(Observable<HistoryInteractor.Items> load) {
        List<HistoryInteractor.Items> items = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        load.subscribe(items::add, e -> done.set(true), () -> done.set(true));
        waitUntil("the history load", done::get);
        return items.get(items.size() - 1);
    }

    @Test
    public void aYearLongCustomPeriodNamesBothYears() {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5, 12, 0);
        long begin = day.getTimeInMillis();
        day.add(Calendar.YEAR, 1);
        String header = HistoryFragment.getPeriodDate(new Custom(begin, day.getTimeInMillis()));
        assertTrue(header, header.contains("2024") && header.contains("2025"));
    }

    private static HistoryFragment find(MainActivity main) {
        HistoryFragment[] found = new HistoryFragment[1];
        waitUntil("the history page", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HistoryFragment && f.getView() != null) {
                    found[0] = (HistoryFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
