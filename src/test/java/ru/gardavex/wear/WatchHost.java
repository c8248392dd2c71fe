package ru.gardavex.wear;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.NodeClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.gardavex.core.SHAUtil;
import ru.gardavex.standin.WearLink;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host of the first watch app: the in-process watch link (WearLink) set as the data layer,
 * a phone-side peer speaking the watch protocol through the phone app's connector
 * (app.WearConnectorImpl + WearManagerImpl), and the bound SessionService the screens bind to.
 */
final class WatchHost {

    /** The phone-side peer: answers the watch's requests as the phone app's wear handling does. */
    static final class Phone implements WearManager.RequestListener {
        final WearManager manager;
        String pinHash;          // non-null: the PIN login is on and the watch must send this hash
        Integer error;           // non-null: the phone can't serve the watch (WearUtil.getErrorCode's codes)
        boolean granted;
        byte arm;
        byte ign;
        int lastCmd = -1;

        Phone(Context context) {
            manager = new WearManagerImpl(new ru.gardavex.app.WearConnectorImpl(context));
            manager.setRequestListener(this);
            manager.connect();
        }

        void requirePin(String pin) {
            pinHash = SHAUtil.toSHA256(pin);
        }

        @Override
        public void onWearRequest(WearRequest request) {
            if (error != null) {
                manager.send(new WearResponse.Builder().from(request).setResult(error).build());
            } else if (request instanceof WearValidatePINRequest) {
                granted = ((WearValidatePINRequest) request).getPIN().equals(pinHash);
                manager.send(new WearResponse.Builder().from(request).setResult(granted ? 0 : 3).build());
            } else if (pinHash != null && !granted) {
                manager.send(new WearResponse.Builder().from(request).setResult(2).build());
            } else if (request instanceof WearGetDeviceRequest) {
                WearState state = new WearState.Builder().setArm(arm).setIgn(ign).setOnline((byte) 1).build();
                manager.send(new WearGetDeviceResponse.Builder().from(request).setResult(0).setWearState(state)
                        .setWearLocation(55.75, 37.62).setDeviceId(100001).setDeviceName("Car 100001").build());
            } else if (request instanceof WearSetStateRequest) {
                lastCmd = ((WearSetStateRequest) request).getCmd();
                manager.send(new WearResponse.Builder().from(request).setResult(0).build());
                // 1/2 toggle arm/ignition, 3/5 switch them on, 4/6 off; the car's new value comes back.
                boolean isArm = lastCmd == 1 || lastCmd == 3 || lastCmd == 4;
                byte old = isArm ? arm : ign;
                byte value = (byte) (lastCmd <= 2 ? 1 - old : lastCmd == 3 || lastCmd == 5 ? 1 : 0);
                if (isArm) {
                    arm = value;
                } else {
                    ign = value;
                }
                manager.fire(new WearSetStateEvent.Builder().setCmd(lastCmd).setCmdState((byte) 2)
                        .setResult(0).setStateValue(value).build());
            }
        }
    }

    private WatchHost() {
    }

    /** Puts the watch link in place of Google Play services' data layer. */
    static void installLink() {
        WearLink.reset();
        WearDataLayer.setProvider(new WearDataLayer.Provider() {
            @Override
            public MessageClient getMessageClient(Context context, String side) {
                return WearLink.getMessageClient(context, side);
            }

            @Override
            public NodeClient getNodeClient(Context context, String side) {
                return WearLink.getNodeClient(context, side);
            }
        });
    }

    /** Creates the watch's SessionService and lets bindService hand out its binder, as Android does in-process. */
    static SessionService startSession() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<SessionService> controller = Robolectric.buildService(SessionService.class).create();
        SessionService service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SessionService.class), service.onBind(null));
        return service;
    }

    /** Runs the main looper until the link and the screens are quiet. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
