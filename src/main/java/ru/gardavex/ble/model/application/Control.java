/*
 * Groups one-byte protocol codes: Command holds consecutive command values ending in a derived
 * count, while Event holds event codes and, in a separate range, alarm codes. All fields are
 * implicit public static final compile-time constants, so they can serve as switch case labels,
 * and since no two Event values are equal, one switch can list all of them. Values above 0x7F are
 * cast to byte and so hold negative numbers.
 */
package ru.gardavex.ble.model.application;

public interface Control {

    //==============================================================================================
    interface Command {
        //------------------------------------------------------------------------------------------
        //USER_CMD
        //------------------------------------------------------------------------------------------
        byte USER_CMD_NONE              = 0x00;
        /**
         * Command codes run without gaps from 0x00 to 0x12, so each one can also index an array of
         * USER_CMD_CNT entries.
         */
        byte USER_CMD_ARM               = 0x01;
        byte USER_CMD_DISARM            = 0x02;
        byte USER_CMD_ENGINE_START      = 0x03;
        byte USER_CMD_ENGINE_STOP       = 0x04;
        byte USER_CMD_TRUNK_OPEN        = 0x05;
        byte USER_CMD_TRUNK_CLOSE       = 0x06;
        byte USER_CMD_LOCK              = 0x07;
        byte USER_CMD_UNLOCK            = 0x08;
        byte USER_CMD_SERVICE_ON        = 0x09;
        byte USER_CMD_SERVICE_OFF       = 0x0A;
        byte USER_CMD_ANTIROBBERY_ON    = 0x0B;
        byte USER_CMD_PANIC             = 0x0C;
        byte USER_CMD_SIGNAL            = 0x0D;
        byte USER_CMD_HANDS_FREE_ON     = 0x0E;
        byte USER_CMD_HANDS_FREE_OFF    = 0x0F;
        byte USER_CMD_BALANCE_GET       = 0x10;
        byte USER_CMD_GPS_COORD_GET     = 0x11;
        byte USER_CMD_LBS_COORD_GET     = 0x12;

        /**
         * One past the last command: 0x12 + 1 = 0x13, that is 19; the sum is an int, hence the
         * cast. A command added after USER_CMD_LBS_COORD_GET must replace that name here or the
         * count falls short.
         */
        byte USER_CMD_CNT = (byte) (USER_CMD_LBS_COORD_GET + 1);
    }

    //==============================================================================================
    interface Event {
        //------------------------------------------------------------------------------------------
        //USER_EVENT
        //------------------------------------------------------------------------------------------
        byte USER_EVENT_PROT_DIS                = 0x00;//security off
        /**
         * Event codes are not listed in numeric order; this first block covers 0x00 to 0x0D, and
         * 0x0E to 0x1D is left unused.
         */
        byte USER_EVENT_PROT_EN                 = 0x01;//security on
        byte USER_EVENT_IGN_ON                  = 0x02;//ignition on
        byte USER_EVENT_IGN_OFF                 = 0x03;//ignition off
        byte USER_EVENT_DOORS_OPEN              = 0x04;//doors open
        byte USER_EVENT_DOORS_CLOSE             = 0x05;//doors close
        byte USER_EVENT_HOOD_OPEN               = 0x06;//hood open
        byte USER_EVENT_HOOD_CLOSE              = 0x07;//hood close
        byte USER_EVENT_TRUNK_OPEN              = 0x08;//trunk open
        byte USER_EVENT_TRUNK_CLOSE             = 0x09;//trunk close
        byte USER_EVENT_BRAKE_P_PUSH            = 0x0A;
        byte USER_EVENT_BRAKE_P_RELEASE         = 0x0B;
        byte USER_EVENT_BRAKE_H_PUSH            = 0x0C;
        byte USER_EVENT_BRAKE_H_RELEASE         = 0x0D;

        /**
         * This block sits at 0x26 to 0x29, above the 0x22 to 0x25 block that follows it in the
         * listing.
         */
        byte USER_EVENT_AS_ARM                  = 0x26;
        byte USER_EVENT_AS_DISARM               = 0x27;
        byte USER_EVENT_AS_ALARM                = 0x28;
        byte USER_EVENT_AS_TRUNK_OPEN           = 0x29;

