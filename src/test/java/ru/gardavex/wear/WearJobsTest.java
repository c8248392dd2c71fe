/*
 * Drives the first watch app from its launch screen over the in-process watch link to
 * WatchHost.Phone, which answers the watch's requests and records what it was asked to do. Each
 * test first sets the phone's state (PIN, error, offline side), then calls startWatch, which
 * returns the screen StartActivity chose. Robolectric records started intents but does not launch
 * them, so a test opens each following screen itself with open. Results are checked on both sides:
 * on the phone through lastCmd and granted, and on the watch through DeviceStore and the views.
 */
package ru.gardavex.wear;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import ru.gardavex.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first watch app's jobs, from its start, over the in-process watch link to a phone-side peer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class WearJobsTest {

    /**
     * Used to read started intents and to resolve the string resources the screens are expected to
     * show.
     */
    private Application app;
    private WatchHost.Phone phone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // installLink resets WearLink and sets the data-layer provider before the phone peer is
        // built, because the Phone constructor already calls connect and so needs the link in
        // place.
        WatchHost.installLink();
        phone = new WatchHost.Phone(app);
    }

    /**
     * The session is created before StartActivity so the binder is registered when screens bind to
     * it. Settling lets the start exchange finish over the link. The intent it returns is taken
     * off Robolectric's queue, so later getNextStartedActivity calls see only screens started
     * after it.
     */
    private Intent startWatch() {
        WatchHost.startSession();
        Robolectric.buildActivity(StartActivity.class).setup();
        WatchHost.settle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds and resumes the screen, then settles so any requests it sends over the link are
     * answered before the test looks at it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        WatchHost.settle();
        return activity;
    }

    @Test
    public void syncFromStartOpensMainScreen() {
        assertEquals(WearActivity.class.getName(), startWatch().getComponent().getClassName());
    }

    @Test
    public void phoneAsksForPinThenEnteredPinIsValidated() {
        // requirePin stores the SHA-256 of "1234". Until a matching hash arrives, the phone
        // answers every other request with result 2, and that answer is what makes the start
        // screen open PinActivity.
        phone.requirePin("1234");
        assertEquals(PinActivity.class.getName(), startWatch().getComponent().getClassName());

        PinActivity pin = open(PinActivity.class, new Intent(app, PinActivity.class));
        // Releasing the four digit keys is expected to complete the PIN. The watch then sends its
        // hash, the phone compares it with the stored hash, sets granted and answers 0.
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4}) {
            pin.onRelease(key);
        }
        WatchHost.settle();
        assertTrue(phone.granted);
        assertEquals(WearActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinIsRefusedWithTheIncorrectPinScreen() {
        phone.requirePin("1234");
        startWatch();
        PinActivity pin = open(PinActivity.class, new Intent(app, PinActivity.class));
        // The same digits in reverse order hash differently, so the phone leaves granted false and
        // answers 3. The watch shows that answer as ErrorActivity carrying error_incorrect_pin.
        for (int key : new int[]{KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_1}) {
            pin.onRelease(key);
        }
        WatchHost.settle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.error_incorrect_pin), next.getStringExtra(ErrorActivity.EXTRA_MSG));
    }

    @Test
    public void noPhoneOpensConnectionErrorScreen() {
        // The phone side is taken offline on the link before start, so the watch finds no
        // connected node instead of getting any answer from the peer.
        ru.gardavex.standin.WearLink.setOnline(ru.gardavex.wear.WearDataLayer.SIDE_PHONE, false);
        Intent next = startWatch();
        assertEquals(ConnectionErrorActivity.class.getName(), next.getComponent().getClassName());

        Activity screen = open(ConnectionErrorActivity.class, next);
        TextView text = screen.findViewById(R.id.text);
        assertEquals(app.getString(R.string.error_no_connected_devices), text.getText().toString());
    }

    @Test
    public void otherPhoneErrorOpensErrorScreenWithItsMessage() {
        // Once error is set, the phone answers every request with 6 before checking anything else,
        // including PIN requests. The watch maps that code to error_no_device.
        phone.error = 6;
        Intent next = startWatch();
        assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());

        Activity screen = open(ErrorActivity.class, next);
        TextView text = screen.findViewById(R.id.text);
        assertEquals(app.getString(R.string.error_no_device), text.getText().toString());
    }

    @Test
    public void longPressOnArmSendsArmAndTheNewStateComesBack() {
        startWatch();
        WearActivity main = open(WearActivity.class, new Intent(app, WearActivity.class));
        ActionLayout layout = main.findViewById(R.id.button);
        ActionButton button = main.findViewById(R.id.action_btn);

        // onDown begins the long press. The press is expected to move forward as the layout is
        // drawn, which is why the loop draws frames instead of only idling.
        layout.onDown(button);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // The loop stops as soon as the phone records a command. The 200-frame cap ends it if the
        // press never completes, so the test fails at the asserts instead of hanging.
        for (int frame = 0; frame < 200 && phone.lastCmd == -1; frame++) {
            layout.draw(canvas);
            WatchHost.settle();
        }

        // The phone starts with arm 0, so command 1 (toggle arm) gives 1 - 0 = 1. It fires a
        // set-state event with value 1, which DeviceStore and the button are expected to reflect.
        assertEquals(1, phone.lastCmd);
        assertEquals(1, DeviceStore.getInstance().getArm());
        assertTrue(button.isActivated());
    }

    @Test
    public void voiceCommandStartsTheEngine() {
        phone.ign = 0;
        startWatch();
        WearActivity main = open(WearActivity.class, new Intent(app, WearActivity.class));
        main.getPager().setCurrentItem(0, 0);
        WatchHost.settle();

        // After switching to page 0, the fragment found under the pager's id is the one treated as
        // the voice page.
        Fragment voice = main.getFragmentManager().findFragmentById(R.id.pager);
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(app.getString(R.string.cmd_start_engine))));
        // Feeds the recognizer's result straight to the fragment, as if speech had returned the
        // start-engine phrase.
        voice.onActivityResult(0, Activity.RESULT_OK, said);
        WatchHost.settle();

        // Command 5 is not an arm command, so the phone sets ign to 1 and sends 1 back.
        assertEquals(5, phone.lastCmd);
        assertEquals(1, DeviceStore.getInstance().getIgn());
    }

    @Test
    public void mapPageOpensTheInfoFirstThenTheMap() {
        startWatch();
        WearActivity main = open(WearActivity.class, new Intent(app, WearActivity.class));
        // Page 2 is the map page. Its first click opens the info screen, and a second click opens
        // the map itself.
        main.getPager().setCurrentItem(2, 0);
        WatchHost.settle();

        main.findViewById(R.id.action_btn).performClick();
        assertEquals(MapInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.action_btn).performClick();
        assertEquals(WearMapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The info screen's OK puts the map in place, with the car's marker at the position the phone sent.
        MapInfoActivity info = open(MapInfoActivity.class, new Intent(app, MapInfoActivity.class));
        info.findViewById(R.id.button_ok).performClick();
        WatchHost.settle();
        // An array holds the map so the lambda can set it. Reading map[0] right after getMapAsync
        // relies on the callback having already run.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) info.getFragmentManager().findFragmentByTag(GoogleMapWearFragment.TAG)).getMapAsync(m -> map[0] = m);
        Marker car = map[0].getMarkers().get(0);
        // These are the coordinates the phone put in its get-device answer, so the marker comes
        // from that answer.
        assertEquals(55.75, car.getPosition().latitude, 0);
        assertEquals(37.62, car.getPosition().longitude, 0);
        assertTrue(car.isVisible());
    }

    @Test
    public void findCarShowsAgainWhenTheCarReportsItsPositionAgain() {
        startWatch();
        WearMapActivity screen = open(WearMapActivity.class, new Intent(app, WearMapActivity.class));
        screen.onEnterAnimationComplete();
        WatchHost.settle();
        // The map's view holds the button frame first: its column has find car, then find me.
        ViewGroup map = (ViewGroup) screen.getFragmentManager().findFragmentByTag(GoogleMapWearFragment.TAG).getView();
        // Follows the layout described above: map view, then button frame, then column, then its
        // first child, the find-car button.
        View findCar = ((ViewGroup) ((ViewGroup) map.getChildAt(0)).getChildAt(0)).getChildAt(0);

        // The phone reports the car without a position (as the phone app does), then with one.
        phone.manager.fire(new WearDeviceUpdatedEvent.Builder().setOnline((byte) 1).setLat(Double.MIN_VALUE)
                .setLng(Double.MIN_VALUE).setDeviceID(100001).setDeviceName("Car 100001").build());
        WatchHost.settle();
        // A position of Double.MIN_VALUE on both axes counts as no position, so find car is
        // hidden.
        assertEquals(View.GONE, findCar.getVisibility());
        phone.manager.fire(new WearDeviceUpdatedEvent.Builder().setOnline((byte) 1).setLat(55.76)
                .setLng(37.63).setDeviceID(100001).setDeviceName("Car 100001").build());
        WatchHost.settle();
        assertEquals(View.VISIBLE, findCar.getVisibility());
    }

    @Test
    public void ambientModeBeforeTheMapIsPlacedLeavesTheMapScreenRunning() {
        startWatch();
        WearMapActivity screen = open(WearMapActivity.class, new Intent(app, WearMapActivity.class));
        // Ambient mode is entered and left before onEnterAnimationComplete. The map fragment must
        // still be placed afterwards.
        screen.onEnterAmbient(new Bundle());
        screen.onExitAmbient();
        screen.onEnterAnimationComplete();
        WatchHost.settle();

        assertTrue(screen.getFragmentManager().findFragmentByTag(GoogleMapWearFragment.TAG) instanceof GoogleMapWearFragment);
    }
}
