/*
 * Collects short device identifiers in nested constant interfaces, grouped first into hardware and
 * software and then by chip or platform, with UNKNOWN as zero. The third-party groups declare no
 * constants.
 */
package ru.gardavex.ble.model.common;

public interface DeviceId {
    interface StarLineHardware {
        interface Tag {
            short NRF51822          = 0x0101;
            short DA14580           = 0x0102;
        }
        interface Relay {
            short NRF51822          = 0x0110;
        }
    }

    interface ThirdPartyHardware {
    }

    short UNKNOWN = 0x0000;

    interface StarLineSoftware {
        interface Android {
            /**
             * The Android and iOS groups use the same three member names, so callers must qualify
             * each name by platform.
             */
            short X_M_96            = (short) 0x2101;
            short V_66_I_TAG        = (short) 0x2102;
            short V_66              = (short) 0x2103;
        }

        interface iOS {
            short X_M_96            = 0x2001;
            short V_66_I_TAG        = 0x2002;
            short V_66              = 0x2003;
        }
    }

    interface ThirdPartySoftware {

    }
}