        byte USER_EVENT_CSL_ON                  = 0x22;
        byte USER_EVENT_CSL_OFF                 = 0x23;
        byte USER_EVENT_TAG_DETECTED            = 0x24;//TAG approached
        byte USER_EVENT_TAG_LOST                = 0x25;//TAG lost
        /**
         * 0x1E and 0x1F are declared after 0x22 to 0x25; 0x20 and 0x21 have no Event constant.
         */
        byte USER_EVENT_LOCK_OPEN               = 0x1E;//lock open
        byte USER_EVENT_LOCK_CLOSE              = 0x1F;//lock close

        /**
         * 0x2A and 0x2B are unassigned; 0x2C appears further down, so check the whole interface
         * before reusing a value.
         */
        byte USER_EVENT_PANIC                   = 0x2D;//Panic button
        byte USER_EVENT_SERVER_CONNECT          = 0x2E;//connected to server
        byte USER_EVENT_SERVER_DISCONNECT       = 0x2F;//disconnected from server

        byte USER_EVENT_NAV_COORD_OK            = 0x30;//GPS: "coordinates has arrived"
        byte USER_EVENT_NAV_COORD_BAD           = 0x31;//GPS: "coordinates has gone"

        /**
         * 0x32 to 0x34 are defined further down, which makes 0x2C to 0x47 one unbroken run across
         * the scattered blocks.
         */
        byte USER_EVENT_ENG_RUN                 = 0x35;//engine is running
        byte USER_EVENT_ENG_STOP                = 0x36;//engine is stopped
        byte USER_EVENT_ENG_PROLONG             = 0x37;
        byte USER_EVENT_ENG_START_FAILED        = 0x38;//engine start failed
        byte USER_EVENT_LBS_COORD_OK            = 0x39;//LBS: "coordinates has arrived"
        byte USER_EVENT_LBS_COORD_BAD           = 0x3A;//LBS: "coordinates has gone"

        byte USER_EVENT_BALANCE_OK              = 0x3B;//BALANCE: "balance presents"
        byte USER_EVENT_BALANCE_BAD             = 0x3C;//BALANCE: "balance has gone"
        byte USER_EVENT_GPS_ON                  = 0x3D;//GPS: "is ON"
        byte USER_EVENT_GPS_OFF                 = 0x3E;//GPS: "is OFF"
        byte USER_EVENT_LOG_LOAD_START          = 0x3F;//LOG: "log load start"
        byte USER_EVENT_LOG_LOAD_FINISH         = 0x40;//LOG: "log load finished"
        byte USER_EVENT_GSM_CONNECT             = 0x41;//GSM CONNECTED
        byte USER_EVENT_GSM_DISCONNECT          = 0x42;//GSM DISCONNECTED
        byte USER_EVENT_GSM_ROAMING_ON          = 0x43;
        byte USER_EVENT_GSM_ROAMING_OFF         = 0x44;
        byte USER_EVENT_PROT_BROKEN_PERIM       = 0x45;

        byte USER_EVENT_ENG_STOP_FAILED         = 0x46;

        byte USER_EVENT_CANCEL                  = 0x47;

        byte USER_EVENT_SIM_CHANGED             = 0x2C;//SIM card changed

        byte USER_EVENT_SMS_REC                 = 0x32;//sms received

        byte USER_EVENT_FRM_UPDATE_BEGIN        = 0x33;//FRM: "update begins"
        byte USER_EVENT_FRM_UPDATE_END          = 0x34;//FRM: "update end"

        /**
         * After 0x47 the codes skip 0x48 to 0x4B and resume with the two pairs 0x4C to 0x4F.
         */
        byte USER_EVENT_X95_LOGIN               = 0x4C;
        byte USER_EVENT_X95_LOGOFF              = 0x4D;

        byte USER_EVENT_USER_WEB_AUTH           = 0x4E;
        byte USER_EVENT_USER_MOB_AUTH           = 0x4F;

        /**
         * 0xFE does not fit a signed byte literal, so the cast stores -2; compare it against a
         * byte, since an int masked to 0..255 would be 254 and would not match.
         */
        byte USER_EVENT_DIAG                    = (byte)0xFE;        //diag event
        /**
         * 0x7F is the largest positive byte and lies just above the highest alarm code, 0x7E.
         */
        byte USER_EVENT_NONE                    = 0x7F;        //no events here
        /**
         * (byte) 0x80 is -128, the smallest byte value; the same masking caution as for
         * USER_EVENT_DIAG applies.
         */
        byte USER_EVENT_TIMEOUT                 = (byte) 0x80;

