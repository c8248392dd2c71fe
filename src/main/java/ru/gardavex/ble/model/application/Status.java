/*
 * Describes two diagnostic packets by their byte layout and turns two of their fields into display
 * strings. Each Data constant gives a field's offset and length; a caller applies its toBitSet,
 * toByte or toShort to the received bytes and, for bit fields, tests bit numbers from the matching
 * Bit interface. The byte constants in DiagDataGuardState and DiagDataEngState are what Util maps
 * to localized strings through the Context it is passed.
 */
package ru.gardavex.ble.model.application;

import android.content.Context;

import ru.gardavex.ble.R;
import ru.gardavex.ble.model.Data;

public interface Status {

    //==============================================================================================
    byte DIAG_PACKAGE_BLE_CUR_STATE   = 0x20;
    byte DIAG_PACKAGE_BLE_TELEMETRY   = 0x21;
    //==============================================================================================
    interface DiagPackageBleCurState {
        //------------------------------------------------------------------------------------------
        Data DIAG_DATA_SENSORS          = new Data(0, 1);
        Data DIAG_DATA_PERIM            = new Data(1, 1);
        /**
         * Three bytes read with toBitSet: bit k comes from bit k % 8 of byte 2 + k / 8, so
         * DIAG_FLAG_BIT_HANDS_FREE (18) is bit 2 of byte 4.
         */
        Data DIAG_DATA_FLAG             = new Data(2, 3);
        /**
         * Single-byte state fields; read them with toByte and compare with the constants in the
         * matching interface below.
         */
        Data DIAG_DATA_GUARD_STATE      = new Data(5, 1);
        Data DIAG_DATA_ENG_STATE        = new Data(6, 1);
        Data DIAG_DATA_WEBASTO_STATE    = new Data(7, 1);
        /**
         * Bytes 8 and 9 are bit fields laid out like bytes 0 and 1: their interfaces below only
         * extend DiagDataSensors and DiagDataPerim, so the same Bit numbers apply.
         */
        Data DIAG_DATA_BROKEN_SENSORS   = new Data(8, 1);
        Data DIAG_DATA_BROKEN_PERIM     = new Data(9, 1);
        //------------------------------------------------------------------------------------------
        interface DiagDataSensors {
            interface Bit {
                /**
                 * Bit numbers for a BitSet made from the one-byte DIAG_DATA_SENSORS field, so only
                 * 0 to 7 can be set; bit 7 has no constant.
                 */
                byte DIAG_SENSOR_BIT_SHOCK_LOW          = 0;
                byte DIAG_SENSOR_BIT_SHOCK_HIGH         = 1;
                byte DIAG_SENSOR_BIT_TILT               = 2;
                byte DIAG_SENSOR_BIT_MOVE               = 3;
                byte DIAG_SENSOR_BIT_AUX_1              = 4;
                byte DIAG_SENSOR_BIT_AUX_2              = 5;
                byte DIAG_SENSOR_BIT_CAP_SENSOR         = 6;
            }
        }
        //------------------------------------------------------------------------------------------
        interface DiagDataPerim {
            interface Bit {
                /**
                 * Same scheme for the one-byte DIAG_DATA_PERIM field; for example, a field value
                 * 0x22 sets bits 1 and 5, DIAG_PERIM_BIT_DOORS and DIAG_PERIM_BIT_IGN.
                 */
                byte DIAG_PERIM_BIT_BRAKE_PEDAL         = 0;
                byte DIAG_PERIM_BIT_DOORS               = 1;
                byte DIAG_PERIM_BIT_HAND_BRAKE          = 2;
                byte DIAG_PERIM_BIT_GEARBOX_P           = 3;
                byte DIAG_PERIM_BIT_HOOD                = 4;
                byte DIAG_PERIM_BIT_IGN                 = 5;
                byte DIAG_PERIM_BIT_TRUNK               = 6;
            }
        }
        //------------------------------------------------------------------------------------------
        interface DiagDataFlag {
            interface Bit {
                /**
                 * Bit numbers run 0 to 18 across the three flag bytes; bits 19 to 23 lie within
                 * the field but have no constant.
                 */
                byte DIAG_FLAG_BIT_ENG_RUNNING          = 0;
                byte DIAG_FLAG_BIT_ENG_BLOCKED          = 1;
                byte DIAG_FLAG_BIT_MOVING_ALLOWED       = 2;
                byte DIAG_FLAG_BIT_ANTI_HIJACK          = 3;
                byte DIAG_FLAG_BIT_ANTI_HIJACK_TAG      = 4;
                byte DIAG_FLAG_BIT_TAG                  = 5;
                byte DIAG_FLAG_BIT_NEUTRAL              = 6;
                byte DIAG_FLAG_BIT_TT_RUNNING           = 7;
                byte DIAG_FLAG_BIT_LOCK                 = 8;
                byte DIAG_FLAG_BIT_LOW_VBAT             = 9;
                byte DIAG_FLAG_BIT_GPS_COORD_PRESENT    = 10;
                byte DIAG_FLAG_BIT_LOW_SIM_BALANCE      = 11;
                byte DIAG_FLAG_BIT_IGN_SUPP             = 12;
                byte DIAG_FLAG_BIT_GSM_LINK             = 13;
                byte DIAG_FLAG_BIT_GSM_ROAMING          = 14;
                byte DIAG_FLAG_BIT_USB_CONNECTED        = 15;
                byte DIAG_FLAG_BIT_GPRS_LINK            = 16;
                byte DIAG_FLAG_BIT_BLE_EN               = 17;
                byte DIAG_FLAG_BIT_HANDS_FREE           = 18;
            }
        }
        //------------------------------------------------------------------------------------------
        interface DiagDataGuardState {
            /**
             * Values read from DIAG_DATA_GUARD_STATE; 8 has no constant, and
             * Util.getGuardStateString returns "-" for it and for any other unlisted value.
             */
            byte DIAG_GUARD_STATE_UNK          = 0;
            byte DIAG_GUARD_STATE_ARM          = 1;
            byte DIAG_GUARD_STATE_WAITING_AUTH = 2;
            byte DIAG_GUARD_STATE_IMMO         = 3;
            byte DIAG_GUARD_STATE_DISARM       = 4;
            byte DIAG_GUARD_STATE_REG          = 5;
            byte DIAG_GUARD_STATE_SERVICE      = 6;
            byte DIAG_GUARD_STATE_ALERT        = 7;
            byte DIAG_GUARD_STATE_ARM_TRUNK    = 9;
        }
        //------------------------------------------------------------------------------------------
        interface DiagDataEngState {
            /**
             * Engine-state values 0 to 3; any other byte maps to "-" in Util.getEngineStateString.
             */
            byte DIAG_ENG_STATE_STOPPED   = 0;
            byte DIAG_ENG_STATE_STARTING  = 1;
            byte DIAG_ENG_STATE_RUNNING   = 2;
            byte DIAG_ENG_STATE_BLOCKED   = 3;
        }
        //------------------------------------------------------------------------------------------
        interface DiagDataWebastoState {

        }
        //------------------------------------------------------------------------------------------
        interface DiagDataBrokenSensors extends DiagDataSensors {

        }
        //------------------------------------------------------------------------------------------
        interface DiagDataBrokenPerim extends DiagDataPerim {

        }
        //------------------------------------------------------------------------------------------
    }
    //==============================================================================================
    interface DiagPackageBleTelemetry {
        //------------------------------------------------------------------------------------------
        Data DIAG_DATA_TEMP_ENG         = new Data(0, 1);
        /**
         * Telemetry fields also sit back to back; the last, DIAG_DATA_BALANCE, ends at byte 10, so
         * the whole layout needs 11 bytes.
         */
        Data DIAG_DATA_TEMP_BOARD       = new Data(1, 1);
        Data DIAG_DATA_VBAT             = new Data(2, 1);
        Data DIAG_DATA_GSM_QUALITY      = new Data(3, 1);
        Data DIAG_DATA_ACC_STATE        = new Data(4, 1);
        /**
         * Two bytes read by toShort in little-endian order, so the bytes 0x10 0x27 give 0x2710 =
         * 10000; the result is signed, so values from 0x8000 up come back negative.
         */
        Data DIAG_DATA_RPM              = new Data(5, 2);
        /**
         * Spans bytes 7 to 10; Data has no four-byte reader, and toShort here would return only
         * bytes 7 and 8.
         */
        Data DIAG_DATA_BALANCE          = new Data(7, 4);
        //------------------------------------------------------------------------------------------
        interface DiagDataAccState {

        }

