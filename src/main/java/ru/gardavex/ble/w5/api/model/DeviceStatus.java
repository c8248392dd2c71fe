/*
 * Decodes a status byte array into boolean flags such as ign, trunk, hood, door, alarm, arm and
 * running. Each flag is a bit index worked out as byte offset times eight plus bit position. The
 * index is looked up in a BitSetCompat built from raw bytes or from the array a StatusBuffer
 * assembled. Flags are set once in a constructor and then only read through getters. As a
 * Parcelable, the class writes each flag as one byte, 1 or 0, in a fixed order that the Parcel
 * constructor reads back.
 */
package ru.gardavex.ble.w5.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import ru.gardavex.core.BitSetCompat;

public class DeviceStatus implements Parcelable {

    private static final int BIT_0 = 0;
    private static final int BIT_1 = 1;
    private static final int BIT_2 = 2;
    private static final int BIT_3 = 3;
    private static final int BIT_4 = 4;
    private static final int BIT_5 = 5;
    private static final int BIT_6 = 6;
    private static final int BIT_7 = 7;

    /* First Byte (Low Byte) */
    private static final int BYTE_0 = 0 * 8;
    /**
     * Indices 0–7 cover the first byte. The trailing comments show each flag's mask within its
     * byte, so index 4 corresponds to mask 0x10.
     */
    private static final int FLAG_CH1_M31 = BYTE_0 + 0;  // 00000001
    private static final int FLAG_CH2_M31 = BYTE_0 + 1;  // 00000010
    private static final int FLAG_CH3_M31 = BYTE_0 + 2;  // 00000100
    private static final int FLAG_CH4_M31 = BYTE_0 + 3;  // 00001000
    private static final int FLAG_CH1_MAIN = BYTE_0 + 4;  // 00010000
    private static final int FLAG_CH2_MAIN = BYTE_0 + 5;  // 00100000
    private static final int FLAG_CH3_MAIN = BYTE_0 + 6;  // 01000000
    private static final int FLAG_CH4_MAIN = BYTE_0 + 7;  // 10000000

    /* Second Byte */
    private static final int BYTE_1 = 1 * 8;
    /**
     * The second byte starts at index 8: FLAG_IGN is 8, and FLAG_SHK_BYPASS is 8 + 6 = 14, mask
     * 0x40 of that byte.
     */
    private static final int FLAG_IGN = BYTE_1 + 0;   // 00000001
    private static final int FLAG_TRUNK = BYTE_1 + 1;  // 00000010
    private static final int FLAG_HOOD = BYTE_1 + 2;  // 00000100
    private static final int FLAG_DOOR = BYTE_1 + 3;  // 00001000
    private static final int FLAG_TILT_BYPASS = BYTE_1 + 4;  // 00010000
    private static final int FLAG_ADD_BYPASS = BYTE_1 + 5;  // 00100000
    private static final int FLAG_SHK_BYPASS = BYTE_1 + 6;  // 01000000
    private static final int FLAG_15 = BYTE_1 + 7;          // 10000000

    /* Third Byte */
    private static final int BYTE_2 = 2 * 8;
    /**
     * The third byte starts at 16, so FLAG_RUNNING is 16 + 7 = 23, the top bit (0x80) of the third
     * byte.
     */
    private static final int FLAG_HIJACK = BYTE_2 + 0;       // 00000001
    private static final int FLAG_H_BRAKE = BYTE_2 + 1;       // 00000010
    private static final int FLAG_P_BRAKE = BYTE_2 + 2;       // 00000100
    private static final int FLAG_ALARM = BYTE_2 + 3;          // 00001000
    private static final int FLAG_VALET = BYTE_2 + 4;       // 00010000
    private static final int FLAG_REMOTE_START = BYTE_2 + 5; // 00100000
    private static final int FLAG_ARM = BYTE_2 + 6;         // 01000000
    private static final int FLAG_RUNNING = BYTE_2 + 7;     // 10000000

    /**
     * The fourth byte spans indices 24–31. The GSM offset starts at 24 and the GPS offset four
     * bits later, at 28.
     */
    private static final int BYTE_3 = 3 * 8;
    private static final int FLAG_GSM_STRENGTH = BYTE_3 + 0;
    private static final int FLAG_GPS_STRENGTH = BYTE_3 + 4;

    /**
     * The fifth byte starts at 32: FLAG_SKS_H is 32, FLAG_SKS_L 33, FLAG_TILT 34 and FLAG_WEBASTO
     * 35.
     */
    private static final int BYTE_4 = 4 * 8;
    private static final int FLAG_SKS_H = BYTE_4 + 0;        // 00000001
    private static final int FLAG_SKS_L = BYTE_4 + 1;        // 00000010
    private static final int FLAG_TILT = BYTE_4 + 2;          // 00000100
    private static final int FLAG_WEBASTO = BYTE_4 + 3;


    /**
     * Rebuilds an instance through the protected Parcel constructor, which reads the flags in
     * writeToParcel's order.
     */
    public static final Creator<DeviceStatus> CREATOR = new Creator<DeviceStatus>() {
        @Override
        public DeviceStatus createFromParcel(Parcel in) {
            return new DeviceStatus(in);
        }

        @Override
        public DeviceStatus[] newArray(int size) {
            return new DeviceStatus[size];
        }
    };