        //------------------------------------------------------------------------------------------
        //USER_ALARM
        //------------------------------------------------------------------------------------------
        byte USER_ALARM_DOORS           = 0x50;
        /**
         * Alarm codes share this interface with events but use the separate range 0x50 to 0x7E, so
         * none collides with an event value.
         */
        byte USER_ALARM_HOOD            = 0x51;
        byte USER_ALARM_TRUNK           = 0x52;
        byte USER_ALARM_IGN             = 0x53;
        byte USER_ALARM_BRAKE           = 0x54;
        byte USER_ALARM_ENG_RUN         = 0x55;
        byte USER_ALARM_TILT            = 0x56;
        byte USER_ALARM_MOVE            = 0x57;
        byte USER_ALARM_SHOCK_LOW       = 0x58;
        byte USER_ALARM_SHOCK_HIGH      = 0x59;
        byte USER_ALARM_AUX_1           = 0x5A;
        byte USER_ALARM_AUX_2           = 0x5B;
        byte USER_ALARM_PIN_CHANGED     = 0x5C;
        byte USER_ALARM_PIN_ERR         = 0x5D;
        byte USER_ALARM_IMMO_AUTH_ERR   = 0x5E;
        byte USER_ALARM_PROGRAM         = 0x5F;

        /**
         * Codes continue without a gap from 0x50 to 0x72.
         */
        byte USER_ALARM_REG_DEVICE      = 0x60;
        byte USER_ALARM_CALL_ENEMY      = 0x61;
        byte USER_ALARM_SMS_ENEMY       = 0x62;
        byte USER_ALARM_MONEY_THRD_L    = 0x63;
        byte USER_ALARM_VBAT_THRD_L     = 0x64;
        byte USER_ALARM_CHECK_ENGINE    = 0x65;
        byte USER_ALARM_NO_PROT         = 0x66;
        byte USER_ALARM_TAG_LOW_BAT     = 0x67;
        byte USER_ALARM_RADIO_RELAY_DISCONNECT   = 0x68;

        byte USER_ALARM_SERVICE_EN      = 0x69;
        byte USER_ALARM_SERVICE_DIS     = 0x6A;

        byte USER_ALARM_ARB_EN          = 0x6B;
        byte USER_ALARM_ARB_DIS         = 0x6C;
        byte USER_ALARM_MOVE_IMMO       = 0x6D;
        byte USER_ALARM_M1_CHANGED      = 0x6E;
        byte USER_ALARM_M2_CHANGED      = 0x6F;
        byte USER_ALARM_M3_CHANGED      = 0x70;
        byte USER_ALARM_M4_CHANGED      = 0x71;
        byte USER_ALARM_VALIDATOR_CHANGED = 0x72;//user alarm signal from validator

        /**
         * 0x73 has no constant; the next codes cover 0x74 to 0x7B, declared out of order below.
         */
        byte USER_ALARM_HF_ON           = 0x74;//Handsfree mode on
        byte USER_ALARM_HF_OFF          = 0x75;//Handsfree mode off

        byte USER_ALARM_HF_ARM_BROKEN   = 0x77;//Handsfree arm broken event

        byte USER_ALARM_AHJ_TAG         = 0x76;

        byte USER_ALARM_AAT_BAD         = 0x7A;

        /**
         * 0x7C is skipped between this and USER_ALARM_LOG_ERR_RESET.
         */
        byte USER_ALARM_HARD_FAULT_RESET = 0x7B; // Hard fault reset
        byte USER_ALARM_LOG_ERR_RESET    = 0x7D;
        byte USER_ALARM_SERVER_REG       = 0x7E; // Server registered
        /**
         * Its value 0x78 falls inside the alarm range between USER_ALARM_HF_ARM_BROKEN and
         * USER_ALARM_WDT_RESET, unlike USER_CMD_CNT, which is derived from the last command.
         */
        byte USER_ALARM_CNT              = 0x78; // Counter
        byte USER_ALARM_WDT_RESET        = 0x79; // Watchdog reset
    }
    //==============================================================================================
}