        interface DiagDataGsmQuality {
            /**
             * Quality levels 0 to 3; no Util method maps them to strings.
             */
            byte DIAG_GSM_QUALITY_NONE      = 0;
            byte DIAG_GSM_QUALITY_PURE      = 1;
            byte DIAG_GSM_QUALITY_GOOD      = 2;
            byte DIAG_GSM_QUALITY_EXELENT   = 3;
        }
        //------------------------------------------------------------------------------------------
    }
    //==============================================================================================
    class Util {
        /**
         * Maps each listed guard state to its localized resource string and leaves "-" for
         * anything else; for example, 5 gives diag_guard_state_reg and 8 gives "-". The case
         * labels compile only because the constants are compile-time byte constants with distinct
         * values.
         */
        public static String getGuardStateString(Context context, byte guardState) {
            String result = "-";
            // The parameter is a primitive byte, so a null Byte from an out-of-bounds Data.toByte
            // read throws on unboxing at the call, before this switch runs.
            switch (guardState) {
                case DiagPackageBleCurState.DiagDataGuardState.DIAG_GUARD_STATE_UNK:
                    result = context.getString(R.string.diag_guard_state_unk);
                    break;
                case DiagPackageBleCurState.DiagDataGuardState.DIAG_GUARD_STATE_ARM:
                    result = context.getString(R.string.diag_guard_state_arm);
                    break;
                case DiagPackageBleCurState.DiagDataGuardState.DIAG_GUARD_STATE_WAITING_AUTH:
                    result = context.getString(R.string.diag_guard_state_waiting_auth);
                    break;
                case DiagPackageBleCurState.DiagDataGuardState.DIAG_GUARD_STATE_IMMO:
                    result = context.getString(R.string.diag_guard_state_immo);
                    break;
                case DiagPackageBleCurState.DiagDataGuardState.DIAG_GUARD_STATE_DISARM:
                    result = context.getString(R.string.diag_guard_state_disarm);
                    break;
                case DiagPackageBleCurState.DiagDataGuardState.DIAG_GUARD_STATE_REG:
                    result = context.getString(R.string.diag_guard_state_reg);
                    break;
                case DiagPackageBleCurState.DiagDataGuardState.DIAG_GUARD_STATE_SERVICE:
                    result = context.getString(R.string.diag_guard_state_service);
                    break;
                case DiagPackageBleCurState.DiagDataGuardState.DIAG_GUARD_STATE_ALERT:
                    result = context.getString(R.string.diag_guard_state_alert);
                    break;
                // Value 9 maps to the resource named diag_guard_state_trunk.
                case DiagPackageBleCurState.DiagDataGuardState.DIAG_GUARD_STATE_ARM_TRUNK:
                    result = context.getString(R.string.diag_guard_state_trunk);
                    break;
            }
            return result;
        }

        /**
         * Same pattern for engine state: a byte 2 yields diag_eng_state_running, and an unlisted
         * value such as 4 yields "-".
         */
        public static String getEngineStateString(Context context, byte engState) {
            String result = "-";
            switch (engState) {
                case DiagPackageBleCurState.DiagDataEngState.DIAG_ENG_STATE_STOPPED:
                    result = context.getString(R.string.diag_eng_state_stopped);
                    break;
                case DiagPackageBleCurState.DiagDataEngState.DIAG_ENG_STATE_STARTING:
                    result = context.getString(R.string.diag_eng_state_starting);
                    break;
                case DiagPackageBleCurState.DiagDataEngState.DIAG_ENG_STATE_RUNNING:
                    result = context.getString(R.string.diag_eng_state_running);
                    break;
                case DiagPackageBleCurState.DiagDataEngState.DIAG_ENG_STATE_BLOCKED:
                    result = context.getString(R.string.diag_eng_state_blocked);
                    break;
            }
            return result;
        }
    }
    //==============================================================================================
}
