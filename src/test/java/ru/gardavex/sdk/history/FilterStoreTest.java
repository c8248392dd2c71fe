/*
 * Checks that FilterStoreImpl keeps a history filter per device id, so a second instance on the
 * same application context reads back what the first saved. Device 1 gets a custom period with
 * alarm events, device 2 a default filter switched to the week period. After clear(), device 1
 * reads back the default, today's period with common events on.
 */
package ru.gardavex.sdk.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.gardavex.sdk.history.data.FilterStore;
import ru.gardavex.sdk.history.data.FilterStoreImpl;
import ru.gardavex.sdk.history.domain.Custom;
import ru.gardavex.sdk.history.domain.Filter;
import ru.gardavex.sdk.history.domain.Today;
import ru.gardavex.sdk.history.domain.Week;

/**
 * The history filter store keeps the chosen period and event groups per device, across instances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterStoreTest {

    @Test
    public void keepsChosenPeriodPerDevice() {
        final FilterStore store = new FilterStoreImpl(RuntimeEnvironment.getApplication());
        // Custom period from 1000 to 5000 with only alarm events set; after the reload common
        // events must be off.
        store.saveFilter(1L, new Filter.Builder().setPeriod(new Custom(1000L, 5000L)).setAlarmEvents(true).build());
        // The week period is set on an already built default filter, so a change made after build
        // must also be saved.
        final Filter week = new Filter.Builder().buildDefault();
        week.setTimePeriod(new Week());
        store.saveFilter(2L, week);

        // A fresh instance, so the reads below come from storage and not from the first object.
        final FilterStore reopened = new FilterStoreImpl(RuntimeEnvironment.getApplication());
        final Filter first = reopened.getFilter(1L);
        assertTrue(first.getTimePeriod() instanceof Custom);
        assertEquals(Long.valueOf(1000L), first.getTimePeriod().getBegin());
        assertEquals(Long.valueOf(5000L), first.getTimePeriod().getEnd());
        assertTrue(first.isAlarmEvents());
        assertFalse(first.isCommonEvents());
        assertEquals(Week.NAME, reopened.getFilter(2L).getTimePeriod().getName());

        // After clear a device's filter falls back to the default: today's period with common
        // events on.
        reopened.clear();
        final Filter cleared = reopened.getFilter(1L);
        assertEquals(Today.NAME, cleared.getTimePeriod().getName());
        assertTrue(cleared.isCommonEvents());
    }
}
