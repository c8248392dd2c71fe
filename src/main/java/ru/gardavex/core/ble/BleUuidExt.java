package ru.gardavex.core.ble;

import java.util.UUID;

/**
 * UUIDs that the S6 alarm units advertise (see RecoveryManagerProviderImpl): the HID service and
 * the application's control and service data UUIDs.
 */
public final class BleUuidExt {

    private BleUuidExt() {
    }

    public static UUID fromShort(int shortUuid) {
        return UUID.fromString(String.format("%08X-0000-1000-8000-00805F9B34FB", shortUuid));
    }

    public static final class Service {

        public static final UUID HID = fromShort(0x1812);
        /** Client characteristic configuration descriptor (notifications). */
        public static final UUID CCCD = fromShort(0x2902);

        public static final class Application {
            /** The application service that holds the characteristics below. */
            public static final UUID SERVICE = fromShort(0xD120);
            /** Status packets (0x20 current state, 0x21 telemetry): read and notified. */
            public static final UUID STATUS = fromShort(0xD501);
            /** Commands: written as one command byte, answered by a notification. */
            public static final UUID CONTROL = fromShort(0xD502);
            /** Service data: the module's answers to registration and login. */
            public static final UUID SERVICE_DATA = fromShort(0xD503);
            /** App id: written at registration and login. */
            public static final UUID APP_ID = fromShort(0xD504);
            /** Clock: the time in seconds since 1970, 4 bytes little-endian. */
            public static final UUID TIME = fromShort(0xD505);

            private Application() {
            }
        }

        private Service() {
        }
    }
}
