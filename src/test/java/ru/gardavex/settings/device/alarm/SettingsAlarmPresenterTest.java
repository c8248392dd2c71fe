/*
 * Checks SettingsAlarmPresenter against an in-memory AlarmInteractor and a recording view, on
 * Schedulers.immediate so each presenter call has already updated the view when it returns. setUp
 * builds the presenter and attaches the view, which receives the two seeded alarms through
 * showAlarms. Later add, update and remove callbacks are applied to shown by index or AlarmId, and
 * each list passed to setAlarms is appended to sent.
 */
package ru.gardavex.settings.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import ru.gardavex.sdk.settings.alarm.domain.Alarm;
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor;
import ru.gardavex.sdk.settings.alarm.domain.DayOfWeek;
import ru.gardavex.sdk.settings.alarm.domain.Time;
import ru.gardavex.settings.device.alarm.model.AlarmId;
import ru.gardavex.settings.device.alarm.model.AlarmViewModel;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The alarm list's rules (SettingsAlarmPresenter with the screen's mapper and storage): the device's
 * alarms are listed by time, edits (add, day, switch, delete) are sent as one list on Done, and an
 * alarm equal to another is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsAlarmPresenterTest {

    /**
     * Gets one entry for each setAlarms call the presenter makes on the interactor.
     */
    private final List<List<Alarm>> sent = new ArrayList<>();
    /**
     * Names of view callbacks that carry no data, in call order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Replaced on showAlarms and then edited in place by add, update and remove.
     */
    private List<AlarmViewModel> shown = new ArrayList<>();
    private SettingsAlarmPresenter presenter;

    @Before
    public void setUp() {
        final AlarmInteractor device = new AlarmInteractor() {
            @Override
            public Observable<List<Alarm>> getAlarms() {
                // Seeded out of time order, 08:30 before 07:00, so sorting on display can be seen.
                return Observable.just(Arrays.asList(
                        new Alarm(new Time(8, 30), Collections.singletonList(DayOfWeek.MONDAY), true),
                        new Alarm(new Time(7, 0), Collections.<DayOfWeek>emptyList(), false)));
            }

            @Override
            public Observable<Unit> setAlarms(List<Alarm> alarms) {
                sent.add(alarms);
                return Observable.just(Unit.INSTANCE);
            }
        };
        final Application app = RuntimeEnvironment.getApplication();
        presenter = new SettingsAlarmPresenter(device, new AlarmMapperImpl(app), new AlarmStorageImpl(app), Schedulers.immediate());
        presenter.attachView(new View());
    }

    @Test
    public void editsAreSentTogether() {
        // Sorted by time: 07:00 first, 08:30 second.
        assertEquals(7, shown.get(0).getId().getHour());
        assertEquals(8, shown.get(1).getId().getHour());

        // The new 06:15 goes first, so shown becomes 06:15, 07:00, 08:30, and the next three calls
        // hit those rows in that order.
        presenter.createAlarm(6, 15, 0, true, AlarmViewModel.Mode.EDIT);
        assertEquals(6, shown.get(0).getId().getHour());
        presenter.toggleSunday(shown.get(0));
        presenter.toggleEnabled(shown.get(1));
        // With 08:30 removed, the list sent below is 06:15 with Sunday on and 07:00 now enabled.
        presenter.remove(shown.get(2));
        presenter.setAlarms();

        // Edits stay local until setAlarms, which sends them all as one list and then exits.
        assertEquals(1, sent.size());
        final List<Alarm> alarms = sent.get(0);
        assertEquals(2, alarms.size());
        assertEquals(new Alarm(new Time(6, 15), Collections.singletonList(DayOfWeek.SUNDAY), true), alarms.get(0));
        assertEquals(new Alarm(new Time(7, 0), Collections.<DayOfWeek>emptyList(), true), alarms.get(1));
        assertTrue(calls.contains("exit"));
    }

    @Test
    public void sameAlarmTwiceIsRefused() {
        // 07:00 collides with the seeded 07:00 alarm, so shown keeps its two rows and the view is
        // told the alarm already exists.
        presenter.createAlarm(7, 0, 0, true, AlarmViewModel.Mode.EDIT);
        assertEquals(2, shown.size());
        assertTrue(calls.contains("alreadyExists"));
    }

    /** The screen as the presenter sees it: the rows it shows, kept in order. */
    private class View implements SettingsAlarmView {
        @Override public void showAlarms(List<AlarmViewModel> alarms) { shown = new ArrayList<>(alarms); }
        @Override public void showErrorWhenGetAlarms() { calls.add("getError"); }
        @Override public void showErrorWhenSetAlarms() { calls.add("setError"); }
        @Override public void showErrorAlreadyExists() { calls.add("alreadyExists"); }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void setDoneVisible(boolean visible) { }
        @Override public void add(int index, AlarmViewModel item) { shown.add(index, item); }
        @Override public void exit() { calls.add("exit"); }

        @Override
        public void update(AlarmId id, AlarmViewModel item) {
            for (int i = 0; i < shown.size(); i++) {
                if (shown.get(i).getId().equals(id)) {
                    shown.set(i, item);
                    return;
                }
            }
        }

        @Override
        public void remove(AlarmId id) {
            for (int i = 0; i < shown.size(); i++) {
                if (shown.get(i).getId().equals(id)) {
                    shown.remove(i);
                    return;
                }
            }
        }
    }
}
