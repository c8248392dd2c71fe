/*
 * Groups the service, characteristic and descriptor UUIDs the transport looks up, nested by
 * service. Each one is a 16-bit short identifier expanded with the Bluetooth base UUID suffix.
 */
package ru.gardavex.ble.w5.api;

import java.util.UUID;

public interface BleUuid {

    interface Service {

        UUID INFO = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB");
        UUID IN_OUT = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
        UUID TX_POWER = UUID.fromString("00001804-0000-1000-8000-00805F9B34FB");

        /**
         * Notifications on IN carry data from the device, and BleTransport.write sends packets to
         * OUT.
         */
        interface InOut {
            UUID IN = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
            UUID OUT = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");
        }

        interface TxPower {
            UUID LEVEL = UUID.fromString("00002A07-0000-1000-8000-00805F9B34FB");
        }

        interface Device {
            UUID NAME = UUID.fromString("00002A00-0000-1000-8000-00805F9B34FB");
            UUID MANUFACTURER = UUID.fromString("00002A29-0000-1000-8000-00805F9B34FB");
            UUID MODEL = UUID.fromString("00002A24-0000-1000-8000-00805F9B34FB");
            UUID SERIAL = UUID.fromString("00002A25-0000-1000-8000-00805F9B34FB");
            UUID HARDWARE = UUID.fromString("00002A27-0000-1000-8000-00805F9B34FB");
            UUID FIRMWARE = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB");
            UUID SOFTWARE = UUID.fromString("00002A28-0000-1000-8000-00805F9B34FB");
        }
    }

    interface Descriptor {
        /**
         * Written to switch notifications on or off for IN, and matched in onDescriptorWrite to
         * continue the setup chain.
         */
        UUID CLIENT_CHARACTERISTIC_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    }
}
