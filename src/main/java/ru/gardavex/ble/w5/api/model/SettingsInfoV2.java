/*
 * Holds the same four settings as plain integers plus a flag, created only through Builder or an
 * Android Parcel, and packs them into a 16-byte array. The byte layout is the same nibble scheme:
 * count in byte 0, arm and disarm levels in the low and high halves of byte 1, and the flag in
 * byte 2. The fields hold raw ints rather than TxLevel constants, and nothing checks their range,
 * so whatever the builder receives is written to the bytes and the parcel as given. The nested
 * TxLevel enum maps names to the int codes 0 to 3 that the setters can take.
 */
package ru.gardavex.ble.w5.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsInfoV2 implements SettingsInfo {

  private static final int BYTE_0  = 0x00;
  private static final int BYTE_1  = 0x01;
  private static final int BYTE_2  = 0x02;
  private static final int BYTE_3  = 0x03;
  private static final int BYTE_4  = 0x04;
  private static final int BYTE_5  = 0x05;
  private static final int BYTE_6  = 0x06;
  private static final int BYTE_7  = 0x07;
  private static final int BYTE_8  = 0x08;
  private static final int BYTE_9  = 0x09;
  private static final int BYTE_10 = 0x0A;
  private static final int BYTE_11 = 0x0B;
  private static final int BYTE_12 = 0x0C;
  private static final int BYTE_13 = 0x0D;
  private static final int BYTE_14 = 0x0E;
  private static final int BYTE_15 = 0x0F;

  private static final int BIT_0 = 0;
  private static final int BIT_1 = 1;
  private static final int BIT_2 = 2;
  private static final int BIT_3 = 3;
  private static final int BIT_4 = 4;
  private static final int BIT_5 = 5;
  private static final int BIT_6 = 6;
  private static final int BIT_7 = 7;

  private static final int TRUE  = 1;
  private static final int FALSE = 0;

  private static final int BYTE_COUNT = 16;

  private static final int LSB_4     = 0x0F;
  private static final int MSB_4     = 0xF0;
  private static final int INDENT_4  = 4;

  private final int     mobileCount;
  /**
   * This is a raw level code placed in the low nibble of byte 1; only values 0 to 15 stay inside
   * that nibble.
   */
  private final int     armTxLevel;
  private final int     disarmTxLevel;
  private final boolean slaveTagModeEnabled;

  /**
   * Copies the builder's fields unchecked; a builder with no setters called yields zeros and
   * false.
   */
  public SettingsInfoV2(Builder builder) {
    mobileCount = builder.mobileCount;
    armTxLevel = builder.armTxLevel;
    disarmTxLevel = builder.disarmTxLevel;
    slaveTagModeEnabled = builder.slaveTagModeEnabled;
  }

  @Override
  public int getMobileCount() {
    return mobileCount;
  }

  public int getArmTxLevel() {
    return armTxLevel;
  }

  public int getDisarmTxLevel() {
    return disarmTxLevel;
  }

  public boolean isSlaveTagModeEnabled() {
    return slaveTagModeEnabled;
  }

  /**
   * Example: arm 1 and disarm 2 give byte 1 = 0x01 | 0x20 = 0x21. An arm value above 15 spills
   * into the disarm nibble, and the high bits of a disarm value above 15 are cut off when the
   * shifted int is narrowed to a byte.
   */
  public byte[] toByteArray() {
    byte[] byteArray = new byte[BYTE_COUNT];
    // The compound assignment narrows the int, so only the low eight bits of mobileCount reach
    // byte 0.
    byteArray[BYTE_0] |= mobileCount;
    byteArray[BYTE_1] |= armTxLevel;
    byteArray[BYTE_1] |= disarmTxLevel << INDENT_4;
    // Byte 2 becomes 1 or 0, and bytes 3 to 15 stay zero.
    byteArray[BYTE_2] |= slaveTagModeEnabled ? TRUE : FALSE;

    return byteArray;
  }

  @Override
  public String toString() {
    return "SettingsInfoV2{" + "mobileCount=" + mobileCount + ", armTxLevel=" + armTxLevel + ", "
      + "disarmTxLevel=" + disarmTxLevel + ", slaveTagModeEnabled=" + slaveTagModeEnabled + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    SettingsInfoV2 that = (SettingsInfoV2) o;

    if (mobileCount != that.mobileCount) {
      return false;
    }
    if (armTxLevel != that.armTxLevel) {
      return false;
    }
    if (disarmTxLevel != that.disarmTxLevel) {
      return false;
    }
    return slaveTagModeEnabled == that.slaveTagModeEnabled;

  }

  @Override
  public int hashCode() {
    int result = mobileCount;
    result = 31 * result + armTxLevel;
    result = 31 * result + disarmTxLevel;
    result = 31 * result + (slaveTagModeEnabled ? 1 : 0);
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mobileCount);
    dest.writeInt(this.armTxLevel);
    dest.writeInt(this.disarmTxLevel);
    dest.writeByte(this.slaveTagModeEnabled ? (byte) 1 : (byte) 0);
  }

  /**
   * Must read in the write order: count, arm, disarm, then a flag byte in which any nonzero value
   * means true.
   */
  protected SettingsInfoV2(Parcel in) {
    this.mobileCount = in.readInt();
    this.armTxLevel = in.readInt();
    this.disarmTxLevel = in.readInt();
    this.slaveTagModeEnabled = in.readByte() != 0;
  }

  public static final Parcelable.Creator<SettingsInfoV2> CREATOR = new Parcelable.Creator<SettingsInfoV2>() {
    @Override
    public SettingsInfoV2 createFromParcel(Parcel source) {
      return new SettingsInfoV2(source);
    }

    @Override
    public SettingsInfoV2[] newArray(int size) {
      return new SettingsInfoV2[size];
    }
  };

  /**
   * Мощность передатчика в различных режимах охраны.
   */
  public enum TxLevel {
    /**
     * The Value constants match the ordinals, so getValue() and ordinal() give the same number for
     * each constant.
     */
    OFF(Name.OFF, Value.OFF),        // выключен
    LOW(Name.LOW, Value.LOW),        // низкий уровень мощности
    MIDDLE(Name.MIDDLE, Value.MIDDLE), // средний уровень мощности
    HIGH(Name.HIGH, Value.HIGH);      // высокий уровень мощности

    private String name;
    private int    value;

    TxLevel(String name, int value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public int getValue() {
      return value;
    }

    /**
     * Returns null instead of throwing for a null or unknown name, unlike find(int).
     */
    public static TxLevel find(String name) {
      if (Name.OFF.equals(name)) {
        return OFF;
      } else if (Name.LOW.equals(name)) {
        return LOW;
      } else if (Name.MIDDLE.equals(name)) {
        return MIDDLE;
      } else if (Name.HIGH.equals(name)) {
        return HIGH;
      }

      return null;
    }

    /**
     * Throws IllegalArgumentException for any value outside 0 to 3.
     */
    public static TxLevel find(int value) {
      if (Value.OFF == value) {
        return OFF;
      } else if (Value.LOW == value) {
        return LOW;
      } else if (Value.MIDDLE == value) {
        return MIDDLE;
      } else if (Value.HIGH == value) {
        return HIGH;
      }

      throw new IllegalArgumentException("Unknown TxLevel: " + value);
    }

    public static class Value {

      public static final int OFF    = 0;  // выключен
      public static final int LOW    = 1;  // низкий уровень мощности
      public static final int MIDDLE = 2; // средний уровень мощности
      public static final int HIGH   = 3;  // высокий уровень мощности
    }

    public static class Name {

      public static final String OFF    = "off";    // выключен
      public static final String LOW    = "low";    // низкий уровень мощности
      public static final String MIDDLE = "middle"; // средний уровень мощности
      public static final String HIGH   = "high";   // высокий уровень мощности
    }
  }

  /**
   * Defaults are 0, 0, 0 and false, and the setters accept any int without range checks.
   */
  public static class Builder {

    private int     mobileCount;
    private int     armTxLevel;
    private int     disarmTxLevel;
    private boolean slaveTagModeEnabled;

    /**
     * Copies all four fields so that some can be changed before build(); a null argument throws
     * NullPointerException.
     */
    public Builder from(SettingsInfoV2 settingsInfo) {
      this.mobileCount = settingsInfo.mobileCount;
      this.armTxLevel = settingsInfo.armTxLevel;
      this.disarmTxLevel = settingsInfo.disarmTxLevel;
      this.slaveTagModeEnabled = settingsInfo.slaveTagModeEnabled;

      return this;
    }

    public Builder setMobileCount(int mobileCount) {
      this.mobileCount = mobileCount;
      return this;
    }

    public Builder setArmTxLevel(int armTxLevel) {
      this.armTxLevel = armTxLevel;
      return this;
    }

    public Builder setDisarmTxLevel(int disarmTxLevel) {
      this.disarmTxLevel = disarmTxLevel;
      return this;
    }

    public Builder setSlaveTagModeEnabled(boolean slaveTagModeEnabled) {
      this.slaveTagModeEnabled = slaveTagModeEnabled;
      return this;
    }

    public SettingsInfoV2 build() {
      return new SettingsInfoV2(this);
    }
  }
}
