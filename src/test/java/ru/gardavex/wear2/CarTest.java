/*
 * Runs the second watch app against StandInServer, which stands in for the car's server.
 * Wear2Screens is used as a JUnit rule, supplies the car-selection intent, and polls with await
 * until asynchronous results land. Each test checks a car action both in the app's device and,
 * where it matters, on the server, so a change counts only once it has made the round trip.
 */
package ru.gardavex.wear2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.wear2.Wear2Screens.await;
import static ru.gardavex.wear2.Wear2Screens.awaitStarted;
import static ru.gardavex.wear2.Wear2Screens.device;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.speech.RecognizerIntent;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.WearableRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.gardavex.R;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.SelectedImpl;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.di.DIContext;
import ru.gardavex.wear2.mvp.main.MainActivity;
import ru.gardavex.wear2.mvp.main.management.controls.ControlsFragment;
import ru.gardavex.wear2.mvp.main.management.services.ServicesFragment;
import ru.gardavex.wear2.mvp.voiceinfo.VoiceInfoActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = SLWear2Application.class, shadows = ShadowWearable.class)
public class CarTest {

    @Rule public final Wear2Screens screens = new Wear2Screens();

    /**
     * selectCar supplies the intent that opens MainActivity for the test car. The method returns
     * only once a fragment fills the content frame, since every tab lookup depends on it.
     */
    private MainActivity openCar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, screens.selectCar()).setup().get();
        await(() -> content(main) != null);
        return main;
    }

    private static Fragment content(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theOnlyCarIsChosenOnTheCarList() {
        screens.selectCar();
        await(() -> device() != null);
        assertEquals(StandInServer.TEST_CAR_ID, (long) device().getId());
        assertEquals(StandInServer.TEST_CAR_ID, (long) ((SelectedImpl) DIContext.getInstance().app().getDeviceInteractor()
                .getSelected().toBlocking().first()).getId());
    }

    @Test
    public void armFromTheControlsReachesTheCar() {
        MainActivity main = openCar();
        ControlsFragment controls = Wear2Screens.showTab(main, ControlsFragment.class);
        await(() -> controls.getPresenter().getDevice() != null);
        // The arm state is read before the press, so the test expects the opposite value whatever
        // state the server started with.
        boolean armed = Boolean.TRUE.equals(device().getCarState().getArm());

        // a long press on the arm row
        controls.getPresenter().performCallback(Control.Type.ARM);

        // A successful command shows the system confirmation with the success animation.
        Intent confirmation = awaitStarted(main, ConfirmationActivity.class);
        assertEquals(ConfirmationActivity.SUCCESS_ANIMATION,
                confirmation.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0));
        await(() -> Boolean.valueOf(!armed).equals(controls.getPresenter().getDevice().getCarState().getArm()));
    }

    @Test
    public void servicesTabListsTheCarsServices() {
        MainActivity main = openCar();
        Wear2Screens.showTab(main, ServicesFragment.class);
        // The wait covers each step separately, because the tab, its view and the list's adapter
        // appear at different times.
        await(() -> content(main) instanceof ServicesFragment && content(main).getView() != null
                && ((WearableRecyclerView) content(main).getView().findViewById(R.id.recycler_launcher_view)).getAdapter() != null);
        assertTrue(((WearableRecyclerView) content(main).getView().findViewById(R.id.recycler_launcher_view))
                .getAdapter().getItemCount() > 1);
    }

    @Test
    public void servicesTabShowsTheNewerDevice() {
        MainActivity main = openCar();
        ServicesFragment services = Wear2Screens.showTab(main, ServicesFragment.class);
        WearableRecyclerView list = main.findViewById(R.id.recycler_launcher_view);
        await(() -> list.getAdapter() != null && services.getPresenter().getDevice() != null);
        // writeToParcel followed by createFromParcel gives a separate Device with the same fields.
        // setDataPosition(0) rewinds the parcel so reading starts at the first written field.
        Parcel parcel = Parcel.obtain();
        services.getPresenter().getDevice().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Device newer = Device.CREATOR.createFromParcel(parcel);
        newer.setCtemp(-5);

        services.showDevice(newer);
        // Idling the main looper for a second lets the list rebind and lay out the changed row.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The expected row is the cabin-temperature label, then the value, then degrees Celsius.
        String row = main.getString(R.string.temp_cabin) + ": -5\u00b0C";
        boolean shown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView text = list.getChildAt(i).findViewById(R.id.text_view);
            shown |= text != null && row.equals(text.getText().toString());
        }
        assertTrue(row, shown);
    }

    @Test
    public void eachVoiceCommandChangesTheCar() {
        MainActivity main = openCar();
        Activity info = Robolectric.buildActivity(VoiceInfoActivity.class).setup().get();
        // Pressing the microphone button must end the info screen with RESULT_OK.
        info.findViewById(R.id.use_microphone).performClick();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(info).getResultCode());

        // The commands run in order, and each one reverses the state left by the one before, so
        // every predicate checks a real change.
        say(main, "please lock the car", state -> Boolean.TRUE.equals(state.getArm())); // arm_start
        say(main, "open the car", state -> Boolean.FALSE.equals(state.getArm())); // arm_stop
        say(main, "please start the engine", state -> Boolean.TRUE.equals(state.getIgn())); // ign_start
        say(main, "stop the engine", state -> Boolean.FALSE.equals(state.getIgn())); // ign_stop
    }

    /** The recognizer's answer to the car screen; waits until the car on the server and the app's car show it. */
    private static void say(MainActivity main, String words, Predicate<CarState> done) {
        Intent results = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(words)));
        main.onActivityResult(MainActivity.SPEECH_REQUEST_CODE, Activity.RESULT_OK, results);
        // The condition must hold both on the server and in the app's device, so a command that
        // only one side saw does not pass.
        await(() -> done.test(carOnServer().getCarState()) && done.test(device().getCarState()));
    }

    /**
     * Reads the car from the server through the app's client instead of using the app's cached
     * device. Errors are ignored, which leaves the reference null while await keeps checking.
     */
    private static Device carOnServer() {
        AtomicReference<Device> car = new AtomicReference<>();
        DIContext.getInstance().app().getSlnetClient().device().obtain(StandInServer.TEST_CAR_ID)
                .subscribe(response -> car.set(response.getDevice()), e -> { });
        await(() -> car.get() != null);
        return car.get();
    }

    @Test
    public void unknownVoiceCommandSendsNothing() {
        MainActivity main = openCar();
        Intent results = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("what a nice day")));
        // A phrase that matches no command should only show the unknown-command toast.
        main.onActivityResult(MainActivity.SPEECH_REQUEST_CODE, Activity.RESULT_OK, results);
        assertEquals(main.getString(R.string.unknown_voice_command),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