    /**
     * Decoded flag values. They are assigned only in the constructors and never changed
     * afterwards.
     */
    private boolean addBypass;
    private boolean ign;
    private boolean trunk;
    private boolean hijack;
    private boolean hood;
    private boolean door;
    private boolean hBrake;
    private boolean tiltBypass;
    private boolean pBrake;
    private boolean shockBypass;
    private boolean alarm;
    private boolean valet;
    private boolean rStart;
    private boolean arm;
    private boolean running;
    private boolean sksH;
    private boolean sksL;
    private boolean tilt;

    /**
     * Decodes the bytes a StatusBuffer assembled from all status parts; W5StatusEvent calls this
     * once the last part has arrived.
     */
    public DeviceStatus(StatusBuffer buffer) {
        this(buffer.array());
    }

    /**
     * Looks up each flag by its index. Per the mask comments, src[2] == (byte) 0xC0 sets indices
     * 22 and 23. That makes arm and running true and leaves the other third-byte flags false.
     */
    public DeviceStatus(byte[] src) {
        BitSetCompat bitSet = BitSetCompat.valueOf(src);
        this.ign = bitSet.get(FLAG_IGN);
        this.trunk = bitSet.get(FLAG_TRUNK);
        this.hood = bitSet.get(FLAG_HOOD);
        this.door = bitSet.get(FLAG_DOOR);
        this.tiltBypass = bitSet.get(FLAG_TILT_BYPASS);
        this.addBypass = bitSet.get(FLAG_ADD_BYPASS);
        this.shockBypass = bitSet.get(FLAG_SHK_BYPASS);
        this.hijack = bitSet.get(FLAG_HIJACK);
        this.hBrake = bitSet.get(FLAG_H_BRAKE);
        this.pBrake = bitSet.get(FLAG_P_BRAKE);
        this.alarm = bitSet.get(FLAG_ALARM);
        this.valet = bitSet.get(FLAG_VALET);
        this.rStart = bitSet.get(FLAG_REMOTE_START);
        this.arm = bitSet.get(FLAG_ARM);
        this.running = bitSet.get(FLAG_RUNNING);
        this.sksH = bitSet.get(FLAG_SKS_H);
        this.sksL = bitSet.get(FLAG_SKS_L);
        this.tilt = bitSet.get(FLAG_TILT);
    }

    /**
     * Plain accessors that return the flags fixed at construction, so repeated calls always agree.
     */
    public boolean getIgn() {
        return ign;
    }

    public boolean getTrunk() {
        return trunk;
    }

    public boolean getHood() {
        return hood;
    }

    public boolean getDoor() {
        return door;
    }

    public boolean getTiltBypass() {
        return tiltBypass;
    }

    public boolean getAddBypass() {
        return addBypass;
    }

    public boolean getShockBypass() {
        return shockBypass;
    }

    public boolean getHijack() {
        return hijack;
    }

    public boolean getHBrake() {
        return hBrake;
    }

    public boolean getPBrake() {
        return pBrake;
    }

    public boolean getAlarm() {
        return alarm;
    }

    public boolean getValet() {
        return valet;
    }

    public boolean getRStart() {
        return rStart;
    }

    public boolean getArm() {
        return arm;
    }

    public boolean getRunning() {
        return running;
    }

    public boolean getSksH() {
        return sksH;
    }

    public boolean getSksL() {
        return sksL;
    }

    public boolean getTilt() {
        return tilt;
    }

    /**
     * No file descriptors are held, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "addBypass=" + addBypass +
                ", ign=" + ign +
                ", trunk=" + trunk +
                ", hood=" + hood +
                ", door=" + door +
                ", tiltBypass=" + tiltBypass +
                ", shockBypass=" + shockBypass +
                ", hijack=" + hijack +
                ", hBrake=" + hBrake +
                ", pBrake=" + pBrake +
                ", alarm=" + alarm +
                ", valet=" + valet +
                ", rStart=" + rStart +
                ", arm=" + arm +
                ", running=" + running +
                ", sksH=" + sksH +
                ", sksL=" + sksL +
                ", tilt=" + tilt +
                '}';
    }

    /**
     * Writes 18 bytes, one per flag, in a fixed order that differs from the field declarations.
     * The Parcel constructor must read the same order, or flags would swap on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as 1 or 0 because this Parcel write takes a byte.
        dest.writeByte(this.ign ? (byte) 1 : (byte) 0);
        dest.writeByte(this.trunk ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hood ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tiltBypass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.addBypass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shockBypass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hijack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hBrake ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pBrake ? (byte) 1 : (byte) 0);
        dest.writeByte(this.alarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.valet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rStart ? (byte) 1 : (byte) 0);
        dest.writeByte(this.arm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.running ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sksH ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sksL ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tilt ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the flags back in writeToParcel's order; any nonzero byte counts as true.
     */
    protected DeviceStatus(Parcel in) {
        this.ign = in.readByte() != 0;
        this.trunk = in.readByte() != 0;
        this.hood = in.readByte() != 0;
        this.door = in.readByte() != 0;
        this.tiltBypass = in.readByte() != 0;
        this.addBypass = in.readByte() != 0;
        this.shockBypass = in.readByte() != 0;
        this.hijack = in.readByte() != 0;
        this.hBrake = in.readByte() != 0;
        this.pBrake = in.readByte() != 0;
        this.alarm = in.readByte() != 0;
        this.valet = in.readByte() != 0;
        this.rStart = in.readByte() != 0;
        this.arm = in.readByte() != 0;
        this.running = in.readByte() != 0;
        this.sksH = in.readByte() != 0;
        this.sksL = in.readByte() != 0;
        this.tilt = in.readByte() != 0;
    }
}
