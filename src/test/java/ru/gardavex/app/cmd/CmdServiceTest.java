package ru.gardavex.app.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.settings.device.DeviceTestSupport.await;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import ru.gardavex.R;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.service.cmd.CmdService;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.di.AppComponent;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.user.ProfileResponse;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.util.AppUtil;
import ru.gardavex.widget.AppStart;

/**
 * The older command path: CmdService runs a control for the selected car over HTTP against the
 * stand-in, with the app in the background, and shows progress, then the result. The SDK keeps
 * the first test's application for the process, so each case that runs a command has a class (a
 * JVM) of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CmdServiceTest {

    private StandInServer server;
    SLApplication app;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = (SLApplication) RuntimeEnvironment.getApplication();
        app.onServerChanged(server.url(), server.url());
        // the sign-in screen's SLID login and the SDK's slnet session; the older API shares its cookies
        AppComponent component = DIContext.getInstance().app();
        ProfileResponse profile = await(component.getSlidClient().login(StandInServer.TEST_LOGIN,
                SHAUtil.toSHA1(StandInServer.TEST_PASSWORD), null, null));
        await(component.getSlnetClient().authSlid(new AuthData(profile.getProfile().getUserToken(), AppUtil.createAppData(app))));
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // what work-runtime's initializer provider does at a device's start (the widgets' sync uses it)
        AppStart.initWorkManager();
    }

    @After
    public void tearDown() {
        DeviceStore.getInstance().clear();
        server.stop();
    }

    @Test
    public void armReachesTheStandInWithProgressThenSuccess() throws Exception {
        selectCar(StandInServer.TEST_CAR_ID);
        startCmdService(DeviceInfo.Control.ARM);

        // the answer is delivered on the main looper, so the command stays in progress until it runs
        waitUntil(() -> text().equals(app.getString(R.string.cmd_undefined_in_progress)), false);
        waitUntil(() -> text().equals(app.getString(R.string.cmd_undefined_success)), true);
        assertEquals(Integer.valueOf(1), DeviceStore.getInstance().getDeviceState().getArm());
    }

    @Test
    public void cancelStopsTheServiceSoTheNextCommandGetsAFreshOne() {
        CmdService.cancel(app);
        Intent intent = shadowOf(app).getNextStartedService();
        CmdService service = Robolectric.buildService(CmdService.class, intent).create().startCommand(0, 1).get();

        // a service left running stays canceled and drops the next command it is given
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** What the older session services leave in DeviceStore for the selected car. */
    static void selectCar(long id) throws Exception {
        DeviceStore.getInstance().saveDevice(new Device(new JSONObject(
                "{\"info\":{\"device_id\":" + id + ",\"name\":\"Car\"},\"state\":{\"online\":1,\"arm\":0,\"ign\":0}}")));
    }

    /** performCmd as the callers use it, then the service the system would start for its intent. */
    void startCmdService(DeviceInfo.Control control) {
        CmdService.performCmd(app, control);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(CmdService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(CmdService.class, intent).create().startCommand(0, 1);
    }

    String text() {
        if (shadowOf(manager).size() == 0) {
            return "";
        }
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Polls up to 60 s, running the main looper between polls when asked. */
    static void waitUntil(Callable<Boolean> condition, boolean idleMainLooper) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            if (idleMainLooper) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            Thread.sleep(10);
        }
    }
}
