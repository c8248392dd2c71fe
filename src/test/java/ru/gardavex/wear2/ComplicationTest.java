package ru.gardavex.wear2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static ru.gardavex.wear2.Wear2Screens.await;
import static ru.gardavex.wear2.Wear2Screens.device;

import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.widget.ArmComplicationService;
import ru.gardavex.wear2.widget.StartEngineComplicationService;

@RunWith(RobolectricTestRunner.class)
@Config(application = SLWear2Application.class, shadows = ShadowWearable.class)
public class ComplicationTest {

    @Rule public final Wear2Screens screens = new Wear2Screens();

    @Test
    public void armComplicationShowsStateAndItsTapArmsTheCar() throws Exception {
        screens.selectCar();
        await(() -> device() != null);
        // The state is read first, so the tap is expected to flip it whichever way the car
        // started.
        boolean armed = Boolean.TRUE.equals(device().getCarState().getArm());

        ArmComplicationService service = Robolectric.buildService(ArmComplicationService.class).create().get();
        ComplicationManager manager = new ComplicationManager();
        // The manager keeps the data under complication id 7, and the test reads it back with
        // getComplicationData(7).
        service.onComplicationUpdate(7, ComplicationData.TYPE_SHORT_TEXT, manager);
        ComplicationData data = manager.getComplicationData(7);
        assertEquals("В охране", data.getShortText().getText(service, 0).toString());
        assertNotNull(data.getIcon());

        // The tap action is a pending intent. Sending it is expected to toggle arm over the
        // server.
        data.getTapAction().send();
        await(() -> Boolean.valueOf(!armed).equals(device().getCarState().getArm()));
    }

    @Test
    public void startEngineComplicationCountsTapsAndStartsTheEngine() throws Exception {
        screens.selectCar();
        await(() -> device() != null);

        StartEngineComplicationService service = Robolectric.buildService(StartEngineComplicationService.class).create().get();
        ComplicationManager manager = new ComplicationManager();
        service.onComplicationUpdate(3, ComplicationData.TYPE_RANGED_VALUE, manager);
        // Before any tap the counter text reads zero minutes.
        assertEquals("0 мин", manager.getComplicationData(3).getShortText().getText(service, 0).toString());

        manager.getComplicationData(3).getTapAction().send();
        await(() -> Boolean.TRUE.equals(device().getCarState().getIgn()));

        // After one tap has started the engine, a new update is asked for, and the refreshed data
        // is expected to carry a value of 1.
        service.onComplicationUpdate(3, ComplicationData.TYPE_RANGED_VALUE, manager);
        assertEquals(1f, manager.getComplicationData(3).getValue(), 0f);
    }
}
